/*
 * Builds a Volley POST request whose form body carries check_token, app_version, platform,
 * lang_code, device_id and user_id. The reply text goes to the response listener passed in, and
 * any failure goes to the error listener. Volley calls getParams when it builds the body, so the
 * preference values are read then, not when the request object is created.
 */
package com.torvavo.justori

import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GenreListStringRequest(
    url: String,
    responseListener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) :
    StringRequest(Request.Method.POST, url, responseListener, errorListener) {

    public override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // Only params, the first innerKey/innerValue pair and outerKey change the map: check_token
        // gets the token and app_version gets the stored app version.
        RequestHelpers.putAppVersion(
            NetworkUtility.check_token,
            "check_token",
            params,
            "check_token",
            NetworkUtility.check_token,
            "getInstance().getappversion()",
            "app_version"
        )
        // The helper writes platform, lang_code and device_id into params. Its return value, the
        // stored user id, becomes user_id.
        params["user_id"] = RequestHelpers.putCommonParamsAndGetUserId(
            NetworkUtility.platform,
            "platform",
            params,
            "platform",
            NetworkUtility.platform,
            "getInstance().getlangcode()",
            "lang_code",
            "getInstance().getdeviceid()",
            "device_id"
        )
        return params
    }
}
