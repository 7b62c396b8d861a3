/*
 * Volley POST that sends a user's rating for a story, with the response going to
 * UserRateStoryResponseListener and errors to UserProfileErrorListener. getParams builds the form
 * body from the user id, story id and rating plus the common token, platform, language and device
 * fields.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class UserRateStoryStringRequest(
    private val storyId: String,
    private val rating: Float,
    url: String,
    listener: UserRateStoryResponseListener,
    errorListener: UserProfileErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it builds the request body.
     */
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
        params.put("story_id", storyId)
        // Float text always has a decimal part, so 3.5 gives "3.5" and 4 gives "4.0"; adding ""
        // changes nothing.
        params.put("story_rating", rating.toString() + "")

        val checkToken = NetworkUtility.check_token
        RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
        val platform = NetworkUtility.platform
        // Unlike the share request, this call returns nothing used here; the user id was put in at
        // the start.
        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        return params
    }
}
