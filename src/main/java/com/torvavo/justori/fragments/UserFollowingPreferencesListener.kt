/*
 * Handles the reply listing the users the current user follows and rebuilds FragmentLibrary's
 * following filter strip. It first hides every avatar slot and label, clears the row backgrounds
 * and the five flag views, and empties selFollowing. It then fills one slot per returned user,
 * records each user_id, and highlights the slot whose id equals the saved following view. An empty
 * list hides the "all" entry and resets the saved following id and view. When no following filter
 * is active, paging is reset and the story list is reloaded from page 1.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

internal class UserFollowingPreferencesListener(private val library: FragmentLibrary) :
    Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val jtemp: JSONObject
        var mj: JSONObject
        try {
            jtemp = JSONObject(response)
            mj = jtemp
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        var i: Int
        try {
            // A success "0" blocked reply logs out here, then reaches the else branch below, which
            // closes the loader and returns.
            if (mj.getString("success") == "0" && mj.getString("blocked") == "Y") {
                AppData.blocked = true
                // requireActivity() throws IllegalStateException when the fragment is detached;
                // the catch keeps that from ending the handler.
                try {
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        try {
            if (mj.getString("success") == "1") {
                // On this path AppData.blocked is left unchanged, and the method returns before
                // the loader or the strip is touched.
                if (mj.getString("blocked") == "Y") {
                    try {
                        library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                        library.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
                i = 0
                // Every slot is hidden first so that slots past the new list's length stay hidden.
                // iv_array_following_tv is indexed with the same i, so it must be at least as long
                // as iv_array_following.
                while (i < library.iv_array_following!!.size) {
                    library.iv_array_following!![i]!!.visibility = View.GONE
                    library.iv_array_following_tv!![i]!!.visibility = View.GONE
                    i++
                }
                // Row backgrounds and flags are reset so no highlight from an earlier reply
                // remains.
                library.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
                library.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
                library.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
                library.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
                library.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
                library.vw_flagf1!!.visibility = View.INVISIBLE
                library.vw_flagf2!!.visibility = View.INVISIBLE
                library.vw_flagf3!!.visibility = View.INVISIBLE
                library.vw_flagf4!!.visibility = View.INVISIBLE
                library.vw_flagf5!!.visibility = View.INVISIBLE
                // selFollowing is rebuilt from scratch and ends up holding each returned user_id
                // in response order.
                library.selFollowing!!.clear()
                var bkcolor: String
                var forecolor: String
                var useridita: JSONObject
                val mitaa = mj.getJSONArray("user_following_preference")
                // With an empty list, the saved following id becomes "" and the saved view 0, so
                // neither a slot nor "all" is highlighted.
                if (mitaa.length() <= 0) {
                    library.rootView!!.findViewById<View>(R.id.fimgal).visibility = View.GONE
                    AppPreferences.getInstance().save_followingIdNow("")
                    AppPreferences.getInstance().save_followingView(0)
                } else {
                    library.rootView!!.findViewById<View>(R.id.fimgal).visibility = View.VISIBLE
                    val followingViewGet = AppPreferences.getInstance().get_followingView()
                    i = 0
                    // Entries map to slots by position, so the reply may hold at most as many
                    // entries as there are slots.
                    while (i < mitaa.length()) {
                        library.iv_array_following!![i]!!.visibility = View.VISIBLE
                        useridita = mitaa.getJSONObject(i)
                        library.selFollowing!!.add(useridita.getString("user_id"))
                        val shortnamee = useridita.getString("short_name")
                        bkcolor = useridita.getString("background_color_code")
                        forecolor = useridita.getString("foreground_color_code")
                        // This catch covers color parsing, image loading and toInt. A failure
                        // there skips only this entry's styling and highlight; its id is already
                        // in selFollowing.
                        try {
                            if (library.activity != null) {
                                // With no photo, the avatar is tinted with the background color
                                // and the short name is shown in the foreground color.
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // code, which the catch below absorbs.
                                if (useridita.getString("profile_photo") == "") {
                                    library.iv_array_following!![i]!!.setColorFilter(Color.parseColor(bkcolor))
                                    library.iv_array_following_tv!![i]!!.visibility = View.VISIBLE
                                    library.iv_array_following_tv!![i]!!.text = shortnamee
                                    library.iv_array_following_tv!![i]!!.setTextColor(Color.parseColor(forecolor))
                                    Picasso.get().load(R.drawable.default_pic).fit()
                                        .into(library.iv_array_following!![i])
                                } else {
                                    library.iv_array_following_tv!![i]!!.visibility = View.GONE
                                    Picasso.get().load(useridita.getString("profile_photo")).fit()
                                        .into(library.iv_array_following!![i])
                                }
                            }
                            // For example, if the saved view is 42 and the third entry's user_id
                            // is "42", then i is 2, so vw_flagf3 and row fimgl3 are highlighted.
                            // Matches at an index above 4 get no highlight.
                            val followingviewnn = useridita.getString("user_id")
                            if (followingViewGet == followingviewnn.toInt()) {
                                if (i == 0) {
                                    library.vw_flagf1!!.visibility = View.VISIBLE
                                    library.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                                } else if (i == 1) {
                                    library.vw_flagf2!!.visibility = View.VISIBLE
                                    library.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                                } else if (i == 2) {
                                    library.vw_flagf3!!.visibility = View.VISIBLE
                                    library.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
                                } else if (i == 3) {
                                    library.vw_flagf4!!.visibility = View.VISIBLE
                                    library.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
                                } else if (i == 4) {
                                    library.vw_flagf5!!.visibility = View.VISIBLE
                                    library.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        i++
                    }
                    // 100 selects the "all" entry of the following filter
                    if (followingViewGet == 100) {
                        library.vw_flaggall_foll!!.visibility = View.VISIBLE
                        library.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
                    }
                }
                // Only with no following filter is the list reloaded: index goes back to 1,
                // storyIds and adapter rows are cleared, and page "1" is fetched with the current
                // language, genre, search key and user column filters. Otherwise the list is left
                // as it is.
                if (library.followingIdNow.equals("")) library.index = 1
                if (library.followingIdNow.equals("")) {
                    library.storyIds.clear()
                    library.storyListAdapter!!.removeAll()
                    library.getUserStoryListing("1", library.langIdNow,
                            library.genreIdNow, library.followingIdNow, AppData.search_key, library.user_col, library.user_col_val)
                }
            } else {
                // A success value other than "1" only closes the loader; the success "1" path does
                // not close it in this method.
                library.closeLoader()
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
    }

}
