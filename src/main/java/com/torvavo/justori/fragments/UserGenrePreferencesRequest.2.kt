package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

/**
 * POST request for the user's genre preferences, carrying only the common identity fields.
 */
internal class UserGenrePreferencesRequest(url: String?, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    @Throws(AuthFailureError::class)
    public override fun getParams(): Map<String, String> {
        val parameters = HashMap<String, String>()
        parameters["user_id"] = AppPreferences.getInstance().getuser_id()
        parameters["check_token"] = NetworkUtility.check_token
        parameters["app_version"] = AppPreferences.getInstance().getappversion()
        parameters["platform"] = NetworkUtility.platform
        parameters["lang_code"] = AppPreferences.getInstance().getlangcode()
        parameters["device_id"] = AppPreferences.getInstance().getdeviceid()
        return parameters
    }
}
