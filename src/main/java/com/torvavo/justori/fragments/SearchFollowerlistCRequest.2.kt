package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST request that searches the user's followers by searchKey; no paging, so the whole match list
 * comes back at once.
 */
class SearchFollowerlistCRequest(private val searchKey: String, url: String, listener:
SearchFollowerlistCListener, errorListener: UserProfileErrorListener) : StringRequest(
Method.POST, url, listener, errorListener) {
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        var checkToken = NetworkUtility.check_token

        // Adds check_token and app_version; the same token value is passed twice with literal
        // method-name strings that RequestHelpers handles.
        RequestHelpers.putAppVersion(checkToken,
                "check_token",
                params,
                "check_token",
                checkToken,
                "getInstance().getappversion()",
                "app_version")

        checkToken = NetworkUtility.platform
        val userId = RequestHelpers.putCommonParamsAndGetUserId(checkToken, "platform",
                params, "platform", checkToken,
                "getInstance().getlangcode()", "lang_code",
                "getInstance().getdeviceid()", "device_id")

        params["user_id"] = userId
        // Empty input is sent as it is; what an empty key returns depends on the server.
        params["search_key"] = searchKey

        return params
    }
}
