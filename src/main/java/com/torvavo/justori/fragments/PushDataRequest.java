/*
 * Volley POST request that sends a push payload to a set of users. The JSON object is serialised
 * into push_data, and user_ids, the stored device_id and the shared token, app version, platform
 * and language entries are added.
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

import org.json.JSONObject;

class PushDataRequest extends StringRequest {
    public final JSONObject pushData;
    public final String userIds;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        // toString runs when Volley builds the body, so the payload is serialised at send time; a
        // null pushData throws NullPointerException here.
        hashMap.put("push_data", this.pushData.toString());
        hashMap.put("user_ids", this.userIds);
        hashMap.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangCode(hashMap, "platform", NetworkUtility.platform, "lang_code");
        return hashMap;
    }

    public PushDataRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, JSONObject pushData, String userIds) {
        super(Request.Method.POST, url, listener, errorListener);
        this.pushData = pushData;
        this.userIds = userIds;
    }
}
