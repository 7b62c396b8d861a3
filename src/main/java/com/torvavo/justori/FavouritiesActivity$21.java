/*
 * POST request whose form body carries the check token, app version, platform, language code and
 * device id. Unlike FavouritiesActivity$15 it sends no user id.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FavouritiesActivity$21
        extends StringRequest {
    public FavouritiesActivity$21(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        // A fresh map is built on each call, so the NetworkUtility values are the ones current
        // when Volley asks for the body.
        HashMap params = new HashMap();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        return params;
    }
}
