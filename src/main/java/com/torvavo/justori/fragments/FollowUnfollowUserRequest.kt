/*
 * Sends a form-encoded POST to suburl asking the server to follow or unfollow the user
 * followingId, with follow passed through unchanged. Volley calls getParams when it builds the
 * body, so the stored user and device values are read at send time, not at construction.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class FollowUnfollowUserRequest(private val followingId: String, private val follow: String, suburl: String, listener: FragmentHelpResponseListener, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // HashMap.put replaces by key, so the later following_id put overwrites this value and the
        // body carries followingId.
        params.put("following_id", AppPreferences.getInstance().getuser_id())
        params.put("check_token", NetworkUtility.check_token)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        params.put("follower_id", AppPreferences.getInstance().getuser_id())
        params.put("following_id", followingId)
        params.put("follow", follow)
        return params

    }
}
