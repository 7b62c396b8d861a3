package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POSTs a share record for one story; success and error both go to SingleStoryResponseRouter.
 */
class ShareStoryRequest(
    private val storyId: String,
    url: String,
    listener: SingleStoryResponseRouter,
    errorListener: SingleStoryResponseRouter,
) :
    StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["story_id"] = "" + storyId
        // Every share from here is reported with the fixed type "Social Media".
        params["share_type"] = "Social Media"
        return params
    }

}
