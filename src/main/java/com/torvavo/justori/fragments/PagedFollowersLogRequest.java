/*
 * Builds a Volley POST for one page of 20 items, keyed by page_no, with the session fields and
 * user_id. It also logs the parameters without the check_token entry each time Volley asks for
 * them.
 */
package com.torvavo.justori.fragments;

import android.util.Log;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class PagedFollowersLogRequest extends StringRequest {
    private final String pageNo;

    public PagedFollowersLogRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String pageNo) {
        super(Request.Method.POST, url, listener, errorListener);
        this.pageNo = pageNo;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
        map.put("user_id", userId);
        // pageNo is sent as the caller's string; per_page is fixed at "20".
        map.put("page_no", pageNo);
        map.put("per_page", "20");
        Gson gson = new Gson();
        // The session token is left out of the logged copy
        Map<String, String> loggedParams = new HashMap<>(map);
        loggedParams.remove("check_token");
        // The copy is logged at error level under the tag "Followers" on every getParams call.
        Log.e("Followers", "params > " + gson.toJson(loggedParams));
        // The returned map is the original, unfiltered one, so check_token is still sent in the
        // POST body.
        return map;
    }
}
