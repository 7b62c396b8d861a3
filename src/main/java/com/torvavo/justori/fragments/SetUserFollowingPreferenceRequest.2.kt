package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST request that saves which users are followed; followingIds is passed through unchanged as
 * one form field.
 */
internal class SetUserFollowingPreferenceRequest(
    private val followingIds: String,
    url: String,
    listener: SetUserFollowingPreferenceListener,
    errorListener: SingleStoryResponseRouter
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Returns MutableMap, unlike the other requests, but fills the same kind of HashMap.
     */
    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")

        // The token and app version are set directly here instead of through putAppVersion, with
        // the same keys as in the other requests.
        params["check_token"] = NetworkUtility.check_token
        params["following_ids"] = followingIds
        params["app_version"] = AppPreferences.getInstance().getappversion()
        val platform = NetworkUtility.platform
        RequestHelpers.putLangAndDeviceId(
            platform,
            "platform",
            params,
            "platform",
            platform,
            "getInstance().getlangcode()",
            "lang_code",
            "getInstance().getdeviceid()",
            "device_id"
        )
        return params
    }
}
