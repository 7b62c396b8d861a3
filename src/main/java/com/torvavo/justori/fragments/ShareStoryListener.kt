/*
 * Handles the server reply to a share request. On success with blocked "N" and a "share_count"
 * key, the returned count is written onto the story at library.share_count_pos and the list is
 * redrawn. A blocked account is routed to LoginActivity with its preferences cleared, as in the
 * other listeners. This listener never calls closeLoader.
 */
package com.torvavo.justori.fragments

import android.content.Intent

import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.models.StoryList
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * No position is passed in; the row is read from library.share_count_pos when the reply arrives,
 * so that field must already name the shared story.
 */
internal class ShareStoryListener(private val library: FragmentLibrary) :
    Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val jtemp: JSONObject
        val mj: JSONObject
        try {
            jtemp = JSONObject(response)
            mj = jtemp
        } catch (e: JSONException) {
            e.printStackTrace()
            // An unparsable reply is only logged; the list is left as it was.
            return
        }
        try {
            if (mj.getString("success") == "0" && mj.getString("blocked") == "Y") {
                AppData.blocked = true
                library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                library.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (mj.getString("success") == "1") {
                if (mj.getString("blocked") == "N") {
                    // A successful reply without "share_count" leaves the list unchanged.
                    if (mj.has("share_count")) {
                        val newShareCount = mj.getString("share_count")
                        // storyPojo ends up as the list's own element, so setting shareCount
                        // changes the adapter's data directly.
                        var storyPojo = StoryList()
                        storyPojo = library.storyList!![library.share_count_pos]
                        storyPojo.shareCount = newShareCount
                        library.storyListAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    // With success "1", any blocked value other than "N" is handled as blocked.
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
    }
}
