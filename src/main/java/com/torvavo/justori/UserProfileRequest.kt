/*
 * Volley POST string request whose replies go to ResponseRouter and whose errors go to
 * UserProfileErrorListener.
 */
package com.torvavo.justori

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class UserProfileRequest(
    url: String?,
    listener: ResponseRouter,
    errorListener: UserProfileErrorListener
) :
    StringRequest(Method.POST, url, listener, errorListener) {
    /**
     * Builds the same form fields as NotiCountRequest, read at send time: the stored user id,
     * NetworkUtility's check_token and platform, and the stored app version, language code and
     * device id.
     */
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> =
            HashMap()
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        val check_token: String = NetworkUtility.check_token
        params.put("check_token", check_token)
        val platform: String = NetworkUtility.platform
        params.put("platform", platform)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        return params
    }
}
