/*
 * A Volley POST request whose response arrives as a string and whose form body is assembled by
 * RequestHelpers from user id, check token, app version, platform, language code and device id.
 */
package com.torvavo.justori.jalvevioSection.activities

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserProfileStringRequest(url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener):
    StringRequest(Method.POST, url, listener, errorListener) {
    /**
     * Builds a new map on each call; the quoted keys passed to RequestHelpers (user_id,
     * check_token, app_version, platform, lang_code, device_id) name each entry.
     */
    public override fun getParams():Map<String,String> {
        val params = HashMap<String,String>();
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(check_token, "check_token", params, "check_token", check_token, "getInstance().getappversion()", "app_version")
        val platform = NetworkUtility.platform
        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        return params
    }
}
