/*
 * Builds a Volley POST for one indexed page of up to 20 results. The form body holds the session
 * fields from RequestHelpers, user_id, index, length and, only when it has non-blank text,
 * search_key.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class IndexedFollowingSearchRequest extends StringRequest {
    private final String index;
    private final String searchKey;

    public IndexedFollowingSearchRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String index, String searchKey) {
        super(Request.Method.POST, url, listener, errorListener);
        // index is sent as given. searchKey may be null, and a null key is simply not sent.
        this.index = index;
        this.searchKey = searchKey;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        params.put("user_id", userId);
        params.put("index", index);
        params.put("length", "20");
        // For example, null, "" and "  " all leave search_key out. " ab" is sent untrimmed,
        // because trim is used only for the test.
        if (searchKey != null && !searchKey.trim().equals("")) {
            params.put("search_key", searchKey);
        }
        return params;
    }
}
