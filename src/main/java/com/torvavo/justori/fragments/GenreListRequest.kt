/*
 * Builds the POST form for the genre list from the shared fields added by RequestHelpers plus the
 * user id it returns. There are no paging fields, so one request fetches the whole list that
 * GenreListListener stores.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GenreListRequest(url: String?, listener: Response.Listener<String?>?, errorListener: Response.ErrorListener?) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Volley calls this for the POST body, and a new map is returned each time.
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
        // The user id comes from the helper call above, which also fills the shared fields.
        params["user_id"] = userId
        return params
    }
}
