/*
 * Holds the state of a single-story screen: story and section lists, circle and follower lists,
 * language, genre and following filter selections, playback views and a media player. Nested
 * handlers page a popup grid. Each page step moves the static offset gridflagc by nine, puts a new
 * adapter on the grid, rewrites the "n of m" label and plays a slide animation. Another handler
 * joins the chosen languages into one comma-separated string and passes it on to be saved. A
 * broadcast receiver clears AppData.dowloc, calls checkdownload() and then refreshes the list
 * adapter. pageno and gridflagc change together in every paging path, so a change to one must be
 * matched in the other.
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
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.AppData
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.R
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.RequestQueue
import com.daimajia.androidanimations.library.Techniques
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import java.util.ArrayList

/**
 * Nearly every view and list is a nullable var that stays null until something assigns it. The
 * companion functions take the fragment as an explicit instance and reach its private members
 * through it, such as pageno, nofpage and the nested MypopupAdapter.
 */
class SingleStoryFragment : Fragment() {

    var iv_back: ImageView? = null
    var ll_header: LinearLayout? = null
    private var pos: Int? = null
    /**
     * Starts as an empty string rather than null, so a read before assignment gets "" instead of a
     * null check failure.
     */
    internal var story_id: String? = ""
    var share_story_id: String? = null

    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    private var allStorySection: ArrayList<StorySectionListModel>? = null
    private var allstorylistback: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Unlike the neighbouring lists, this one is created empty and is never null.
     */
    private var allStorySectionList: ArrayList<PlayStorySectionListModel> = ArrayList()

    private var arr_circle: ArrayList<GetCircleModel>? = null
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    private var followname: ArrayList<String>? = null
    private var fm: Getfollowermodel? = null

    internal var mpa: MypopupAdapter? = null
    internal var gridflag: Int = 0
    /**
     * One-based page of the popup grid. The paging handlers only change it by one at a time. They
     * step back only while it is above 1 and step forward only while it differs from nofpage.
     */
    internal var pageno = 1
    /**
     * Total page count shown after "of" in the page label. Forward paging stops when pageno
     * reaches this value.
     */
    private var nofpage = 0

    private var drop: LinearLayout? = null
    private var genlay: LinearLayout? = null
    private var layoutParams: LinearLayout.LayoutParams? = null
    private var sc: ScrollView? = null
    private var txt_follow: ImageView? = null
    private var img_logo: ImageView? = null
    private var attext1: TextView? = null
    private var attext2: TextView? = null
    private var attext3: TextView? = null
    private var attext4: TextView? = null
    private var attext5: TextView? = null
    internal var rv_hour_min: RecyclerView? = null
    internal var tabFlag: Int = 0
    private var autotunes: TextView? = null
    private var img1: TextView? = null
    private var img2: TextView? = null
    private var img3: TextView? = null
    private var img4: TextView? = null
    private var img5: TextView? = null
    private var atdropla: LinearLayout? = null
    private var avi: ProgressBar? = null

    private var flaggenre = false
    private var flagfollo = false
    private var flagautotune = false
    private var chnagefollow = false

    private var genre1: ArrayList<Getgenremodel>? = null

    internal var langarr: ArrayList<GetLangmodel>? = null
    internal var followerarr: ArrayList<Getfollowermodel>? = null
    private var langname: ArrayList<String>? = null

    private var size = 0

    internal var genre: TextView? = null
    internal var following: TextView? = null

    internal var pagenog = 1
    internal var page = 1
    private var langIdNow: String = ""
    private var genreIdNow: String = ""
    private var followingIdNow: String = ""
    private var followingIds: String = ""

