/*
 * Volley POST request whose form body carries a JSON push payload and a user id string, plus
 * device, token and platform fields that are filled in when Volley asks for the parameters.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BusinessPublishedPushRequest extends StringRequest {
    private final JSONObject pushData;
    private final String userIds;

    BusinessPublishedPushRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 JSONObject pushData, String userIds) {
        super(Method.POST, url, listener, errorListener);
        this.pushData = pushData;
        this.userIds = userIds;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The JSON object is sent as one form value through toString, so a null pushData throws
        // NullPointerException here.
        params.put("push_data", pushData.toString());
        params.put("user_ids", userIds);
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        // check_token and platform go in through RequestHelpers along with the app_version and
        // lang_code key names, not by a direct put.
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        return params;
    }
}
