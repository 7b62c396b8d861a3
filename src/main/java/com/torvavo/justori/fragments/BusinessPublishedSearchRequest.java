/*
 * Volley POST request for one page of search results. It sends the device, user, token and page as
 * form fields, plus a user column filter, and adds the search key only when one is given.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class BusinessPublishedSearchRequest extends StringRequest {
    private final int pageNo;
    private final String searchKey;
    private final String userCol;
    private final String userColVal;

    BusinessPublishedSearchRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                   int pageNo, String searchKey, String userCol, String userColVal) {
        super(Method.POST, url, listener, errorListener);
        this.pageNo = pageNo;
        this.searchKey = searchKey;
        this.userCol = userCol;
        this.userColVal = userColVal;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("check_token", NetworkUtility.check_token);
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("page_no", String.valueOf(pageNo));
        // Page size is sent as a fixed 20, and pageNo is sent as its decimal string, so 3 becomes
        // "3".
        params.put("per_page", "20");
        params.put("lang_id", "");
        params.put("genre_id", "");
        // search_key is sent only when non-empty; a null searchKey throws NullPointerException at
        // equals.
        if (!searchKey.equals("")) {
            params.put("search_key", searchKey);
        }
        // user_col and user_col_val are always sent as a pair, unlike search_key.
        params.put("user_col", userCol);
        params.put("user_col_val", userColVal);

        return params;
    }
}
