/*
 * Builds the POST form for a search request: the shared fields from RequestHelpers, the user id
 * the helper returns, and the search key.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class SearchFollowerListRequest(
        private val searchKey: String, url: String,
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
        // Unlike the frequent-followers request, the key is sent even when empty or blank, so any
        // filtering has to happen before construction.
        params["search_key"] = searchKey
        return params
    }

}
