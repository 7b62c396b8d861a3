/*
 * Handles the server's follower-list response for one page of the circle follower picker on
 * UserProfileFragment, writing results straight into the fragment's shared followerarr list and
 * views. It hides the loading bar, parses the JSON, and on a blocked account sets AppData.blocked,
 * opens LoginActivity, finishes the host activity and clears preferences. Otherwise page 1 starts
 * a fresh list while later pages append to it. The page number then decides whether to open the
 * picker dialog, rebind its grid, or just refresh the existing adapter. closeLoader runs at the
 * end on every normal or JSONException exit.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import android.widget.BaseAdapter
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * pageNo must be a numeric string such as "1", because it is parsed with toInt at each page check.
 */
class GetFollowerlistForcircleListener(private val fragment: UserProfileFragment, private val pageNo: String) :
        Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            if (fragment.vn_pb_loading != null)
                fragment.vn_pb_loading!!.visibility = View.GONE
            val jobj = JSONObject(response)
            val res = jobj.getString("success")
            // With success "0" the blocked key must be present, since getString throws
            // JSONException when it is missing; that drops to the catch, which closes the loader.
            if (jobj.getString("success") == "0") {

                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            // On success a blocked flag sends the user to login as the failure branch does.
            if (res == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Page 1 replaces the list so a reload does not keep older entries, while
                    // later pages add to what earlier pages left; for example, 3 followers on page
                    // 1 and 2 on page 2 give 5 entries.
                    if (pageNo.toInt() == 1)
                        fragment.followerarr =
                                ArrayList<Getfollowermodel>()

                    val arr = jobj.getJSONArray("followers_list")


                    for (i in 0 until arr.length()) {
                        val hashTagModel: Getfollowermodel
                        hashTagModel =
                                Getfollowermodel()
                        // Each follower_* key fills the matching following_* field, and a missing
                        // key throws JSONException, which ends the loop and leaves the entries
                        // already added in the list.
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
                    try {

                        // The empty-state text follows the whole accumulated list, not just this
                        // page, so an empty later page after a full first page still keeps it
                        // hidden.
                        if (fragment.followerarr == null || fragment.followerarr!!.size <= 0) {
                            if (fragment.no_txt != null)
                                fragment.no_txt!!.visibility = View.VISIBLE
                        } else {
                            if (fragment.no_txt != null)
                                fragment.no_txt!!.visibility = View.GONE
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // Page 1 builds or rebinds the dialog grid, while pages above 1 only notify
                    // the grid's current adapter, which must already have been set by a page 1
                    // response.
                    if (pageNo.toInt() == 1) {
                        // If the picker dialog d3 is already showing with its grid, page 1 only
                        // rebinds that grid in place; an empty list clears the adapter and shows
                        // the no-followers message.
                        if (fragment.d3 != null && fragment.d3!!.isShowing && fragment.gv_voice_note != null && fragment.d3!!.isShowing) {
                            if (fragment.followerarr == null || fragment.followerarr!!.size <= 0) {
                                fragment.gv_voice_note!!.adapter = null
                                fragment.no_txt!!.visibility = View.VISIBLE
                                fragment.no_txt!!.text = fragment.resources.getString(R.string.followenotexitsmsg)
                            } else {
                                fragment.no_txt!!.visibility = View.GONE
                                fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                            }
                        } else {
                            // Otherwise the first page opens the picker dialog after followerarr
                            // has been filled above.
                            fragment.opencircle_follower_SelectDialog()
                        }
                    } else if (pageNo.toInt() > 1) {
                        (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            } else {
                // A success value other than "1", including "0" for an account that is not
                // blocked, only closes the loader and leaves the list untouched.
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            fragment.closeLoader()
        }

        // This also runs after the else and catch branches have already called closeLoader.
        fragment.closeLoader()
    }
}
