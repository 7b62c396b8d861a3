package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

/**
 * POST request for the user's language preferences; its response feeds
 * UserLanguagePreferencesListener.
 */
class UserLanguagePreferencesRequest
    (url: String, listener: UserLanguagePreferencesListener, errorListener: FragmentLibraryErrorListener) :
    StringRequest(Request.Method.POST, url,
        listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String> {
        val parms = HashMap<String, String>()
        // The !! means a missing user id, language code or device id throws here, when Volley
        // builds the request body, instead of sending an empty field.
        parms["user_id"] = AppPreferences.getInstance().getuser_id()!!
        parms["check_token"] = NetworkUtility.check_token
        parms["app_version"] = AppPreferences.getInstance().getappversion()
        parms["platform"] = NetworkUtility.platform
        parms["lang_code"] = AppPreferences.getInstance().getlangcode()!!
        parms["device_id"] = AppPreferences.getInstance().getdeviceid()!!
        return parms
    }
}
