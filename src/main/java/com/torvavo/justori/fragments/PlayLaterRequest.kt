/*
 * POST request that sends one story's id together with the user and client identity fields,
 * delivering its reply to a SingleStoryResponseListener and errors to a SingleStoryResponseRouter.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

class PlayLaterRequest(
    private val storyId: String,
    url: String,
    listener: SingleStoryResponseListener,
    errorListener: SingleStoryResponseRouter,
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        // Concatenating with "" yields the same text as storyId. The HashMap keeps no insertion
        // order, so the field order in the body need not match these lines.
        params["story_id"] = "" + storyId
        return params
    }

}
