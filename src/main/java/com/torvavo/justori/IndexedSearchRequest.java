/*
 * POST request for one page of search results starting at a given index, with the page length
 * fixed at 20 and an optional search key.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class IndexedSearchRequest extends StringRequest {
    private final String index;
    private final String searchKey;

    public IndexedSearchRequest(
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            String index,
            String searchKey
    ) {
        super(Method.POST, url, listener, errorListener);

        this.index = index;
        this.searchKey = searchKey;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(
                params,
                "platform", NetworkUtility.platform,
                "lang_code", "device_id");
        params.put("user_id", userId);
        params.put("index", index);
        // 20 + "" turns the fixed page size into the string "20", the form that a String map
        // requires.
        params.put("length", 20 + "");
        // Blank keys are left out: null, empty or "   " send no search_key, while " cat " is sent
        // untrimmed.
        if (searchKey != null && !searchKey.trim().equals("")) {
            params.put("search_key", searchKey);
        }

        return params;
    }
}
