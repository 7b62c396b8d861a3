/*
 * Fetches frequent followers of the stored user in slices with a form-encoded POST to suburl,
 * optionally filtered by a search key. getParams runs when Volley builds the body, so the
 * preference values are read at send time.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class GetMyFrequentFollowersCRequest(private val index: String, private val searchKey: String?, suburl: String, listener:FragmentHelpResponseListener, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("check_token", NetworkUtility.check_token)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        // Paging here uses index and a fixed length of 20, not a page_no as in the list requests.
        params.put("index", index)
        params.put("length", "20")
        // The trim drops leading and trailing characters up to the space code, so null, "" or "
        // " leave search_key out of the body. A key such as " ab " is sent untrimmed as " ab ".
        if (searchKey != null&&searchKey.trim { it <= ' ' } != "") {
            params.put("search_key", searchKey)
        }
        return params

    }
}
