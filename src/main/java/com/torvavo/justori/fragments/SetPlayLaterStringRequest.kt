/*
 * Posts a story id to the given url for the play-later action, and SetPlayLaterResponseListener
 * receives the reply. getParams adds the shared session fields and then story_id.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

internal class SetPlayLaterStringRequest(
private val storyId: String?,
url: String,
listener: SetPlayLaterResponseListener,
errorListener: FragmentLibraryErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
public override fun getParams(): Map<String, String> {
    val params = HashMap<String, String>()
    	 params.put("check_token", NetworkUtility.check_token)
             params.put("app_version", AppPreferences.getInstance().getappversion())
             params.put("platform", NetworkUtility.platform)
             params.put("lang_code", AppPreferences.getInstance().getlangcode())
             params.put("device_id", AppPreferences.getInstance().getdeviceid())
             params.put("user_id", AppPreferences.getInstance().getuser_id())
             // storyId is nullable in the constructor, but a null here throws NullPointerException
             // while Volley builds the body, so callers must pass a non-null id.
             params.put("story_id", storyId!!)
	
    	 return params
    }
    }
