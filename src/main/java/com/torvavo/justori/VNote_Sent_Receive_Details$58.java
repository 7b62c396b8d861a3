/*
 * POST request that carries a JSON payload and a string of target user ids. It also sends the
 * device id and the shared token, version, platform and language fields.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VNote_Sent_Receive_Details$58 extends StringRequest {
    public final /* synthetic */ JSONObject val$pushData;
    public final /* synthetic */ String val$userIds;

    public VNote_Sent_Receive_Details$58(String url, Response.Listener listener, Response.ErrorListener errorListener, JSONObject pushData, String userIds) {
        // Method 1 is Volley's POST, and the payload and ids are kept for getParams.
        super(1, url, listener, errorListener);
        this.val$pushData = pushData;
        this.val$userIds = userIds;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        // The payload is turned into JSON text only when the body is built, so a null pushData
        // throws a NullPointerException at send time rather than at construction.
        params.put("push_data", this.val$pushData.toString());
        // Unlike the other requests in this set, no user_id field is added, so the listed ids are
        // the only user identifiers sent.
        params.put("user_ids", this.val$userIds);
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("check_token", NetworkUtility.check_token);
        params.put("app_version", NetworkUtility.app_version);
        params.put("platform", NetworkUtility.platform);
        params.put("lang_code", AppPreferences.getInstance().getLanguage());
        return params;
    }
}
