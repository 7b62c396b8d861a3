package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST that follows or unfollows followingId; follow is sent as given and the listener expects "Y"
 * or "N".
 */
class FollowUnfollowUserRequest(private val followingId: String?, private val follow: String,
                                                   url: String, listener: FollowUnfollowUserListener,
                                                   errorListener: UserProfileErrorListener) :
        StringRequest(Method.POST, url, listener, errorListener) {
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // Writes a following_id entry early; line 280 overwrites the same key with followingId.
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "following_id")

        var checkToken = NetworkUtility.check_token

        RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken,
                "getInstance().getappversion()", "app_version")

        checkToken = NetworkUtility.platform
        val userId = RequestHelpers.putCommonParamsAndGetUserId(checkToken, "platform",
                params, "platform", checkToken,
                "getInstance().getlangcode()", "lang_code",
                "getInstance().getdeviceid()", "device_id")

        // The signed-in user is sent as follower_id, the person doing the following.
        params["follower_id"] = userId
        // followingId must not be null here, or the request fails when its params are built.
        params["following_id"] = followingId!!
        params["follow"] = follow
        return params
    }
}
