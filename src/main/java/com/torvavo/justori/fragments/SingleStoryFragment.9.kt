/*
 * Turns server replies into the grid of circles, a paged grid of frequent followers and a
 * follower-details dialog, and drives the story screen's panels. The three JSON handlers share one
 * pattern: a "blocked" value of "Y" signs the user out to the login screen, and otherwise the
 * parsed rows fill a field list whose size picks an adapter or an empty-state message on the
 * shared grid. A separate handler turns a failed network call into a toast. The Following tab
 * handler updates the tab flags, panels and icons, then animates the following panel's height.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.VerifyOtp_Guest
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment : Fragment() {

    /**
     * Circles built by get_my_circle_list_c; they are recreated on every successful reply, and a
     * non-empty list is what gives the grid an adapter.
     */
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * Followers for the details dialog; get_selefollower_details replaces this list on each
     * successful reply.
     */
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    /**
     * One grid shared by the circle list and the frequent-follower list, so whichever handler runs
     * last decides its adapter.
     */
    private var gv_voice_note: GridView? = null
    /**
     * Empty-state text, shown with a handler-specific message when a list comes back empty.
     */
    private var no_txt: TextView? = null
    private var vn_pb_loading: ProgressBar? = null
    private var genre: TextView? = null
    private var following: TextView? = null
    private var autotunes: TextView? = null
    private var langlay: LinearLayout? = null
    private var genlay: LinearLayout? = null
    private var atlay: LinearLayout? = null
    private var folllay: LinearLayout? = null
    /**
     * Tab flags for the language, genre, following and autotune panels; onFollowingTabClick leaves
     * only flagfollo set.
     */
    private var flaglan = true
    private var flaggenre = false
    private var flagfollo = false
    private var flagautotune = false
    private var ll_header: LinearLayout?= null
    private var ll_footer: LinearLayout?= null
    private var size = 0
    /**
     * Frequent followers kept across pages: a reply for page "0" clears it first, and later pages
     * append to it.
     */
    private var followerarr: ArrayList<Getfollowermodel>? = null

    /**
     * Runs only while the fragment is attached to an activity, because resources and the toast
     * context come from it. Timeout and no-connection errors get the no-internet message, and
     * every other VolleyError gets the server-error message.
     */
    private fun getUserStoryListingCheckNew(fragment: SingleStoryFragment, error: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                    var toast =  if (error is TimeoutError || error is NoConnectionError) {

                        Toast.makeText(fragment.activity, fragment.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)
                    }
                    else {
                        Toast.makeText(fragment.activity, fragment.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                    }
                    toast.show()
            }
        } catch (e: Exception) {
            // Any exception while building or showing the toast is printed and not rethrown.
            e.printStackTrace()
        }
    }

    /**
     * Every getString and getJSONArray call throws JSONException when its key is missing. That
     * exception ends parsing early, so circles added before the bad entry stay in arr_circle_n but
     * no adapter is set.
     */
    private fun get_my_circle_list_c(fragment: SingleStoryFragment, response: String) {
        try {
            val obj = JSONObject(response)
            var success = obj.getString("success")

            // A blocked account is signed out and sent back to the login screen
            if (obj.getString("success") == "0") {
                // On success "0" the blocked branch also sets AppData.blocked before signing out;
                // the success "1" branch below does not set it.
                var blocked = obj.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    // Order is: open the login screen, finish the host activity, then clear the
                    // stored preferences.
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                var blocked = obj.getString("blocked")

                if (blocked == "Y") {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    fragment.arr_circle_n = ArrayList()
                    fragment.arr_circle_backup = ArrayList()

                    val circle_list = obj.getJSONArray("circle_list")

                    // Each circle gets its own follower list built from its nested
                    // follower_details array.
                    for (i in 0 until circle_list.length()) {
                        var model = GetCircleModel()
                        model.circle_id = circle_list.getJSONObject(i).getString("circle_id")
                        model.circle_name = circle_list.getJSONObject(i).getString("circle_name")
                        model.group_photo = circle_list.getJSONObject(i).getString("group_photo")

                        var follower_details = circle_list.getJSONObject(i).getJSONArray("follower_details")
                        val list = ArrayList<CircleInnerFolModel>()

                        for (j in 0 until follower_details.length()) {
                            var model2 = CircleInnerFolModel()

                            model2.follower_id = follower_details.getJSONObject(j).getString("follower_id")
                            model2.follower_name = follower_details.getJSONObject(j).getString("follower_name")
                            model2.short_name = follower_details.getJSONObject(j).getString("short_name")
                            model2.background_color_code = follower_details.getJSONObject(j).getString("background_color_code")
                            model2.foreground_color_code = follower_details.getJSONObject(j).getString("foreground_color_code")
                            model2.follower_email = follower_details.getJSONObject(j).getString("follower_email")
                            model2.profile_photo = follower_details.getJSONObject(j).getString("profile_photo")
                            model2.is_admin = follower_details.getJSONObject(j).getString("is_admin")
                            model2.person = follower_details.getJSONObject(j).getString("person")

                            // Only followers whose is_admin is exactly "N" are kept, so any other
                            // value drops the entry. For example, a circle with three followers,
                            // one marked "Y", ends up with two.
                            if (follower_details.getJSONObject(j).getString("is_admin") == "N") {
                                list.add(model2)
                            }
                        }

                        model.follower_details = list
                        fragment.arr_circle_n!!.add(model)
                    }

                    if (fragment.arr_circle_n != null && fragment.arr_circle_n!!.size > 0) {
                        fragment.no_txt?.visibility = View.GONE
                        // A fresh adapter is set on each successful reply instead of notifying an
                        // existing one.
                        fragment.gv_voice_note!!.adapter = fragment.MyCirclelistAdp_new()
                        fragment.closeLoader()
                    } else {
                        // With no circles the adapter is removed, so the grid empties and the
                        // no-circle message shows in its place.
                        fragment.gv_voice_note!!.adapter = null
                        fragment.no_txt?.visibility = View.VISIBLE
                        fragment.no_txt?.text = fragment.resources.getString(R.string.nocirclemsg)
                    }
                }
            } else {
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // closeLoader runs here after every path that does not throw a non-JSON exception,
        // including the paths that already called it above.
        fragment.closeLoader()
    }

    //-----------------------Frequent Followers Codes-------------------//
    private fun get_my_frequent_followers_c(fragment: SingleStoryFragment, fol_pageNo: String, response: String) {
        try {
            // The progress bar is hidden before parsing, so it also disappears when the reply is
            // not valid JSON.
            fragment.vn_pb_loading?.visibility = View.GONE
            var obj = JSONObject(response)

            var success = obj.getString("success")

            if (obj.getString("success") == "0") {
                var blocked = obj.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                var blocked = obj.getString("blocked")

                if (blocked == "Y") {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    if (fragment.followerarr == null) {
                        fragment.followerarr = ArrayList()
                    } else {
                        // The page number is compared as a string; any value other than "0"
                        // appends to the rows already in the list.
                        if (fol_pageNo == "0") {
                            fragment.followerarr!!.clear()
                        }
                    }

                    // Reply keys named follower_* are stored in the model's following_* fields.
                    var  frequent_followers = obj.getJSONArray("frequent_followers")
                    for (i in 0 until frequent_followers.length()) {
                        var m = Getfollowermodel()
                        m.following_id = frequent_followers.getJSONObject(i).getString("follower_id")
                        m.following_email = frequent_followers.getJSONObject(i).getString("follower_email")
                        m.background_color_code = frequent_followers.getJSONObject(i).getString("background_color_code")
                        m.following_name = frequent_followers.getJSONObject(i).getString("follower_name")
                        m.foreground_color_code = frequent_followers.getJSONObject(i).getString("foreground_color_code")
                        m.profile_photo = frequent_followers.getJSONObject(i).getString("profile_photo")
                        m.short_name = frequent_followers.getJSONObject(i).getString("short_name")
                        m.blocked = frequent_followers.getJSONObject(i).getString("blocked")
                        m.follow_yn = frequent_followers.getJSONObject(i).getString("follow_yn")
                        m.person = frequent_followers.getJSONObject(i).getString("person")
                        fragment.followerarr!!.add(m)
                    }

                    // The accumulated size picks the case. With 1 to 19 rows a new adapter is set.
                    // With 0 rows the empty message shows. With 20 or more the existing adapter is
                    // notified. For example, page "0" with 12 rows gets a new adapter, and a later
                    // page that brings the total to 35 is notified in place.
                    if (fragment.followerarr!!.size > 0 && fragment.followerarr!!.size < 20) {
                        fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                        fragment.no_txt?.visibility = View.GONE
                    } else {
                        if (fragment.followerarr!!.size < 20) {
                            fragment.gv_voice_note!!.adapter = null
                            fragment.no_txt?.text = fragment.resources.getString(R.string.nofrequentfollowermsg)
                            fragment.no_txt?.visibility = View.VISIBLE
                        } else {
                            (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                            fragment.no_txt?.visibility = View.GONE
                        }
                    }
                }
            } else {
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        fragment.closeLoader()
    }

    /**
     * Parses the followers_listing array into arr_foll_details and opens the confirm dialog only
     * when at least one follower came back. An empty list shows nothing and only closes the
     * loader.
     */
    private fun get_selefollower_details(fragment: SingleStoryFragment, response: String) {
        try {
            var obj = JSONObject(response)
            var success = obj.getString("success")
            if (obj.getString("success") == "0") {
                var blocked = obj.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                var blocked = obj.getString("blocked")
                if (blocked == "Y") {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    fragment.arr_foll_details = ArrayList()

                    var followers_listing = obj.getJSONArray("followers_listing")
                    for (i in 0 until followers_listing.length()) {
                        var m = CircleInnerFolModel()
                        m.follower_id = followers_listing.getJSONObject(i).getString("follower_id")
                        m.follower_name = followers_listing.getJSONObject(i).getString("follower_name")
                        m.short_name = followers_listing.getJSONObject(i).getString("short_name")
                        m.background_color_code = followers_listing.getJSONObject(i).getString("background_color_code")
                        m.foreground_color_code = followers_listing.getJSONObject(i).getString("foreground_color_code")
                        m.follower_email = followers_listing.getJSONObject(i).getString("follower_email")
                        m.profile_photo = followers_listing.getJSONObject(i).getString("profile_photo")
                        // Unlike the circle parser, this one neither reads is_admin nor filters on
                        // it, so every listed follower is kept.
                        m.person = followers_listing.getJSONObject(i).getString("person")

                        fragment.arr_foll_details!!.add(m)
                    }

                    if (fragment.arr_foll_details != null) {
                        if (fragment.arr_foll_details!!.size > 0) {
                            fragment.dialog_circle_confirm()
                            fragment.closeLoader()
                        }
                    }
                }
            } else {
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        fragment.closeLoader()
    }

    /**
     * Dismisses the guest prompt before opening the guest OTP verification screen.
     */
    private var guestUserPopupSignIn = { d3: Dialog, fragment: SingleStoryFragment, view: View ->
        d3.dismiss()
        fragment.startActivity(Intent(fragment.activity, VerifyOtp_Guest::class.java))
    }

    private var guestUserPopupDismiss = { d3: Dialog, view: View ->
        d3.dismiss()
    }

    /**
     * Hides the activity's ll_main_extra view and makes the header and footer visible again,
     * changing each only if it is currently gone.
     */
    private var showHeaderFooter = { fragment: SingleStoryFragment, view: View ->
        fragment.requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.GONE

        if (fragment.ll_footer!!.visibility == View.GONE) {
            fragment.ll_footer!!.visibility = View.VISIBLE
        }

        if (fragment.ll_header!!.visibility == View.GONE) {
            fragment.ll_header!!.visibility = View.VISIBLE
        }
    }

    /**
     * Asks for the following list starting at page "1", then marks Following as the only active
     * tab. It shows only the following panel, swaps the tab icons and animates the panel's height
     * toward i.
     */
    private fun onFollowingTabClick(fragment: SingleStoryFragment, i: Int, view: View) {
        fragment.GetFollowinglist("1")
        fragment.flaglan = false
        fragment.flaggenre = false
        fragment.flagfollo = true
        fragment.flagautotune = false
        fragment.langlay!!.visibility = View.GONE
        fragment.genlay!!.visibility = View.GONE
        fragment.atlay!!.visibility = View.GONE
        fragment.folllay!!.visibility = View.VISIBLE
        // The drawable arguments are left, top, right, bottom. Following keeps its icon on top and
        // gets the up arrow below, while the other tabs lose any bottom arrow.
        fragment.following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, R.drawable.arow_up)
        fragment.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)
        fragment.genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)

        // A new animator is made on each click; the start and end values set below replace the
        // placeholder 0 to 1 range.
        var anim = ValueAnimator.ofInt(0, 1)
        if (!anim.isRunning) {
            var prevHeight = fragment.folllay!!.layoutParams.height
            // The animation runs from the panel's current layout height to i. For example, a panel
            // at 0 with i = 400 grows to 400 over 500 ms.
            anim.setIntValues(prevHeight, i)
            anim.duration = 500L
            // Grows the following panel to the target height
            anim.addUpdateListener { animation ->
                val params = fragment.folllay!!.layoutParams
                params.height = animation.animatedValue as Int
                fragment.folllay!!.layoutParams = params
            }
            anim.start()
        }
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    private fun ignoreClick(view: View) {

    }
}
