/*
 * Posts a story id with user and device fields as a form body. Volley calls getParams when it
 * encodes that body, so the preferences and token are read at send time, not when the request is
 * constructed.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.toolbox.StringRequest

class SetPlayLaterRequest (
        val storyId:String?,
        url: String?,
        listener: FragmentHelpPositionResponseListener,
        errorListener: HelpResponseListener
) : StringRequest(Method.POST, url, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String,String> {
        val params: MutableMap<String, String> =
                HashMap()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        // storyId may be null at construction, but a null here throws NullPointerException while
        // the body is being built.
        params["story_id"] = storyId!!
        return params
    }
}
