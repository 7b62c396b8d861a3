/*
 * Builds the POST form fields for a paged request of frequent followers. These are the session and
 * device values from NetworkUtility and AppPreferences, the page index, a fixed page size and an
 * optional search key. Each `!!` throws if its stored value is null, so those values must be set
 * before Volley builds the request body.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class FrequentFollowersRequest(
    private val index: String,
    private val searchKey: String?,
    url: String,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) : StringRequest(Method.POST, url, listener, errorListener) {

    public override fun getParams():
            MutableMap<String, String> {
        val params = java.util.HashMap<String, String>()
        params.put("check_token", NetworkUtility.check_token!!)
        params.put("app_version", AppPreferences.getInstance().getappversion()!!)
        params.put("platform", NetworkUtility.platform!!)
        params.put("user_id", AppPreferences.getInstance().getuser_id()!!)
        params.put("lang_code", AppPreferences.getInstance().getlangcode()!!)
        params.put("device_id", AppPreferences.getInstance().getdeviceid()!!)
        params.put("index", index)
        // Twenty matches the size that FrequentFollowersResponseListener compares the list
        // against.
        params.put("length", "20")

        // The key is sent as typed, but only when it is not blank
        searchKey?.let {
            if (it.trim { ch -> ch <= ' ' }.isNotEmpty()) {
                params.put("search_key", it)
            }
        }

        return params
    }
}
