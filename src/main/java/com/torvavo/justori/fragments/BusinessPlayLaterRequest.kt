/*
 * Builds a Volley POST request whose form body asks for the first page of up to 30 play-later
 * stories of one business owner. The body combines stored user and device details from
 * AppPreferences, fixed network values and the play-later column filter held by the library
 * fragment.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class BusinessPlayLaterRequest(private val businessOwnerId: String,
    private val library: FragmentLibrary, url: String?, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?
) : StringRequest(
    Request.Method.POST, url, listener, errorListener
) {
    /**
     * Volley calls getParams when it encodes the body, so user_col_playlater and
     * user_col_val_playlater are read from the fragment at send time, not when the request is
     * built; search_key is always sent empty.
     */
    override fun getParams(): MutableMap<String, String>? {
        val params: MutableMap<String, String> = HashMap()
        params["check_token"] = NetworkUtility.check_token
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["page_no"] = "1"
        params["per_page"] = "30"
        params["business_owner_id"] = businessOwnerId
        params["search_key"] = ""
        params["user_col"] = library.user_col_playlater
        params["user_col_val"] = library.user_col_val_playlater
        return params
    }
}
