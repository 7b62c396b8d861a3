/*
 * POST request for records matching a search key. It sends the key along with the common token,
 * version, platform, language and user fields, and adds no paging parameters.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SearchRecordsRequest extends StringRequest {
    private final String searchKey;

    public SearchRecordsRequest(
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            String searchKey
    ) {
        super(Method.POST, url, listener, errorListener);
        this.searchKey = searchKey;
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
        // Unlike IndexedSearchRequest, this puts the key into the map unchecked, even when it is
        // null or blank.
        params.put("search_key", searchKey);

        return params;
    }
}
