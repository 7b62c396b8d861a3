/*
 * Posts push data and a list of user ids as form fields. getParams turns pushData into JSON text
 * with toString. It reads the device id and language code from AppPreferences when Volley builds
 * the body, not when the request object is created.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

internal class SendpushRequest(private val pushData: JSONObject, private val userIds: String, url: String, listener: HelpResponseListener, errorListener: com.android.volley.Response.ErrorListener) : StringRequest(Request.Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        params["push_data"] = pushData.toString()

        // userIds goes out exactly as given, so any separator inside it is the caller's choice.
        params["user_ids"] = userIds

        val deviceId = AppPreferences.getInstance().getdeviceid()

        params["device_id"] = deviceId

        RequestHelpers.putAppVersion(NetworkUtility.check_token, "check_token", params, "check_token", NetworkUtility.check_token, "getInstance().getappversion()", "app_version")

        params["platform"] = NetworkUtility.platform

        params["lang_code"] = AppPreferences.getInstance().getlangcode()

        return params
    }
}
