/*
 * POST request that sends one voice note id along with the shared session fields. The id is fixed
 * when the request is built, while the token, version, platform, user, language and device values
 * are read when Volley builds the body.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VNote_Sent_Receive_Details$32 extends StringRequest {
    public final /* synthetic */ String val$voicenoteId;

    public VNote_Sent_Receive_Details$32(String url, Response.Listener listener, Response.ErrorListener errorListener, String voicenoteId) {
        // Method 1 is Volley's POST, and the id is stored so that getParams can add it later.
        super(1, url, listener, errorListener);
        this.val$voicenoteId = voicenoteId;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("user_id", AppPreferences.getInstance().getUserId());
        params.put("check_token", NetworkUtility.check_token);
        params.put("app_version", NetworkUtility.app_version);
        params.put("platform", NetworkUtility.platform);
        params.put("lang_code", AppPreferences.getInstance().getLanguage());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        // The id goes into the map unchanged, with no check for null or blank values.
        params.put("voicenote_id", this.val$voicenoteId);
        return params;
    }
}
