/*
 * Sends the chosen genre ids for the current user as a POST form to the given url, and
 * SetUserGenrePreferenceResponseListener handles the reply. genreIds goes out unchanged under
 * genre_ids. The session fields are read from AppPreferences and NetworkUtility each time Volley
 * calls getParams.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class SetUserGenrePreferenceStringRequest(
private val genreIds: String,
url: String,
listener: SetUserGenrePreferenceResponseListener,
errorListener: FragmentLibraryErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
public override fun getParams(): Map<String, String> {
    val params = HashMap<String, String>()
    params.put("user_id", AppPreferences.getInstance().getuser_id())
    params.put("check_token", NetworkUtility.check_token)
    params.put("genre_ids", genreIds)
params.put("app_version", AppPreferences.getInstance().getappversion())
    params.put("platform", NetworkUtility.platform)
    params.put("lang_code", AppPreferences.getInstance().getlangcode())
    params.put("device_id", AppPreferences.getInstance().getdeviceid())

    	 return params
    }
    }
