/*
 * Builds the POST form for one page of the follower list. The shared fields added by
 * RequestHelpers are combined with the user id it returns, the requested page and a fixed page
 * size of 20. The reply goes to the listener passed in, such as FollowerCircleListener.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * pageNo is sent as given. The listener for the same request should hold the same value, so the
 * reply is merged as the right page.
 */
class FollowerCircleRequest(
    val pageNo: String,
    url: String?,
    listener: Response.Listener<String?>?,
    errorListener: Response.ErrorListener?
) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Volley calls this when encoding the POST body. Each call builds a new map.
     */
    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        val checkToken = NetworkUtility.check_token
        RequestHelpers.putAppVersion(
            checkToken, "check_token", params, "check_token", checkToken,
            "getInstance().getappversion()", "app_version"
        )
        val platform = NetworkUtility.platform
        // Besides adding its fields to params, this returns the user id that is set as user_id
        // below.
        val userId = RequestHelpers.putCommonParamsAndGetUserId(
            platform, "platform", params, "platform", platform,
            "getInstance().getlangcode()", "lang_code",
            "getInstance().getdeviceid()", "device_id"
        )
        params["user_id"] = userId
        params["page_no"] = pageNo
        // The page size is fixed at 20, so page n asks for the n-th block of 20 followers.
        params["per_page"] = "20"
        return params
    }
}
