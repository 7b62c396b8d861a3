/*
 * Posts only the shared fields that RequestHelpers adds, plus the user id the helper returns, with
 * no paging or filter values. Volley calls getParams while building the body, so the values are
 * read at send time rather than at construction.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class MyCircleListRequest(
    url: String,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) :
    StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(check_token, "check_token", params, "check_token", check_token, "getInstance().getappversion()", "app_version")
        val platform = NetworkUtility.platform
        val user_id = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        // user_id is the helper's return value, so it can only be written after that call.
        params["user_id"] = user_id
        return params
    }
}