    /**
     * Twenty-four zero-padded hour labels, so index i is hour i. For example, index 9 gives "09".
     */
    internal var hour = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Twelve minute labels in five-minute steps, so index i stands for i*5 minutes. For example,
     * index 7 gives "35".
     */
    internal var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    internal var itemFlagLang = 11111
    internal var itemFlagGenre = 11111
    internal var itemFlagFollow = 11111
    private var atlay: LinearLayout? = null
    private var fimgall: ImageView? = null
    private var fv1: View? = null
    private var fv2: View? = null
    private var fv3: View? = null
    private var fv4: View? = null
    private var vw_flaggall: View? = null
    private var langimg: ArrayList<Int>? = null
    internal var totalItemCount: Int = 0
    internal var visibleItemCount: Int = 0
    internal var firstVisibleItem: Int = 0

    /**
     * Parallel to languageImg: the same index pairs a name with its drawable. Both arrays hold
     * five entries and must stay the same length and order.
     */
    internal var languageName = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
    internal var languageImg = intArrayOf(R.drawable.ko, R.drawable.fr, R.drawable.sp, R.drawable.pt, R.drawable.bn)
    /**
     * Read by onLanguageDoneClick, which joins the entries in list order. Duplicates are not
     * removed here, so any duplicate entry appears twice in the joined string.
     */
    internal var selLang: ArrayList<String> = ArrayList()
    internal var selGenre: ArrayList<String> = ArrayList()
    internal var selFollowing: ArrayList<String>? = ArrayList()
    var playListPos = 0
    internal var flaglan = true
    private var img_all: ImageView? = null
    private var vw_flaggall_foll: View? = null

    internal var genreName = arrayOf("Drama", "Horror", "Romance", "Action", "Detective", "History", "Fantasy", "Comedy", "Sports", "test1", "test2", "test3", "test4", "test4", "test5", "test6", "test7", "test8", "Novelty")

    /**
     * Starts as "clear", the filter mode in effect before any filter is chosen.
     */
    internal var filterMode = "clear"

    private var requestQueue: RequestQueue? = null
    private var preferences: SecurePreferences? = null
    private var newStoryFlag = 0
    var tv_new_story: TextView? = null
    private var mPlayer: MediaPlayer? = null


    var tv_nsf: TextView? = null
    var tv_story_name: TextView? = null
    var tv_story_speaker: TextView? = null
    var tv_total_time: TextView? = null
    var tv_stop_playback: TextView? = null
    private var tv_hour: TextView? = null
    private var tv_min: TextView? = null

    var lv: ObservableListView? = null
    var pro: ProgressBar? = null
    private var ctime: TextView? = null
    private var ltime: TextView? = null
    private var run: Runnable? = null
    private var timeflag: Int = 0
    internal var pd1: ProgressDialog? = null

    private var gv_genre: GridView? = null
    private var gv_voice_note: GridView? = null

    internal var no_txt: TextView? = null

    internal var genreAdapter: MyAdapterGenre? = null

    private var lv1: View? = null
    private var lv2: View? = null
    private var lv3: View? = null
    private var lv4: View? = null

    private var gv1: View? = null
    private var gv2: View? = null
    private var gv3: View? = null
    private var gv4: View? = null

    private var gimg1: ImageView? = null
    private var gimg2: ImageView? = null
    private var gimg3: ImageView? = null
    private var gimg4: ImageView? = null
    private var gimg5: ImageView? = null

    private var fimg1: ImageView? = null
    private var fimg2: ImageView? = null
    private var fimg3: ImageView? = null
    private var fimg4: ImageView? = null
    private var fimg5: ImageView? = null

    private var type_name_filter: ArrayList<String>? = null
    private var type_name_filter1: ArrayList<String>? = null
    internal var type_name_filter2: ArrayList<String>? = null
    private var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<Getgenremodel>? = null


    //Story download//
    private var checkdownload: ArrayList<String>? = ArrayList()
    private var posFlag: Int = 0


    private var pd: Dialog? = null
    private var d3: Dialog? = null
    var rootView: View? = null
    private var v: View? = null

    internal var currentpos: Int = 0

    private var iv_array: ArrayList<TextView>? = null
    private var iv_array_following: ArrayList<ImageView>? = null
    private var iv_array_genre: ArrayList<ImageView>? = null


