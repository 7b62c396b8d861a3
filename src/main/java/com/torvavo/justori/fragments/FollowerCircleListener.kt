/*
 * Handles the reply to a paged follower-list request for a FragmentLibrary screen. Each entry of
 * the followers_list JSON array becomes a Getfollowermodel appended to library.followerarr. Page 1
 * replaces the list and later pages add to it, so pages are expected in order starting at 1. After
 * parsing, the code toggles the no_txt empty-state view and, on page 1, either rebinds the open
 * follower grid or opens the selection dialog; on later pages it refreshes the existing grid
 * adapter. A reply with blocked "Y" instead sends the user to LoginActivity and clears stored
 * preferences.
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
 * Keeps the fragment whose fields it fills and the page number of the matching request. When
 * success is "1", pageNo must be non-null and numeric, or the !! and toInt calls throw out of
 * onResponse.
 */
class FollowerCircleListener(
    private val library: FragmentLibrary,
    private val pageNo: String?
) : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        try {
            // Hides the progress view as soon as any reply arrives, before parsing, so it
            // disappears even when the JSON turns out to be malformed.
            if (null != library.vn_pb_loading) {
                library.vn_pb_loading!!.visibility = View.GONE
            }
            // A null or malformed response makes this constructor throw JSONException, which jumps
            // to the outer catch that closes the loader.
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            // A "0" response can still mark the user as blocked; this path also sets
            // AppData.blocked and clears preferences, as the "1" blocked path below does.
            if (jobj.getString("success") == "0") {
                // getString throws when the key is absent, so a "0" reply without "blocked" also
                // ends in the outer catch.
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    // Starts the login screen before finishing the host activity, so the user
                    // cannot navigate back into the blocked session.
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance()!!.clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Page 1 starts a fresh list; any other page keeps adding to the existing one.
                    // For example, page 1 and page 2 with 20 entries each leave 40 models.
                    if (pageNo!!.toInt() == 1) {
                        library.followerarr = ArrayList<Getfollowermodel>()
                    }
                    // Every element must carry all ten keys read below. A missing key throws
                    // mid-loop, and the entries added before it stay in followerarr.
                    val followerArray = jobj.getJSONArray("followers_list")
                    for (i in 0 until followerArray.length()) {
                        val getFollowermodel = Getfollowermodel()
                        // The follower_* fields are stored through the following_* setters,
                        // because Getfollowermodel is shared with the following list.
                        val following_id = followerArray.getJSONObject(i).getString("follower_id")
                        val itemBlocked = followerArray.getJSONObject(i).getString("blocked")
                        val following_email = followerArray.getJSONObject(i).getString("follower_email")
                        val following_name = followerArray.getJSONObject(i).getString("follower_name")
                        val profile_photo = followerArray.getJSONObject(i).getString("profile_photo")
                        val profilePhotoThumb = followerArray.getJSONObject(i).getString("profile_photo_thumb")
                        val bg_color_code = followerArray.getJSONObject(i).getString("background_color_code")
                        val f_color_code = followerArray.getJSONObject(i).getString("foreground_color_code")
                        val short_name = followerArray.getJSONObject(i).getString("short_name")
                        val person = followerArray.getJSONObject(i).getString("person")
                        getFollowermodel.setFollowing_id(following_id)
                        getFollowermodel.setBlocked(itemBlocked)
                        getFollowermodel.setFollowing_email(following_email)
                        getFollowermodel.setFollowing_name(following_name)
                        getFollowermodel.setProfile_photo(profile_photo)
                        getFollowermodel.setProfile_photo_thumb(profilePhotoThumb)
                        getFollowermodel.setBackground_color_code(bg_color_code)
                        getFollowermodel.setForeground_color_code(f_color_code)
                        getFollowermodel.setShort_name(short_name)
                        getFollowermodel.setPerson(person)
                        // followerarr is non-null here only because page 1 created it; a later
                        // page relies on that earlier call.
                        library.followerarr!!.add(getFollowermodel)
                    }
                    try {
                        // The empty-state text is hidden when at least one follower is held and
                        // shown otherwise. For example, page 1 with an empty followers_list shows
                        // it.
                        if (library.followerarr != null && library.followerarr!!.size > 0) {
                            if (library.no_txt != null) {
                                library.no_txt!!.visibility = View.GONE
                            }
                        } else {
                            if (library.no_txt != null) {
                                library.no_txt!!.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // On page 1, if d3 reports isShowing and gv_voice_note exists, the grid
                        // gets a new MyGvAdapter_c or is cleared with the not-found message;
                        // otherwise the dialog opens. Pages above 1 only notify the current
                        // adapter. Zero or negative pages do neither.
                        if (pageNo.toInt() == 1) {
                            if (library.d3 != null && library.d3!!.isShowing && library.gv_voice_note != null && library.d3!!.isShowing) {
                                if (library.followerarr != null && library.followerarr!!.size > 0) {
                                    library.no_txt!!.visibility = View.GONE
                                    library.gv_voice_note!!.adapter = library.MyGvAdapter_c()
                                } else {
                                    library.gv_voice_note!!.adapter = null
                                    library.no_txt!!.visibility = View.VISIBLE
                                    library.no_txt!!.text = library.resources.getString(R.string.followenotexitsmsg)
                                }
                            } else {
                                library.opencircle_follower_SelectDialog()
                            }
                        } else if (pageNo.toInt() > 1) {
                            (library.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        library.closeLoader()
                    }
                }
            } else {
                // Reached for "0" and any other non-"1" success value. It only closes the loader;
                // no list or view is changed.
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            library.closeLoader()
        }
        // Runs after every path that does not throw outside the JSONException handlers, so the
        // loader is closed even when it was already closed above.
        library.closeLoader()
    }
}
