/*
 * Builds the POST form for the play-later list request. RequestHelpers fills the common app and
 * user fields, and fixed paging values follow. The optional search_key and the FragmentLibrary's
 * user_col pair are read each time Volley asks for the parameters.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * POST request for the play-later list; builds the common app/user form fields
 * plus the optional search key and the fragment's user_col/user_col_val pair.
 */
internal class PlaylaterStringRequest(
    private val searchKey: String,
    private val library: FragmentLibrary,
    url: String,
    listener: Response.Listener<String>,
    errorListener: FragmentLibraryErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    /**
     * Volley calls this when it builds the request body, and each call fills a new map.
     */
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        RequestHelpers.putAppVersion(
            NetworkUtility.check_token, "check_token", params, "check_token",
            NetworkUtility.check_token, "getInstance().getappversion()", "app_version"
        )

        // The helper writes its common fields into params, and its return value becomes user_id.
        params["user_id"] = RequestHelpers.putCommonParamsAndGetUserId(
            NetworkUtility.platform, "platform", params, "platform", NetworkUtility.platform,
            "getInstance().getlangcode()", "lang_code",
            "getInstance().getdeviceid()", "device_id"
        )

        params["page_no"] = ""
        params["per_page"] = "0"

        // An empty searchKey leaves search_key out of the form rather than sending an empty value.
        if (searchKey != "") {
            params["search_key"] = searchKey
        }

        // Read from the fragment when getParams runs, so any change made before the request is
        // sent is included.
        params["user_col"] = library.user_col_playlater
        params["user_col_val"] = library.user_col_val_playlater

        return params
    }
}
