/*
 * A POST string request for the user's saved blocked keywords. Its body is only the user id,
 * token, app version, platform, language and device id fields filled by RequestHelpers, and the
 * caller's listeners handle the reply.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class BlockedKeywordsRequest extends StringRequest {

    public BlockedKeywordsRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> parameters = new HashMap<String, String>();
        RequestHelpers.putUserId(parameters, "user_id");
        RequestHelpers.putWithAppVersion(parameters, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(parameters, "platform", NetworkUtility.platform, "lang_code", "device_id");
        return parameters;
    }
}
