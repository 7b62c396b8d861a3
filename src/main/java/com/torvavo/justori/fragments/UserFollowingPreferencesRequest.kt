/*
 * Posts the six user and device fields and nothing else, so the URL passed in is the only thing
 * that sets this request apart from the others built the same way.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class UserFollowingPreferencesRequest (
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String?, String> {
        val params: MutableMap<String?, String> =
                HashMap()
        // Each AppPreferences.getInstance()!! throws NullPointerException if the preferences
        // instance is null when Volley builds the body.
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform
        return params
    }
}
