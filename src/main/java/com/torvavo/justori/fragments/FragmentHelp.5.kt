/*
 * Drives the follower filter row of a story listing and two circle-member dialogs inside a
 * fragment that also listens for local back presses. Each flag handler clears every thumbnail
 * highlight and hides the other markers, then toggles its own marker. Turning a marker off clears
 * followingIdNow and reloads page 1. Turning it on takes the id at a fixed slot of selFollowing,
 * toasts the matching name, reloads page 1 filtered by that id and stores the choice in
 * AppPreferences. The confirm dialog joins selFollowers into one comma-separated string for
 * share_user_story. The members dialog only displays arr_members.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Layout root the flag handlers search for thumbnails; it is dereferenced with !!, so it must
     * be bound before any handler runs.
     */
    private var rootView: View? = null
    private var gv_voice_note: GridView? = null
    /**
     * Marker for the all-genres choice; only onFlagF5Click acts on its visibility, and only when
     * clearing a follower filter.
     */
    private var vw_flaggall: View? = null
    /**
     * Per-slot markers; after any flag handler returns, at most the clicked slot's marker is
     * visible because the others are hidden first.
     */
    private var vw_flagf1: View? = null
    private var vw_flagf2: View? = null
    private var vw_flagf3: View? = null
    private var vw_flagf4: View? = null
    private var vw_flagf5: View? = null
    private var vw_flaggall_foll: View? = null
    /**
     * Reset to 1 on every toggle so a changed filter always reloads from the first page.
     */
    private var page = 1
    /**
     * Current filters passed to getUserStoryListing; an empty followingIdNow means no follower
     * filter.
     */
    private var langIdNow: String = ""
    private var genreIdNow: String = ""
    private var followingIdNow: String = ""

    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    /**
     * Ids picked in the confirm dialog; onConfirmDoneClick refuses to share while this is null or
     * empty.
     */
    private var selFollowers: ArrayList<String>? = ArrayList()

    /**
     * The dialog builders create their dialogs in locals of the same name, so they never assign
     * this field.
     */
    private var d3: Dialog? = null
    private var size = 0

    /**
     * Followed-user ids by slot; F3, F4 and F5 read indexes 2, 3 and 4, so it needs at least five
     * entries before those filters can be turned on.
     */
    private var selFollowing: ArrayList<String>? = ArrayList()
    /**
     * Searched only for a display name; if no entry matches, no toast is shown but the filter
     * still applies.
     */
    private var followingarr: ArrayList<Getfollowermodel>? = ArrayList()
    /**
     * Comma-joined copy of selFollowers, e.g. ["4","9"] becomes "4,9".
     */
    private var followersIds: String = ""

    /**
     * Chooses which adapter type onConfirmCloseClick casts to before refreshing the grid.
     */
    private var flagTab: Int = 0


    /**
     * Toggles the filter for slot index 2. The marker's visibility before the call decides the
     * branch, because this slot's own marker is not touched until the branch runs.
     */
    private fun onFlagF3Click(help: FragmentHelp, view: View) {
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0)

        help.vw_flagf2!!.visibility = View.INVISIBLE
        help.vw_flagf1!!.visibility = View.INVISIBLE
        help.vw_flagf4!!.visibility = View.INVISIBLE
        help.vw_flagf5!!.visibility = View.INVISIBLE
        help.vw_flaggall_foll!!.visibility = View.INVISIBLE
        // A visible marker means this filter is already active, so this tap clears it.
        if (help.vw_flagf3!!.visibility == View.VISIBLE) {
            help.page = 1
            help.followingIdNow = ""

            // Every branch is empty, so the reload below keeps genreIdNow unchanged.
            when (help.vw_flaggall!!.visibility) {
                View.VISIBLE -> {}
                View.GONE -> {}
                View.INVISIBLE -> {}
            }

            help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            help.vw_flagf3!!.visibility = View.INVISIBLE
            // View 0 with an empty id records that no follower filter is active.
            AppPreferences.getInstance().save_followingView(0)
            AppPreferences.getInstance().save_followingIdNow("")
        } else {
            // Highlights only this slot's thumbnail; all the others were cleared above.
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
            help.page = 1
            help.followingIdNow = help.selFollowing!![2]

            // Stops at the first id match, so a duplicate id toasts one name.
            for (i in 0 until help.followingarr!!.size) {
                if (help.followingarr!![i].following_id == help.selFollowing!![2]) {
                    val selectedR = help.resources
                    Toast.makeText(help.activity, "${help.followingarr!![i].following_name} " + selectedR.getString(R.string.selected), Toast.LENGTH_LONG).show()
                    break
                }
            }
            help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            help.vw_flagf3!!.visibility = View.VISIBLE
            // toInt throws NumberFormatException for a non-numeric id; the raw string is saved
            // separately on the next line.
            AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
            AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)
        }
    }

    /**
     * Same toggle as onFlagF3Click, reading slot index 3 of selFollowing.
     */
    private fun onFlagF4Click(help: FragmentHelp, view: View) {
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0)

        help.vw_flagf2!!.visibility = View.INVISIBLE
        help.vw_flagf3!!.visibility = View.INVISIBLE
        help.vw_flagf1!!.visibility = View.INVISIBLE
        help.vw_flagf5!!.visibility = View.INVISIBLE
        help.vw_flaggall_foll!!.visibility = View.INVISIBLE
        if (help.vw_flagf4!!.visibility == View.VISIBLE) {
            help.page = 1
            help.followingIdNow = ""

            // Every branch is empty, so the reload below keeps genreIdNow unchanged.
            when (help.vw_flaggall!!.visibility) {
                View.VISIBLE -> {}
                View.GONE -> {}
                View.INVISIBLE -> {}
            }

            help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            help.vw_flagf4!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_followingView(0)
            AppPreferences.getInstance().save_followingIdNow("")
        } else {
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
            help.page = 1
            help.followingIdNow = help.selFollowing!![3]
            for (i in 0 until help.followingarr!!.size) {
                if (help.followingarr!![i].following_id == help.selFollowing!![3]) {
                    val selectedR = help.resources
                    Toast.makeText(help.activity, "${help.followingarr!![i].following_name} " + selectedR.getString(R.string.selected), Toast.LENGTH_LONG).show()
                    break
                }
            }
            help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            help.vw_flagf4!!.visibility = View.VISIBLE
            AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
            AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)
        }
    }

    /**
     * Same toggle as the other slots, reading index 4. Clearing this filter also resets the genre
     * when the all-genres marker is visible.
     */
    private fun onFlagF5Click(help: FragmentHelp, view: View) {
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0)

        help.vw_flagf2!!.visibility = View.INVISIBLE
        help.vw_flagf3!!.visibility = View.INVISIBLE
        help.vw_flagf4!!.visibility = View.INVISIBLE
        help.vw_flagf1!!.visibility = View.INVISIBLE
        help.vw_flaggall_foll!!.visibility = View.INVISIBLE
        if (help.vw_flagf5!!.visibility == View.VISIBLE) {
            help.page = 1
            help.followingIdNow = ""

            when (help.vw_flaggall!!.visibility) {
                // For example, with genreIdNow "3" and the all marker visible, genreIdNow becomes
                // "all" and the reload passes "all".
                View.VISIBLE -> {
                    help.genreIdNow = "all"
                    help.getUserStoryListing("1", help.langIdNow, "all", help.followingIdNow)
                }

                else -> help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            }
            help.vw_flagf5!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_followingView(0)
            AppPreferences.getInstance().save_followingIdNow("")
        } else {
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
            help.page = 1
            // Slot index 4, so selFollowing must hold at least five ids.
            help.followingIdNow = help.selFollowing!![4]
            for (i in 0 until help.followingarr!!.size) {
                if (help.followingarr!![i].following_id == help.selFollowing!![4]) {
                    val selectedR = help.resources
                    Toast.makeText(help.activity, "${help.followingarr!![i].following_name} " + selectedR.getString(R.string.selected), Toast.LENGTH_LONG).show()
                    break
                }
            }
            help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
            help.vw_flagf5!!.visibility = View.VISIBLE
            // Stores the numeric form and the string form of the same id.
            AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
            AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)
        }
    }

    /**
     * Builds the confirm dialog. Done routes to onConfirmDoneClick and close routes to
     * onConfirmCloseClick.
     */
    private fun dialog_circle_confirm() {

        val d3 = Dialog(requireActivity())
        d3.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This resizes the host activity's window, not the dialog's.
        requireActivity().window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // A transparent window background lets only the layout's own shapes show.
        d3.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d3.setContentView(R.layout.dialog_circle_confirm)
        // Back presses and outside touches do not close it, so only the two buttons dismiss it.
        d3.setCancelable(false)

        val gv_circle_member = d3.findViewById(R.id.gv_circle_member) as GridView
        val iv_voice_note_close = d3.findViewById(R.id.iv_voce_note_close) as ImageView

        val btn_done = d3.findViewById(R.id.circle_done) as Button

        btn_done.setOnClickListener { view -> onConfirmDoneClick(this, d3, view) }
        iv_voice_note_close.setOnClickListener { view -> onConfirmCloseClick(d3, this, view) }


        // The adapter stays null when arr_foll_details is null or empty, which leaves the grid
        // blank.
        var cAdp: MyCircleConfirmAdp? = null
        if (arr_foll_details != null) {
            if (arr_foll_details!!.size > 0) {
                cAdp = MyCircleConfirmAdp()
            }

        }
        gv_circle_member.adapter = cAdp
        d3.show()

    }

    /**
     * Shares only when at least one follower is selected; otherwise the dialog stays open and a
     * short toast explains why.
     */
    private fun onConfirmDoneClick(help: FragmentHelp, dialog: Dialog, view: View) {
        if (help.selFollowers != null) {
            if (help.selFollowers!!.size > 0) {
                dialog.dismiss()
                help.followersIds = ""
                // A comma is appended after every id except the last, so three picks "1","2","3"
                // give "1,2,3".
                for (i in 0 until help.selFollowers!!.size) {
                    help.followersIds =
                        if (i == help.selFollowers!!.size - 1)
                            "${help.followersIds}${help.selFollowers!![i]}"
                        else
                            "${help.followersIds}${help.selFollowers!![i]},"
                }
                (help.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                // The ?. call skips this dismiss when the field is unset.
                help.d3?.dismiss()
                help.share_user_story(help.followersIds)
                return
            }
        }
        val failedR = help.resources
        Toast.makeText(help.activity, failedR.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
    }

    /**
     * Dismisses without sharing and leaves selFollowers as it is, then redraws the grid to match
     * the current tab.
     */
    private fun onConfirmCloseClick(dialog: Dialog, help: FragmentHelp, view: View) {
        dialog.dismiss()

        when (help.flagTab) {
            // The cast must match the adapter currently on gv_voice_note or it throws
            // ClassCastException; flagTab values other than 0, 1 and 2 skip the refresh.
            0, 2 ->
                (help.gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            1 -> (help.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

    }


    /**
     * Read-only member list. Both buttons only dismiss, and nothing is saved.
     */
    private fun dialog_circle_members() {


        val d3 = Dialog(requireActivity())
        d3.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d3.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        d3.setContentView(R.layout.dialog_circle_details)
        d3.setCancelable(false)

        val gv_circle_member = d3.findViewById(R.id.gv_circle_member) as GridView
        val iv_voice_note_close = d3.findViewById(R.id.iv_voce_note_close) as ImageView

        val btn_done = d3.findViewById(R.id.circle_done) as Button

        btn_done.setOnClickListener { d3.dismiss() }
        iv_voice_note_close.setOnClickListener { d3.dismiss() }

        // The adapter stays null when arr_members is null or empty, so the grid shows nothing.
        var dAdp: MyCircleDetailsAdp? = null
        if (arr_members != null) {
            if (arr_members!!.size > 0) {
                dAdp = MyCircleDetailsAdp()
            }
        }
        gv_circle_member.adapter = dAdp
        d3.show()

    }

}
