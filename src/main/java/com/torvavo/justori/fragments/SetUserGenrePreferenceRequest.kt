/*
 * Posts the user's chosen genre ids as one form field. The check token and app version are set
 * directly, while user id, platform, language code and device id are filled through
 * RequestHelpers. One HelpResponseListener type serves as both the success and the error listener,
 * so it must satisfy both Volley listener types.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class SetUserGenrePreferenceRequest(private val genreIds: String, url: String, listener: HelpResponseListener,
                                             errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, url,
        listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")

        params["check_token"] = NetworkUtility.check_token

        // genreIds is sent as one unchanged string, joined however the caller chose.
        params["genre_ids"] = genreIds

        params["app_version"] = AppPreferences.getInstance().getappversion()

        val platform = NetworkUtility.platform

        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")

        return params
    }

}
