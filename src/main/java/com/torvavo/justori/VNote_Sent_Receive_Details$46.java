/*
 * POST request for a slice of results that starts at a caller-given index and is twenty long. The
 * shared session fields are always sent, and a search filter is added only when the caller
 * supplies a non-blank key.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VNote_Sent_Receive_Details$46 extends StringRequest {
    public final /* synthetic */ String val$index;
    public final /* synthetic */ String val$searchKey;

    public VNote_Sent_Receive_Details$46(String url, Response.Listener listener, Response.ErrorListener errorListener, String index, String searchKey) {
        // Method 1 is Volley's POST, and both the index and the search key are captured here for
        // getParams.
        super(1, url, listener, errorListener);
        this.val$index = index;
        this.val$searchKey = searchKey;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("check_token", NetworkUtility.check_token);
        params.put("app_version", NetworkUtility.app_version);
        params.put("platform", NetworkUtility.platform);
        params.put("user_id", AppPreferences.getInstance().getUserId());
        params.put("lang_code", AppPreferences.getInstance().getLanguage());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("index", this.val$index);
        // The slice length is fixed at twenty, and the index is passed through as the caller's
        // string.
        params.put("length", "20");
        // Null, empty or whitespace-only keys are left out. A key of "  " therefore sends no
        // search_key, while " cat " passes the test and is sent untrimmed as " cat ".
        if (this.val$searchKey != null && !this.val$searchKey.trim().equals("")) {
            params.put("search_key", this.val$searchKey);
        }
        return params;
    }
}
