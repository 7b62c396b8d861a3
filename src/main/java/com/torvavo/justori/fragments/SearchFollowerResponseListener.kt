/*
 * Fills FragmentLibrary's follower grid from a search reply. The progress view is hidden first. A
 * "blocked" value of "Y" sends the user to LoginActivity and clears preferences. Otherwise
 * followerarr is rebuilt from followers_list, and the grid gets a fresh MyGvAdapter_c, or no
 * adapter when the list is empty.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class SearchFollowerResponseListener(
    private val library: FragmentLibrary
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        
        
        // The progress view is hidden before parsing, so it disappears even when the reply fails
        // to parse.
        if (library.vn_pb_loading != null) library.vn_pb_loading!!.visibility = View.GONE
        
        try {
            val jobject = JSONObject(response)
            val success = jobject.getString("success")
            
            if (jobject.getString("success") == "0") {
                val blockStatus = jobject.getString("blocked")
                if (blockStatus == "Y") {
                    AppData.blocked = true
                    // requireActivity throws IllegalStateException if the fragment is detached,
                    // unlike the play-later listener's null-checked activity.
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            
            if (success == "1") {
                val blockedStatus = jobject.getString("blocked")
                if (blockedStatus == "Y") {
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The list is created or cleared, so it holds only this reply's followers.
                    if (library.followerarr == null) {
                        library.followerarr = ArrayList()
                    } else {
                        library.followerarr!!.clear()
                    }
                    
                    val jsonarry = jobject.getJSONArray("followers_list")
                    val size = jsonarry.length()
                    
                    for (i in 0 until size) {
                        val gf = Getfollowermodel()
                        // The reply's follower fields are stored in the model's following_*
                        // fields.
                        gf.following_id = jsonarry.getJSONObject(i).getString("follower_id")
                        // This is each follower's own blocked value, separate from the top-level
                        // block status checked above.
                        gf.blocked = jsonarry.getJSONObject(i).getString("blocked")
                        gf.following_email = jsonarry.getJSONObject(i).getString("follower_email")
                        gf.following_name = jsonarry.getJSONObject(i).getString("follower_name")
                        gf.profile_photo = jsonarry.getJSONObject(i).getString("profile_photo")
                        gf.profile_photo_thumb = jsonarry.getJSONObject(i).getString("profile_photo_thumb")
                        gf.background_color_code = jsonarry.getJSONObject(i).getString("background_color_code")
                        gf.foreground_color_code = jsonarry.getJSONObject(i).getString("foreground_color_code")
                        gf.short_name = jsonarry.getJSONObject(i).getString("short_name")
                        gf.person = jsonarry.getJSONObject(i).getString("person")
                        library.followerarr!!.add(gf)
                    }
                    
                    // gv_voice_note must be non-null here; a new adapter is built for every
                    // non-empty reply.
                    if (library.followerarr!!.size > 0) {
                        library.gv_voice_note!!.adapter = library.MyGvAdapter_c()
                    } else {
                        // Removing the adapter empties the grid when the search matched no one.
                        library.gv_voice_note!!.adapter = null
                    }
                }
            } else {
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // After a JSONException, closeLoader runs here and again below, so it is called twice.
            library.closeLoader()
        }
        
        // Runs after every reply, including successful ones, so the loader is always closed once
        // parsing ends without an uncaught exception.
        library.closeLoader()
    }
}
