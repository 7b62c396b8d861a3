package com.torvavo.justori.fragments

import androidx.constraintlayout.core.state.b_2
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

/**
 * The push payload is sent as its JSON text, and user ids go as one string in whatever format the
 * caller built.
 */
class SendPushRequest(
    private val pushData: JSONObject,
    private val userIds: String,
    url: String,
    listener: SendPushResponseListener,
    errorListener: b_2
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Each `!!` throws if a stored session value is null, which stops the request before it is
     * sent.
     */
    public override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["push_data"] = pushData.toString()
        params["user_ids"] = userIds
        params["device_id"] = AppPreferences.getInstance().getdeviceid()!!
        params["check_token"] = NetworkUtility.check_token!!
        params["app_version"] = AppPreferences.getInstance().getappversion()!!
        params["platform"] = NetworkUtility.platform!!
        params["lang_code"] = AppPreferences.getInstance().getlangcode()!!
        return params
    }
}
