package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

/**
 * POST request that follows or unfollows followingId, using the value passed as follow.
 */
class FollowUnfollowRequest(
    private val followingId: String,
    private val follow: String,
    url: String,
    listener: FollowUnfollowResponseListener,
    errorListener: FragmentLibraryErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        
        RequestHelpers.putUserIdFrom(
            "getInstance().getuser_id()", params, "following_id"
        )
        
        RequestHelpers.putAppVersion(
            NetworkUtility.check_token, "check_token", params, "check_token", NetworkUtility.check_token, "getInstance().getappversion()", "app_version"
        )
        
        val userId = RequestHelpers.putCommonParamsAndGetUserId(
            NetworkUtility.platform, "platform", params, "platform", NetworkUtility.platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id"
        )
        // The current user is sent as "follower_id" and the target as "following_id".
        params["follower_id"] = userId
        
        // This overwrites any "following_id" that putUserIdFrom put in earlier, so the constructor
        // value is what gets sent.
        params["following_id"] = followingId
        params["follow"] = follow
        
        return params
    }
}
