/*
 * Builds a Volley POST whose form body carries the user's identity fields and a single story id.
 * The caller chooses the URL and handles the raw text reply.
 */
package com.torvavo.justori

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * POST request that asks the server to refresh its search index for one story.
 */
class StorySearchUpdateRequest(
    private val storyId: String,
    url: String,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Called when Volley encodes the form body, so the preference values are read at send time.
     * storyId is sent unchanged as story_id.
     */
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["story_id"] = storyId
        return params
    }
}
