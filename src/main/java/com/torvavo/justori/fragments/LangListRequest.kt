/*
 * Builds the POST form for the language list from the shared fields added by RequestHelpers.
 * Unlike the other list requests, it sends no user_id and no paging fields.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class LangListRequest(url: String?, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        val checkToken = NetworkUtility.check_token
        RequestHelpers.putAppVersion(
            checkToken, "check_token", params, "check_token", checkToken,
            "getInstance().getappversion()", "app_version"
        )
        val platform = NetworkUtility.platform
        // This helper is called for its effect on params alone; no value from it is used.
        RequestHelpers.putLangAndDeviceId(
            platform, "platform", params, "platform", platform,
            "getInstance().getlangcode()", "lang_code",
            "getInstance().getdeviceid()", "device_id"
        )
        return params
    }
}
