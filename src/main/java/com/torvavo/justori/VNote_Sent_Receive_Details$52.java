/*
 * POST request that sends a search key together with the shared token, version, platform, user,
 * language and device fields.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VNote_Sent_Receive_Details$52 extends StringRequest {
    public final /* synthetic */ String val$searchKey;

    public VNote_Sent_Receive_Details$52(String url, Response.Listener listener, Response.ErrorListener errorListener, String searchKey) {
        super(1, url, listener, errorListener);
        // Method 1 is Volley's POST, and the key is stored for use when the body is built.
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
        // The index-based search request omits blank keys, but this one adds the key as the caller
        // passed it, with no null or blank check, so empty or whitespace-only keys are sent too.
        params.put("search_key", this.val$searchKey);
        return params;
    }
}
