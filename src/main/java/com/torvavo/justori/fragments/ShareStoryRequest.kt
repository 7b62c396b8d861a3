/*
 * Posts a share record for one story: the story id, a fixed share type, and the user and device
 * fields read from AppPreferences and NetworkUtility when Volley builds the body.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class ShareStoryRequest (
        val storyId:String?,
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String?, String> {
        val params: MutableMap<String?, String> =
                HashMap()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        // A null storyId passes the constructor but fails here with NullPointerException.
        params["story_id"] = storyId!!
        // The share type is the same literal for every request, and callers have no way to change
        // it.
        params["share_type"] = "Social Media"
        return params
    }
}
