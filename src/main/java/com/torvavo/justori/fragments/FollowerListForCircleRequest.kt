/*
 * Builds the POST form for a paged list request. getParams lets RequestHelpers add the shared
 * fields under the check_token, app_version, platform, lang_code and device_id keys. It then adds
 * the user id the helper returns, the page number and the page size. Volley reads these values
 * when it builds the request body, not when the request is constructed.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class FollowerListForCircleRequest(
        private val pageNo: String, url: String,
        listener: Response.Listener<String>?,
        errorListener: Response.ErrorListener?) :
        StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val check_token = NetworkUtility.check_token
        RequestHelpers.putAppVersion(check_token, "check_token", params,
                "check_token", check_token, "getInstance().getappversion()",
                "app_version")
        val platform = NetworkUtility.platform
        val user_id = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        params["user_id"] = user_id
        params["page_no"] = pageNo
        // Page size is fixed at 20; pageNo is sent exactly as given.
        params["per_page"] = "20"
        return params
    }
}
