/*
 * POST request that sends only the common form fields: the keys for token, app version, platform,
 * language and device passed to RequestHelpers, and user_id.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RecordsRequest extends StringRequest
{

    public RecordsRequest (
            String url
            ,Response.Listener listener,
            Response.ErrorListener errorListener
    ) {
        super(Method.POST, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        // putParamsAndGetUserId receives the params map and returns the id that the next line
        // stores as user_id.
        String userId = RequestHelpers.putParamsAndGetUserId(
                params,
                "platform", NetworkUtility.platform,
                "lang_code", "device_id");
        params.put("user_id", userId);

        return params;
    }
}
