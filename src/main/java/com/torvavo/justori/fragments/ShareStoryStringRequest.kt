/*
 * Volley POST that reports a story share, with the response going to ShareStoryResponseListener
 * and errors to UserProfileErrorListener. getParams builds the form body from common request
 * fields plus the story id and a fixed share type.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class ShareStoryStringRequest(
    private val storyId: String?,
    url: String,
    listener: ShareStoryResponseListener,
    errorListener: UserProfileErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it builds the request body, not at construction.
     */
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        val checkToken = NetworkUtility.check_token
        RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
        val platform = NetworkUtility.platform
        // The returned user id is stored as "user_id" on the next line.
        val userId = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        params["user_id"] = userId
        // A null story id throws here, when the body is built.
        params["story_id"] = storyId!!
        params["share_type"] = "Social Media"
        return params
    }
}
