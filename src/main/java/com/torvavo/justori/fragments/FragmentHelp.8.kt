/*
 * Loads paged follower and following lists from JSON server responses into Getfollowermodel lists
 * and shows them in grid views, including a follower picker dialog used to build circles. Tab
 * click handlers set flagTab, style the tab row and start a request. The response handlers then
 * reset the list on page 1 or append to it on later pages, and either refresh or open the dialog.
 * The pd loader dialog is opened before a request and closed by the response and error handlers.
 * The selection Done handler turns the chosen ids into one comma-separated string before loading
 * the selected followers' details.
 */
package com.torvavo.justori.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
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
import org.json.JSONException
import org.json.JSONObject

public class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    private var avi: ProgressBar? = null
    private var chnagefollow = false
    private var d3: Dialog? = null
    /**
     * Set to 1 by the circle tab and 2 by the search tab.
     */
    private var flagTab = 0
    /**
     * Rebuilt when a page 1 follower response arrives and appended to on later pages. The picker
     * grid's adapter shows this list.
     */
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var gv_genre: GridView? = null
    private var gv_voice_note: GridView? = null
    private var no_txt: TextView? = null
    /**
     * Loader dialog. Every OpenLoader call replaces it with a new one, which closeLoader is
     * expected to dismiss.
     */
    private var pd: Dialog? = null
    private var size = 0
    private var vn_pb_loading: ProgressBar? = null
    /**
     * The following response refreshes the existing adapter only while this is above 1. It does
     * not read the page number it was passed.
     */
    private var page_no_followlist = 1
    private var followingarr: ArrayList<Getfollowermodel>? = ArrayList()
    /**
     * Receives the same model objects as followingarr, so a change to an item shows through both
     * lists.
     */
    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()
    /**
     * Comma-joined ids of the selected followers, such as "3,7". It is rebuilt from scratch on
     * every Done.
     */
    private var followersIds: String = ""
    private var circleIds: String = ""
    /**
     * Ids picked on the circle side of the dialog. Done accepts the selection when either this
     * list or selFollowers is non-empty.
     */
    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    private var selFollowers: ArrayList<String>? = ArrayList()
    private var page_no_followlist_circle = 1

    // Done button of the follower and circle selection dialog: joins the unique selected follower ids
    private fun onFollowerSelectionDone(view: View?) {
        // With nothing selected the handler shows a toast and returns, leaving all ids and flags
        // unchanged.
        if (selFollowers!!.size == 0 && selFollowerscircle!!.size == 0) {
            Toast.makeText(activity, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
            return
        }
        chnagefollow = false
        followersIds = ""
        circleIds = ""
        // Passing the ids through a HashSet removes duplicates but does not keep their order:
        // ["7","3","7"] becomes two ids in set order.
        val uniqueTags = HashSet(selFollowers)
        selFollowers!!.clear()
        selFollowers!!.addAll(uniqueTags)
        uniqueTags.clear()
        // The last id gets no trailing comma, so ["3","7"] joins to "3,7". If only circle ids were
        // chosen, followersIds stays empty.
        for (j in 0 until selFollowers!!.size) {
            if (j == selFollowers!!.size - 1) {
                followersIds = followersIds + selFollowers!![j]
            } else {
                followersIds = followersIds + selFollowers!![j] + ","
            }
        }
        get_selefollower_details()
    }

    private fun onCircleTabClick(
        etSearchVoiceNote: EditText,
        tvFrequentTab: LinearLayout,
        tvCircleTab: LinearLayout,
        tvSearchTab: LinearLayout,
        ivFrequentArrow: ImageView,
        ivCircleArrow: ImageView,
        ivSearchArrow: ImageView,
        view: View?
    ) {
        flagTab = 1
        etSearchVoiceNote.visibility = View.VISIBLE
        // All three tabs are painted white, so only the arrow icons show which tab is selected.
        tvFrequentTab.setBackgroundColor(resources.getColor(R.color.white))
        tvCircleTab.setBackgroundColor(resources.getColor(R.color.white))
        tvSearchTab.setBackgroundColor(resources.getColor(R.color.white))
        ivFrequentArrow.visibility = View.INVISIBLE
        ivCircleArrow.visibility = View.VISIBLE
        ivSearchArrow.visibility = View.INVISIBLE
        // Here flagTab, the search box and the arrow state are set before the circle list loads.
        get_my_circle_list_c()
    }

    private fun onSearchTabClick(
        etSearchVoiceNote: EditText,
        tvFrequentTab: LinearLayout,
        tvCircleTab: LinearLayout,
        tvSearchTab: LinearLayout,
        ivFrequentArrow: ImageView,
        ivCircleArrow: ImageView,
        ivSearchArrow: ImageView,
        view: View?
    ) {
        flagTab = 2
        etSearchVoiceNote.visibility = View.VISIBLE
        tvFrequentTab.setBackgroundColor(resources.getColor(R.color.white))
        tvCircleTab.setBackgroundColor(resources.getColor(R.color.white))
        tvSearchTab.setBackgroundColor(resources.getColor(R.color.white))
        ivFrequentArrow.visibility = View.INVISIBLE
        ivCircleArrow.visibility = View.INVISIBLE
        ivSearchArrow.visibility = View.VISIBLE
        // Resetting to page 1 makes the response handler rebuild followerarr instead of appending
        // to it.
        page_no_followlist_circle = 1
        // The loader is opened before the request and is closed by onFollowerListForCircleResponse
        // or onFollowerListForCircleError.
        OpenLoader(activity)
        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
    }

    /**
     * Pads to at least two digits: 0 gives "00", 5 gives "05", 12 gives "12" and 100 gives "100".
     */
    private fun twoDigitString(number: Int): String {
        if (number == 0) {
            return "00"
        }
        return if (number / 10 == 0) {
            "0$number"
        } else {
            number.toString()
        }
    }

    /**
     * Builds a new non-cancelable, untitled, transparent dialog so the user cannot dismiss it
     * while a request runs. requireActivity throws if the fragment is detached.
     */
    fun OpenLoader(activity: Activity?) {
        pd = Dialog(requireActivity())
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This sets the layout of the host activity's window, not the dialog's window.
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        avi = pd!!.findViewById<View>(R.id.avi) as ProgressBar
        (pd!!.findViewById<View>(R.id.avi_text) as TextView).text = resources.getString(R.string.pleasewait)
        pd!!.setCancelable(false)
        avi!!.visibility = View.VISIBLE
        pd!!.show()
    }

    /**
     * Unlike the loader, this dialog can be dismissed with back or an outside touch. Each call
     * creates a new dialog.
     */
    fun comingSoonDialog() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_coming_soon)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Formats a duration as [h:]m:ss with only the seconds padded. For example, 3,723,000 ms gives
     * 1 hour, 2 minutes and 3 seconds, so "1:2:03", and 65,000 ms gives "1:05".
     */
    fun milliSecondsToTimer(milliseconds: Long): String {
        var finalTimerString = ""
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        // The remainder after whole hours is divided by 60,000 ms to give minutes.
        val minutes = (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds1 = (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
        var secondsString = ""
        if (hours > 0) {
            finalTimerString = "$hours:"
        }

        secondsString = if (seconds1 < 10) {
            "0$seconds1"
        } else {
            "" + seconds1
        }
        finalTimerString = "$finalTimerString$minutes:$secondsString"

        return finalTimerString
    }

    // Response of the followers list request made for the circle selection dialog
    private fun onFollowerListForCircleResponse(pageno: String, response: String) {
        try {
            // Hides the paging spinner before parsing, so it is hidden even if the JSON turns out
            // to be invalid.
            if (vn_pb_loading != null) {
                vn_pb_loading!!.visibility = View.GONE
            }
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            // A failed, blocked response marks the app as blocked, opens the login screen,
            // finishes the activity and clears stored preferences.
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                if (jobj.getString("blocked") == "Y") {
                    // A successful but blocked response goes to login without clearing
                    // preferences.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                } else {
                    if (pageno.toInt() == 1) {
                        followerarr = ArrayList()
                    }
                    val data = jobj.getJSONArray("followers_list")
                    for (i in 0 until data.length()) {
                        val fl = Getfollowermodel()
                        // Follower fields are stored in the model's following_* fields, so one
                        // model type serves both the follower and following lists.
                        fl.following_id = data.getJSONObject(i).getString("follower_id")
                        fl.blocked = data.getJSONObject(i).getString("blocked")
                        fl.following_email = data.getJSONObject(i).getString("follower_email")
                        fl.following_name = data.getJSONObject(i).getString("follower_name")
                        fl.profile_photo = data.getJSONObject(i).getString("profile_photo")
                        fl.profile_photo_thumb = data.getJSONObject(i).getString("profile_photo_thumb")
                        fl.background_color_code = data.getJSONObject(i).getString("background_color_code")
                        fl.foreground_color_code = data.getJSONObject(i).getString("foreground_color_code")
                        fl.short_name = data.getJSONObject(i).getString("short_name")
                        // getString throws JSONException when a key is missing. The catch below
                        // then closes the loader, and items already added stay in followerarr.
                        followerarr!!.add(fl)
                    }
                    try {
                        if (followerarr != null && followerarr!!.size > 0) {
                            if (no_txt != null) {
                                no_txt!!.visibility = View.GONE
                            }
                        } else {
                            if (no_txt != null) {
                                no_txt!!.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // For page 1, an open dialog with a grid gets a new adapter or an empty
                    // message. Otherwise the picker dialog is opened.
                    if (pageno.toInt() == 1) {
                        if (d3 != null && d3!!.isShowing && gv_voice_note != null && d3!!.isShowing) {
                            if (followerarr != null && followerarr!!.size > 0) {
                                no_txt!!.visibility = View.GONE
                                gv_voice_note!!.adapter = MyGvAdapter_c()
                            } else {
                                gv_voice_note!!.adapter = null
                                no_txt!!.visibility = View.VISIBLE
                                no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
                            }
                        } else {
                            opencircle_follower_SelectDialog()
                        }
                    } else if (pageno.toInt() > 1) {
                        (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        // This call runs after every path that does not throw something other than JSONException,
        // including those that already closed the loader above.
        closeLoader()
    }

    private fun onFollowerListForCircleError(error: VolleyError?) {
        // Timeouts and missing connections get the no-internet message. Any other error, including
        // null, gets the server error message.
        if (error !is TimeoutError && error !is NoConnectionError) {
            Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        }
        closeLoader()
    }

    // Response of the followings list request
    private fun onFollowingListResponse(pageno: String, response: String) {
        try {
            val jobj = JSONObject(response)
            // A failed response with blocked "Y" sets AppData.blocked, sends the user to login and
            // clears preferences.
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (jobj.getString("success") == "1") {
                // Here a successful but blocked response also clears preferences.
                if (jobj.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    if (pageno.toInt() == 1) {
                        // On page 1, both followingarr and type_name_filter5 are started afresh so
                        // that the filter list matches the full list.
                        followingarr = ArrayList()
                        type_name_filter5 = java.util.ArrayList()
                    }
                    // These entries use following_* keys, unlike the follower_* keys read from
                    // followers_list.
                    val data = jobj.getJSONArray("followings_list")
                    for (i in 0 until data.length()) {
                        val fl = Getfollowermodel()
                        fl.following_id = data.getJSONObject(i).getString("following_id")
                        fl.blocked = data.getJSONObject(i).getString("blocked")
                        fl.following_email = data.getJSONObject(i).getString("following_email")
                        fl.following_name = data.getJSONObject(i).getString("following_name")
                        fl.profile_photo = data.getJSONObject(i).getString("profile_photo")
                        fl.background_color_code = data.getJSONObject(i).getString("background_color_code")
                        fl.foreground_color_code = data.getJSONObject(i).getString("foreground_color_code")
                        fl.short_name = data.getJSONObject(i).getString("short_name")
                        followingarr!!.add(fl)

                        type_name_filter5.add(fl)
                    }
                    // This check reads page_no_followlist, so on page 1 no adapter is notified
                    // here.
                    if (page_no_followlist > 1) {
                        (gv_genre!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
    }
}
