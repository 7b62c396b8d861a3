/*
 * Builds the POST form for a windowed list request. It holds the shared fields from
 * RequestHelpers, the user id the helper returns, a start index with a fixed length of 20, and an
 * optional search key. Values are read when Volley asks for the body.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class MyFrequentFollowersRequest(private val index: String, private val searchKey: String?, url: String,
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
        params["index"] = index
        // index is passed through unchanged; length stays 20 whatever the index.
        params["length"] = "20"
        // only send a search key that is not blank
        if (searchKey != null) {
            // Leading and trailing characters up to space are trimmed only for the emptiness
            // check. The untrimmed key is what gets sent, so " ab " goes out with its spaces.
            if (!searchKey.trim { it <= ' ' }.replace("".toRegex(), "").equals("", ignoreCase = true)) {
                params["search_key"] = searchKey
            }
        }
        return params
    }

}
