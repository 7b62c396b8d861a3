/*
 * Volley POST request for one page of the user's draft stories, sending its body as form fields
 * built in getParams. The constructor fixes only the page number and search text; getParams builds
 * a fresh map on every call, reading user, device, language and genre values from AppPreferences
 * at that moment, asking for 20 items per page and marking the status as draft. A search key is
 * sent only when one was given.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DraftListRequest extends StringRequest {
    private final int pageNo;
    private final String searchKey;

    public DraftListRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int pageNo, String searchKey) {
        super(Request.Method.POST, url, listener, errorListener);
        this.pageNo = pageNo;
        this.searchKey = searchKey;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("per_page", "20");
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        params.put("platform", NetworkUtility.platform);
        params.put("lang_code", AppPreferences.getInstance().getlangcode());
        params.put("lang_id", AppPreferences.getInstance().getlangid());
        params.put("genre_id", AppPreferences.getInstance().getgenreID());
        params.put("story_status", NetworkUtility.Draft);
        params.put("page_no", String.valueOf(pageNo));
        // searchKey must not be null because equals is called on it; an empty string means no
        // search, so the search_key field is left out of the request entirely.
        if (!searchKey.equals("")) {
            params.put("search_key", searchKey);
        }
        return params;
    }

}
