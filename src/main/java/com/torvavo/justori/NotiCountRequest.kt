/*
 * Volley POST string request whose form body carries the stored user id, NetworkUtility's
 * check_token and platform, and the stored app version, language code and device id.
 */
package com.torvavo.justori

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class NotiCountRequest(
    url: String?,
    listener: NotiCountResponseListener,
    errorListener: NotiCountErrorListener
) : StringRequest(
    Method.POST,
    url,
    listener,
    errorListener
) {
    /**
     * Volley calls this while building the body, so each value is read at send time, not at
     * construction. A preference change made after the request is created is still sent.
     */
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> =
            HashMap()
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        val check_token: String = NetworkUtility.check_token
        params.put("check_token", check_token)
        val platform = NetworkUtility.platform
        params.put("platform", platform)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        return params
    }
}
