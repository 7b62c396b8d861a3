/*
 * Builds a Volley POST for the current user's circle list, replying to GetMyCircleListListener and
 * FragmentLibraryErrorListener.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class GetMyCircleListRequest internal constructor(
    url: String,
    listener: GetMyCircleListListener?,
    errorListener: FragmentLibraryErrorListener?
) : StringRequest(
    com.android.volley.Request.Method.POST,
    url,
    listener,
    errorListener
) {
    /**
     * Volley calls this while encoding the form body, so each value is read from AppPreferences at
     * send time rather than when the request is constructed.
     */
    public override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["check_token"] = NetworkUtility.check_token
        params["platform"] = NetworkUtility.platform
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        return params
    }
}
