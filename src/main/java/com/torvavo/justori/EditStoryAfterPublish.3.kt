package com.torvavo.justori

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Getfollowermodel

// This excerpt shows one section of the EditStoryAfterPublish activity: the voice-note and follower
// picker dialog, its tab and search handling, and the warning dialog for image resolution.
// Members it relies on that are declared in other sections of the class:
//   fun OpenLoader(activity: Activity?)
//   fun GetFollowerlist_forcircle(pageno: String)
//   fun SearchFollowerlist_c(searchkey: String)
//   fun get_my_circle_list_c()
//   fun get_my_frequent_followers_c(index: String, search_key: String?)
//   fun get_selefollower_details()
//   inner class MyCirclelistAdp_new
//   inner class MyGvAdapter_c
public class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0
    private var totalItemCount: Int = 0

    private var followersIds: String = ""
    private var circleIds: String = ""

    var gv_voice_note: GridView? = null
    private var d3: Dialog? = null
    var flagTab = 0
    private var no_txt: TextView? = null

    var vn_pb_loading:ProgressBar? = null
    private var et_search_voice_note: EditText? = null

    var followerarr: ArrayList<Getfollowermodel>? = null
    private var selFollowers: ArrayList<String>? = null
    private var selFollowerscircle: ArrayList<String>? = null

    private var chnagefollow = false
    var page_no_followlist_circle = 0

    /**
     * Replaces any picker already on screen, so only one instance is live and d3 always points at
     * the dialog being shown. Opens on the search tab (flagTab 2) with the search box visible.
     */
    private fun opencircle_follower_SelectDialog() {
        if (d3 != null && d3!!.isShowing) {
            d3!!.dismiss()
        }

        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d3!!.setContentView(R.layout.dialog_voice_note_send)
        d3!!.setCancelable(false)

        gv_voice_note = d3!!.findViewById<View>(R.id.gv_voice_note) as GridView

        val tv_frequent_tab = d3!!.findViewById<View>(R.id.tv_frequent_tab) as LinearLayout
        val tv_circle_tab = d3!!.findViewById<View>(R.id.tv_circle_tab) as LinearLayout
        val tv_search_tab = d3!!.findViewById<View>(R.id.tv_search_tab) as LinearLayout

        val voice_close = d3!!.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val iv_frequent_arrow = d3!!.findViewById<View>(R.id.iv_frequent_arrow) as ImageView
        val iv_circle_arrow = d3!!.findViewById<View>(R.id.iv_circle_arrow) as ImageView
        val iv_search_arrow = d3!!.findViewById<View>(R.id.iv_search_arrow) as ImageView
        val et_search_voice_note = d3!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        val voice_send = d3!!.findViewById<View>(R.id.voice_send) as Button

        val chk_save_voice_note = d3!!.findViewById<View>(R.id.chk_save_voice_note) as CheckBox

        no_txt = d3!!.findViewById<View>(R.id.no_txt) as TextView
        vn_pb_loading = d3!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE

        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        no_txt?.visibility = View.GONE
        chk_save_voice_note.visibility = View.GONE
        voice_send.text = resources.getString(R.string.next)

        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val query = s.toString()

            }

            override fun afterTextChanged(s: Editable) {
                val filteredString = s.toString()
                // Frequent and search tabs query the server only from three characters on; one or
                // two characters leave the current list untouched. Clearing the box reloads the
                // unfiltered list.
                if (flagTab == 0) {
                    if (filteredString.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        get_my_frequent_followers_c("0", filteredString)
                    } else if (filteredString.length == 0) {
                        get_my_frequent_followers_c("0", "")
                    }
                } else if (flagTab == 1) {
                    // The circle tab filters locally through its adapter, so this cast relies on
                    // the grid holding a MyCirclelistAdp_new whenever flagTab is 1.
                    var adapter = (gv_voice_note!!.adapter as MyCirclelistAdp_new)
                    adapter.filter(filteredString)
                } else if (flagTab == 2) {
                    if (filteredString.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        SearchFollowerlist_c( filteredString)
                    }else if (filteredString.length == 0) {
                        // An empty search restarts paging at page 1 so the next scroll-to-end
                        // requests page 2.
                        page_no_followlist_circle=1
                        vn_pb_loading!!.visibility=View.VISIBLE
                        GetFollowerlist_forcircle( page_no_followlist_circle.toString())
                    }
                }
            }
        })
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                this@EditStoryAfterPublish.firstVisibleItem = firstVisibleItem
                this@EditStoryAfterPublish.visibleItemCount = visibleItemCount
                this@EditStoryAfterPublish.totalItemCount = totalItemCount
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                // Load the next page once the list is scrolled to its end and a full page was loaded
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
                    // A page shorter than 20 entries is taken as the last one, so no further page
                    // is requested. With 20 loaded the next call asks for page 2, then 3, and so
                    // on.
                    if (followerarr != null &&  followerarr!!.size >= 20) {
                        page_no_followlist_circle = page_no_followlist_circle + 1
                        GetFollowerlist_forcircle( page_no_followlist_circle.toString())
                    }

                }
            }

        })
        voice_send.setOnClickListener {

            // Both selection lists must be non-null here; at least one follower or circle has to
            // be picked before continuing.
            if(selFollowers!!.size==0&&selFollowerscircle!!.size==0){
                Toast.makeText(this@EditStoryAfterPublish,resources.getString(R.string.onefollowerrequired),Toast.LENGTH_SHORT).show();

            }else {
                // The id strings are rebuilt from scratch on every press so earlier presses leave
                // no stale ids behind.
                chnagefollow = false
                followersIds = ""
                circleIds = ""
                // Duplicates are dropped through a HashSet before joining, so the order of
                // selFollowers after this is not the order of selection.
                val uniqueList = HashSet<String>(selFollowers)
                selFollowers!!.clear()
                selFollowers!!.addAll(uniqueList)
                uniqueList.clear()

                // Joins ids with commas and no trailing comma, e.g. ["7","9"] becomes "7,9"; an
                // empty list gives "".
                for (i in selFollowers!!.indices) {
                    followersIds = if (i == selFollowers!!.size - 1)
                        followersIds + selFollowers!![i]
                    else
                        followersIds + selFollowers!![i] + ","
                }
                // get_selefollower_details runs only after followersIds and circleIds are set,
                // since it is called at the end of this handler.
                get_selefollower_details()
            }
        }

        voice_close.setOnClickListener { view -> d3!!.dismiss() }

        // The frequent tab hides the search box and always reloads from index 0 with no search
        // key.
        tv_frequent_tab.setOnClickListener {
            flagTab = 0
            et_search_voice_note.visibility = View.GONE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.VISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            vn_pb_loading!!.visibility=View.VISIBLE
            get_my_frequent_followers_c("0", "")
        }

        tv_circle_tab.setOnClickListener {
            flagTab = 1
            et_search_voice_note.visibility = View.VISIBLE

            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.VISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_circle_list_c()
        }

        // Switching to search resets paging to page 1 before loading, so scrolling continues from
        // the first page.
        tv_search_tab.setOnClickListener {
            flagTab = 2
            et_search_voice_note.visibility = View.VISIBLE

            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))

            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.VISIBLE
            page_no_followlist_circle=1
            OpenLoader(this@EditStoryAfterPublish)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())

        }

        // The grid starts with follower data already in followerarr; when that is null or empty
        // the grid is cleared and the "no followers" message shows instead. The dialog is shown in
        // both cases.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
            d3!!.show()
        } else {
            gv_voice_note!!.adapter = null
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
            d3!!.show()
        }

    }

    private fun warning_imageResolution() {

        val dialogWarning = Dialog(this@EditStoryAfterPublish)
        // Only the OK button is shown; the No button and close icon are hidden and the dialog
        // cannot be cancelled, so OK is the single way to dismiss it.
        dialogWarning.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWarning.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWarning.setContentView(R.layout.dialog_warning)

        val warning_yes = dialogWarning.findViewById<View>(R.id.btn_warning_yes) as Button
        val warning_no = dialogWarning.findViewById<View>(R.id.btn_warning_no) as Button
        val tv_warning_text = dialogWarning.findViewById<View>(R.id.tv_warning_text) as TextView
        val iv_warning_close = dialogWarning.findViewById<View>(R.id.iv_warning_close) as ImageView
        val dl_img = dialogWarning.findViewById<View>(R.id.dl_img) as ImageView

        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        warning_no.visibility = View.GONE
        iv_warning_close.visibility = View.GONE
        dialogWarning.setCancelable(false)
        warning_yes.text = "ok";


        warning_yes.setOnClickListener {
            dialogWarning.dismiss()

        }


        iv_warning_close.setOnClickListener {
            dialogWarning.dismiss()

        }
        dialogWarning.show()


    }
}
