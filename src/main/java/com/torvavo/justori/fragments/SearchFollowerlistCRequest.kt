package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

/**
 * Searches the stored user's followers by searchKey with a form-encoded POST to suburl, answering
 * through a plain Volley string listener. getParams runs when Volley builds the body, so the
 * preference values are read at send time.
 */
internal class SearchFollowerlistCRequest(private val searchKey: String, suburl: String, listener: com.android.volley.Response.Listener<String>, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.put("check_token", NetworkUtility.check_token)
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())
        params.put("user_id", AppPreferences.getInstance().getuser_id())
        // searchKey is sent even when it is blank, unlike GetMyFrequentFollowersCRequest, which
        // leaves a blank key out.
        params.put("search_key", searchKey)
        return params

    }
}
