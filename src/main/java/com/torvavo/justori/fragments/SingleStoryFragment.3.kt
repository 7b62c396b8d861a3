/*
 * Builds a full-screen dialog for picking followers, with three tabs whose choice is held in
 * flagTab and read by the search box's text watcher. On the circle tab the typed text filters the
 * loaded list on the device. On the other two tabs it sends network lookups once three characters
 * are typed, and reloads when the box is cleared. Scrolling to the end of the grid fetches the
 * next page of followers, counted by page_no_followlist_circle. Confirming removes duplicate
 * selected ids, joins them with commas into followersIds and hands off to
 * get_selefollower_details. Volley errors close the loader and show a toast that depends on the
 * error type.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.DialogClickListener
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.Getfollowermodel
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

/**
 * Fragment that owns the follower-selection dialog and the paging and selection state its
 * listeners share.
 */
class SingleStoryFragment : Fragment() {

    private var size = 0
    var gv_voice_note: GridView? = null
    private var no_txt: TextView? = null

    /**
     * Tab mode read by the text watcher: 1 is set by the circle-tab handler, 2 by the search tab
     * and on opening, and 0 reloads frequent followers.
     */
    var flagTab = 0
    /**
     * Last loaded follower page; its size decides whether another page is fetched and whether the
     * dialog shows the grid or the empty message.
     */
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Selected circle ids; counted toward the one-selection minimum on confirm.
     */
    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    /**
     * Selected follower ids; may hold duplicates until confirm removes them.
     */
    private var selFollowers: ArrayList<String>? = ArrayList()

    /**
     * One-based page counter; reset to 1 whenever the search tab is opened or its text is cleared.
     */
    var page_no_followlist_circle = 1
    var vn_pb_loading: ProgressBar? = null
    private var chnagefollow = false
    private var followersIds = ""
    /**
     * Kept as a field so a second open can dismiss the previous dialog first.
     */
    private var followersDialog: Dialog? = null
    private var circleIds = ""

    /**
     * The three scroll fields are written by onScroll and read by onScrollStateChanged, because
     * the idle callback gets no positions of its own.
     */
    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    /**
     * Shows a non-cancelable popup, so back presses and outside taps do nothing and it closes only
     * through its two button listeners.
     */
    private fun guest_User_Popup() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        dialog.window!!.setLayout(-1, -1)
        dialog.window!!.setGravity(Gravity.CENTER)
        // A colour value of 0 is fully transparent, so only the inflated layout is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.verify_otp_lay)

        val btn_yes: Button = dialog.findViewById(R.id.btn_warning_yes)
        val iv_warning_close: ImageView = dialog.findViewById(R.id.iv_warning_close)
        val tv_warning_text: TextView = dialog.findViewById(R.id.tv_warning_text)
        val tv_msg : ImageView =  dialog.findViewById(R.id.dl_img)
        tv_msg.setImageDrawable(resources.getDrawable(R.drawable.delete_sady))
        dialog.setCancelable(false)

