/*
 * A fragment that keeps a large set of view, list and flag fields, pages a grid popup nine items
 * at a time, confirms language choices and refreshes its list view when a broadcast arrives.
 * Paging goes through the companion helpers. Each one changes the instance's pageno together with
 * the shared offset gridflagc, installs a fresh MypopupAdapter on the grid, updates the page label
 * and plays a slide animation. Language confirmation either sends a guest user to guest handling
 * or joins selLang into a comma-separated string for setUserLanguagePreferences. The receiver
 * clears AppData.dowloc, calls checkdownload() and asks the list adapter to redraw.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.AppData
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.RequestQueue
import com.daimajia.androidanimations.library.Techniques
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import java.util.ArrayList

/**
 * Implements MainActivity.OnBackPressedListenerLocal, so MainActivity can hand back presses to
 * this fragment through that interface.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
	var v: View? = null
	var v1: View? = null
	var v2: View? = null
	var fv1: View? = null
	var fv2: View? = null
	var fv3: View? = null
	var fv4: View? = null

	var gv1: View? = null
	var gv2: View? = null
	var gv3: View? = null
	var gv4: View? = null

	var lv1: View? = null
	var lv2: View? = null
	var lv3: View? = null
	var lv4: View? = null

	var vw_flag1: View? = null
	var vw_flag2: View? = null
	var vw_flag3: View? = null
	var vw_flag4: View? = null
	var vw_flag5: View? = null

	var vw_flagf1: View? = null
	var vw_flagf2: View? = null
	var vw_flagf3: View? = null
	var vw_flagf4: View? = null
	var vw_flagf5: View? = null

	var vw_flagg1: View? = null
	var vw_flagg2: View? = null
	var vw_flagg3: View? = null
	var vw_flagg4: View? = null
	var vw_flagg5: View? = null


	var vw_flaggall: View? = null
	var vw_flaggall_foll: View? = null

	/**
	 * The iv_array lists are nullable and start out null, so any code that reads them must assign
	 * them first.
	 */
	var iv_array: ArrayList<TextView>? = null
	var iv_array_genre: ArrayList<ImageView>? = null
	var iv_array_following: ArrayList<ImageView>? = null
	var iv_array_following_tv: ArrayList<TextView>? = null
	var iv_array_followingID: ArrayList<String>? = null

	var lv: ObservableListView? = null
	var sc: ScrollView? = null

	var gv_followers_list: GridView? = null
	var gv_voice_note: GridView? = null
	var gv_genre: GridView? = null
	var avi: ProgressBar? = null
	var vn_pb_loading: ProgressBar? = null
	var rootView: View? = null
	var myDb: DataBaseHelper? = null
	var no_txt: TextView? = null
	var mpa: MypopupAdapter? = null
	var langimg: ArrayList<Int>? = null
	var langname: ArrayList<String>? = null
	var lang: TextView? = null

	var share_story_id: String? = null
	var share_count_pos: Int = 0
	var storyid_share: String? = null
	var fsht1: TextView? = null
	var fsht2: TextView? = null
	var fsht3: TextView? = null
	var fsht4: TextView? = null
	var fsht5: TextView? = null
	var atlay: LinearLayout? = null

	var fimg1: ImageView? = null
	var fimg2: ImageView? = null
	var fimg3: ImageView? = null
	var fimg4: ImageView? = null
	var fimg5: ImageView? = null

	var fdropla: LinearLayout? = null
	var gdropla: LinearLayout? = null
	var atdropla: LinearLayout? = null

	var attext1: TextView? = null
	var attext2: TextView? = null
	var attext3: TextView? = null
	var attext4: TextView? = null
	var attext5: TextView? = null

	var img_all: ImageView? = null
	var fimgall: ImageView? = null

	var gimg1: ImageView? = null
	var gimg2: ImageView? = null
	var gimg3: ImageView? = null
	var gimg4: ImageView? = null
	var gimg5: ImageView? = null

	var img1: TextView? = null
	var img2: TextView? = null
	var img3: TextView? = null
	var img4: TextView? = null
	var img5: TextView? = null

	/**
	 * The circle list and its backup are separate references. Both start as null until assigned.
	 */
	var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null

    var arr_circle_n: ArrayList<GetCircleModel>? = null

    var fm: Getfollowermodel? = null

	var followerarr: ArrayList<Getfollowermodel>? = null
	var followname: ArrayList<String>? = null
	var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
	var arr_members: ArrayList<CircleInnerFolModel>? = null
	var arr_circle_members: ArrayList<CircleInnerFolModel>? = null


	var genre: TextView? = null

	var tv_total_time: TextView? = null

	var genre1: ArrayList<Getgenremodel>? = null
	var langarr: ArrayList<GetLangmodel>? = null

	var folllay: LinearLayout? = null
	var lang_lay: LinearLayout? = null
	var genlay: LinearLayout? = null
	var autotunes: TextView? = null
	var following: TextView? = null
	var drop: LinearLayout? = null

	var pd: Dialog? = null
	var d3: Dialog? = null

	/**
	 * Only type_name_filter5 starts as an empty list. The other filter lists are nullable and
	 * start as null.
	 */
	var type_name_filter: ArrayList<String>? = null
	var type_name_filter1: ArrayList<String>? = null
	var type_name_filter2: ArrayList<String>? = null
	var type_name_filter3: ArrayList<GetLangmodel>? = null
	var type_name_filter4: ArrayList<Getgenremodel>? = null
	var type_name_filter5: ArrayList<Getfollowermodel> = java.util.ArrayList()


	var mPlayer: MediaPlayer? = null

	var flag = false
	var flagfollo = false
	var flaggenre = false
	var flagTab = 0
	var tabFlag = 0
	var newStoryFlag = 0
	var playListPos = 0
	var size = 0
	var firstVisibleItem = 0
	var visibleItemCount = 0
	var totalItemCount = 0
	var pb_loading: ProgressBar? = null
	var pb_loading_down: ProgressBar? = null
	var pd1: ProgressDialog? = null
	var pos: Int? = null
	var posFlag = 0

	internal var gridflag = 0

	var sharingIntent: Intent? = null

	var allstorylist: ArrayList<GetUserStoryListingModel>? = null
	var allstorylistback: ArrayList<GetUserStoryListingModel>? = null

	var guslmkeep: GetUserStoryListingModel = GetUserStoryListingModel()
	var disk_img: ImageView? = null
	var tv_story_name: TextView? = null
	var tv_story_speaker: TextView? = null

	var tv_hour: TextView? = null
	var tv_min: TextView? = null
	/**
	 * Hour labels from "00" to "23", always two digits, 24 entries. Index i is the label for hour
	 * i.
	 */
	var hour = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
	/**
	 * Minute labels in five-minute steps, 12 entries. Index i is the label for i * 5 minutes, so
	 * index 3 is "15".
	 */
	var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")

	var run: Runnable? = null

	var iv_play_prev: ImageView? = null
	var iv_pause_playback: ImageView? = null
	var iv_play_next: ImageView? = null
	var rv_hour_min: RecyclerView? = null
	var sb_player: SeekBar? = null
	var ctime: TextView? = null
	var ltime: TextView? = null

	var dur: Int? = null
	var currentpos: Int = 0
	var flagautotune = false
	var allStorySection: ArrayList<StorySectionListModel>? = null

	var back: Button? = null
	var forward: Button? = null
	var tv_stop_playback: TextView? = null
	var iv_resume_playback: ImageView? = null
	var iv_back: ImageView? = null
	var tv_header_title: TextView? = null
	var tv_new_story: TextView? = null
	var ll_player: LinearLayout? = null
	var ll_header: LinearLayout? = null
	var ll_footer: LinearLayout? = null
	var ll_mp: LinearLayout? = null
	var layoutParams: LinearLayout.LayoutParams? = null
	var preferences: SecurePreferences? = null
	/**
	 * Current grid page, counted from 1. The companion helpers never move it below 1.
	 */
	var pageno: Int = 1
	/**
	 * Total page count. Forward paging stops once pageno equals this value, so pages run from 1 to
	 * nofpage.
	 */
	var nofpage: Int = 0
	internal var langlay: LinearLayout? = null
	internal var name_layflag = false
	var genreIdNow: String = ""
	var followingIdNow: String = ""
	var followersIds: String = ""
	var followingIds: String = ""
	var circleIds: String = ""
	var name_lay_userid: String = ""
	var nar_id: String = ""
	var pagenog: Int = 1
	var mga: MyAdapterGenre? = null
	var itemFlagLang = 11111
	var itemFlagGenre = 11111
	var itemFlagFollow = 11111
	/**
	 * languageName and languageImg are parallel arrays of five entries each. Index i of one
	 * belongs with index i of the other, so a change to either must keep both in the same order.
	 */
	var languageName = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
	var languageImg = intArrayOf(R.drawable.ko, R.drawable.fr, R.drawable.sp, R.drawable.pt, R.drawable.bn)
	var selLang = ArrayList<String>()
	var selGenre = ArrayList<String>()
	var selFollowing: ArrayList<String>? = java.util.ArrayList()
	var flaglan = true
	var checkdownload: ArrayList<String>? = java.util.ArrayList()
	var tagList = ArrayList<String>()
	var xn: String = "clear"
	var selFollowers: ArrayList<String>? = java.util.ArrayList()
	var selFollowerscircle: ArrayList<String>? = java.util.ArrayList()
	var selfollower_fromcircle: ArrayList<String>? = java.util.ArrayList()

	var timeflag = 0
	var flay: FrameLayout? = null
	var positionkeep = 0

	var tv_nsf: TextView? = null

	/**
	 * Members here are static. gridflagc is therefore shared by every FragmentHelp instance, while
	 * pageno belongs to a single instance, so the two stay in step only while one instance does
	 * the paging.
	 */
	companion object {

		private var langdragdropImg: ArrayList<Int>? = null
		private var genredragdropImg: ArrayList<Int>? = null
		private var folldragdropImg: ArrayList<Int>? = null
		private var gridflagc = 0
		private var gridflagcg = 0
		/**
		 * Private counters and image lists stored at class level, outside any single fragment
		 * instance.
		 */
		private var follgridf: Int = 18
		private var follgrdib: Int = 0

        var filepath = ""

        /**
         * Moves the grid one page forward unless it is already on the last page. Starting from
         * pageno 1 and gridflagc 0, two calls leave pageno 3 and gridflagc 18.
         */
        private fun onNextPage(help: FragmentHelp, gv: GridView, pagecount: TextView, dialog: View?) {
            var pageno = help.pageno
            // The check is for equality only, so a move is allowed whenever pageno differs from
            // nofpage.
            if (help.nofpage != pageno) {
                pageno++
                help.pageno = pageno
                // Move the grid offset forward by one page of 9 items
                gridflagc = gridflagc + 9

                // A new adapter is set rather than the old one being notified, so the grid
                // rebuilds its cells for the new page.
                gv.setAdapter(help.MypopupAdapter())
                // Builds the text "pageno of " and passes nofpage and the label view along, so the
                // label reads as the current page out of the total.
                RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                FragmentUtils.playAnimationOnView(Techniques.SlideInRight, 700L, gv)
            }
        }

        /**
         * Moves the grid back one page while pageno is above 1. gridflagc moves down by 9 in step,
         * so page 3 with offset 18 becomes page 2 with offset 9.
         */
        private fun onPreviousPage(help: FragmentHelp, gv: GridView, pagecount: TextView, dialog: View?) {
            val pageno = help.pageno
            if (pageno > 1) {
                help.pageno = pageno - 1
                gridflagc = gridflagc - 9

                gv.setAdapter(help.MypopupAdapter())
                RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                FragmentUtils.playAnimationOnView(Techniques.SlideInLeft, 700L, gv)
            }
            // This check runs after any move. A step from page 2 to page 1 still shows the toast,
            // and so does a press made while already on page 1.
            if (help.pageno == 1) {
                RequestHelpers.showToast(help.getResources(), R.string.swipelfmsg, help.getActivity(), 0)
            }
        }

        /**
         * Maps a swipe direction to a page move. RIGHT_TO_LEFT and TOP_TO_BOTTOM go forward.
         * LEFT_TO_RIGHT and BOTTOM_TO_TOP go back. A null or other direction does nothing.
         */
        private fun onPageSwipe(help: FragmentHelp, gv: GridView, pagecount: TextView, dialog: View?, ste: SwipeDetector.SwipeTypeEnum?) {
            val techniques: Techniques

            // On the last page the method returns early, so the shared animation at the end is
            // skipped as well.
            if (ste === SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                if (help.nofpage == help.pageno) {
                    return
                }
                help.pageno = help.pageno + 1
                gridflagc = gridflagc + 9
                gv.setAdapter(help.MypopupAdapter())
                RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                techniques = Techniques.SlideInRight
            } else if (ste === SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                if (help.nofpage == help.pageno) {
                    return
                }
                help.pageno = help.pageno + 1
                gridflagc = gridflagc + 9
                gv.setAdapter(help.MypopupAdapter())
                RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                techniques = Techniques.SlideInRight
            } else if (ste === SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
                if (help.pageno > 1) {
                    help.pageno = help.pageno - 1
                    gridflagc = gridflagc - 9
                    gv.setAdapter(help.MypopupAdapter())
                    RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                    FragmentUtils.playAnimationOnView(Techniques.SlideInLeft, 700L, gv)
                }
                if (help.pageno == 1) {
                    RequestHelpers.showToast(help.getResources(), R.string.swipelfmsg, help.getActivity(), 0)
                }
                // The early return stops the shared animation below from playing a second time.
                return
            } else if (ste === SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                if (help.pageno <= 1) {
                    return
                }
                help.pageno = help.pageno - 1
                gridflagc = gridflagc - 9
                gv.setAdapter(help.MypopupAdapter())
                RequestHelpers.appendAndShow(StringBuilder().append(help.pageno).append(" of "), help.nofpage, pagecount)
                techniques = Techniques.SlideInLeft
            } else {
                return
            }
            // Reached only by the three branches that assign techniques, so the variable is always
            // set by the time it is used here.
            FragmentUtils.playAnimationOnView(techniques, 700L, gv)
        }

        /**
         * Handles the confirm action of the language dialog. A guest user is sent to
         * getUserLanguagePreferences and guest_User_Popup. Any other user must have at least one
         * language in selLang.
         */
        private fun onLanguageConfirm(help: FragmentHelp, dialog: Dialog, view: View?) {
            val preferences = help.preferences
            // A null preferences object counts as not a guest, so the flow falls through to the
            // selection check.
            if (preferences != null && preferences.getString("gest_user") == "true") {
                help.getUserLanguagePreferences()
                dialog.dismiss()
                help.guest_User_Popup()
            } else {
                // With nothing selected, only a toast is shown and the dialog stays open.
                if (help.selLang.size == 0) {
                    RequestHelpers.showToast(help.getResources(), R.string.onelangrequired, help.getActivity(), 0)
                } else {
                    dialog.dismiss()
                    // Comma-separated list of the selected languages
                    var join = ""
                    // A comma goes after every entry except the last. The selection ["ko", "fr",
                    // "bn"] becomes "ko,fr,bn", and a single entry "ko" stays "ko".
                    for (i in help.selLang.indices) {
                        join = if (i == help.selLang.size - 1) {
                            join + help.selLang[i]
                        } else {
                            join + help.selLang[i] + ","
                        }
                    }
                    if (join != "") {
                        help.setUserLanguagePreferences(join)
                    }
                }
            }
        }
    }

    /**
     * Internal list that starts out empty.
     */
    internal var circle_foll_back: ArrayList<String> = java.util.ArrayList<String>()

    internal var requestQueue: RequestQueue? = null

    /**
     * The page counters for the different lists all start at 1 and are tracked separately from
     * pageno.
     */
    internal var page: Int = 1
    internal var page_no_followlist: Int = 1
    internal var page_no_follower: Int = 1
    internal var page_no_followlist_circle: Int = 1

    internal var followingarr: ArrayList<Getfollowermodel>? = java.util.ArrayList<Getfollowermodel>()

    internal var chnagefollow: Boolean = false

    private var langIdNow = ""


    /**
     * onReceive runs on the main thread, so it can touch the list view directly. lv must already
     * be set before a broadcast arrives, or the !! check throws.
     */
    private var broadCastNewMessage: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // AppData.dowloc is cleared first, so checkdownload() runs with it already reset.
            AppData.dowloc = "";

            // Calls the method checkdownload(), not the list field of the same name. The adapter
            // is notified afterwards so the list redraws after the call returns.
            checkdownload();

            (lv!!.adapter as BaseAdapter).notifyDataSetChanged()


        }
    }


}
