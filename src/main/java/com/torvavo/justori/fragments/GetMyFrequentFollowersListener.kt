/*
 * Fills FragmentLibrary.followerarr with one page of the user's frequent followers from a server
 * reply and shows them in the grid. It hides the progress bar first, then logs out a blocked
 * account as the other listeners do. Otherwise it resets the list when index is "0" or appends to
 * it for later pages. The final list size decides between a new MyGvAdapter_c, the empty message
 * or a refresh of the current adapter, and the loader is closed at the end on every path.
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
 * index is the same page offset sent by GetMyFrequentFollowersRequest. "0" marks a first page,
 * which replaces the list instead of extending it.
 */
class GetMyFrequentFollowersListener(private val library: FragmentLibrary, private val index: String): Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            // The spinner is hidden before parsing, so it disappears even when the body is not
            // valid JSON.
            if (library.vn_pb_loading != null) {
                library.vn_pb_loading!!.visibility = View.GONE
            }
            val responseJson = JSONObject(response)
            val success = responseJson.getString("success")
            if (responseJson.getString("success") == "0") {
                val blocked = responseJson.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = responseJson.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // A null list is created empty whatever the index. An existing list is cleared
                    // only for index "0", so later pages append to it.
                    if (library.followerarr == null) {
                        library.followerarr = ArrayList<Getfollowermodel>()
                    } else if (index == "0") {
                        library.followerarr?.clear()
                    }
                    // A missing frequent_followers array or a missing key in any entry throws
                    // JSONException. The entries added before that point stay in followerarr.
                    val jArray = responseJson.getJSONArray("frequent_followers")
                    for (i in 0 until jArray.length()) {
                        val getfollowermodel = Getfollowermodel()
                        // The reply uses follower_* keys, but the values are stored in the model's
                        // following_* fields.
                        getfollowermodel.following_id =
                            jArray.getJSONObject(i).getString("follower_id")
                        getfollowermodel.following_email =
                            jArray.getJSONObject(i).getString("follower_email")
                        getfollowermodel.background_color_code =
                            jArray.getJSONObject(i).getString("background_color_code")
                        getfollowermodel.following_name =
                            jArray.getJSONObject(i).getString("follower_name")
                        getfollowermodel.foreground_color_code =
                            jArray.getJSONObject(i).getString("foreground_color_code")
                        getfollowermodel.profile_photo =
                            jArray.getJSONObject(i).getString("profile_photo")
                        getfollowermodel.short_name =
                            jArray.getJSONObject(i).getString("short_name")

                        getfollowermodel.blocked = jArray.getJSONObject(i).getString("blocked")
                        getfollowermodel.follow_yn = jArray.getJSONObject(i).getString("follow_yn")
                        getfollowermodel.person = jArray.getJSONObject(i).getString("person")

                        library.followerarr!!.add(getfollowermodel)
                    }
                    // Between 1 and 19 items a new adapter is built; 0 shows the empty message; 20
                    // or more refreshes the existing adapter, or builds one when none is set.
                    if (library.followerarr!!.size > 0 && library.followerarr!!.size < 20) {
                        library.gv_voice_note!!.adapter = library.MyGvAdapter_c()
                        if (library.no_txt != null) {
                            library.no_txt!!.visibility = View.GONE
                        }
                    } else if (library.followerarr!!.size < 20) {
                        // This branch is reached only for an empty list, since sizes 1 to 19 took
                        // the branch above.
                        library.gv_voice_note!!.adapter = null
                        if (library.no_txt != null) {
                            library.no_txt!!.text =
                                library.resources.getString(R.string.nofrequentfollowermsg)
                            library.no_txt!!.visibility = View.VISIBLE
                        }
                    } else {
                        // A worked example: a first page of 20 followers skips the 1 to 19 branch
                        // and lands here. A second page of 20 then brings the list to 40, and the
                        // existing adapter is notified. The safe cast gives null when no adapter
                        // is set or it is not a BaseAdapter.
                        val adapter = library.gv_voice_note!!.adapter as? BaseAdapter
                        if (adapter == null) {
                            library.gv_voice_note!!.adapter = library.MyGvAdapter_c()
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                        if (library.no_txt != null) {
                            library.no_txt!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        library.closeLoader()
    }
}
