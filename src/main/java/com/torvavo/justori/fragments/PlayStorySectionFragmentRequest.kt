/*
 * Builds a Volley POST string request for one story, identified by the id given to the
 * constructor. Volley reads the form body from getParams, and responses and failures go to the
 * listener and error router passed in.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

internal class PlayStorySectionFragmentRequest(
    private val storyId: String,
    url: String,
    listener: FragmentResponseListener,
    errorListener: SingleStoryResponseRouter
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it encodes the POST body, so each call builds a fresh map. Keys
     * written by the RequestHelpers calls depend on that unshown helper, so only story_id is
     * certain to be present.
     */
    override fun getParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            RequestHelpers.putUserIdFrom("getInstance().getuser_id()", this, "user_id")
            this["story_id"] = storyId
            // Both NetworkUtility values are read once into locals, and each is passed twice
            // together with its key name.
            val check_token = NetworkUtility.check_token
            RequestHelpers.putAppVersion(
                check_token,
                "check_token",
                this,
                "check_token",
                check_token,
                "getInstance().getappversion()",
                "app_version"
            )
            val platform = NetworkUtility.platform
            RequestHelpers.putLangAndDeviceId(
                platform,
                "platform",
                this,
                "platform",
                platform,
                "getInstance().getlangcode()",
                "lang_code",
                "getInstance().getdeviceid()",
                "device_id"
            )
        }
    }
}
