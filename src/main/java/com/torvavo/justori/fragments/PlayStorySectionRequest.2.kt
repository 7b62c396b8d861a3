package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST request that sends a story id together with the usual user, token, version, platform,
 * language and device fields; replies and errors both go to the same SingleStoryResponseRouter.
 */
internal class PlayStorySectionRequest(
    private val storyId: String,
    url: String,
    listener: SingleStoryResponseRouter,
    errorListener: SingleStoryResponseRouter
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it builds the form body, so the values are read at send time rather
     * than when the request is created.
     */
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // The string arguments are passed to RequestHelpers as they stand; the map keys here must
        // match the field names the server expects.
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
        params["story_id"] = storyId
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(
            check_token,
            "check_token",
            params,
            "check_token",
            check_token,
            "getInstance().getappversion()",
            "app_version"
        )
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
