/*
 * Posts a user's rating for one story, adding the story id and the rating to the user, token,
 * version, device, language and platform fields. Every value is turned into a string because the
 * form body that Volley encodes holds only strings.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserRateStoryRequest (
        val storyId:String,
        val storyRating:Float,
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {
    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String,String> {
        val params: MutableMap<String, String> =
                HashMap()
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        params["story_id"] = storyId
        // The Float is written with Kotlin's default formatting, so a rating of 4f is sent as
        // "4.0" and 3.5f as "3.5".
        params["story_rating"] = "$storyRating"
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform

        return params
    }
}
