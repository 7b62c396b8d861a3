/*
 * Volley POST request for one page of a list. The body carries check_token and app_version, the
 * platform, lang_code and device_id entries, the user_id returned by putParamsAndGetUserId, the
 * caller's page number and a page size fixed at 20.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PagedUserRequest extends StringRequest {
    public final String pageNo;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        hashMap.put("user_id", RequestHelpers.putParamsAndGetUserId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        // pageNo is sent exactly as the caller passed it, with no check or conversion.
        hashMap.put("page_no", pageNo);
        hashMap.put("per_page", "20");
        return hashMap;
    }

    public PagedUserRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String pageNo) {
        super(Request.Method.POST, url, listener, errorListener);
        this.pageNo = pageNo;
    }
}
