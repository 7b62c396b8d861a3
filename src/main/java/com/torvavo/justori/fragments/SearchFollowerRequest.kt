/*
 * Builds the POST form for a follower search, with replies going to SearchFollowerResponseListener
 * and failures to FragmentLibraryErrorListener. getParams has RequestHelpers add the token, app
 * version, platform, language and device fields. It then adds the user id the helper returns and
 * the search key.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class SearchFollowerRequest(
    private val searchKey: String,
    url: String,
    listener: SearchFollowerResponseListener,
    errorListener: FragmentLibraryErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        RequestHelpers.putAppVersion(
            NetworkUtility.check_token, "check_token", params, "check_token", NetworkUtility.check_token, "getInstance().getappversion()", "app_version"
        )
        // The helper writes the common fields into params and returns the user id, which is sent
        // below as user_id.
        val userId = RequestHelpers.putCommonParamsAndGetUserId(
            NetworkUtility.platform, "platform", params, "platform", NetworkUtility.platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id"
        )
        params["user_id"] = userId
        // The key is sent exactly as given, including when it is empty.
        params["search_key"] = searchKey
        return params
    }
}
