/*
 * Builds the POST form for a follow or unfollow call, with replies going to the given listener and
 * failures to the given error listener. getParams has RequestHelpers write the token, app version,
 * platform, language and device fields into one map. It then adds the follower id the helper
 * returns, plus the following id and follow value passed to the constructor.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class FollowUnfollowRequest(
        private val followingId: String?, private val follow: String?, url: String,
        listener: FollowUnfollowResponseListener, errorListener: SingleStoryResponseRouter) :
        StringRequest(Method.POST, url, listener, errorListener) {


    override fun getParams(): Map<String, String?> {
        val params: MutableMap<String, String?> = HashMap()
        // The unchecked cast views the same map as non-null-valued so the helpers can write into
        // it; every write through filled lands in params.
        @Suppress("UNCHECKED_CAST") val filled = params as MutableMap<String, String>
        // Any following_id written here is replaced further down by the constructor's followingId.
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", filled, "following_id")
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(check_token, "check_token", filled,
                "check_token", check_token, "getInstance().getappversion()",
                "app_version")
        val platform = NetworkUtility.platform
        val user_id = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", filled, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        // The user id returned by the helper is sent as follower_id.
        params["follower_id"] = user_id
        // Both constructor values may be null, which the map's String? values allow.
        params["following_id"] = followingId
        params["follow"] = follow
        return params
    }

}
