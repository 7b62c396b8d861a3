package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST request for one page of the user's followers, used to fill the circle follower picker; the
 * response goes to GetFollowerlistForcircleListener.
 */
class GetFollowerlistForcircleRequest(private val pageNo: String, url: String, listener:
GetFollowerlistForcircleListener, errorListener: UserProfileErrorListener) : StringRequest(
        Method.POST, url, listener, errorListener
) {
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        var checkToken = NetworkUtility.check_token

        // The token value is passed twice along with literal method-name strings; RequestHelpers
        // decides how they are used, so keep the argument order as is.
        RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken,
                "getInstance().getappversion()", "app_version")

        checkToken = NetworkUtility.platform
        val userId = RequestHelpers.putCommonParamsAndGetUserId(checkToken, "platform", params,
                "platform", checkToken, "getInstance().getlangcode()",
                "lang_code", "getInstance().getdeviceid()", "device_id")

        params["user_id"] = userId
        params["page_no"] = pageNo
        // Fixed page size of 20; the listener appends each later page to the same list.
        params["per_page"] = "20"

        return params
    }
}
