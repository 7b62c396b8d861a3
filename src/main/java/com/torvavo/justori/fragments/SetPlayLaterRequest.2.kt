package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * A null storyId passes construction but throws at the `!!` when Volley builds the body.
 */
class SetPlayLaterRequest(
    private val storyId: String?,
    url: String,
    listener: SetPlayLaterResponseListener,
    errorListener: UserProfileErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    public override fun getParams():
            MutableMap<String, String> {

        val params = java.util.HashMap<String, String>()

        params.put("check_token", NetworkUtility.check_token!!)
        params.put("app_version", AppPreferences.getInstance().getappversion()!!)
        params.put("platform", NetworkUtility.platform!!)
        params.put("lang_code", AppPreferences.getInstance().getlangcode()!!)
        params.put("device_id", AppPreferences.getInstance().getdeviceid()!!)

        params.put("user_id", AppPreferences.getInstance().getuser_id()!!)
        params.put("story_id", storyId!!)

        return params
    }
}
