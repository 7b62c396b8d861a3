/*
 * POST request that sends push notification data for a list of user ids. It adds the device id
 * from app preferences and the common token, version, platform and language fields.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PushNotificationRequest extends StringRequest {
    private final JSONObject pushData;
    private final String userIds;

    public PushNotificationRequest(
            String url,
            Response.Listener listener,
            Response.ErrorListener errorListener,
            JSONObject pushData,
            String userIds
    ) {
        super(Method.POST, url, listener, errorListener);

        this.pushData = pushData;
        this.userIds = userIds;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // pushData is serialised with toString, so it must not be null; userIds is sent unchanged
        // as a single string.
        params.put("push_data", pushData.toString());
        params.put("user_ids", userIds);
        params.put("device_id", AppPreferences.getInstance().getdeviceid());

        // Unlike the other requests here, this one adds no user_id.
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");

        return params;
    }
}
