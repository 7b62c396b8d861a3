package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * POST request for one page of the following list; same parameters as the follower request, with
 * page_no sent as given.
 */
class FollowingListRequest(
    val pageNo: String,
    url: String?,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Read when Volley builds the body, so token and user id reflect their values at send time.
     */
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        val checkToken = NetworkUtility.check_token
        RequestHelpers.putAppVersion(
            checkToken, "check_token", params, "check_token", checkToken,
            "getInstance().getappversion()", "app_version"
        )
        val platform = NetworkUtility.platform
        val userId = RequestHelpers.putCommonParamsAndGetUserId(
            platform, "platform", params, "platform", platform,
            "getInstance().getlangcode()", "lang_code",
            "getInstance().getdeviceid()", "device_id"
        )
        params["user_id"] = userId
        params["page_no"] = pageNo
        // Fixed at 20 per page, matching the follower list.
        params["per_page"] = "20"
        return params
    }
}
