/*
 * POST request that submits a rating for one story together with the user and client identity
 * fields; one SingleStoryResponseRouter takes both its reply and its errors.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class RateStoryRequest(
    private val storyId: String,
    private val rating: Float,
    url: String,
    listener: SingleStoryResponseRouter,
    errorListener: SingleStoryResponseRouter,
) : StringRequest(Method.POST, url, listener, errorListener) {
    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["story_id"] = storyId
        // The Float becomes text here: 4.5f is sent as "4.5" and 4f as "4.0", so whole ratings
        // always carry a ".0".
        params["story_rating"] = "" + rating
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        return params
    }
}
