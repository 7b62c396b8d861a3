/*
 * Builds a Volley POST whose form body holds the session fields from RequestHelpers, user_id, the
 * page_no given at construction and a fixed per_page of "20".
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for one page of results.
 */
class PagedRequest extends StringRequest {
    /**
     * This string is sent unchanged as page_no, with no parsing or range check here.
     */
    private final String pageNo;

    public PagedRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String pageNo) {
        super(Request.Method.POST, url, listener, errorListener);
        this.pageNo = pageNo;
    }

    @Override
    public final Map<String, String> getParams() {
        // The helper calls run first, so user_id, page_no and per_page replace any value the
        // helpers put under those keys.
        Map<String, String> map = new HashMap<>();
        RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
        map.put("user_id", userId);
        map.put("page_no", pageNo);
        map.put("per_page", "20");
        return map;
    }
}
