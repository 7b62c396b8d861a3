package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request that sends the common parameters plus a search key.
 */
class SearchKeyRequest extends StringRequest {
    public final String searchKey;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        hashMap.put("user_id", RequestHelpers.putParamsAndGetUserId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        // Unlike SearchPagedRequest, the key is sent even when null or blank.
        hashMap.put("search_key", searchKey);
        return hashMap;
    }

    public SearchKeyRequest(String str, Response.Listener listener, Response.ErrorListener errorListener, String str2) {
        super(1, str, listener, errorListener);
        this.searchKey = str2;
    }
}
