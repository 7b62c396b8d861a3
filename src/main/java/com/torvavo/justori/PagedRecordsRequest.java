/*
 * POST request for one page of records. It sends the page number exactly as given and a fixed page
 * size of 20, along with the usual token and user fields.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PagedRecordsRequest extends StringRequest {
    private final String pageNo;

    public PagedRecordsRequest(
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            String pageNo
    ) {
        super(Method.POST, url, listener, errorListener);

        this.pageNo = pageNo;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(
                params,
                "platform", NetworkUtility.platform,
                "lang_code", "device_id");
        params.put("user_id", userId);
        // pageNo is passed through unchanged as a string, so callers supply it already formatted;
        // per_page is always "20" whatever page is asked for.
        params.put("page_no", pageNo);
        params.put("per_page", "20");

        return params;
    }
}