    private var total_section_count: Int = 0

    private var fdropla: LinearLayout? = null
    private var gdropla: LinearLayout? = null
    private var folllay: LinearLayout? = null
    private var langlay: LinearLayout? = null


    private var ll_footer: LinearLayout? = null

    private var iv_pause_playback: ImageView? = null
    private var iv_resume_playback: ImageView? = null
    private var iv_play_next: ImageView? = null
    private var iv_play_prev: ImageView? = null


    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()

    private var guslmkeep: GetUserStoryListingModel = GetUserStoryListingModel()

    private var dur: Int? = null


    internal var myDb: DataBaseHelper? = null
    private var iv_array_followingID: ArrayList<String>? = null
    private var vn_pb_loading: ProgressBar? = null
    private var pb_loading_down: ProgressBar? = null

    internal var flag = false
    private var flagTab = 0
    private var positionkeep = 0

    internal var nar_id = ""


    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    private var selFollowers: ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    internal var storyid_share: String? = null
    internal var page_no_followlist = 1
    internal var page_no_followlist_circle = 1
    private var circle_foll_back: ArrayList<String> = ArrayList()
    private var followingarr: ArrayList<Getfollowermodel>? = ArrayList()
    internal var followersIds: String = ""
    private var circleIds: String = ""
    internal var share_count_pos: Int = 0
    private var sharingIntent: Intent? = null