        btn_yes.setOnClickListener(SingleStoryDialogClickListener(dialog, this, 1))
        iv_warning_close.setOnClickListener(DialogClickListener(dialog, 25))
        dialog.show()
    }

    /**
     * Left-pads single digits with a zero: 7 gives "07", 0 gives "00" and 12 stays "12".
     */
    private fun twoDigitString(number: Int): String = when {
        number == 0 -> "00"
        number / 10 == 0 -> "0$number"
        else -> "$number"
    }

    /**
     * Rebuilds the follower dialog from scratch on every call and opens it on the search tab.
     */
    private fun opencircle_follower_SelectDialog() {
        // Dismisses a dialog still showing, so repeated calls do not stack windows.
        followersDialog?.let { if (it.isShowing) it.dismiss() }
        followersDialog = Dialog(requireActivity())
        followersDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(-1, -1)
        followersDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        followersDialog!!.setContentView(R.layout.dialog_voice_note_send)
        followersDialog!!.setCancelable(false)

        gv_voice_note = followersDialog!!.findViewById(R.id.gv_voice_note)
        val tv_frequent_tab: LinearLayout = followersDialog!!.findViewById(R.id.tv_frequent_tab)
        val tv_circle_tab: LinearLayout = followersDialog!!.findViewById(R.id.tv_circle_tab)
        val tv_search_tab: LinearLayout = followersDialog!!.findViewById(R.id.tv_search_tab)
        val iv_voce_note_close: ImageView = followersDialog!!.findViewById(R.id.iv_voce_note_close)
        val iv_frequent_arrow: ImageView = followersDialog!!.findViewById(R.id.iv_frequent_arrow)
        val iv_circle_arrow: ImageView = followersDialog!!.findViewById(R.id.iv_circle_arrow)
        val iv_search_arrow: ImageView = followersDialog!!.findViewById(R.id.iv_search_arrow)
        val et_search_voice_note: EditText = followersDialog!!.findViewById(R.id.et_search_voice_note)
        val voice_send: Button = followersDialog!!.findViewById(R.id.voice_send)
        val chk_save_voice_note: CheckBox = followersDialog!!.findViewById(R.id.chk_save_voice_note)
        no_txt = followersDialog!!.findViewById(R.id.no_txt)
        vn_pb_loading = followersDialog!!.findViewById(R.id.vn_pb_loading)

        // Starts in search mode, so the arrow and backgrounds below are set to match the search
        // tab.
        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        RequestHelpers.setBackgroundColors(resources, R.color.white, tv_circle_tab, tv_search_tab, 0)
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        no_txt?.visibility = View.GONE
        chk_save_voice_note.visibility = View.GONE
        voice_send.text = resources.getString(R.string.next)

        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { s.toString() }
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Under 3 characters nothing is sent except when the box is empty: "ab" does
                // nothing, "abc" sends a lookup, and "" reloads the full list.
                if (flagTab == 0) {
                    if (text.length >= 3) { vn_pb_loading!!.visibility = View.VISIBLE; get_my_frequent_followers_c("0", text) }
                    else if (text.isEmpty()) { get_my_frequent_followers_c("0", "") }
                } else if (flagTab == 1) {
                    (gv_voice_note!!.adapter as MyCirclelistAdp_new).filter(text)
                } else if (flagTab == 2) {
                    // Clearing the text restarts paging at page 1 before reloading the unfiltered
                    // follower list.
                    if (text.length >= 3) { vn_pb_loading!!.visibility = View.VISIBLE; SearchFollowerlist_c(text) }
                    else if (text.isEmpty()) { page_no_followlist_circle = 1; vn_pb_loading!!.visibility = View.VISIBLE; GetFollowerlist_forcircle(page_no_followlist_circle.toString()) }
                }
            }
        })

        // Loads the next page once the list is scrolled to its end and the last page was full
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Only records positions; the load decision waits until scrolling stops.
            override fun onScroll(view: AbsListView, firstVisibleItemm: Int, visibleItemCountt: Int, totalItemCountt: Int) {
                firstVisibleItem = firstVisibleItemm
                visibleItemCount = visibleItemCountt
                totalItemCount = totalItemCountt
            }
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Scroll state 0 is SCROLL_STATE_IDLE; for example, first 10 plus visible 10 equal
                // to a total of 20 means the last row is in view at rest.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    // A page of 20 or more counts as full, so a further page may exist; a page of
                    // 15 means the end was reached and nothing more is requested.
                    if (followerarr != null && followerarr!!.size >= 20) {
                        page_no_followlist_circle += 1
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }
        })

        // Each control gets its own handler; the tab handlers receive all three tabs and arrows so
        // they can restyle the whole header.
        voice_send.setOnClickListener { onSelectedFollowersConfirm(this, it) }
        iv_voce_note_close.setOnClickListener(SingleStoryClickListener(this, 3))
        tv_frequent_tab.setOnClickListener(SingleStoryFormClickListener(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 0))
        tv_circle_tab.setOnClickListener { onFrequentTabClick(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, it) }
        tv_search_tab.setOnClickListener { onSearchTabClick(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, it) }

        // The dialog is shown in both branches; only the grid adapter and the empty-state text
        // differ.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
            followersDialog!!.show()
        } else {
            gv_voice_note!!.adapter = null
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
            followersDialog!!.show()
        }
    }

    /**
     * Attached to the circle tab: it sets mode 1, highlights the circle arrow and loads the circle
     * list.
     */
    private fun onFrequentTabClick(fragment: SingleStoryFragment, et_search_voice_note: EditText, tv_frequent_tab: LinearLayout, tv_circle_tab: LinearLayout, tv_search_tab: LinearLayout, iv_frequent_arrow: ImageView, iv_circle_arrow: ImageView, iv_search_arrow: ImageView, view: View) {
        flagTab = 1
        et_search_voice_note.visibility = View.VISIBLE
        RequestHelpers.setBackgroundColors(resources, R.color.white, tv_frequent_tab, tv_circle_tab, 0)
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.VISIBLE
        iv_search_arrow.visibility = View.INVISIBLE
        get_my_circle_list_c()
    }

    /**
     * Resets paging and shows the loader before fetching page 1, so an earlier page count cannot
     * carry over.
     */
    private fun onSearchTabClick(fragment: SingleStoryFragment, et_search_voice_note: EditText, tv_frequent_tab: LinearLayout, tv_circle_tab: LinearLayout, tv_search_tab: LinearLayout, iv_frequent_arrow: ImageView, iv_circle_arrow: ImageView, iv_search_arrow: ImageView, view: View) {
        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        RequestHelpers.setBackgroundColors(resources, R.color.white, tv_circle_tab, tv_search_tab, 0)
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        page_no_followlist_circle = 1
        OpenLoader(activity)
        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
    }

    /**
     * Requires at least one follower or circle; otherwise it shows a toast and leaves all state
     * unchanged.
     */
    private fun onSelectedFollowersConfirm(fragment: SingleStoryFragment, view: View) {
        if (selFollowers!!.size == 0 && selFollowerscircle!!.size == 0) {
            RequestHelpers.showToast(resources, R.string.onefollowerrequired, activity, 0)
        } else {
            // circleIds is cleared here but not rebuilt in this method; only followersIds is built
            // from the selection.
            chnagefollow = false
            followersIds = ""
            circleIds = ""
            // Passing the list through a HashSet removes duplicates but not their order, so
            // ["a","b","a"] may come out as "a,b" or "b,a".
            val hsfollow = HashSet(selFollowers)
            selFollowers!!.clear()
            selFollowers!!.addAll(hsfollow)
            hsfollow.clear()
            for (i in selFollowers!!.indices) {
                // Adds a comma after every id except the last, so ids x, y, z give "x,y,z".
                followersIds = if (i == selFollowers!!.size - 1) followersIds + selFollowers!![i] else "$followersIds${selFollowers!![i]},"
            }
            get_selefollower_details()
        }
    }

    /**
     * Timeouts and lost connections show the no-internet message; any other Volley error shows the
     * server-error message.
     */
    private fun get_my_frequent_followers_c_error(e: VolleyError) { closeLoader(); RequestHelpers.showToast(resources, if (e is TimeoutError || e is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg, activity, 1) }

    /**
     * Same handling as the frequent-followers error: close the loader, then pick the toast by
     * error type.
     */
    private fun get_selefollower_details_error(e: VolleyError) { closeLoader(); RequestHelpers.showToast(resources, if (e is TimeoutError || e is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg, activity, 1) }

}
