package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST for the user's circle list; only the common params and user_id are sent.
 */
class GetMyCircleListCRequest(url: String, listener: GetMyCircleListCListener, errorListener:
UserProfileErrorListener) :
        StringRequest(Method.POST, url, listener, errorListener) {
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        var checkToken = NetworkUtility.check_token
        // Adds check_token and app_version; the same token value is passed twice with method-name
        // strings that RequestHelpers reads.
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

        return params
    }
}
