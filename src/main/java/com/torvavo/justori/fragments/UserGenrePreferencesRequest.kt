/*
 * Posts the user, token, version, device, language and platform fields with no other data, reading
 * them from AppPreferences and NetworkUtility at the moment Volley encodes the body.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserGenrePreferencesRequest (
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * The throws clause mirrors Volley's getParams. The code below does not raise AuthFailureError
     * itself, though a missing preferences instance ends in NullPointerException.
     */
    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String?, String> {
        val params: MutableMap<String?, String> =
                HashMap()
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["check_token"] = NetworkUtility.check_token
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform
        return params
    }
}
