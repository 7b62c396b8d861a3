/*
 * Builds a Volley POST request for the first page of up to 30 stories in one genre, adding the
 * current language and following ids from AppPreferences and the library fragment's general
 * user_col filter. The search key is optional and only sent when it is set.
 */
package com.torvavo.justori.fragments

import android.util.Log
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson

class PlayLaterByGenreRequest(private val genreId: String, private val searchKey: String,
    private val library: FragmentLibrary, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener
) : StringRequest(
    Request.Method.POST, url, listener, errorListener
) {
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["check_token"] = NetworkUtility.check_token
        params["per_page"] = "30"
        params["page_no"] = "1"
        // _langIdNow and _followingIdNow are read when Volley encodes the body, so later changes
        // to them apply to requests that have not been sent yet.
        params["lang_id"] = AppPreferences.getInstance()._langIdNow
        params["genre_id"] = genreId
        params["following_id"] = AppPreferences.getInstance()._followingIdNow
        params["story_title"] = ""
        params["tags"] = ""
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        // An empty searchKey leaves search_key out of the body entirely instead of sending it
        // blank.
        if (searchKey != "") {
            params["search_key"] = searchKey
        }
        // Uses user_col and user_col_val, not the play-later pair that BusinessPlayLaterRequest
        // sends.
        params["user_col"] = library.user_col
        params["user_col_val"] = library.user_col_val
        // The parameter map, without check_token and user_id, is written to the error log
        // as JSON on every call.
        Log.e("params", "params >>  " + Gson().toJson(params - "check_token" - "user_id"))
        return params
    }
}
