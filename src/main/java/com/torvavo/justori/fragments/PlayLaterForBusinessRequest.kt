/*
 * Builds a Volley POST request for a business owner's play-later stories. The reply goes to
 * BusinessPlayLaterResponseListener and failures go to FragmentLibraryErrorListener. getParams
 * builds the form fields from RequestHelpers, fixed paging values, the owner id and the library's
 * play-later column filter.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

/**
 * Request Class
 */
class PlayLaterForBusinessRequest(
    private val businessOwnerId: String,
    private val library: FragmentLibrary, url: String,
    phrasesSuccessListener: BusinessPlayLaterResponseListener?, errorListener: FragmentLibraryErrorListener?
) : StringRequest(Method.POST, url, phrasesSuccessListener, errorListener) {

    /**
     * Volley calls this when it builds the body, so library.user_col_playlater and
     * user_col_val_playlater are read when the request is sent, not when it is constructed.
     */
    override fun getParams(): Map<String, String> {
        val params: HashMap<String, String> = HashMap()
        RequestHelpers.putAppVersion(
            NetworkUtility.check_token,
            "check_token",
            params,
            "check_token",
            NetworkUtility.check_token,
            "getInstance().getappversion()",
            "app_version"
        )
        params["user_id"] = RequestHelpers.putCommonParamsAndGetUserId(
            NetworkUtility.platform,
            "platform",
            params,
            "platform",
            NetworkUtility.platform,
            "getInstance().getlangcode()",
            "lang_code",
            "getInstance().getdeviceid()",
            "device_id"
        )
        // Always asks for the first page of 30 stories, with an empty search key.
        params["page_no"] = "1"
        params["per_page"] = "30"
        params["business_owner_id"] = businessOwnerId
        params["search_key"] = ""
        params["user_col"] = library.user_col_playlater
        params["user_col_val"] = library.user_col_val_playlater
        return params
    }
}
