/*
 * Builds the POST form for a ten-per-page story listing filtered by language and genre, with
 * following id, title and tags sent empty. Both the listener and the error listener are typed as
 * SingleStoryResponseRouter. Values are read when Volley builds the body.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class UserStoryListingCheckNewRequest(
    private val pageNo: String,
    private val langId: String,
    private val genreId: String,
    url: String?,
    listener: SingleStoryResponseRouter?,
    errorListener: SingleStoryResponseRouter?
) :
    StringRequest(Method.POST, url, listener, errorListener) {


    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // The user id is written by RequestHelpers directly into params, and the token is set here
        // rather than through a helper.
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
        val check_token = NetworkUtility.check_token
        params["check_token"] = check_token
        params["per_page"] = "10"
        params["page_no"] = pageNo
        params["lang_id"] = langId
        params["genre_id"] = genreId
        // Empty strings, not absent keys, are sent for the filters this request does not use.
        params["following_id"] = ""
        params["story_title"] = ""
        params["tags"] = ""
        val app_version = AppPreferences.getInstance().getappversion()
        params["app_version"] = app_version

        val platform = NetworkUtility.platform
        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")

        return params
    }

}
