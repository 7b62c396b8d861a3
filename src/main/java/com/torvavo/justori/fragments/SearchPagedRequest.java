/*
 * Volley POST request for a window of search results. The body carries the shared token and user
 * parameters, a start index and a length fixed at 20. A search key is added only when the caller
 * gave one.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SearchPagedRequest extends StringRequest {
    public final String index;
    public final String searchKey;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        hashMap.put("user_id", RequestHelpers.putParamsAndGetUserId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        hashMap.put("index", index);
        hashMap.put("length", "20");
        String key = searchKey;
        // Null, empty or whitespace-only keys are left out, so "  " sends no search_key, while "
        // cat " is sent untrimmed.
        if (key != null && !key.trim().equals("")) {
            hashMap.put("search_key", key);
        }
        return hashMap;
    }

    public SearchPagedRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String index, String searchKey) {
        super(Request.Method.POST, url, listener, errorListener);
        this.index = index;
        this.searchKey = searchKey;
    }
}
