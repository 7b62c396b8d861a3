/*
 * Requests one page of the follower list for the stored user id as a form-encoded POST to suburl.
 * Volley calls getParams when it builds the body, so the values from AppPreferences and
 * NetworkUtility are read at send time.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class GetFollowerlistForcircleRequest(private val pageNo: String, suburl: String, listener:FragmentHelpResponseListener, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("check_token", NetworkUtility.check_token)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        // pageNo is sent exactly as the caller gives it.
        params.put("page_no", pageNo)
        // The page size is fixed at 20 here, while GetUserStoryListingRequest uses 10.
        params.put("per_page", "20")
        return params

    }
}
