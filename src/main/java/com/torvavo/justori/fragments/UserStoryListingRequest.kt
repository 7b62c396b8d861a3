/*
 * Builds the POST form for a ten-per-page story listing filtered by language, genre and following
 * id, optionally pinned to one story. Page "0" is resolved from the fragment's posFlag at send
 * time. The page therefore reflects the position when Volley builds the body, not when the request
 * was created.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class UserStoryListingRequest(
        private val pageNo: String,
        private val fragment: SingleStoryFragment,
        private val langId: String,
        private val genreId: String,
        private val followingId: String,
        private val storyId: String?,
        url: String?,
        listener: FragmentStringsResponseListener?,
        errorListener: SingleStoryResponseRouter?
) :
        StringRequest(Method.POST, url, listener, errorListener) {


    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")

        val check_token = NetworkUtility.check_token
        params["check_token"] = check_token

        params["per_page"] = "10"
        // page "0" means: resume from the page that holds the current position
        if (pageNo == "0") {
            var pageNo1 = 1
            // With ten stories per page, posFlag 25 gives 1 + 2 = page 3 and posFlag 9 gives page
            // 1; negative values also stay on page 1.
            pageNo1 += if (fragment.posFlag >= 10) fragment.posFlag / 10 else 0
            params["page_no"] = "" + pageNo1
        } else params["page_no"] = pageNo
        params["lang_id"] = langId
        params["genre_id"] = genreId
        params["following_id"] = followingId
        params["story_title"] = ""
        params["tags"] = ""
        val app_version = AppPreferences.getInstance().getappversion()
        params["app_version"] = app_version
        val platform = NetworkUtility.platform
        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
        // A null or empty storyId leaves story_id out of the form entirely.
        if (storyId != null && storyId != "")
            params["story_id"] = storyId
        return params
    }

}
