/*
 * Drives a help screen that swaps between language, genre, following and autotune panels, and
 * opens a dialog for picking followers. The genre tab handler lives in the companion object and is
 * given the fragment explicitly. It sets the four panel flags, shows only the genre panel, paints
 * up to five chosen genre images and animates the panel height. The dialog method builds a fresh
 * dialog on each call, wires a search box whose meaning depends on flagTab, and loads the next
 * page when the grid is scrolled to its end. Button and tab clicks go to separate listener classes
 * built with this fragment, while the scroll fields and followerarr are state shared between the
 * callbacks.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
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
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.Getfollowermodel
import java.util.ArrayList

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * The four panel containers; a tab handler makes exactly one of them visible, as the genre
     * handler shows.
     */
    private var langlay: LinearLayout? = null
    private var folllay: LinearLayout? = null
    private var atlay: LinearLayout? = null
    private var genlay: LinearLayout? = null

    /**
     * Tab labels whose top and bottom compound drawables mark the active tab; no_txt is the
     * empty-list message inside the dialog.
     */
    private var genre: TextView? = null
    private var following: TextView? = null
    private var autotunes: TextView? = null
    private var lang: TextView? = null
    private var no_txt: TextView? = null

    /**
     * The grid and spinner live inside the dialog and are reassigned each time it is built, so
     * they always refer to the most recent dialog.
     */
    var gv_voice_note: GridView? = null
    var vn_pb_loading: ProgressBar? = null

    /**
     * The last values reported by onScroll, cached so that onScrollStateChanged can tell whether
     * the end of the grid is visible when scrolling stops.
     */
    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    /**
     * Record which panel is selected; the genre handler sets exactly one of them to true, and the
     * language panel is the starting selection.
     */
    private var flaglan = true
    private var flaggenre = false
    private var flagfollo = false
    private var flagautotune = false

    /**
     * The current follower dialog, kept so that a showing one can be dismissed before a new one
     * replaces it.
     */
    private var d3: Dialog? = null

    /**
     * Up to five genre image slots, filled in order from genredragdropImg.
     */
    private var gimg1: ImageView? = null
    private var gimg2: ImageView? = null
    private var gimg3: ImageView? = null
    private var gimg4: ImageView? = null
    private var gimg5: ImageView? = null

    /**
     * Dividers between the image slots; when n images are filled, the first n-1 dividers are made
     * visible.
     */
    private var gv1: View? = null
    private var gv2: View? = null
    private var gv3: View? = null
    private var gv4: View? = null

    private var size = 0

    /**
     * Follower list used to pick the grid adapter when the dialog is built, and to decide whether
     * scrolling may load another page.
     */
    var followerarr: ArrayList<Getfollowermodel>? = null

    /**
     * Selects what the search box does: 0 queries frequent followers, 1 filters the current
     * adapter locally, and 2 searches followers. The dialog starts on 2.
     */
    var flagTab = 0

    companion object {
        /**
         * Held in the companion object, so this list of genre drawable resource ids is shared by
         * every instance of the fragment.
         */
        private var genredragdropImg: ArrayList<Int>? = null

        // Genre tab click: shows the genre layout, fills the chosen genre images and animates the layout height
        private fun onGenreTabClick(fragmentHelp: FragmentHelp, dp103: Int, it: View) {
            // Exactly one panel flag is set, matching the single panel made visible below.
            fragmentHelp.flaglan = false
            fragmentHelp.flaggenre = true
            fragmentHelp.flagfollo = false
            fragmentHelp.flagautotune = false

            fragmentHelp.langlay!!.visibility = View.GONE
            fragmentHelp.folllay!!.visibility = View.GONE
            fragmentHelp.atlay!!.visibility = View.GONE
            fragmentHelp.genlay!!.visibility = View.VISIBLE

            // Called before genredragdropImg is read below.
            fragmentHelp.getUserGenrePreferences()

            // Image work is skipped when the list is null or empty.
            if (genredragdropImg != null && genredragdropImg!!.size > 0) {


                // The list size picks how many slots are filled. For example, size 3 sets gimg1 to
                // gimg3 and shows gv1 and gv2. Sizes above 5 match no branch and leave the slots
                // untouched.
                when (genredragdropImg!!.size) {
                    1//add one item
                    -> fragmentHelp.gimg1!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 0, "genredragdropImg!![0]") as Number).toInt())
                    2 //add two item
                    -> {
                        fragmentHelp.gimg1!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 0, "genredragdropImg!![0]") as Number).toInt())
                        fragmentHelp.gimg2!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 1, "genredragdropImg!![1]") as Number).toInt())
                        fragmentHelp.gv1!!.visibility = View.VISIBLE
                    }
                    3//add three item
                    -> {
                        fragmentHelp.gimg1!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 0, "genredragdropImg!![0]") as Number).toInt())
                        fragmentHelp.gimg2!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 1, "genredragdropImg!![1]") as Number).toInt())
                        fragmentHelp.gimg3!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 2, "genredragdropImg!![2]") as Number).toInt())
                        fragmentHelp.gv1!!.visibility = View.VISIBLE
                        fragmentHelp.gv2!!.visibility = View.VISIBLE
                    }
                    4//add four item
                    -> {
                        fragmentHelp.gimg1!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 0, "genredragdropImg!![0]") as Number).toInt())
                        fragmentHelp.gimg2!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 1, "genredragdropImg!![1]") as Number).toInt())
                        fragmentHelp.gimg3!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 2, "genredragdropImg!![2]") as Number).toInt())
                        fragmentHelp.gimg4!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 3, "genredragdropImg!![3]") as Number).toInt())
                        fragmentHelp.gv1!!.visibility = View.VISIBLE
                        fragmentHelp.gv2!!.visibility = View.VISIBLE
                        fragmentHelp.gv3!!.visibility = View.VISIBLE
                    }
                    5 //add 5 item
                    -> {
                        fragmentHelp.gimg1!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 0, "genredragdropImg!![0]") as Number).toInt())
                        fragmentHelp.gimg2!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 1, "genredragdropImg!![1]") as Number).toInt())
                        fragmentHelp.gimg3!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 2, "genredragdropImg!![2]") as Number).toInt())
                        fragmentHelp.gimg4!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 3, "genredragdropImg!![3]") as Number).toInt())
                        fragmentHelp.gimg5!!.setImageResource((RequestHelpers.getListItem(genredragdropImg, 4, "genredragdropImg!![4]") as Number).toInt())
                        fragmentHelp.gv1!!.visibility = View.VISIBLE
                        fragmentHelp.gv2!!.visibility = View.VISIBLE
                        fragmentHelp.gv3!!.visibility = View.VISIBLE
                        fragmentHelp.gv4!!.visibility = View.VISIBLE
                    }
                }
            }//end of if condition



            // The arguments are left, top, right and bottom. The genre tab keeps its icon on top
            // and gets the up arrow below it, the following and autotune tabs lose the arrow, and
            // the language tab loses every drawable.
            fragmentHelp.genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, R.drawable.arow_up)

            fragmentHelp.following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
            fragmentHelp.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)
            fragmentHelp.lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            // The new animator is retargeted to run from the panel's current layout height to
            // dp103 over 500 ms. Each update goes to a router built with this fragment and the
            // selector 1.
            val animator = ValueAnimator.ofInt(0, 1)
            if (!animator.isRunning) {
                animator.setIntValues(fragmentHelp.genlay!!.layoutParams.height, dp103)
                animator.duration = 500
                animator.addUpdateListener(HelpAnimationUpdateRouter(fragmentHelp, 1))
                animator.start()
            }
        }
    }

    private fun opencircle_follower_SelectDialog() {


        // Dismissing first stops an earlier dialog from staying on screen once d3 points at the
        // new one.
        if (d3 != null) {
            if (d3!!.isShowing) {
                d3!!.dismiss()
            }

        }
        d3 = Dialog(requireActivity())

        // Dialog requires the title feature to be requested before setContentView, or it throws.
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        android.support.v4.media.a_2.z(0, RequestHelpers.getDialogWindow(d3))

        d3!!.setContentView(R.layout.dialog_voice_note_send)

        // Back presses and outside touches cannot close the dialog, so the listener on ivClose is
        // the way out.
        d3!!.setCancelable(false)

        // Each cast throws if the layout lacks the id or holds a different view type there.
        gv_voice_note = d3!!.findViewById<View>(R.id.gv_voice_note) as GridView

        val ivClose = d3!!.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val ll_search_tab = d3!!.findViewById<View>(R.id.tv_search_tab) as LinearLayout
        val ll_frequent_tab = d3!!.findViewById<View>(R.id.tv_frequent_tab) as LinearLayout
        val ll_circle_tab = d3!!.findViewById<View>(R.id.tv_circle_tab) as LinearLayout
        val iv_frequent_arrow = d3!!.findViewById<View>(R.id.iv_frequent_arrow) as ImageView
        val iv_circle_arrow = d3!!.findViewById<View>(R.id.iv_circle_arrow) as ImageView
        val iv_search_arrow = d3!!.findViewById<View>(R.id.iv_search_arrow) as ImageView
        val et_search = d3!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        val btn_voice_send = d3!!.findViewById<View>(R.id.voice_send) as Button
        val chk_save_voice_note = d3!!.findViewById<View>(R.id.chk_save_voice_note) as CheckBox

        no_txt = d3!!.findViewById<View>(R.id.no_txt) as TextView
        vn_pb_loading = d3!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        // Opens on the search tab: the search box is shown, the search arrow is visible and the
        // other arrows are hidden.
        flagTab = 2
        et_search.visibility = View.VISIBLE
        ll_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        RequestHelpers.setLayoutBackgrounds(resources, R.color.white, ll_circle_tab, ll_search_tab, 0)
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE


        no_txt?.visibility = View.GONE
        chk_save_voice_note.visibility = View.GONE
        // The send button is relabelled as next and the save checkbox is hidden, so the voice note
        // layout serves for picking followers.
        btn_voice_send.text = resources.getString(R.string.next)

        et_search.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                charSequence.toString()
            }

            override fun afterTextChanged(charSequence: Editable) {

                // Acts on the full text after each edit. For example, on tab 2 typing "ab" does
                // nothing, "abc" starts a search, and clearing the box resets to page 1 and
                // reloads the list.
                val searchstring = charSequence.toString()

                // On tab 0, a query of 3 or more characters searches frequent followers with "0"
                // as the first argument. An empty box reloads them with an empty query, and 1 or 2
                // characters change nothing.
                if (flagTab == 0) {
                    if (searchstring.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        get_my_frequent_followers_c("0", searchstring)
                    } else if (searchstring.length == 0) {
                        get_my_frequent_followers_c("0", "")
                    }
                } else if (flagTab == 1) {
                    // Filters locally without a request; the cast throws unless the grid's adapter
                    // is a MyCirclelistAdp_new.
                    var myCirclelistAdp = gv_voice_note!!.adapter as MyCirclelistAdp_new
                    myCirclelistAdp.filter(searchstring)
                } else if (flagTab == 2) {
                    if (searchstring.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        SearchFollowerlist_c(searchstring)
                    } else if (searchstring.length == 0) {
                        // Clearing the search restarts paging from page 1, so the scroll listener
                        // counts on from there.
                        page_no_followlist_circle = 1
                        vn_pb_loading!!.visibility = View.VISIBLE
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }


            }
        })



        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisible: Int, visibleCount: Int, totalCount: Int) {

                // Only stores the values; the paging decision waits until the scroll settles.
                this@FragmentHelp.firstVisibleItem = firstVisible
                this@FragmentHelp.visibleItemCount = visibleCount
                this@FragmentHelp.totalItemCount = totalCount
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // State 0 is SCROLL_STATE_IDLE. For example, a first visible item of 12 plus 8
                // visible items equals a total of 20, so the last row is on screen once scrolling
                // stops.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    // The next page is loaded only while at least 20 followers are held; with
                    // fewer, no further page is requested.
                    if (this@FragmentHelp.followerarr != null && this@FragmentHelp.followerarr!!.size >= 20) {
                        page_no_followlist_circle += 1
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }
        })

        // Send and close share one listener class and are told apart by the values 1 and 2.
        btn_voice_send.setOnClickListener(FragmentHelpClickListener(this, 1))

        ivClose.setOnClickListener(FragmentHelpClickListener(this, 2))

        // The three tab listeners get the same views and differ only in their final index of 0, 1
        // or 2.
        ll_frequent_tab.setOnClickListener(FragmentHelpFormClickListener(this, et_search, ll_frequent_tab, ll_circle_tab, ll_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 0))

        //for Show circle tab
        ll_circle_tab.setOnClickListener(FragmentHelpFormClickListener(this, et_search, ll_frequent_tab, ll_circle_tab, ll_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 1))

        ll_search_tab.setOnClickListener(FragmentHelpFormClickListener(this, et_search, ll_frequent_tab, ll_circle_tab, ll_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 2))



        // The adapter is chosen only here. With no followers the grid gets no adapter and the
        // message is shown, and the dialog is shown in both cases.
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
}
