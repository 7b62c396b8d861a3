/*
 * Handles the response to a follower search for the circle picker on UserProfileFragment,
 * replacing the fragment's followerarr with the matching followers and rebinding the picker's
 * grid. It hides the loading bar before parsing, so the bar is gone even when the JSON is
 * malformed. A blocked flag in either a failed or a successful response sends the user to
 * LoginActivity, finishes the host activity and clears preferences. Unlike the paged list load,
 * every search result replaces the whole list, and the loader is closed at the end.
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

/**
 * Takes no page number, so each response is treated as the full result set.
 */
class SearchFollowerlistCListener(private val fragment: UserProfileFragment) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        if (fragment.vn_pb_loading != null)
            fragment.vn_pb_loading!!.visibility = View.GONE

        try {
            val jobj = JSONObject(response)
            val res = jobj.getString("success")
            if (jobj.getString("success") == "0") {

                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (res == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The existing list is cleared in place rather than replaced, and a null list
                    // gets a new one, so a search that returns 0 followers leaves followerarr
                    // empty, not null.
                    if (fragment.followerarr == null)
                        fragment.followerarr =
                                ArrayList<Getfollowermodel>()
                    else
                        fragment.followerarr!!.clear()

                    val arr = jobj.getJSONArray("followers_list")


                    for (i in 0 until arr.length()) {
                        val hashTagModel: Getfollowermodel
                        hashTagModel =
                                Getfollowermodel()
                        // Uses the same follower_* to following_* mapping as the paged loader, and
                        // a missing key throws JSONException, so the catch closes the loader with
                        // the list partly filled.
                        hashTagModel.following_id = arr.getJSONObject(i).getString("follower_id")
                        hashTagModel.blocked = arr.getJSONObject(i).getString("blocked")
                        hashTagModel.following_email = arr.getJSONObject(i).getString("follower_email")
                        hashTagModel.following_name = arr.getJSONObject(i).getString("follower_name")
                        hashTagModel.profile_photo = arr.getJSONObject(i).getString("profile_photo")
                        hashTagModel.profile_photo_thumb = arr.getJSONObject(i).getString("profile_photo_thumb")
                        hashTagModel.background_color_code = arr.getJSONObject(i).getString("background_color_code")
                        hashTagModel.foreground_color_code = arr.getJSONObject(i).getString("foreground_color_code")
                        hashTagModel.short_name = arr.getJSONObject(i).getString("short_name")
                        hashTagModel.person = arr.getJSONObject(i).getString("person")

                        fragment.followerarr!!.add(hashTagModel)
                    }
                    // Any match creates a fresh MyGvAdapter_c over the list, for example 4 matches
                    // give a new adapter over 4 entries. No match sets the adapter to null so the
                    // grid shows nothing, and unlike the paged loader this never touches no_txt.
                    if (fragment.followerarr!!.size > 0) {
                        fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                    } else {
                        fragment.gv_voice_note!!.adapter = null
                    }

                }
            } else {
                // Any success value other than "1" leaves the list and grid as they were.
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            fragment.closeLoader()
        }

        // Runs on every normal or JSONException exit, after any earlier closeLoader call.
        fragment.closeLoader()
    }
}
