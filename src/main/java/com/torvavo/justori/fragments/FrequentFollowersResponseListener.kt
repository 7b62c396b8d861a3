/*
 * Handles the reply for one page of frequent followers and writes it into a UserProfileFragment.
 * The small progress bar is hidden before parsing, and blocked users are sent to LoginActivity
 * with preferences cleared. On success "1", the page is either appended to followerarr or replaces
 * it, depending on index. The list size then chooses between a new MyGvAdapter_c, a refresh of the
 * grid's current adapter, or an empty-state message. closeLoader runs after the try block on every
 * path that returns normally.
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * An index of "0" is treated as a first page, and its entries replace earlier results instead of
 * being appended.
 */
class FrequentFollowersResponseListener(
    private val fragment: UserProfileFragment,
    private val index: String
) : Response.Listener<String> {

    override fun onResponse(response: String?) {

        try {

            // Hiding the bar before parsing means it is gone even when the reply is not valid
            // JSON.
            if (fragment.vn_pb_loading != null) {
                fragment.vn_pb_loading!!.visibility = View.GONE
            }

            val jobj = JSONObject(response)

            if (jobj.getString("success").equals("0")) {
                // If "blocked" is absent from a success "0" reply, getString throws and control
                // passes to the catch block.
                if (jobj.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jobj.getString("success").equals("1")) {
                if (jobj.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Example: a first reply with index "0" and 20 entries gives a list of 20. A
                    // next reply with another index and 5 entries appends them, giving 25.
                    if (fragment.followerarr == null) {
                        fragment.followerarr = ArrayList()
                    } else if (index == "0") {
                        fragment.followerarr!!.clear()
                    }

                    val frequentFollowers: JSONArray = jobj.getJSONArray("frequent_followers")
                    for (i in 0 until frequentFollowers.length()) {
                        val follower = Getfollowermodel()
                        // The reply's follower_* keys are stored in the model's following_*
                        // fields.
                        follower.following_id = frequentFollowers.getJSONObject(i).getString("follower_id")
                        follower.following_email = frequentFollowers.getJSONObject(i).getString("follower_email")
                        follower.background_color_code =
                            frequentFollowers.getJSONObject(i).getString("background_color_code")
                        follower.following_name = frequentFollowers.getJSONObject(i).getString("follower_name")
                        follower.foreground_color_code =
                            frequentFollowers.getJSONObject(i).getString("foreground_color_code")
                        follower.profile_photo = frequentFollowers.getJSONObject(i).getString("profile_photo")
                        follower.short_name = frequentFollowers.getJSONObject(i).getString("short_name")
                        follower.blocked = frequentFollowers.getJSONObject(i).getString("blocked")
                        follower.follow_yn = frequentFollowers.getJSONObject(i).getString("follow_yn")
                        follower.person = frequentFollowers.getJSONObject(i).getString("person")

                        // A missing key throws mid-loop, so followerarr keeps the entries added
                        // before it and the adapter is left untouched.
                        fragment.followerarr!!.add(follower)
                    }

                    // A size between 1 and 19 creates a new adapter; 20 or more refreshes the
                    // current one, or creates it when the grid has none yet.
                    if (fragment.followerarr!!.size > 0 && fragment.followerarr!!.size < 20) {
                        fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()

                        if (fragment.no_txt != null) {
                            fragment.no_txt!!.visibility = View.GONE
                        }
                    } else {
                        // Only an empty list reaches here, since sizes 1 to 19 took the first
                        // branch.
                        if (fragment.followerarr!!.size < 20) {
                            fragment.gv_voice_note!!.adapter = null
                            if (fragment.no_txt != null) {
                                fragment.no_txt!!.text =
                                    fragment.resources.getString(R.string.nofrequentfollowermsg)
                                fragment.no_txt!!.visibility = View.VISIBLE
                            }
                        } else {
                            // The cast needs the grid's current adapter to be a BaseAdapter. With
                            // the 25 entries from the example above, the existing adapter is
                            // notified rather than replaced.
                            if (fragment.gv_voice_note!!.adapter == null) {
                                fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                            } else {
                                (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                            }

                            if (fragment.no_txt != null) {
                                fragment.no_txt!!.visibility = View.GONE
                            }
                        }
                    }

                }
            } else {
                // Any success value other than "1" only closes the loader.
                fragment.closeLoader()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        fragment.closeLoader()

    }
}
