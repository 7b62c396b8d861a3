/*
 * Builds a Volley POST whose form body holds the session fields from RequestHelpers, user_id and
 * the search_key given at construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SearchKeyRequest extends StringRequest {
    private final String searchKey;

    public SearchKeyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String searchKey) {
        super(Request.Method.POST, url, listener, errorListener);
        this.searchKey = searchKey;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        params.put("user_id", userId);
        // The key is put unconditionally, even when it is blank; IndexedSearchRequest instead
        // omits blank keys.
        params.put("search_key", searchKey);
        return params;
    }
}
