/*
 * Shows story-screen dialogs, formats playback times, sends play_story_section requests through
 * Volley, and parses follower, following and genre list replies into this fragment's fields. The
 * companion-object handlers get the fragment as a parameter and write its private lists and views
 * directly. Each handler first reads the success and blocked flags: a blocked account opens
 * LoginActivity and finishes the host activity. Paged lists are recreated on page 1 and appended
 * to on later pages, after which the grid's current adapter is refreshed. Most reply and error
 * paths call closeLoader to end the loader that OpenLoader shows.
 */
package com.torvavo.justori.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment : Fragment() {
    /**
     * Loader dialog shared by OpenLoader and the response handlers; OpenLoader replaces it with a
     * new Dialog on every call.
     */
    private var pd: Dialog? = null

    /**
     * Dialog that hosts the follower grid; the follower handler only updates that grid in place
     * when this dialog is non-null and showing.
     */
    private var followersDialog: Dialog? = null
    private var gv_voice_note: GridView? = null
    private var no_txt: TextView? = null
    private var vn_pb_loading: ProgressBar? = null
    /**
     * Page counter for the following list; onFollowinglistResponse reads it instead of its own
     * pageNo argument to decide whether to refresh gv_genre.
     */
    private var page_no_followlist = 1
    /**
     * Stays null until a follower reply for page 1 arrives, so appending on a later page needs an
     * earlier page-1 reply.
     */
    private var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Starts as an empty list, unlike followerarr, and is recreated with type_name_filter5 on each
     * page-1 following reply.
     */
    private var followingarr: ArrayList<Getfollowermodel>? = ArrayList<Getfollowermodel>()
    /**
     * Gets the same Getfollowermodel objects as followingarr, so an edit to an item in one list
     * shows up in the other.
     */
    private var type_name_filter5 = ArrayList<Getfollowermodel>()
    /**
     * Genre lists are rebuilt from scratch on every successful genre reply; type_name_filter4
     * holds the same objects as genre1.
     */
    private var genre1: ArrayList<Getgenremodel>? = null
    private var type_name_filter4: ArrayList<Getgenremodel>? = null

    /**
     * Builds a title-less dialog with a transparent background from dialog_loader, sets its text
     * to the pleasewait string, and shows it; the act parameter is not read, and the dialog is
     * built from requireActivity(), which throws if the fragment is not attached.
     */
    fun OpenLoader(act: Activity?) {
        pd = Dialog(requireActivity())
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        requireActivity().window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)

        // The spinner view is kept in avi, a field declared below this method, so other code can
        // reach it after the dialog is shown.
        avi = pd!!.findViewById<View>(R.id.avi) as ProgressBar
        val tv_loadertext = pd!!.findViewById<View>(R.id.avi_text) as TextView
        tv_loadertext.text = resources.getString(R.string.pleasewait)
        // Not cancelable, so the user cannot dismiss the loader with back or an outside tap; it
        // stays up until closeLoader runs.
        pd!!.setCancelable(false)
        avi!!.visibility = View.VISIBLE
        pd!!.show()
    }

    private var avi: ProgressBar? = null

    /**
     * Same title-less, transparent setup as OpenLoader but with the dialog_coming_soon layout; it
     * is cancelable and is not stored in a field, so only the user can dismiss it.
     */
    fun comingSoonDialog() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_coming_soon)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Formats a duration as [h:]m:ss: hours appear only when non-zero, minutes are never padded
     * and seconds are always two digits. Example: 3725000 ms gives hours 1, remainder 125000,
     * minutes 2, seconds 5, so "1:2:05"; 65000 ms gives "1:05".
     */
    fun milliSecondsToTimer(milliseconds: Long): String {
        var finalTimerString = ""
        var secondsString = ""

        // Convert total duration into time
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        // The remainder within the current hour (under 3600000) fits in an Int before it is
        // divided into whole minutes.
        val minutes = (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        // Removes whole hours and then whole minutes, so only the milliseconds of the last minute
        // are turned into seconds.
        val seconds = (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
        // Add hours if there
        if (hours > 0) {
            finalTimerString = "$hours:"
        }
        // Pads seconds 0 to 9 with a leading zero so the clock keeps a fixed width, for example 7
        // becomes "07".
        if (seconds < 10) {
            secondsString = "0$seconds"
        } else {
            secondsString = "" + seconds
        }

        finalTimerString = "$finalTimerString$minutes:$secondsString"

        // return timer string
        return finalTimerString
    }

    private var size = 0
    /**
     * Requests the sections of one story; SingleStoryResponseRouter with code 4 is used as both
     * the success listener and the error listener.
     */
    fun playStorySection(storyid: String) {
        val url = NetworkUtility.play_story_section
        val listener: Response.Listener<String?> = SingleStoryResponseRouter(
            this,
            4
        )
        val errorListener: Response.ErrorListener = SingleStoryResponseRouter(
            this,
            4
        )
        val csr = PlayStorySectionRequest1(storyid, url, listener, errorListener)
        // Volley.newRequestQueue creates and starts a new queue on each call, so repeated calls
        // each get their own queue.
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(csr)
        // The Volley retry policy takes NetworkUtility.timeouttime as the initial timeout, allows
        // one retry, and keeps the timeout the same across retries with a backoff multiplier of
        // 1.0.
        csr.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /**
     * Same endpoint as the single-argument overload, but the reply goes to a
     * FragmentResponseListener that carries the story's title, banner string, banner image list,
     * author and id, plus the value 0.
     */
    fun playStorySection(
        storyid: String,
        storyTitle: String,
        storyBanner1: ArrayList<StoryImageModel>,
        storyBanner: String,
        storyAuthor: String
    ) {
        val url = NetworkUtility.play_story_section

        val listener: Response.Listener<String?> = FragmentResponseListener(
            this,
            storyTitle,
            storyBanner,
            storyBanner1,
            storyAuthor,
            storyid,
            0
        )
        // Failures use the router with code 13, not the code 4 that the other overload uses.
        val errorListener: Response.ErrorListener = SingleStoryResponseRouter(
            this,
            13
        )
        val csr = PlayStorySectionRequest4(storyid, url, listener, errorListener)
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(csr)
        csr.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    private var gv_genre: GridView? = null

    companion object {
        //Followerlist for catch circle
        private fun onFollowerlistForCircleResponse(
            fragment: SingleStoryFragment,
            pageNo: String,
            response: String
        ) {
            // Hides the follower grid's progress bar before parsing, so it is hidden even if the
            // JSON turns out to be malformed.
            try {
                if (fragment.vn_pb_loading != null) {
                    fragment.vn_pb_loading!!.visibility = View.GONE
                }
                val jobj = JSONObject(response)
                // JSONObject.getString throws JSONException when a key is missing, so a reply
                // without success or blocked ends up in the catch below.
                val success = jobj.getString("success")
                // A failed reply for a blocked account sets AppData.blocked, opens LoginActivity,
                // finishes the host activity and clears the stored preferences.
                if (jobj.getString("success") == "0") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // A successful reply can still flag the account as blocked; that path opens
                // LoginActivity and finishes the activity but does not clear preferences or set
                // AppData.blocked.
                if (success == "1") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                    } else {
                        // pageNo must be a decimal integer string; toInt throws
                        // NumberFormatException otherwise, and the JSONException catch does not
                        // handle that. Page 1 starts a new list, and later pages append to the
                        // existing one.
                        if (pageNo.toInt() == 1) {
                            fragment.followerarr = ArrayList()
                        }

                        // Every item must have all the keys read below; one missing key throws,
                        // abandons the rest of the page and leaves the rows already added in
                        // followerarr.
                        val jsonArray = jobj.getJSONArray("followers_list")
                        for (i in 0 until jsonArray.length()) {
                            val follow =
                                Getfollowermodel()
                            // Follower fields go into the following_* properties, so the same
                            // model type serves both the follower and the following lists.
                            follow.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                            follow.blocked = jsonArray.getJSONObject(i).getString("blocked")
                            follow.following_email =
                                jsonArray.getJSONObject(i).getString("follower_email")
                            follow.following_name =
                                jsonArray.getJSONObject(i).getString("follower_name")
                            follow.profile_photo =
                                jsonArray.getJSONObject(i).getString("profile_photo")
                            follow.profile_photo_thumb =
                                jsonArray.getJSONObject(i).getString("profile_photo_thumb")
                            follow.background_color_code =
                                jsonArray.getJSONObject(i).getString("background_color_code")
                            follow.foreground_color_code =
                                jsonArray.getJSONObject(i).getString("foreground_color_code")
                            follow.short_name = jsonArray.getJSONObject(i).getString("short_name")
                            follow.person = jsonArray.getJSONObject(i).getString("person")

                            // The !! requires that a page-1 reply has already created followerarr.
                            fragment.followerarr!!.add(follow)
                        }

                        //list view
                        try {
                            // Shows the empty-state text when no followers have been loaded so
                            // far; any error here is only logged so the grid update below still
                            // runs.
                            if (fragment.followerarr == null || fragment.followerarr!!.size <= 0) {
                                fragment.no_txt?.setVisibility(View.VISIBLE)
                            } else {
                                fragment.no_txt?.setVisibility(View.GONE)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // On page 1, if the follower dialog is already showing with its grid, a
                        // new adapter is set or the grid is cleared with the followenotexitsmsg
                        // text; otherwise the selection dialog is opened so it can show the new
                        // list.
                        if (pageNo.toInt() == 1) {
                            if (fragment.followersDialog != null && fragment.followersDialog!!.isShowing && fragment.gv_voice_note != null && fragment.followersDialog!!.isShowing) {
                                if (fragment.followerarr != null && fragment.followerarr!!.size > 0) {
                                    fragment.no_txt!!.visibility = View.GONE
                                    fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                                } else {
                                    fragment.gv_voice_note!!.adapter = null
                                    fragment.no_txt!!.visibility = View.VISIBLE
                                    fragment.no_txt!!.text =
                                        fragment.resources.getString(R.string.followenotexitsmsg)
                                }
                            } else {
                                // The dialog is opened after followerarr has been filled, so it
                                // can read the first page when it builds its grid.
                                fragment.opencircle_follower_SelectDialog()
                            }
                        } else if (pageNo.toInt() > 1) {

                            (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                    }
                } else {
                    // Any success value other than "1", including "0", just closes the loader.
                    fragment.closeLoader()
                }
            } catch (jex: JSONException) {
                jex.printStackTrace()
                fragment.closeLoader()
            }
            // Runs on every path that returns normally, including after a blocked redirect, so the
            // loader is always closed when a follower reply has been handled.
            fragment.closeLoader()
        }

        //catch circle
        private fun onFollowerlistForCircleError(
            fragment: SingleStoryFragment,
            error: VolleyError
        ) {
            val toast: Toast
            // Timeout and no-connection errors show the nointernetmsg text; every other
            // VolleyError shows servererrormsg. Unlike the following and genre handlers, this one
            // does not check that the fragment is still attached before reading its resources.
            if (error is TimeoutError || error is NoConnectionError) {
                toast = Toast.makeText(
                    fragment.activity,
                    fragment.resources
                        .getString(R.string.nointernetmsg), Toast.LENGTH_LONG
                )
            } else {
                toast = Toast.makeText(
                    fragment.activity,
                    fragment.resources
                        .getString(R.string.servererrormsg), Toast.LENGTH_LONG
                )
            }
            toast.show()
            fragment.closeLoader()
        }

        //2:Followinglist
        private fun onFollowinglistResponse(
            fragment: SingleStoryFragment,
            pageNo: String,
            response: String
        ) {
            // Same blocked-account handling as the follower reply, but a successful parse never
            // calls closeLoader; only the else branch and the catch do.
            try {
                val jobj = JSONObject(response)
                if (jobj.getString("success") == "0") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jobj.getString("success") == "1") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                    } else {
                        // Page 1 resets both the full list and its filter copy together so they
                        // keep the same items in the same order.
                        if (pageNo.toInt() == 1) {
                            fragment.followingarr = ArrayList()
                            fragment.type_name_filter5 = ArrayList()
                        }
                        // Only the id, blocked flag, email, name and photo are read here; the
                        // colour, short-name and person fields stay unset for followings.
                        val jsonArray = jobj.getJSONArray("followings_list")
                        for (i in 0 until jsonArray.length()) {
                            val follow = Getfollowermodel()
                            follow.following_id =
                                jsonArray.getJSONObject(i).getString("following_id")
                            follow.blocked = jsonArray.getJSONObject(i).getString("blocked")
                            follow.following_email =
                                jsonArray.getJSONObject(i).getString("following_email")
                            follow.following_name =
                                jsonArray.getJSONObject(i).getString("following_name")
                            follow.profile_photo =
                                jsonArray.getJSONObject(i).getString("profile_photo")

                            fragment.followingarr!!.add(follow)
                            // The object is added to both lists, so items are shared between
                            // followingarr and type_name_filter5, not copied.
                            fragment.type_name_filter5.add(follow)
                        }
                        //list view
                        if (fragment.page_no_followlist > 1) {
                            (fragment.gv_genre!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                    }
                } else {
                    // A success value other than "1" only closes the loader, and the existing
                    // lists stay as they were.
                    fragment.closeLoader()
                }
            } catch (jex: JSONException) {
                jex.printStackTrace()
                fragment.closeLoader()
            }
        }

        //2:Followinglist
        private fun onFollowinglistError(fragment: SingleStoryFragment, error: VolleyError) {
            val toast: Toast
            try {
                // Toasts only while the fragment is still added to an activity, so a reply that
                // arrives after the screen is gone does not touch its resources; any exception is
                // logged and the loader is still closed.
                if (fragment.activity != null && fragment.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        toast = Toast.makeText(
                            fragment.activity,
                            fragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        toast = Toast.makeText(
                            fragment.activity,
                            fragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    }
                    toast.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            fragment.closeLoader()
        }

        //2:Genre
        private fun onGenrelistResponse(fragment: SingleStoryFragment, response: String) {
            // The genre list is not paged: each successful reply replaces genre1 and
            // type_name_filter4 completely, and no grid adapter is refreshed here.
            try {
                val jobj = JSONObject(response)
                if (jobj.getString("success") == "0") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jobj.getString("success") == "1") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                    } else {
                        // Both lists are created before parsing, so if an item is missing a key
                        // they are left with only the items read before it.
                        fragment.genre1 = ArrayList()
                        fragment.type_name_filter4 = ArrayList()
                        val jsonArray = jobj.getJSONArray("genre_list")
                        for (i in 0 until jsonArray.length()) {
                            val g = Getgenremodel()
                            val genre_id = jsonArray.getJSONObject(i).getString("genre_id")
                            val genre_name = jsonArray.getJSONObject(i).getString("genre_name")
                            val genre_image = jsonArray.getJSONObject(i).getString("genre_image")
                            g.genre_id = genre_id
                            g.genre_name = genre_name
                            g.genre_image = genre_image
                            fragment.genre1!!.add(g)
                            fragment.type_name_filter4!!.add(g)
                        }
                    }
                } else {
                    fragment.closeLoader()
                }
            } catch (jex: JSONException) {
                jex.printStackTrace()
                fragment.closeLoader()
            }
            // Runs after every normally completed path, including the else and catch branches that
            // already called closeLoader.
            fragment.closeLoader()
        }

        //2:Genre
        private fun onGenrelistError(fragment: SingleStoryFragment, error: VolleyError) {
            val toast: Toast
            try {
                // Same attachment guard and error-to-message mapping as onFollowinglistError,
                // followed by closing the loader whether or not a toast was shown.
                if (fragment.activity != null && fragment.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        toast = Toast.makeText(
                            fragment.activity,
                            fragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        toast = Toast.makeText(
                            fragment.activity,
                            fragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    }
                    toast.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            fragment.closeLoader()
        }
    }
}
