/*
 * Posts the caller's langIds string alongside the user, token, version, device, language and
 * platform fields. The string is sent as given, with no splitting or checking here.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SetUserLanguagePreferencesRequest (
        val langIds:String,
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Keys go into a HashMap, so the order of these assignments does not set the order of fields
     * in the encoded body.
     */
    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String?, String> {
        val params: MutableMap<String?, String> =
                HashMap()
        params["user_id"] = AppPreferences.getInstance()!!.getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["lang_ids"] = langIds
        params["app_version"] = AppPreferences.getInstance()!!.getappversion()
        params["device_id"] = AppPreferences.getInstance()!!.getdeviceid()
        params["lang_code"] = AppPreferences.getInstance()!!.getlangcode()
        params["platform"] = NetworkUtility.platform
        return params
    }
}
