/*
 * Builds the form body of a POST that sends story_id for a story section. Volley calls getParams
 * when it builds the body, so a fresh map is made each time. The user id, check token, app
 * version, platform, language code and device id keys are filled by RequestHelpers calls that take
 * the map and those key names.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

internal class PlayStorySectionRequest(private val story_id: String, url: String, listener: Response.Listener<String?>,
                                       errorListener: Response.ErrorListener) : StringRequest(Request.Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()

        RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")

        // story_id is the only value this request takes from its caller. The rest comes from
        // NetworkUtility and the helpers.
        params["story_id"] = story_id

        val checkToken = NetworkUtility.check_token

        RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")

        val platform = NetworkUtility.platform

        RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")

        return params
    }
}
