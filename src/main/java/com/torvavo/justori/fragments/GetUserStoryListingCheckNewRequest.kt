/*
 * Builds a Volley POST for one page of the story list, which is answered by
 * GetUserStoryListingCheckNewListener.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class GetUserStoryListingCheckNewRequest internal constructor(
    private val pageNo: String, private val langId: String,
    private val genreId: String, url: String, listener: GetUserStoryListingCheckNewListener?,
    errorListener: FragmentLibraryErrorListener?
) : StringRequest(
    com.android.volley.Request.Method.POST,
    url,
    listener,
    errorListener
) {
    /**
     * Pages are fixed at 10 stories. following_id, story_title and tags are sent as empty strings
     * rather than left out. Page, language and genre come from the constructor, and the remaining
     * fields are read from AppPreferences at send time.
     */
    public override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["per_page"] = "10"
        params["page_no"] = pageNo
        params["lang_id"] = langId
        params["genre_id"] = genreId
        params["following_id"] = ""
        params["story_title"] = ""
        params["tags"] = ""
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        return params
    }
}
