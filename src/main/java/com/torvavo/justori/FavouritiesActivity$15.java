/*
 * POST request (method code 1 in Volley) whose form body carries the user id, check token, app
 * version, platform, language code and device id, each added through RequestHelpers under the key
 * names passed here.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavouritiesActivity$15
        extends StringRequest {
    public FavouritiesActivity$15(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        // A new map is built on each getParams call, so the NetworkUtility values are read when
        // Volley builds the body.
        HashMap params = new HashMap();
        RequestHelpers.putUserId(params, "user_id");
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        return params;
    }
}
