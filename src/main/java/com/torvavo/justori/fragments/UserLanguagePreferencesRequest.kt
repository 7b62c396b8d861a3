/*
 * Posts the six user and device fields and nothing else, so the URL given by the caller is all
 * that distinguishes this request when it is sent.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserLanguagePreferencesRequest (
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String?, String> {
        val params: MutableMap<String?, String> =
                HashMap()
        // Values are read fresh on each getParams call, so a retried request sends whatever
        // AppPreferences holds at that time.
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform

        return params
    }
}
