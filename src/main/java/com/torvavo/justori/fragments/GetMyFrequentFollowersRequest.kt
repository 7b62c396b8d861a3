/*
 * Builds a Volley POST for one page of frequent followers. It sends the page index and an optional
 * search text along with the common device and session fields.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class GetMyFrequentFollowersRequest internal constructor(
    private val index: String, private val search_key: String?,
    url: String, listener: GetMyFrequentFollowersListener?,
    errorListener: FragmentLibraryErrorListener?
) : StringRequest(
    com.android.volley.Request.Method.POST,
    url,
    listener,
    errorListener
) {
    /**
     * Pages are fixed at 20 entries, and index is passed through exactly as the caller gave it.
     * For example, a caller stepping by 20 sends "0", then "20". The map is rebuilt on each call
     * from AppPreferences at send time.
     */
    public override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["check_token"] = NetworkUtility.check_token
        params["platform"] = NetworkUtility.platform
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["index"] = index
        params["length"] = "20"
        // the untrimmed key is sent once its trimmed form is not blank
        if (search_key != null && search_key.trim { it <= ' ' } != "") {
            params["search_key"] = search_key
        }
        return params
    }
}
