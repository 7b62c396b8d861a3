/*
 * Volley POST request whose body holds only the shared parameters: check_token and app_version,
 * the platform, lang_code and device_id entries, and the user_id returned by
 * putParamsAndGetUserId.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UserParamsRequest49 extends StringRequest {
    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        hashMap.put("user_id", RequestHelpers.putParamsAndGetUserId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        return hashMap;
    }

    public UserParamsRequest49(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Only the method is fixed to POST; the URL and both listeners come from the caller.
        super(Request.Method.POST, url, listener, errorListener);
    }
}
