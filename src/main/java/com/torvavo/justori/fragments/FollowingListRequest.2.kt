package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * POST request for one page of the accounts the user follows, 20 entries per page.
 */
class FollowingListRequest(
        private val pageNo: String, url: String,
        listener: SingleStoryResponseListener,
        errorListener: SingleStoryResponseRouter) :
        StringRequest(Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val check_token = NetworkUtility.check_token
        // Token and app version go in first, then platform, language and device id, then user_id
        // and paging.
        RequestHelpers.putAppVersion(check_token, "check_token", params,
                "check_token", check_token, "getInstance().getappversion()",
                "app_version")
        val platform = NetworkUtility.platform
        val user_id = RequestHelpers.putCommonParamsAndGetUserId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        params["user_id"] = user_id
        params["page_no"] = pageNo
        // Page size matches the follower list request, so both lists page the same way.
        params["per_page"] = "20"
        return params
    }

}
