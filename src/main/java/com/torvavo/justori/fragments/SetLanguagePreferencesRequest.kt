/*
 * POST request that sends a language id string with the user and client identity fields; replies
 * go to LanguagePreferenceResponseListener and errors go to a SingleStoryResponseRouter.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.toolbox.StringRequest

class SetLanguagePreferencesRequest(
    private val langIds: String,
    url: String,
    listener: LanguagePreferenceResponseListener,
    errorListener: SingleStoryResponseRouter,
) :
    StringRequest(Method.POST, url, listener, errorListener) {
    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["user_id"] = AppPreferences.getInstance().getuser_id()
        params["check_token"] = NetworkUtility.check_token
        // Sent unchanged, so the format of the id list is set entirely by whoever builds langIds.
        params["lang_ids"] = langIds
        params["app_version"] = AppPreferences.getInstance().getappversion()
        params["platform"] = NetworkUtility.platform
        params["lang_code"] = AppPreferences.getInstance().getlangcode()
        params["device_id"] = AppPreferences.getInstance().getdeviceid()
        return params
    }

}
