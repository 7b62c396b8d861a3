/*
 * Fetches the circle list for the stored user id with a form-encoded POST to suburl. The body
 * holds only the common token, app version, platform, language code and device id fields plus
 * user_id. Volley calls getParams when it builds the body, so all values are read at send time.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class GetMyCircleListCRequest(suburl: String, listener: HelpResponseListener, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("check_token", NetworkUtility.check_token)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        return params

    }
}
