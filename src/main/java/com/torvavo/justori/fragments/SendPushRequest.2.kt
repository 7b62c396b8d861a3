package com.torvavo.justori.fragments

import androidx.constraintlayout.core.state.b_2
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

/**
 * POST request that sends a push payload to the listed users; userIds is sent exactly as given, so
 * any separator in it has to match what the server expects.
 */
internal class SendPushRequest(
    private val pushData: JSONObject,
    private val userIds: String,
    url: String,
    listener: SingleStoryResponseRouter,
    errorListener: b_2
) : StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            // The JSON payload is sent as its serialised string within a form field, not as a JSON
            // body.
            this["push_data"] = pushData.toString()
            this["user_ids"] = userIds
            // Device id, platform and language are set directly here instead of through
            // putLangAndDeviceId; the keys still have to match the other requests.
            this["device_id"] = AppPreferences.getInstance().getdeviceid()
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
            this["platform"] = NetworkUtility.platform
            this["lang_code"] = AppPreferences.getInstance().getlangcode()
        }
    }
}
