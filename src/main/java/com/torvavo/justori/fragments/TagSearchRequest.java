/*
 * Builds the POST request for the alias search behind "@" mentions. The text typed after "@" is
 * fixed per instance and goes as search_key, with the current user id. The token, app version,
 * platform, language and device fields go through RequestHelpers with their keys, and Volley reads
 * all of them when it builds the body.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class TagSearchRequest extends StringRequest {
    private final String searchKey;

    public TagSearchRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String searchKey) {
        super(Method.POST, url, listener, errorListener);
        this.searchKey = searchKey;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        params.put("search_key", searchKey);
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        return params;
    }
}
