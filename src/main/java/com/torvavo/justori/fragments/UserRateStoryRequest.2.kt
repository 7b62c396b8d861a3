package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

/**
 * POST request that sends one story rating for the current user.
 */
class UserRateStoryRequest
    (private val dataList_storyid: String, private val value: Float, url: String, listener: UserRateStoryListener, errorListener: FragmentLibraryErrorListener) :
    StringRequest(Request.Method.POST, url,
        listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String> {
        val parms = HashMap<String, String>()
        // The !! means a missing user id, language code or device id throws when Volley builds the
        // body, so the request is never sent.
        parms["user_id"] = AppPreferences.getInstance().getuser_id()!!
        parms["story_id"] = dataList_storyid
        // The Float is sent as its Kotlin string form, so a rating of 4 is sent as "4.0".
        parms["story_rating"] = "" + value
        parms["check_token"] = NetworkUtility.check_token
        parms["app_version"] = AppPreferences.getInstance().getappversion()
        parms["platform"] = NetworkUtility.platform
        parms["lang_code"] = AppPreferences.getInstance().getlangcode()!!
        parms["device_id"] = AppPreferences.getInstance().getdeviceid()!!

        return parms
    }
}
