/*
 * POST request that carries only the user and client identity fields; one
 * SingleStoryResponseRouter receives both its reply and its errors.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class FollowingPreferencesRequest(
    url: String,
    listener: SingleStoryResponseRouter,
    errorListener: SingleStoryResponseRouter,
) : StringRequest(Method.POST, url, listener, errorListener) {
    /**
     * Volley calls this while building the form body, so each value is read from AppPreferences
     * and NetworkUtility at send time rather than at construction.
     */
    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        return params
    }
}
