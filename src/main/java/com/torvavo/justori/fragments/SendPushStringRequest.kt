/*
 * Builds the POST form for sending a push. pushData is turned into a JSON string with toString,
 * and userIds is sent unchanged, alongside the token, version, platform, language and device
 * fields. Unlike the other requests here it adds no user_id, and it takes plain Volley listener
 * types, so any handler fits.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

internal class SendPushStringRequest(
private val pushData: JSONObject,
private val userIds: String,
url: String,
listener: Response.Listener<String>,
errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
public override fun getParams(): Map<String, String> {
    val params = HashMap<String, String>()
    params.put("push_data", pushData.toString())
    params.put("user_ids", userIds)
    params.put("device_id", AppPreferences.getInstance().getdeviceid())
    params.put("check_token", NetworkUtility.check_token)
                params.put("app_version", AppPreferences.getInstance().getappversion())
    params.put("platform", NetworkUtility.platform)
    params.put("lang_code", AppPreferences.getInstance().getlangcode())
    return params
    }
    }
