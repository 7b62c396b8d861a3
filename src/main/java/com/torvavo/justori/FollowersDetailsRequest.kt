package com.torvavo.justori

import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * POST request for the cards of the given followers; followersIds is the "id,id" list sent as
 * followers_list.
 */
class FollowersDetailsRequest(
        private val followersIds: String, url: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener) :
        StringRequest(Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(check_token, "check_token", params,
                "check_token", check_token, "getInstance().getappversion()",
                "app_version")
        val platform = NetworkUtility.platform
        val user_id = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        params["user_id"] = user_id
        params["followers_list"] = followersIds
        return params
    }
}
