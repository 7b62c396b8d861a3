package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POSTs a story id with the shared session fields; a missing stored value throws on its `!!` while
 * the body is built.
 */
class PlayStorySectionRequest(
    private val storyId: String,
    url: String,
    listener: FragmentResponseListener,
    errorListener: UserProfileErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    public override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> =
            HashMap()
        params.put("user_id", AppPreferences.getInstance().getuser_id()!!)
        params.put("story_id", storyId)
        params.put("check_token", NetworkUtility.check_token!!)
        params.put("app_version", AppPreferences.getInstance().getappversion()!!)
        params.put("platform", NetworkUtility.platform!!)
        params.put("lang_code", AppPreferences.getInstance().getlangcode()!!)
        params.put("device_id", AppPreferences.getInstance().getdeviceid()!!)
        return params
    }
}
