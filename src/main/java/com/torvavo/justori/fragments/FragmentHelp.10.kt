/*
 * Turns server JSON replies into screen state for a fragment: one pair of handlers fills a grid
 * with the user's followers, and the other fills up to five avatar slots with the user's
 * followings. Each success handler parses the reply, checks "success" and "blocked", and, when the
 * user is blocked, starts LoginActivity and finishes the host activity. Otherwise it rebuilds its
 * lists (followerarr, selFollowing) and refreshes the bound views. Both handlers share the view
 * fields, which start null, so those must be assigned before any reply arrives. The error handlers
 * choose a toast text from the Volley error type and then call closeLoader.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.squareup.picasso.Picasso
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Every view field is dereferenced with !! in the handlers below, so a reply that arrives before
 * the views are assigned throws a NullPointerException.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Created lazily on the first successful follower reply, then cleared and refilled on later
     * ones.
     */
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var gv_voice_note: GridView? = null
    /**
     * Parallel to iv_array_following_tv: index i is the image and the initials label of the same
     * avatar slot.
     */
    private var iv_array_following: ArrayList<ImageView?>? = null
    private var iv_array_following_tv: ArrayList<TextView?>? = null
    private var rootView: View? = null
    private var size = 0
    private var vn_pb_loading: ProgressBar? = null
    /**
     * vw_flagf1 to vw_flagf5 mark the selected following in slots 1 to 5, and vw_flaggall_foll
     * marks the all-followings entry.
     */
    private var vw_flagf1: View? = null
    private var vw_flagf2: View? = null
    private var vw_flagf3: View? = null
    private var vw_flagf4: View? = null
    private var vw_flagf5: View? = null
    private var vw_flaggall_foll: View? = null
    private var langIdNow = ""
    private var genreIdNow = ""
    /**
     * While this stays empty, each successful preferences reply also requests the story listing.
     */
    private var followingIdNow = ""
    /**
     * Holds the user_id of each following from the last preferences reply, in server order.
     */
    private var selFollowing: ArrayList<String>? = ArrayList()

    // Response of the follower search: fills followerarr and binds it to the grid
    private fun onSearchFollowerListResponse(response: String?) {
        if (vn_pb_loading != null) {
            vn_pb_loading!!.visibility = View.GONE
        }
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            // A reply with success "0" and blocked "Y" also sets AppData.blocked and clears
            // preferences before the success check below sends it to closeLoader; a missing
            // "blocked" key throws and lands in the catch.
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                // With success "1", a blocked user is also sent to login, but here preferences are
                // not cleared.
                if (jobj.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                } else {
                    // Clearing rather than appending means each search replaces the previous
                    // results.
                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        followerarr!!.clear()
                    }
                    val jsonArray = jobj.getJSONArray("followers_list")
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val model = Getfollowermodel()
                        // The server's follower_* keys are stored in the model's following_*
                        // fields; any missing key throws JSONException and abandons the whole
                        // list.
                        model.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        model.blocked = jsonArray.getJSONObject(i).getString("blocked")
                        model.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        model.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        model.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb =
                            jsonArray.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code =
                            jsonArray.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code =
                            jsonArray.getJSONObject(i).getString("foreground_color_code")
                        model.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        followerarr!!.add(model)
                    }
                    if (followerarr!!.size > 0) {
                        gv_voice_note!!.adapter = MyGvAdapter_c()
                    } else {
                        // An empty result removes the adapter, so the grid shows nothing instead
                        // of stale entries.
                        gv_voice_note!!.adapter = null
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        // Reached on every path, so the loader is closed even after the branches above have
        // already done so.
        closeLoader()
    }

    private fun onSearchFollowerListError(error: VolleyError?) {
        // Only TimeoutError and NoConnectionError count as connectivity problems; any other error,
        // including null, gets the server-error text.
        val messageId = if (error !is TimeoutError && error !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        // Fragment.resources needs an attached context, and unlike the preferences error handler
        // this call is not guarded by isAdded.
        Toast.makeText(activity, resources.getString(messageId), Toast.LENGTH_LONG).show()
        closeLoader()
    }

    // Response of the user following preferences: shows up to the listed followings and marks the selected one
    private fun onUserFollowingPreferencesResponse(response: String?) {
        try {
            val jobj = JSONObject(response)
            // After this redirect execution continues, and the next check still calls closeLoader
            // and returns because success is "0".
            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jobj.getString("success") != "1") {
                closeLoader()
                return
            }
            // A blocked user with success "1" is redirected and the views are left untouched.
            if (jobj.getString("blocked") == "Y") {
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
            // Every slot is hidden first so that a shorter list leaves no stale avatars: if 4 were
            // shown before and 2 come back, slots 3 and 4 stay hidden.
            val count = iv_array_following!!.size
            for (i in 0 until count) {
                iv_array_following!![i]!!.visibility = View.GONE
                iv_array_following_tv!![i]!!.visibility = View.GONE
            }
            // Highlights and flags are reset so that at most one selection marker survives this
            // pass.
            rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
            vw_flagf1!!.visibility = View.INVISIBLE
            vw_flagf2!!.visibility = View.INVISIBLE
            vw_flagf3!!.visibility = View.INVISIBLE
            vw_flagf4!!.visibility = View.INVISIBLE
            vw_flagf5!!.visibility = View.INVISIBLE
            selFollowing!!.clear()
            val jsonArray = jobj.getJSONArray("user_following_preference")
            // With no followings, the all-followings entry is hidden and the saved selection is
            // reset to an empty id and view 0.
            if (jsonArray.length() <= 0) {
                rootView!!.findViewById<View>(R.id.fimgal).visibility = View.GONE
                AppPreferences.getInstance().save_followingIdNow("")
                AppPreferences.getInstance().save_followingView(0)
            } else {
                rootView!!.findViewById<View>(R.id.fimgal).visibility = View.VISIBLE
                // The saved selection is compared against each entry's user_id, and the value 100
                // stands for the all-followings entry.
                val followingView = AppPreferences.getInstance().get_followingView()
                val length = jsonArray.length()
                for (i in 0 until length) {
                    // Entry i is drawn into slot i, so this requires iv_array_following and
                    // iv_array_following_tv to have at least as many slots as the reply has
                    // entries.
                    iv_array_following!![i]!!.visibility = View.VISIBLE
                    val jo = jsonArray.getJSONObject(i)
                    selFollowing!!.add(jo.getString("user_id"))
                    val shortName = jo.getString("short_name")
                    val backgroundColor = jo.getString("background_color_code")
                    val foregroundColor = jo.getString("foreground_color_code")
                    // A bad color string (IllegalArgumentException from Color.parseColor) or a
                    // non-numeric user_id is caught per entry, so that entry loses its highlight
                    // check but the loop goes on.
                    try {
                        if (activity != null) {
                            // With no photo, the slot shows the default picture tinted with the
                            // background color, plus the short name in the foreground color;
                            // otherwise the tint is set to white, the label is hidden, and the
                            // photo is loaded to fit.
                            if (jo.getString("profile_photo") == "") {
                                iv_array_following!![i]!!.setColorFilter(Color.parseColor(backgroundColor))
                                iv_array_following_tv!![i]!!.visibility = View.VISIBLE
                                iv_array_following_tv!![i]!!.text = shortName
                                iv_array_following_tv!![i]!!.setTextColor(Color.parseColor(foregroundColor))
                                Picasso.get().load(R.drawable.default_pic).into(iv_array_following!![i])
                            } else {
                                iv_array_following!![i]!!.setColorFilter(Color.parseColor("#FFFFFF"))
                                iv_array_following_tv!![i]!!.visibility = View.GONE
                                Picasso.get().load(jo.getString("profile_photo")).fit()
                                    .into(iv_array_following!![i])
                            }
                        }
                        // If followingView is 42 and entry 2 has user_id "42", flag 3 and fimgl3
                        // are highlighted; indexes past 4 match no branch.
                        if (followingView == jo.getString("user_id").toInt()) {
                            when (i) {
                                0 -> {
                                    vw_flagf1!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl1)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                1 -> {
                                    vw_flagf2!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl2)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                2 -> {
                                    vw_flagf3!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl3)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                3 -> {
                                    vw_flagf4!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl4)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                4 -> {
                                    vw_flagf5!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl5)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 100 selects the all-followings entry
                if (followingView == 100) {
                    // Only checked when the list is non-empty, because the empty branch has
                    // already saved 0.
                    vw_flaggall_foll!!.visibility = View.VISIBLE
                    rootView!!.findViewById<View>(R.id.fimgal)
                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                }
            }
            if (followingIdNow == "") {
                // Passes "1" with the current language and genre ids and the still-empty following
                // id.
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onUserFollowingPreferencesError(error: VolleyError?) {
        try {
            // The isAdded check keeps resources from being read on a detached fragment, and any
            // other failure while showing the toast is logged.
            if (activity != null && isAdded) {
                (if (error !is TimeoutError && error !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs whether or not the toast could be shown.
        closeLoader()
    }
}
