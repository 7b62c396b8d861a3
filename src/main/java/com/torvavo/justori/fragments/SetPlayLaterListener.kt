/*
 * Handles the server reply to a play-later request for one story in FragmentLibrary's list. The
 * reply string is parsed as JSON; on success with blocked "N" the story at the given position is
 * flagged, the list is redrawn and a toast names it, while a blocked account is sent to
 * LoginActivity with its stored preferences cleared. The fragment's loader is closed after a parse
 * failure, after handling, and on a JSON error.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.widget.Toast

import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * position indexes library.storyList when the reply arrives, so it must still point at the same
 * story then.
 */
internal class SetPlayLaterListener(private val library: FragmentLibrary, private val position: Int) :
    Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val jtemp: JSONObject
        var mj: JSONObject
        try {
            // A body that is not a JSON object throws here; only the loader is closed and nothing
            // else changes.
            jtemp = JSONObject(response)
            mj = jtemp
        } catch (e: JSONException) {
            e.printStackTrace()
            library.closeLoader()
            return
        }
        try {
            // requireActivity() is needed both to build the intent and to finish, so the login
            // screen is launched before the activity is finished.
            if (mj.getString("success") == "0" && mj.getString("blocked") == "Y") {
                AppData.blocked = true
                library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                library.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (mj.getString("success") == "1") {
                if (mj.getString("blocked") == "N") {
                    // Only the in-memory item is set to "Y"; notifyDataSetChanged redraws the
                    // whole list so the row shows it.
                    library.storyList!![position].playLater = "Y"
                    library.storyListAdapter!!.notifyDataSetChanged()
                    Toast.makeText(
                        library.requireActivity(),
                        library.storyList!![position].storyTitle + " " + library.resources.getString(R.string.playlaterlist_msg),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // With success "1", any blocked value other than "N" is handled as blocked.
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            library.closeLoader()
        } catch (e: JSONException) {
            // A missing key throws here and skips the rest of the handling; the loader is still
            // closed on a malformed reply.
            e.printStackTrace()
            library.closeLoader()
            return
        }
    }

}
