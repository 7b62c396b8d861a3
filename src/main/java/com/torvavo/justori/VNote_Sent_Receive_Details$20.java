/*
 * Builds a Volley POST whose form body holds only the shared session fields: token, app version
 * and platform from NetworkUtility, and user id, language and device id from AppPreferences.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VNote_Sent_Receive_Details$20 extends StringRequest {
    public VNote_Sent_Receive_Details$20(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Method code 1 is Volley's POST, so the map from getParams becomes the form-encoded body.
        super(1, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        // Volley reads these values when it builds the body, so preference changes made after
        // construction are still picked up.
        Map<String, String> params = new HashMap();
        params.put("check_token", NetworkUtility.check_token);
        params.put("app_version", NetworkUtility.app_version);
        params.put("platform", NetworkUtility.platform);
        params.put("user_id", AppPreferences.getInstance().getUserId());
        params.put("lang_code", AppPreferences.getInstance().getLanguage());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        return params;
    }
}