    /**
     * lv must already hold an adapter that is a BaseAdapter when a broadcast arrives. A null lv
     * makes the !! throw, and any other adapter type makes the cast throw.
     */
    private var broadCastNewMessage: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // AppData.dowloc is cleared before checkdownload() runs, so that call sees the empty
            // value. The list is redrawn only after both steps.
            AppData.dowloc = ""
            checkdownload()
            (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
        }
    }

    /**
     * Both values start empty rather than null, so they can be compared or sent before any section
     * has played.
     */
    private var last_played_section_id: String = ""
    private var last_played_section_duration: String = ""

    /**
     * Companion members are static. gridflagc and the drag-drop lists are shared by every instance
     * of the fragment and keep their values after any one instance is gone.
     */
    companion object {

        internal var genredragdropImg: ArrayList<Int>? = null
        internal var folldragdropImg: ArrayList<Int>? = null
        internal var langdragdropImg: ArrayList<Int>? = null
        var filepath: String = ""
        /**
         * Offset added to or removed from in steps of nine as the popup grid pages. If it starts
         * at 0, page p matches an offset of (p-1)*9; for example, page 3 gives 18.
         */
        var gridflagc = 0

        internal var gridflagcg = 0

        internal var follgridf = 18

        var follgrdib = 0

        /**
         * Steps forward only while pageno differs from nofpage. For example, with pageno 2 and
         * nofpage 3, the result is page 3, gridflagc rises by nine and the label reads "3 of 3". A
         * second click on page 3 does nothing.
         */
        private fun onPageNextClick(instance: SingleStoryFragment, gridView: GridView, pageCount: TextView, view: View) {
            if (instance.nofpage != instance.pageno) {
                instance.pageno++
                gridflagc += 9
                // A fresh adapter is set rather than refreshing the old one, so the grid rebuilds
                // all its cells after pageno and gridflagc have changed.
                gridView.adapter = instance.MypopupAdapter()
                // The prefix "pageno of " is built here. The total page count and the label view
                // are passed along with it to RequestHelpers.appendAndShow.
                RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                FragmentUtils.playAnimationOnView(Techniques.SlideInRight, 700L, gridView)

            }
        }

        /**
         * Steps back only while pageno is above 1. The toast check below runs whether or not a
         * step happened. Going from 2 to 1 shows the toast, and so does a click that is already on
         * page 1.
         */
        private fun onPagePrevClick(instance: SingleStoryFragment, gridView: GridView, pageCount: TextView, view: View) {
            if (instance.pageno > 1) {
                instance.pageno--
                gridflagc -= 9
                gridView.adapter = instance.MypopupAdapter()
                RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                FragmentUtils.playAnimationOnView(Techniques.SlideInLeft, 700L, gridView)
            }
            if (instance.pageno == 1)
                RequestHelpers.showToast(instance.resources, R.string.swipelfmsg, instance.activity, 0)
        }

        /**
         * Maps a swipe to a page step. Right-to-left and top-to-bottom go forward, left-to-right
         * goes back, and bottom-to-top repeats onPagePrevClick, toast included. The techniques
         * value is assigned only on paths that reach the shared animation call at the end. Every
         * other path returns early.
         */
        private fun onPageSwipe(instance: SingleStoryFragment, gridView: GridView, pageCount: TextView, view: View, ste: SwipeDetector.SwipeTypeEnum) {
            val techniques: Techniques
            when (ste) {
                // Swiping forward on the last page returns before any state changes, so no
                // animation plays.
                SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT -> if (instance.nofpage == instance.pageno) {
                    return
                } else {
                    instance.pageno++
                    gridflagc += 9
                    gridView.adapter = instance.MypopupAdapter()
                    RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                    techniques = Techniques.SlideInRight
                }
                SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM -> if (instance.nofpage == instance.pageno) {
                    return
                } else {
                    instance.pageno++
                    gridflagc += 9
                    gridView.adapter = instance.MypopupAdapter()
                    RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                    techniques = Techniques.SlideInRight
                }

                // This branch animates and shows the toast itself, then returns, so it never
                // reaches the shared animation call. That call would otherwise need techniques
                // assigned here as well.
                SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP -> {
                    if (instance.pageno > 1) {
                        instance.pageno--
                        gridflagc -= 9
                        gridView.adapter = instance.MypopupAdapter()
                        RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                        FragmentUtils.playAnimationOnView(Techniques.SlideInLeft, 700L, gridView)

                    }
                    if (instance.pageno == 1)
                        RequestHelpers.showToast(instance.resources, R.string.swipelfmsg, instance.activity, 0)
                    return
                }
                SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT -> if (instance.pageno > 1) {
                    instance.pageno--
                    gridflagc -= 9
                    gridView.adapter = instance.MypopupAdapter()
                    RequestHelpers.appendAndShow(StringBuilder().append(instance.pageno).append(" of "), instance.nofpage, pageCount)
                    techniques = Techniques.SlideInLeft
                } else {
                    return
                }
                else -> {
                    return
                }
            }
            // Runs only after a forward or left-to-right step, with the direction picked in that
            // branch.
            FragmentUtils.playAnimationOnView(techniques, 700L, gridView)
        }

        /**
         * At least one language must be selected. With none, a toast is shown and the dialog stays
         * open. Otherwise the dialog is dismissed before the joined string is saved.
         */
        private fun onLanguageDoneClick(instance: SingleStoryFragment, dialog: Dialog, view: View) {
            if (instance.selLang.size == 0) {
                RequestHelpers.showToast(instance.resources, R.string.onelangrequired, instance.activity, 0)
            } else {
                dialog.dismiss()
                var name = ""
                // A comma is added after every entry except the last. For example, ["en", "fr",
                // "de"] gives "en,fr,de", and a single entry gives just that entry.
                for (i in 0 until instance.selLang.size) {
                    name = if (i == instance.selLang.size - 1) {
                        name + instance.selLang[i]
                    } else {
                        name + instance.selLang[i] + ","
                    }
                }
                // The joined string can still be empty when every selected entry is itself an
                // empty string. For example, a list holding only "" gives "", and nothing is
                // saved.
                if (name != "") {
                    // The whole comma-separated list is passed in one call, not one call per
                    // language.
                    instance.setUserLanguagePreferences(name)
                }
            }
        }

    }   // End of static

}   // End of fragment
