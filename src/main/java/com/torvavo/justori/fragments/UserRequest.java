/*
 * Builds a Volley POST to serviceUrl whose form body holds only the session fields from
 * RequestHelpers plus user_id.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UserRequest extends StringRequest {

    public UserRequest(String serviceUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, serviceUrl, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        // Put after both helper calls, so this user_id replaces any value the helpers stored under
        // the same key.
        params.put("user_id", userId);
        return params;
    }
}
