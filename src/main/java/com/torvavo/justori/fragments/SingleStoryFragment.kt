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
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvavo.justori.DialogClickListener
import com.torvavo.justori.utility.SwipeDetector.SwipeTypeEnum
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.daimajia.androidanimations.library.YoYo
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject
import android.graphics.drawable.GradientDrawable
import android.widget.AdapterView
import com.squareup.picasso.Picasso
import com.android.volley.Request
import android.util.Log
import android.animation.ValueAnimator
import com.torvavo.justori.VerifyOtp_Guest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.torvavo.justori.MainActivity
import com.android.volley.AuthFailureError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import java.util.Random
import android.view.MenuItem
import android.widget.PopupMenu
import de.hdodenhof.circleimageview.CircleImageView
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipDescription
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.torvavo.justori.ViewClickRouter
import com.torvavo.justori.horizontalgrid.TwoWayGridView
import com.torvavo.justori.model.MyCircleModel
import com.torvavo.justori.Report_Story
import com.torvavo.justori.StoryDetailsActivity
import com.torvavo.justori.UserProfileActivity
import android.widget.RatingBar
import com.torvavo.justori.adapters.SliderAdapterSingleStory
import com.torvavo.justori.mkUtil.MKSlider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import java.util.Locale
import com.torvavo.justori.justori
import com.torvavo.justori.service.Downloadservice
import com.rajat.pdfviewer.PdfViewerActivity
import kotlin.jvm.internal.Ref
import android.graphics.drawable.Drawable
import android.text.Html

/**
 * Nearly every view and list is a nullable var that stays null until something assigns it. The
 * companion functions take the fragment as an explicit instance and reach its private members
 * through it, such as pageno, nofpage and the nested MypopupAdapter.
 */
class SingleStoryFragment : Fragment() {

    var iv_back: ImageView? = null
    var ll_header: LinearLayout? = null
    var pos: Int? = null
    /**
     * Starts as an empty string rather than null, so a read before assignment gets "" instead of a
     * null check failure.
     */
    var story_id: String? = ""
    var share_story_id: String? = null

    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var allStorySection: ArrayList<StorySectionListModel>? = null
    var allstorylistback: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Unlike the neighbouring lists, this one is created empty and is never null.
     */
    private var allStorySectionList: ArrayList<PlayStorySectionListModel> = ArrayList()

    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    private var followname: ArrayList<String>? = null
    var fm: Getfollowermodel? = null

    var mpa: MypopupAdapter? = null
    internal var gridflag: Int = 0
    /**
     * One-based page of the popup grid. The paging handlers only change it by one at a time. They
     * step back only while it is above 1 and step forward only while it differs from nofpage.
     */
    var pageno = 1
    /**
     * Total page count shown after "of" in the page label. Forward paging stops when pageno
     * reaches this value.
     */
    var nofpage = 0

    var drop: LinearLayout? = null
    var genlay: LinearLayout? = null
    /**
     * Set from the target view each time a drag starts; the cast requires that view's layout
     * params to be LinearLayout.LayoutParams.
     */
    private var layoutParams: LinearLayout.LayoutParams? = null
    private var sc: ScrollView? = null
    private var txt_follow: ImageView? = null
    var img_logo: ImageView? = null
    var attext1: TextView? = null
    private var attext2: TextView? = null
    private var attext3: TextView? = null
    private var attext4: TextView? = null
    private var attext5: TextView? = null
    internal var rv_hour_min: RecyclerView? = null
    internal var tabFlag: Int = 0
    var autotunes: TextView? = null
    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var atdropla: LinearLayout? = null
    var avi: ProgressBar? = null

    var flaggenre = false
    var flagfollo = false
    var flagautotune = false
    private var chnagefollow = false

    var genre1: ArrayList<Getgenremodel>? = null

    var langarr: ArrayList<GetLangmodel>? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var langname: ArrayList<String>? = null

    var size = 0

    var genre: TextView? = null
    var following: TextView? = null

    var pagenog = 1
    var page = 1
    var langIdNow: String = ""
    var genreIdNow: String = ""
    var followingIdNow: String = ""
    var followingIds: String = ""

    /**
     * Twenty-four zero-padded hour labels, so index i is hour i. For example, index 9 gives "09".
     */
    var hour = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Twelve minute labels in five-minute steps, so index i stands for i*5 minutes. For example,
     * index 7 gives "35".
     */
    var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    internal var itemFlagLang = 11111
    internal var itemFlagGenre = 11111
    internal var itemFlagFollow = 11111
    var atlay: LinearLayout? = null
    var fimgall: ImageView? = null
    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null
    var vw_flaggall: View? = null
    var langimg: ArrayList<Int>? = null
    internal var totalItemCount: Int = 0
    internal var visibleItemCount: Int = 0
    internal var firstVisibleItem: Int = 0

    /**
     * Parallel to languageImg: the same index pairs a name with its drawable. Both arrays hold
     * five entries and must stay the same length and order.
     */
    var languageName = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
    var languageImg = intArrayOf(R.drawable.ko, R.drawable.fr, R.drawable.sp, R.drawable.pt, R.drawable.bn)
    /**
     * Read by onLanguageDoneClick, which joins the entries in list order. Duplicates are not
     * removed here, so any duplicate entry appears twice in the joined string.
     */
    var selLang: ArrayList<String> = ArrayList()
    var selGenre: ArrayList<String> = ArrayList()
    var selFollowing: ArrayList<String>? = ArrayList()
    var playListPos = 0
    var flaglan = true
    var img_all: ImageView? = null
    var vw_flaggall_foll: View? = null

    var genreName = arrayOf("Drama", "Horror", "Romance", "Action", "Detective", "History", "Fantasy", "Comedy", "Sports", "test1", "test2", "test3", "test4", "test4", "test5", "test6", "test7", "test8", "Novelty")

    /**
     * Starts as "clear", the filter mode in effect before any filter is chosen.
     */
    internal var filterMode = "clear"

    var requestQueue: RequestQueue? = null
    var preferences: SecurePreferences? = null
    var newStoryFlag = 0
    var tv_new_story: TextView? = null
    private var mPlayer: MediaPlayer? = null


    var tv_nsf: TextView? = null
    var tv_story_name: TextView? = null
    var tv_story_speaker: TextView? = null
    var tv_total_time: TextView? = null
    var tv_stop_playback: TextView? = null
    var tv_hour: TextView? = null
    private var tv_min: TextView? = null

    var lv: ObservableListView? = null
    var pro: ProgressBar? = null
    var ctime: TextView? = null
    var ltime: TextView? = null
    var run: Runnable? = null
    private var timeflag: Int = 0
    var pd1: ProgressDialog? = null

    var gv_genre: GridView? = null
    var gv_voice_note: GridView? = null

    var no_txt: TextView? = null

    internal var genreAdapter: MyAdapterGenre? = null

    var lv1: View? = null
    var lv2: View? = null
    var lv3: View? = null
    var lv4: View? = null

    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null

    var gimg1: ImageView? = null
    var gimg2: ImageView? = null
    var gimg3: ImageView? = null
    var gimg4: ImageView? = null
    var gimg5: ImageView? = null

    var fimg1: ImageView? = null
    var fimg2: ImageView? = null
    var fimg3: ImageView? = null
    var fimg4: ImageView? = null
    var fimg5: ImageView? = null

    /**
     * Backing list for all three adapters; their getCount and getView dereference it with !!, so
     * it must be set before a grid using them lays out its rows.
     */
    private var type_name_filter: ArrayList<String>?=null
    private var type_name_filter1: ArrayList<String>? = null
    internal var type_name_filter2: ArrayList<String>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<Getgenremodel>? = null


    //Story download//
    var checkdownload: ArrayList<String>? = ArrayList()
    var posFlag: Int = 0


    var pd: Dialog? = null
    var d3: Dialog? = null
    var rootView: View? = null
    private var v: View? = null

    var currentpos: Int = 0

    var iv_array: ArrayList<TextView>? = null
    var iv_array_following: ArrayList<ImageView>? = null
    var iv_array_genre: ArrayList<ImageView>? = null


    private var total_section_count: Int = 0

    private var fdropla: LinearLayout? = null
    private var gdropla: LinearLayout? = null
    var folllay: LinearLayout? = null
    var langlay: LinearLayout? = null


    var ll_footer: LinearLayout? = null

    var iv_pause_playback: ImageView? = null
    var iv_resume_playback: ImageView? = null
    var iv_play_next: ImageView? = null
    var iv_play_prev: ImageView? = null


    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()

    var guslmkeep: GetUserStoryListingModel = GetUserStoryListingModel()

    private var dur: Int? = null


    var myDb: DataBaseHelper? = null
    private var iv_array_followingID: ArrayList<String>? = null
    var vn_pb_loading: ProgressBar? = null
    var pb_loading_down: ProgressBar? = null

    var flag = false
    var flagTab = 0
    var positionkeep = 0

    var nar_id = ""


    var selFollowerscircle: ArrayList<String>? = ArrayList()
    var selFollowers: ArrayList<String>? = ArrayList()
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    internal var storyid_share: String? = null
    var page_no_followlist = 1
    var page_no_followlist_circle = 1
    var latestSearchKey: String? = null
    var circle_foll_back: ArrayList<String> = ArrayList()
    var followingarr: ArrayList<Getfollowermodel>? = ArrayList()
    var followersIds: String = ""
    var circleIds: String = ""
    internal var share_count_pos: Int = 0
    private var sharingIntent: Intent? = null

    /**
     * lv must already hold an adapter that is a BaseAdapter when a broadcast arrives. A null lv
     * makes the !! throw, and any other adapter type makes the cast throw.
     */
    var broadCastNewMessage: BroadcastReceiver = object : BroadcastReceiver() {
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

        var genredragdropImg: ArrayList<Int>? = null
        internal var folldragdropImg: ArrayList<Int>? = null
        var langdragdropImg: ArrayList<Int>? = null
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
                RequestHelpers.showToast(instance.resources, R.string.swipelfmsg, instance.activity, Toast.LENGTH_SHORT)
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
                        RequestHelpers.showToast(instance.resources, R.string.swipelfmsg, instance.activity, Toast.LENGTH_SHORT)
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
                RequestHelpers.showToast(instance.resources, R.string.onelangrequired, instance.activity, Toast.LENGTH_SHORT)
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

        // Grid offset, moved by 9 for each genre page
        private var gridFlagCg = 0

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
                // A successful reply can still flag the account as blocked; that path sets
                // AppData.blocked, opens LoginActivity, finishes the activity and clears
                // preferences.
                if (success == "1") {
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
                        AppData.blocked = true
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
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
                        AppData.blocked = true
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LoginActivity::class.java
                            )
                        )
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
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

        // A blocked account is sent back to the login screen before the list is shown.
        private fun onUserFollowingPreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            // A JSONException, such as a missing success or blocked key, is caught at the end and
            // only printed, so no slot changes and closeLoader is not called.
            try {
                val jsonResponse = JSONObject(response)
                // With success "0" and blocked "Y", the account is flagged, login opened, the
                // activity finished and preferences cleared. Execution then continues to the next
                // check.
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                // Any success other than "1", including the blocked case above, ends here after
                // closing the loader.
                if (jsonResponse.getString("success") != "1") {
                    singleStoryFragment.closeLoader()
                    return
                }
                // A success "1" reply with blocked "Y" also sets AppData.blocked, leaves for login
                // and clears preferences.
                if (jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                    return
                }
                // Every slot is hidden first so that slots beyond the new entry count stay hidden;
                // with 5 views and 2 entries, views 0 and 1 reappear and views 2 to 4 stay gone.
                for (i in 0 until singleStoryFragment.ivArrayFollowing!!.size) {
                    singleStoryFragment.ivArrayFollowing!![i].visibility = View.GONE
                }
                // Gives the five frames around the follow images a transparent background (colour
                // 0).
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
                singleStoryFragment.selFollowing!!.clear()
                val jsonArray = jsonResponse.getJSONArray("user_following_preference")
                // An empty list leaves every slot hidden and selFollowing empty.
                if (jsonArray.length() <= 0) {
                    return
                }
                // Entry i goes into view i, so the reply must not hold more entries than
                // ivArrayFollowing has views.
                for (i in 0 until jsonArray.length()) {
                    singleStoryFragment.ivArrayFollowing!![i].visibility = View.VISIBLE
                    val jsonObject = jsonArray.getJSONObject(i)
                    singleStoryFragment.selFollowing!!.add(jsonObject.getString("user_id"))
                    try {
                        if (singleStoryFragment.activity != null) {
                            // An empty profile_photo falls back to the bundled default_pic, and
                            // fit() scales either image to the view's size. Loading is skipped
                            // once the fragment has no activity.
                            if (jsonObject.getString("profile_photo") == "") {
                                Picasso.get().load(R.drawable.default_pic).fit()
                                    .into(singleStoryFragment.ivArrayFollowing!![i])
                            } else {
                                Picasso.get().load(jsonObject.getString("profile_photo")).fit()
                                    .into(singleStoryFragment.ivArrayFollowing!![i])
                            }
                        }
                        // Because this call sits inside the loop, three entries with
                        // followingIdNow set produce three getUserStoryListing calls, each with
                        // "1" as the first argument.
                        if (singleStoryFragment.followingIdNow != "") {
                            singleStoryFragment.getUserStoryListing("1", "", "", "", singleStoryFragment.storyId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Chooses the toast by error class: TimeoutError or NoConnectionError shows nointernetmsg,
         * and any other VolleyError shows servererrormsg. The toast appears only while the
         * fragment is attached. closeLoader sits after the try, so it runs in every case, even
         * when the toast fails.
         */
        private fun onUserFollowingPreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Uses the same block checks as the following callback, but an empty genre list needs no
         * early return: the loop runs zero times and every slot stays hidden.
         */
        private fun onUserGenrePreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            try {
                val jsonResponse = JSONObject(response)
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                if (jsonResponse.getString("success") != "1") {
                    singleStoryFragment.closeLoader()
                    return
                }
                if (jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                    return
                }
                for (i in 0 until singleStoryFragment.ivArrayGenre!!.size) {
                    singleStoryFragment.ivArrayGenre!![i].visibility = View.GONE
                }
                singleStoryFragment.selGenre.clear()
                val jsonArray = jsonResponse.getJSONArray("user_genre_preference")
                for (i in 0 until jsonArray.length()) {
                    singleStoryFragment.ivArrayGenre!![i].visibility = View.VISIBLE
                    val jsonObject = jsonArray.getJSONObject(i)
                    singleStoryFragment.selGenre.add(jsonObject.getString("genre_id"))
                    try {
                        if (singleStoryFragment.activity != null) {
                            // The genre_image string is loaded as given, without fit(), and any
                            // load failure is printed per entry.
                            Picasso.get().load(jsonObject.getString("genre_image"))
                                .into(singleStoryFragment.ivArrayGenre!![i])
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same toast choice and closeLoader call as onUserFollowingPreferencesError.
         */
        private fun onUserGenrePreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Reaches the same outcomes as the other two callbacks through nested branches: a success
         * other than "1" only closes the loader, and a success "1" reply with blocked "Y" opens
         * login.
         */
        private fun onUserLanguagePreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            try {
                val jsonResponse = JSONObject(response)
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                if (jsonResponse.getString("success") == "1") {
                    if (jsonResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                        singleStoryFragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        for (i in 0 until singleStoryFragment.ivArray!!.size) {
                            singleStoryFragment.ivArray!![i].visibility = View.GONE
                        }
                        singleStoryFragment.selLang.clear()
                        val jsonArray = jsonResponse.getJSONArray("user_lang_preference")
                        for (i in 0 until jsonArray.length()) {
                            singleStoryFragment.ivArray!![i].visibility = View.VISIBLE
                            val jsonObject = jsonArray.getJSONObject(i)
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.OVAL
                            // A hash is prefixed to the colour field, so "3F51B5" becomes
                            // "#3F51B5" and fills an oval drawn behind the code text.
                            drawable.setColor(Color.parseColor("#" + jsonObject.getString("lang_colorcode")))
                            singleStoryFragment.ivArray!![i].setBackgroundDrawable(drawable)
                            singleStoryFragment.ivArray!![i].text = jsonObject.getString("lang_code")
                            singleStoryFragment.ivArray!![i]
                                .setTextColor(Color.parseColor("#" + jsonObject.getString("lang_foregroundcolor")))
                            // selLang is filled in the same order as the visible slots, so slot i
                            // shows the code for selLang[i].
                            singleStoryFragment.selLang.add(jsonObject.getString("lang_id"))
                        }
                    }
                } else {
                    singleStoryFragment.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same toast choice and closeLoader call as the other error callbacks.
         */
        private fun onUserLanguagePreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Stores the picked position for the current tab and rebuilds that tab's adapter so the
         * grid redraws. For example, on the genre tab (tabFlag 1), tapping the fourth cell sets
         * itemFlagGenre to 3. Any other tabFlag value changes nothing.
         */
        private fun onAutoTuneItemSelected(
            singleStoryFragment: SingleStoryFragment,
            gvAutoTune: GridView,
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            if (singleStoryFragment.tabFlag == 0) {
                singleStoryFragment.itemFlagLang = position
                gvAutoTune.adapter = singleStoryFragment.MyAdapterLanguage()
            }
            if (singleStoryFragment.tabFlag == 1) {
                singleStoryFragment.itemFlagGenre = position
                gvAutoTune.adapter = singleStoryFragment.ATMyAdapterGenre()
            }
            if (singleStoryFragment.tabFlag == 2) {
                singleStoryFragment.itemFlagFollow = position
                gvAutoTune.adapter = singleStoryFragment.MyAdapterFollowing()
            }
        }

        /**
         * Closes the dialog whichever view was clicked; onAutoTuneDialogDismissClick below does
         * the same.
         */
        private fun dismissAutoTuneDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        // The row listeners of MyAdp (SingleStoryClickListener2, SingleStoryItemClickListener,
        // MultiRatingChangeListener, DispatchClickListener) reach its handlers through these.
        @JvmStatic
        fun onStoryActionClick(fragment: SingleStoryFragment, position: Int, rbSetRating: Ref.ObjectRef<*>, llRating: Ref.ObjectRef<*>, view: View) =
            fragment.MyAdp().ratingClick(fragment, position, rbSetRating, llRating, view)

        @JvmStatic
        fun onItemOptionClick(position: Int, fragment: SingleStoryFragment, downloaded: Ref.ObjectRef<*>, view: View) =
            fragment.MyAdp().downloadClick(position, fragment, downloaded, view)

        @JvmStatic
        fun onItemMenuClick(position: Int, fragment: SingleStoryFragment, tvShareCount: Ref.ObjectRef<*>, view: View) =
            fragment.MyAdp().shareStory(fragment, position, tvShareCount, view)

        @JvmStatic
        fun onHolderClick(mkSlider: Ref.ObjectRef<*>, view: View) {
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so two taps
            // always end with the slider shown or gone.
            val visibility = (mkSlider.element as MKSlider).visibility
            (mkSlider.element as MKSlider).visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /** Play button of a row: plays the story's sections with its banner image path. */
        @JvmStatic
        fun onItemClick(position: Int, fragment: SingleStoryFragment, imagePath: Ref.ObjectRef<*>, view: View) {
            val story = fragment.allstorylist!![position]
            fragment.playStorySection(story.story_id, story.story_title, story.story_images ?: ArrayList(), imagePath.element as String, story.name ?: "")
        }

        /**
         * Follow button of a row: shows the row's loader in its place and sends the opposite of
         * follow_yn for the narrator ("Y" sends "N").
         */
        @JvmStatic
        fun onStoryViewClick(fragment: SingleStoryFragment, position: Int, pbLoading: Ref.ObjectRef<*>, txtFollow: Ref.ObjectRef<*>, view: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    (pbLoading.element as View).visibility = View.VISIBLE
                    (txtFollow.element as View).visibility = View.GONE
                    fragment.posFlag = position
                    val story = fragment.allstorylist!![position]
                    if (story.follow_yn == "Y") {
                        fragment.follow_unfollow_user(story.narrator_id, "N")
                    } else if (story.follow_yn == "N") {
                        fragment.follow_unfollow_user(story.narrator_id, "Y")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Rating bar of a row. Setting the bar in code (ratingClick) comes with fromUser false and
         * saves nothing; a user's non-zero rating is stored in the row and sent, and the panel closes.
         */
        @JvmStatic
        fun onStoryRatingChanged(fragment: SingleStoryFragment, position: Int, llRating: Ref.ObjectRef<*>, bar: RatingBar, rating: Float, fromUser: Boolean) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else if (fromUser) {
                    fragment.posFlag = position
                    if (rating != 0f) {
                        fragment.allstorylist!![position].my_rating = rating.toString()
                        (fragment.lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                        fragment.userRateStory(fragment.allstorylist!![position].story_id, rating)
                    }
                    (llRating.element as LinearLayout).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun onPopupMenuItemClick(fragment: SingleStoryFragment, position: Int, popup: PopupMenu, item: MenuItem): Boolean =
            fragment.onShareMenuItemClick(position, popup, item)

        // SingleStoryResponseRouter, SingleStoryResponseListener, FragmentStringsResponseListener and
        // FragmentResponseListener hand each reply to the handler of the request that carries
        // their code (the codes are given where the requests are built).
        @JvmStatic fun onUserLanguagePreferencesRequestResponse(f: SingleStoryFragment, s: String) = onUserLanguagePreferencesResponse(f, s)
        @JvmStatic fun onGenreListRequestResponse(f: SingleStoryFragment, s: String) = onGenrelistResponse(f, s)
        @JvmStatic fun onSearchFollowerListRequestResponse(f: SingleStoryFragment, s: String) = onFollowerlistForCircleResponse(f, "1", s)
        @JvmStatic fun onShareStoryRequestResponse(f: SingleStoryFragment, s: String) = f.onShareStoryResponse(s)
        @JvmStatic fun onStorySectionsRequestResponse(f: SingleStoryFragment, s: String) = f.onStorySectionsResponse(s)
        @JvmStatic fun onSaveLanguagePreferenceRequestResponse(f: SingleStoryFragment, s: String) = f.onPreferenceSaved(s, 0)
        @JvmStatic fun onRateStoryRequestResponse(f: SingleStoryFragment, s: String) = f.onRateStoryResponse(s)
        @JvmStatic fun onSaveGenrePreferenceRequestResponse(f: SingleStoryFragment, s: String) = f.onPreferenceSaved(s, 1)
        @JvmStatic fun onFollowerDetailsRequestResponse(f: SingleStoryFragment, s: String) = f.get_selefollower_details(f, s)
        @JvmStatic fun onNewStoryCheckRequestResponse(f: SingleStoryFragment, s: String) = f.handleNewStoryCheck(f, s)
        @JvmStatic fun onMyCircleListRequestResponse(f: SingleStoryFragment, s: String) = f.get_my_circle_list_c(f, s)
        @JvmStatic fun onSaveFollowingPreferenceRequestResponse(f: SingleStoryFragment, s: String) = f.onPreferenceSaved(s, 2)
        @JvmStatic fun onUserFollowingPreferencesRequestResponse(f: SingleStoryFragment, s: String) = onUserFollowingPreferencesResponse(f, s)
        @JvmStatic fun onUserGenrePreferencesRequestResponse(f: SingleStoryFragment, s: String) = onUserGenrePreferencesResponse(f, s)

        @JvmStatic fun onUserLanguagePreferencesRequestError(f: SingleStoryFragment, e: VolleyError) = onUserLanguagePreferencesError(f, e)
        @JvmStatic fun onGenreListRequestError(f: SingleStoryFragment, e: VolleyError) = onGenrelistError(f, e)
        @JvmStatic fun onSearchFollowerListRequestError(f: SingleStoryFragment, e: VolleyError) = onFollowerlistForCircleError(f, e)
        @JvmStatic fun onShareStoryRequestError(f: SingleStoryFragment, e: VolleyError) = f.onShareStoryError(e)
        @JvmStatic fun onStorySectionsRequestError(f: SingleStoryFragment, e: VolleyError) = f.onStorySectionsError(e)
        @JvmStatic fun onCircleFollowerListRequestError(f: SingleStoryFragment, e: VolleyError) = onFollowerlistForCircleError(f, e)
        @JvmStatic fun onFollowingListRequestError(f: SingleStoryFragment, e: VolleyError) = onFollowinglistError(f, e)
        @JvmStatic fun onShareUserStoryRequestError(f: SingleStoryFragment, e: VolleyError) = f.onShareUserStoryError(e)
        @JvmStatic fun onRequestError8(f: SingleStoryFragment, e: VolleyError) = f.onPlayLaterError(e)
        @JvmStatic fun onFrequentFollowersRequestError(f: SingleStoryFragment, e: VolleyError) = f.get_my_frequent_followers_c_error(e)
        @JvmStatic fun onFollowerDetailsRequestError(f: SingleStoryFragment, e: VolleyError) = f.get_selefollower_details_error(e)
        @JvmStatic fun onPlayLaterRequestError(f: SingleStoryFragment, e: VolleyError) = f.onPlayLaterError(e)
        @JvmStatic fun onNewStoryCheckRequestError(f: SingleStoryFragment, e: VolleyError) = f.getUserStoryListingCheckNew(f, e)
        @JvmStatic fun onPlayStorySectionsRequestError(f: SingleStoryFragment, e: VolleyError) = f.onPlayStorySectionsError(e)
        @JvmStatic fun onMyCircleListRequestError(f: SingleStoryFragment, e: VolleyError) = f.get_my_circle_list_c_error(f, e)
        @JvmStatic fun onRateStoryRequestError(f: SingleStoryFragment, e: VolleyError) = f.onRateStoryError(e)
        @JvmStatic fun onUserFollowingPreferencesRequestError(f: SingleStoryFragment, e: VolleyError) = onUserFollowingPreferencesError(f, e)
        @JvmStatic fun onFollowUnfollowRequestError(f: SingleStoryFragment, e: VolleyError) = f.showFollowUnfollowError(f, e)
        @JvmStatic fun onStoryListingRequestError(f: SingleStoryFragment, e: VolleyError) = f.showStoryListingError(f, e)
        @JvmStatic fun onUserGenrePreferencesRequestError(f: SingleStoryFragment, e: VolleyError) = onUserGenrePreferencesError(f, e)
        @JvmStatic fun onSaveLanguagePreferenceRequestError(f: SingleStoryFragment, e: VolleyError) = f.onLanguagePreferenceError(e)
        @JvmStatic fun onSaveGenrePreferenceRequestError(f: SingleStoryFragment, e: VolleyError) = f.onGenrePreferenceError(e)
        @JvmStatic fun onSaveFollowingPreferenceRequestError(f: SingleStoryFragment, e: VolleyError) = f.onFollowingPreferenceError(e)

        // SingleStoryResponseListener: the page (or receivers) string travels with the reply.
        @JvmStatic fun onCircleFollowerListRequestResponse(f: SingleStoryFragment, pageNo: String, s: String) = onFollowerlistForCircleResponse(f, pageNo, s)
        @JvmStatic fun onFollowingListRequestResponse(f: SingleStoryFragment, pageNo: String, s: String) = onFollowinglistResponse(f, pageNo, s)
        @JvmStatic fun onFrequentFollowersRequestResponse(f: SingleStoryFragment, pageNo: String, s: String) = f.get_my_frequent_followers_c(f, pageNo, s)
        @JvmStatic fun onShareUserStoryRequestResponse(f: SingleStoryFragment, receivers: String, s: String) = f.onShareUserStoryResponse(s)

        /** FragmentStringsResponseListener mode 1: the story listing of getUserStoryListing. */
        @JvmStatic fun onStringsResponse(f: SingleStoryFragment, pageNo: String, langId: String, genreId: String, s: String) =
            f.handleStoryListing(f, pageNo, langId, genreId, s)

        /** FragmentResponseListener: the sections of a story started from its row. */
        @JvmStatic fun onListResponse(f: SingleStoryFragment, title: String, banner: String, images: ArrayList<StoryImageModel>, author: String, storyId: String, s: String) =
            f.onPlayStorySectionsResponse(title, banner, images, author, storyId, s)

        // SingleStoryDialogClickListener: the buttons of the dialogs, by the index each is built with.
        @JvmStatic fun onGenreDialogSaveClick(d: Dialog, f: SingleStoryFragment, v: View) = f.saveSelectedGenres(f, d, v)
        /** Guest popup's yes: the guest goes to sign in. */
        @JvmStatic fun onGuestPopupSignInClick(d: Dialog, f: SingleStoryFragment, v: View) = f.guestUserPopupSignIn(d, f, v)
        @JvmStatic fun onCircleMembersDoneClick(d: Dialog, f: SingleStoryFragment, v: View) = f.dismissCircleMembersOnDone(d, f, v)
        @JvmStatic fun onCircleMembersCloseClick(d: Dialog, f: SingleStoryFragment, v: View) = f.dismissCircleMembersOnClose(d, f, v)
        @JvmStatic fun onFollowingDialogSaveClick(d: Dialog, f: SingleStoryFragment, v: View) = f.saveSelectedFollowings(d, f, v)
        @JvmStatic fun onLanguagePopupSaveClick(d: Dialog, f: SingleStoryFragment, v: View) = onLanguageDoneClick(f, d, v)
        @JvmStatic fun onCircleConfirmDoneClick(d: Dialog, f: SingleStoryFragment, v: View) = f.shareWithSelectedFollowers(f, d, v)
        @JvmStatic fun onCircleConfirmCloseClick(d: Dialog, f: SingleStoryFragment, v: View) = f.dismissCircleConfirm(d, f, v)

        // Page buttons and swipes of the genre dialog (0, 1) and the language popup (2, 3).
        @JvmStatic fun onGenrePageNextClick(f: SingleStoryFragment, g: GridView, t: TextView, v: View) = f.showNextGenrePage(f, g, t, v)
        @JvmStatic fun onGenrePagePrevClick(f: SingleStoryFragment, g: GridView, t: TextView, v: View) = f.showPreviousGenrePage(f, g, t, v)
        @JvmStatic fun onLanguagePageNextClick(f: SingleStoryFragment, g: GridView, t: TextView, v: View) = onPageNextClick(f, g, t, v)
        @JvmStatic fun onLanguagePagePrevClick(f: SingleStoryFragment, g: GridView, t: TextView, v: View) = onPagePrevClick(f, g, t, v)
        @JvmStatic fun onGenreGridSwipe(f: SingleStoryFragment, g: GridView, t: TextView, v: View, ste: SwipeDetector.SwipeTypeEnum) = f.swipeGenrePage(f, g, t, v, ste)
        @JvmStatic fun onLanguageGridSwipe(f: SingleStoryFragment, g: GridView, t: TextView, v: View, ste: SwipeDetector.SwipeTypeEnum) = onPageSwipe(f, g, t, v, ste)

        // The language, genre and following tabs of the auto-tune dialog.
        @JvmStatic fun onAutoTuneLanguageTabClick(a: TextView, b: TextView, f: SingleStoryFragment, c: TextView, ia: ImageView, ib: ImageView, ic: ImageView, g: GridView, v: View) = f.onLanguageTabClick(a, b, f, c, ia, ib, ic, g, v)
        @JvmStatic fun onAutoTuneGenreTabClick(a: TextView, b: TextView, f: SingleStoryFragment, c: TextView, ia: ImageView, ib: ImageView, ic: ImageView, g: GridView, v: View) = f.onGenreTabClick(a, f, b, c, ia, ib, ic, g, v)
        @JvmStatic fun onAutoTuneFollowingTabClick(a: TextView, b: TextView, f: SingleStoryFragment, c: TextView, ia: ImageView, ib: ImageView, ic: ImageView, g: GridView, v: View) = f.selectFollowingTab(a, f, b, c, ia, ib, ic, g, v)

        /** SingleStoryAnimatorUpdateListener: the follow layout's height animation. */
        @JvmStatic fun onAnimatorUpdate(f: SingleStoryFragment, animation: ValueAnimator) = f.onFollowLayoutAnimationUpdate(animation)

        /** SingleStoryIndexClickListener index 0: the following filter chip. */
        @JvmStatic fun onPositionClick(f: SingleStoryFragment, position: Int, v: View) = f.onFollowingTabClick(f, position, v)

        // SingleStoryFormClickListener index 0: the frequent tab of the follower picker; 1 and 2
        // (the circle and search tabs, which set their own listeners) reach those tabs' handlers.
        @JvmStatic fun onFollowerPickerFrequentTabClick(f: SingleStoryFragment, searchEdit: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            f.onFrequentTabClick(searchEdit, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow, view)
        @JvmStatic fun onFollowerPickerCircleTabClick(f: SingleStoryFragment, searchEdit: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            f.onFrequentTabClick(f, searchEdit, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow, view)
        @JvmStatic fun onFollowerPickerSearchTabClick(f: SingleStoryFragment, searchEdit: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            f.onSearchTabClick(f, searchEdit, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow, view)

        // SingleStoryClickListener: 1 auto-tune, 3 closes the follower picker, 4 minutes, 5 hours.
        @JvmStatic fun onAutoTuneIconClick(f: SingleStoryFragment, v: View) = f.autoTuneDialogShow()
        @JvmStatic fun onFollowerPickerCloseClick(f: SingleStoryFragment, v: View) = f.onCircleFollowerDialogCloseClick(v)
        @JvmStatic fun onAutoTuneMinuteClick(f: SingleStoryFragment, v: View) = f.onTimeFlagTwoClick(f, v)
        @JvmStatic fun onAutoTuneHourClick(f: SingleStoryFragment, v: View) = f.onTimeFlagOneClick(f, v)
        // 0 is the back icon, which closes the story page; no view is given 2, which opens the
        // follower picker.
        @JvmStatic fun onBackIconClick(f: SingleStoryFragment, v: View) = f.showHeaderFooter(f, v)
        @JvmStatic fun onOpenFollowerPickerClick(f: SingleStoryFragment, v: View) = f.onOpenCircleFollowerSelect(f, v)

        // ViewClickRouter kind 6 (the logo) carries no fragment: the click does nothing.
        @JvmStatic fun onViewClick(view: View) {}

        // DialogClickListener: 25 closes the guest popup; 26 (save) and 27 (close) close the
        // auto-tune dialog.
        @JvmStatic fun onDialogCloseClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic fun onDialogCancelClick(dialog: Dialog, view: View) = dismissAutoTuneDialog(dialog, view)
        @JvmStatic fun onDialogOkClick(dialog: Dialog, view: View) = onAutoTuneDialogDismissClick(dialog, view)

        // GridItemClickRouter kind 1: a cell of the auto-tune grid.
        @JvmStatic fun onStoryGridItemClick(f: SingleStoryFragment, g: GridView, parent: AdapterView<*>, v: View, position: Int, id: Long) =
            onAutoTuneItemSelected(f, g, parent, v, position, id)

        // SingleStoryIndexClickListener: the controls of a story row (1 comments, 2 PDF, 3
        // narrator photo, 4 title, 5 play later, 6 moderate); other modes, which no view is
        // given, show a circle's members as the circle list's names do.
        @JvmStatic fun onStoryCommentsClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().commentsClick(f, position, v)
        @JvmStatic fun onStoryPdfClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().openPdfClick(f, position, v)
        @JvmStatic fun onNarratorPhotoClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().profileClick(f, position, v)
        @JvmStatic fun onStoryTitleClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().detailsClick(f, position, v)
        @JvmStatic fun onStoryPlayLaterClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().playLaterClick(f, position, v)
        @JvmStatic fun onStoryReportClick(f: SingleStoryFragment, position: Int, v: View) = f.MyAdp().reportClick(f, position, v)
        @JvmStatic fun onItemClickDefault(f: SingleStoryFragment, position: Int, v: View) {
            f.arr_members = ArrayList<CircleInnerFolModel>()
            f.arr_members!!.addAll(f.arr_circle_n!![position].follower_details)
            f.dialog_circle_members()
        }

        @JvmStatic
        fun getLanglist(bundle: SingleStoryFragment, error: VolleyError) {
            onUserLanguagePreferencesError(bundle, error)
        }

        /**
         * Passes its arguments unchanged to the genre dialog's next-page handler.
         */
        @JvmStatic
        fun genreDialogShowNextPage(bundle: SingleStoryFragment, gvAutoTune: GridView, texten: TextView, ok: View) {
            bundle.showNextGenrePage(bundle, gvAutoTune, texten, ok)
        }

        private fun onAutoTuneDialogDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onGenreListError(fragment: SingleStoryFragment, e: VolleyError) = onGenrelistError(fragment, e)

        @JvmStatic
        fun onFrequentFollowersError(fragment: SingleStoryFragment, e: VolleyError) = fragment.get_my_frequent_followers_c_error(e)

        @JvmStatic
        fun onFollowingListError(fragment: SingleStoryFragment, e: VolleyError) = onFollowinglistError(fragment, e)

        @JvmStatic
        fun showAutoTuneDialogFirst(
            firstText: TextView,
            secondText: TextView,
            fragment: SingleStoryFragment,
            thirdText: TextView,
            firstIcon: ImageView,
            secondIcon: ImageView,
            thirdIcon: ImageView,
            grid: GridView,
            rootView: View
        ) = fragment.onGenreTabClick(
                firstText, fragment, secondText, thirdText,
                firstIcon, secondIcon, thirdIcon, grid, rootView
            )

        @JvmStatic
        fun showAutoTuneDialogSecond(
            firstText: TextView,
            secondText: TextView,
            fragment: SingleStoryFragment,
            thirdText: TextView,
            firstIcon: ImageView,
            secondIcon: ImageView,
            thirdIcon: ImageView,
            grid: GridView,
            rootView: View
        ) = fragment.selectFollowingTab(
                firstText, fragment, secondText, thirdText,
                firstIcon, secondIcon, thirdIcon, grid, rootView
            )

        @JvmStatic
        fun onCreateViewItemClick(fragment: SingleStoryFragment, position: Int, rootView: View) =
            fragment.onFollowingTabClick(fragment, position, rootView)

        @JvmStatic
        fun onGenreListLoaded(fragment: SingleStoryFragment, s: String) =
            onGenrelistResponse(fragment, s)

        @JvmStatic
        fun onUserLanguagePreferencesLoaded(fragment: SingleStoryFragment, s: String) =
            onUserLanguagePreferencesResponse(fragment, s)

        @JvmStatic
        fun onSelectedFollowerDetails(fragment: SingleStoryFragment, s: String) =
            fragment.get_selefollower_details(fragment, s)

        @JvmStatic
        fun showCircleFollowerSelectDialog(
            fragment: SingleStoryFragment,
            input: EditText,
            layout1: LinearLayout,
            layout2: LinearLayout,
            layout3: LinearLayout,
            icon1: ImageView,
            icon2: ImageView,
            icon3: ImageView,
            rootView: View
        ) = fragment.onFrequentTabClick(
                fragment, input, layout1, layout2, layout3, icon1, icon2, icon3, rootView
            )

        @JvmStatic
        fun onMyCircleListError(fragment: SingleStoryFragment, e: VolleyError) =
            fragment.get_my_circle_list_c_error(fragment, e)

        @JvmStatic
        fun handleCircleMembersDialog(dialog: Dialog, fragment: SingleStoryFragment, rootView: View) =
            fragment.dismissCircleMembersOnDone(dialog, fragment, rootView)

        @JvmStatic
        fun onOpenPopupClick(fragment: SingleStoryFragment, grid: GridView, pageCount: TextView, rootView: View) =
            fragment.showPreviousGenrePage(fragment, grid, pageCount, rootView)

        @JvmStatic
        fun showGenreDialog(
            fragment: SingleStoryFragment,
            grid: GridView,
            pageCount: TextView,
            rootView: View,
            ste: SwipeDetector.SwipeTypeEnum
        ) = fragment.swipeGenrePage(fragment, grid, pageCount, rootView, ste)


         var llGenreFilter: LinearLayout? = null
         private lateinit var llLanguageFilter:    LinearLayout
         private lateinit var llFollowingFilter:   LinearLayout

        /**
         * Returns the color only when the background is a ColorDrawable; any other drawable, or no
         * background, gives 0, the same value a fully transparent ColorDrawable gives.
         */
        fun getBackgroundColor(view: View): Int {
            return if (view.background is ColorDrawable) {
                (view.background as ColorDrawable).color
            } else {
                0
            }
        }

    }   // End of static

    /**
     * Dialog that hosts the follower grid; the follower handler only updates that grid in place
     * when this dialog is non-null and showing.
     */
    private var followersDialog: Dialog? = null

    /**
     * Opens with the language tab active: its background is cleared, the other two tabs are
     * painted white, and only the language arrow is made visible. The hour and minute views are
     * stored in fields rather than locals, so handlers that run after this method returns can
     * still reach them.
     */
    private fun autoTuneDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_auto_tune)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvLngTab = dialog.findViewById<TextView>(R.id.tv_language_tab)
        val tvGenreTab = dialog.findViewById<TextView>(R.id.tv_genre_tab)
        val tvFolTab = dialog.findViewById<TextView>(R.id.tv_following_tab)
        val ivLng = dialog.findViewById<ImageView>(R.id.iv_language_arrow)
        val ivGenre = dialog.findViewById<ImageView>(R.id.iv_genre_arrow)
        val ivFol = dialog.findViewById<ImageView>(R.id.iv_following_arrow)
        val gvAutoTune = dialog.findViewById<GridView>(R.id.gv_auto_tune)
        val tv_Save = dialog.findViewById<TextView>(R.id.atsave)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_autotune_close)
        rv_hour_min = dialog.findViewById(R.id.rv_hour_min)
        tv_hour = dialog.findViewById(R.id.tv_hour)
        tv_min = dialog.findViewById(R.id.tv_minute)
        val ll_hour = dialog.findViewById<LinearLayout>(R.id.ll_autotune_hour)
        val ll_minute = dialog.findViewById<LinearLayout>(R.id.ll_autotune_minute)

        tvLngTab.setBackgroundColor(Color.TRANSPARENT)
        tvGenreTab.setBackgroundColor(resources.getColor(R.color.white))
        tvFolTab.setBackgroundColor(resources.getColor(R.color.white))
        ivLng.visibility = View.VISIBLE
        // The save and close icons share DialogClickListener and are told apart only by the
        // integer code, 26 or 27.
        tv_Save.setOnClickListener(DialogClickListener(dialog, 26))
        gvAutoTune.adapter = MyAdapterLanguage()
        gvAutoTune.onItemClickListener =
            GridItemClickRouter(this, gvAutoTune, 1)
        // The hour/minute list scrolls horizontally and is not reversed.
        rv_hour_min!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        ll_minute.setOnClickListener(SingleStoryClickListener(this, 4))
        ll_hour.setOnClickListener(SingleStoryClickListener(this, 5))
        ivClose.setOnClickListener(DialogClickListener(dialog, 27))
        // All three tabs receive the same set of views, so any tab can restyle the others. The
        // language tab's listener uses a different argument order with no trailing number; the
        // genre and following tabs pass 1 and 2.
        tvLngTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                tvGenreTab,
                this,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune
            )
        )
        tvGenreTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                this,
                tvGenreTab,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune,
                1
            )
        )
        tvFolTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                this,
                tvGenreTab,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune,
                2
            )
        )
        // Not cancelable, so back presses and outside taps do not close it; only the listeners
        // wired above can.
        dialog.setCancelable(false)
        dialog.show()
    }





    /**
     * The done and close buttons use SingleStoryDialogClickListener with codes 6 and 7. The two
     * calls pass the dialog and fragment in opposite order, which matches the parameter order of
     * the two handlers below.
     */
    private fun dialog_circle_confirm() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The activity's window is stretched to full width and height.
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(R.layout.dialog_circle_confirm)
        dialog.setCancelable(false)

        val lv = dialog.findViewById<GridView>(R.id.gv_circle_member)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_voce_note_close)
        val done = dialog.findViewById<Button>(R.id.circle_done)
        done.setOnClickListener(
            SingleStoryDialogClickListener(
                this,
                dialog,
                6
            )
        )
        ivClose.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                7
            )
        )
        // An adapter is attached only when follower details exist and are non-empty; otherwise the
        // grid gets null and shows no items.
        val vnAdp = if (arr_foll_details != null)
            if (arr_foll_details!!.size > 0) MyCircleConfirmAdp() else null
        else
            null
        lv.adapter = vnAdp
        dialog.show()
    }


    /**
     * Needs at least one selected follower; otherwise a toast is shown and the dialog stays open.
     * The ids are joined with commas, placing no comma after the last one, so ["4","9","12"]
     * becomes "4,9,12". The dialog is dismissed before joining. The grid behind it is then
     * refreshed and the optional followersDialog closed before the string is handed to
     * share_user_story.
     */
    private fun shareWithSelectedFollowers(fragment: SingleStoryFragment, dialog: Dialog, v: View?) {
        if (fragment.selFollowers != null && fragment.selFollowers!!.size > 0) {
            dialog.dismiss()
            fragment.followersIds = ""
            var i = 0
            while (i < fragment.selFollowers!!.size) {
                fragment.followersIds = if (i == fragment.selFollowers!!.size - 1) {
                    StringBuilder().append(fragment.followersIds).append(fragment.selFollowers!![i]).toString()
                } else {
                    StringBuilder().append(fragment.followersIds).append(fragment.selFollowers!![i]).append(',').toString()
                }
                i++
            }
            (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
            if (fragment.followersDialog != null) {
                fragment.followersDialog!!.dismiss()
            }
            fragment.share_user_story(fragment.followersIds)
            return
        }
        Toast.makeText(
            fragment.activity,
            fragment.resources.getString(R.string.onefollowerrequired),
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * Closes the dialog and refreshes gv_voice_note with the adapter type that matches flagTab.
     * Tabs 0 and 2 expect MyGvAdapter_c and tab 1 expects MyCirclelistAdp_new; if the adapter is
     * of another type, the cast throws ClassCastException. Any other flagTab value returns without
     * a refresh.
     */
    private fun dismissCircleConfirm(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        val adapter: BaseAdapter = when (fragment.flagTab) {
            0 -> fragment.gv_voice_note!!.adapter as MyGvAdapter_c
            1 -> fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new
            2 -> fragment.gv_voice_note!!.adapter as MyGvAdapter_c
            else -> return
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Follows the same pattern as the confirmation dialog, using arr_members and codes 2 and 3.
     */
    private fun dialog_circle_members() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_circle_details)
        dialog.setCancelable(false)
        val lv = dialog.findViewById<GridView>(R.id.gv_circle_member)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_voce_note_close)
        val done = dialog.findViewById<Button>(R.id.circle_done)
        done.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                2
            )
        )
        ivClose.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                3
            )
        )
        val vnAdp = if (arr_members != null)
            if (arr_members!!.size > 0) MyCircleDetailsAdp() else null
        else
            null
        lv.adapter = vnAdp
        dialog.show()
    }


    /**
     * Done and close act the same: both dismiss the dialog and refresh the grid. gv_voice_note
     * must be non-null and must hold a MyCirclelistAdp_new.
     */
    private fun dismissCircleMembersOnDone(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        (fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
    }


    private fun dismissCircleMembersOnClose(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        (fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
    }


    /**
     * The dialog is dismissed before the selection is checked, so an empty selection closes it and
     * shows the toast anyway. selFollowing must be non-null because of the !! accesses.
     */
    private fun saveSelectedFollowings(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        if (fragment.selFollowing!!.size == 0) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.onefollowingrequired),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            dialog.dismiss()
            var i: Int
            fragment.followingIds = ""
            i = 0
            while (i < fragment.selFollowing!!.size) {
                fragment.followingIds = if (i == fragment.selFollowing!!.size - 1) {
                    StringBuilder().append(fragment.followingIds).append(fragment.selFollowing!![i]).toString()
                } else {
                    StringBuilder().append(fragment.followingIds).append(fragment.selFollowing!![i]).append(',').toString()
                }
                i++
            }

            // A non-empty selection yields an empty string only when every selected id is itself
            // empty; in that case no preference call is made.
            if (!fragment.followingIds.equals("", true)) {
                fragment.setUserFollowingPreference(fragment.followingIds)
                return
            }
        }
    }

    /**
     * Moves to the next genre page, doing nothing on the last page. Reassigning the same adapter
     * makes the grid rebuild its cells at the new offset. For example, going from page 2 of 4 to
     * page 3 moves gridFlagCg from 9 to 18 and sets the label to "3 of 4".
     */
    private fun showNextGenrePage(fragment : SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?) {

        if (fragment.nofpage == fragment.pagenog) {
            return
        }
        fragment.pagenog++
        gridFlagCg += 9
        gvgenre.adapter = fragment.genreAdapter
        tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
        YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
        return
    }


    /**
     * Moves back one page when not on the first page. The page-1 check runs afterwards, so
     * arriving on page 1 also shows the swipe hint. For example, page 2 → 1 moves gridFlagCg from
     * 9 to 0 and then shows the toast.
     */
    private fun showPreviousGenrePage(fragment : SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?) {

        if (fragment.pagenog > 1) {
            fragment.pagenog--
            gridFlagCg -= 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
        }
        if (fragment.pagenog == 1) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.swipelfmsg),
                Toast.LENGTH_SHORT
            ).show()
        }
        return
    }


     /**
      * With no genre selected, a toast is shown and the dialog stays open. Otherwise the dialog is
      * dismissed, the ids are comma-joined as in the other handlers, and the result goes to
      * setUserGenrePreference.
      */
     private fun saveSelectedGenres(fragment: SingleStoryFragment, dialog: Dialog, v: View?) {

        if (fragment.selGenre.size == 0) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.onegenrerequired),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            dialog.dismiss()
            var genreIds = ""
            var i = 0
            while (i < fragment.selGenre.size) {
                genreIds =
                    if (i == fragment.selGenre.size - 1) StringBuilder().append(genreIds).append(fragment.selGenre[i]).toString() else StringBuilder().append(genreIds).append(fragment.selGenre[i]).append(',').toString()
                i++
            }
            if (!genreIds.equals("", true)) {
                fragment.setUserGenrePreference(genreIds)
                return
            }
        }
    }

    /**
     * Swipe version of the paging buttons. Right-to-left and top-to-bottom swipes advance a page;
     * bottom-to-top and left-to-right swipes go back. A null or other swipe type does nothing.
     * Unlike the back button, reaching page 1 by swipe shows no toast.
     */
    private fun swipeGenrePage(fragment: SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?, ste: SwipeTypeEnum?) {
        if (ste == SwipeTypeEnum.RIGHT_TO_LEFT) {
            if (fragment.nofpage == fragment.pagenog) {
                return
            }
            fragment.pagenog++
            gridFlagCg += 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
            return
        } else if (ste == SwipeTypeEnum.TOP_TO_BOTTOM) {
            if (fragment.nofpage == fragment.pagenog) {
                return
            }
            fragment.pagenog++
            gridFlagCg += 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
            return
        } else if (ste == SwipeTypeEnum.BOTTOM_TO_TOP) {
            if (fragment.pagenog > 1) {
                fragment.pagenog--
                gridFlagCg -= 9
                gvgenre.adapter = fragment.genreAdapter
                tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
                YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
            }
            return
        } else if (ste == SwipeTypeEnum.LEFT_TO_RIGHT && fragment.pagenog > 1) {
            fragment.pagenog--
            gridFlagCg -= 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
            return
        }
    }


    /**
     * The loader is closed first, so it never stays on screen after a failed request. Timeouts and
     * connection failures get the no-internet message; every other error, including a null one,
     * gets the server-error message.
     */
    private fun get_my_circle_list_c_error(fragment: SingleStoryFragment, e: VolleyError?) {
        fragment.closeLoader()
        if ((e is TimeoutError) || (e is NoConnectionError)) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        Toast.makeText(
            fragment.activity,
            fragment.resources.getString(R.string.servererrormsg),
            Toast.LENGTH_LONG
        ).show()
        return
    }


    /**
     * Fragment that owns the follower-selection dialog and the paging and selection state its
     * listeners share.
     */

    /**
     * Shows a non-cancelable popup, so back presses and outside taps do nothing and it closes only
     * through its two button listeners.
     */
    private fun guest_User_Popup() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog window fills the screen in both directions.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        // A colour value of 0 is fully transparent, so only the inflated layout is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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
        requireActivity().window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        followersDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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
        RequestHelpers.setLayoutBackgrounds(resources, R.color.white, tv_circle_tab, tv_search_tab, 0)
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
                // For example, first 10 plus visible 10 equal to a total of 20 means the last row is
                // in view at rest.
                if (flagTab == 2 && firstVisibleItem + visibleItemCount == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 20 followers for each page loaded count as full, so a further page may
                    // exist; fewer mean the end was reached and nothing more is requested.
                    if (followerarr != null && followerarr!!.size >= 20 * page_no_followlist_circle) {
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
        RequestHelpers.setLayoutBackgrounds(resources, R.color.white, tv_frequent_tab, tv_circle_tab, 0)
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
        RequestHelpers.setLayoutBackgrounds(resources, R.color.white, tv_circle_tab, tv_search_tab, 0)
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
            RequestHelpers.showToast(resources, R.string.onefollowerrequired, activity, Toast.LENGTH_SHORT)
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
    private fun get_my_frequent_followers_c_error(e: VolleyError) { closeLoader(); RequestHelpers.showToast(resources, if (e is TimeoutError || e is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg, activity, Toast.LENGTH_LONG) }

    /**
     * Same handling as the frequent-followers error: close the loader, then pick the toast by
     * error type.
     */
    private fun get_selefollower_details_error(e: VolleyError) { closeLoader(); RequestHelpers.showToast(resources, if (e is TimeoutError || e is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg, activity, Toast.LENGTH_LONG) }

    /**
     * Builds a title-less dialog with a transparent background from dialog_loader, sets its text
     * to the pleasewait string, and shows it; the act parameter is not read, and the dialog is
     * built from requireActivity(), which throws if the fragment is not attached.
     */
    fun OpenLoader(act: Activity?) {
        pd = Dialog(requireActivity())
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        pd!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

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
        val csr = PlayStorySectionRequest(storyid, url, listener, errorListener)
        // The Volley retry policy takes NetworkUtility.timeouttime as the initial timeout, allows
        // one retry, and keeps the timeout the same across retries with a backoff multiplier of
        // 1.0.
        csr.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // The request goes to the app's one shared queue.
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(csr)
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

        val listener = FragmentResponseListener(
            this,
            storyTitle,
            storyBanner,
            storyBanner1,
            storyAuthor,
            storyid,
            0
        )
        // Failures use the router with code 13, not the code 4 that the other overload uses.
        val errorListener = SingleStoryResponseRouter(
            this,
            13
        )
        val csr = PlayStorySectionFragmentRequest(storyid, url, listener, errorListener)
        csr.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(csr)
    }

    /**
     * Must run after GetLanglist has filled langarr and type_name_filter3, otherwise the non-null
     * assertions throw and the catch block only prints the stack trace, so no dialog appears.
     */
    private fun Openpopup() {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            val d = ColorDrawable(Color.TRANSPARENT)
            window!!.setBackgroundDrawable(d)
            dialog.setContentView(R.layout.popup_alert)
            val iv_cross = dialog.findViewById<View>(R.id.cross) as ImageView
            val rl_save = dialog.findViewById<View>(R.id.save) as Button
            val iv_next = dialog.findViewById<View>(R.id.next) as ImageView
            val iv_prev = dialog.findViewById<View>(R.id.prev) as ImageView
            val tv_pagecount = dialog.findViewById<View>(R.id.pagecount) as TextView
            val gv_grid = dialog.findViewById<View>(R.id.grid) as GridView
            gv_grid.isClickable = false
            val srch_langg = dialog.findViewById<View>(R.id.srch) as EditText
            // Clearing and refilling rebuilds the working list from the full one, so paging starts
            // from all languages even after an earlier search.
            langarr!!.clear()
            langarr!!.addAll(type_name_filter3!!)
            pageno = 1
            gridflagc = 0
            val size = langarr!!.size
            // Ceiling division by nine: 20 languages give 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18
            // give remainder 0, so 2 pages. Here an empty list yields 0 pages, while the search
            // path below raises 0 to 1.
            nofpage = size % 9
            nofpage = if (nofpage != 0) {
                size / 9 + 1
            } else {
                size / 9
            }
            tv_pagecount.text = pageno.toString() + " of " + nofpage
            // The same router class serves both arrow buttons and is told which one was pressed by
            // the last argument, 2 for next and 3 for previous; it gets the grid and page label so
            // it can redraw them.
            iv_next.setOnClickListener(SingleStoryGridClickRouter(this, gv_grid, tv_pagecount, 2))
            iv_prev.setOnClickListener(SingleStoryGridClickRouter(this, gv_grid, tv_pagecount, 3))
            mpa = MypopupAdapter()
            gv_grid.adapter = mpa
            // Every edit of the search box recomputes the page count and resets the adapter, so
            // "current of total" always matches what the grid now holds.
            srch_langg.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val st = s.toString().trim { it <= ' ' }

                    // A blank query, including only spaces since trim drops everything up to ' ',
                    // first restores the full list and then applies the filter, so deleting the
                    // search text brings every language back.
                    if (st == "") {
                        langarr!!.clear()
                        langarr!!.addAll(type_name_filter3!!)

                        mpa!!.filter(s.toString())
                        gv_grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage != 0) {
                            size / 9 + 1
                        } else {
                            size / 9
                        }
                        if (nofpage == 0)
                        {
                            nofpage = 1
                        }
                        tv_pagecount.text = pageno.toString() + " of " + nofpage
                    } else {
                        // With a non-blank query langarr is not reset here; the page count below
                        // reads its size after mpa.filter has run.
                        mpa!!.filter(s.toString())
                        gv_grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage != 0) {
                            size / 9 + 1
                        } else {
                            size / 9
                        }
                        // At least one page is shown even when the filter matches nothing, giving
                        // "1 of 1" instead of "1 of 0".
                        if (nofpage == 0)
                        {
                            nofpage = 1
                        }
                        tv_pagecount.text = pageno.toString() + " of " + nofpage
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Runs before each edit, so a search always starts at the first page.
                    pageno = 1
                    gridflagc = 0
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            // This sets a new adapter instance that is not mpa; mpa is put on the grid only once
            // the search text first changes.
            gv_grid.adapter = MypopupAdapter()
            val gest = SwipeDetector(gv_grid)
            // Swiping the grid goes to a listener given the same grid and page label, with code 1.
            gest.setOnSwipeListener(SingleStorySwipeListener(this, gv_grid, tv_pagecount, 1))
            rl_save.setOnClickListener(SingleStoryDialogClickListener(this, dialog, 5))
            iv_cross.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.setCancelable(true)
            val w = dialog.window
            // Keeps the keyboard hidden when the dialog opens, even though the dialog contains a
            // search field.
            w!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.show()
            // If the companion list is null this throws after the dialog is already showing, and
            // the catch below only prints the error.
            langdragdropImg!!.size
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    //////////////////////GetLangList//////////////

    fun GetLanglist() {
        vn_pb_loading!!.visibility = View.VISIBLE

        // The response is parsed in the first lambda and network failures arrive in the trailing
        // lambda; both paths end by calling closeLoader.
        RequestHelpers.post(
            requireContext(),
            "language_list",
            {
                try {
                    val objject = JSONObject(it)
                    val success = objject.getString("success")
                    // With success "0" and blocked "Y", the account is marked blocked in AppData,
                    // login opens, the activity finishes and stored preferences are cleared. If
                    // "blocked" is missing, getString throws JSONException, which is caught below.
                    if (objject.getString("success") == "0") {
                        val blockdstatus = objject.getString("blocked")
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                    if (success == "1") {
                        val blockdstatus = objject.getString("blocked")
                        // With success "1" and blocked "Y", AppData.blocked is set, login opens,
                        // the activity finishes and preferences are cleared.
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        } else {
                            // New lists replace the old ones, so a reload never appends to earlier
                            // results.
                            langarr = ArrayList()
                            type_name_filter3 = ArrayList()
                            val list = objject.getJSONArray("language_list")
                            for (a in 0 until list.length()) {
                                val langdata = GetLangmodel()
                                langdata.lang_id = list.getJSONObject(a).getString("lang_id").toString()
                                langdata.lang_name = list.getJSONObject(a).getString("lang_name").toString()
                                langdata.native_name = list.getJSONObject(a).getString("native_name").toString()
                                langdata.color_code_hex = list.getJSONObject(a).getString("color_code_hex").toString()
                                langdata.lang_code = list.getJSONObject(a).getString("lang_code").toString()
                                langdata.lang_foregroundcolor = list.getJSONObject(a).getString("lang_foregroundcolor").toString()
                                // The locale fields are read from a nested object, and a missing
                                // key in any entry throws JSONException, which stops the loop and
                                // keeps only the entries parsed so far.
                                val lang_locale = list.getJSONObject(a).getJSONObject("lang_locale")
                                langdata.country_id = lang_locale.getString("country_id").toString()
                                langdata.country_name = lang_locale.getString("country_name").toString()
                                langdata.country_flag = lang_locale.getString("country_flag").toString()
                                langarr!!.add(langdata)
                                // The same model instance goes into both lists, so changing an
                                // entry's fields in one shows in the other.
                                type_name_filter3!!.add(langdata)
                            }
                        }
                    } else {

                        closeLoader()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    closeLoader()
                }
                closeLoader()
            }
        ) {
            try {
                // The toast is skipped when the fragment is detached, since reading resources then
                // would fail.
                if (activity != null && isAdded) {
                    Toast.makeText(
                            activity,
                            if (it is TimeoutError || it is NoConnectionError) {
                                resources.getString(R.string.nointernetmsg)
                            } else {
                                resources.getString(R.string.servererrormsg)
                            },
                            Toast.LENGTH_LONG,
                            ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            closeLoader()
        }
    }

    //////////////////Volley Calls/////

    private fun SearchFollowerlist_c(currrentPage: String, limit: String) {
        // The spinner is shown only while the fragment is resumed, so a request started from
        // another lifecycle state runs without it.
        if (isResumed) vn_pb_loading!!.visibility = View.VISIBLE

        RequestHelpers.post(
            requireContext(),
            "followers_list_",
            {
                // The spinner is hidden before parsing, so it goes away even if parsing fails.
                if (vn_pb_loading != null) {
                    vn_pb_loading!!.visibility = View.GONE
                }
                try {
                    val object1 = JSONObject(it)
                    val success = object1.getString("success")
                    if (object1.getString("success") == "0") {
                        val blockdstatus = object1.getString("blocked")
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                    if (success == "1") {
                        val blockdstatus = object1.getString("blocked")
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        } else {
                            // The list is reused and cleared rather than appended to, so each
                            // response fully replaces the followers shown.
                            if (followerarr == null) {
                                followerarr = ArrayList()
                            } else {
                                followerarr!!.clear()
                            }
                            val followerlist = object1.getJSONArray("followers_list")

                            for (i in 0 until followerlist.length()) {
                                val followerdata = Getfollowermodel()
                                // Server keys named follower_* are stored in the model's
                                // following_* fields.
                                followerdata.following_id =
                                        followerlist.getJSONObject(i).getString("follower_id")
                                followerdata.blocked =
                                        followerlist.getJSONObject(i).getString("blocked")
                                followerdata.following_email =
                                    followerlist.getJSONObject(i).getString("follower_email")
                                followerdata.following_name =
                                    followerlist.getJSONObject(i).getString("follower_name")
                                followerdata.profile_photo =
                                        followerlist.getJSONObject(i).getString("profile_photo")
                                followerdata.profile_photo_thumb =
                                        followerlist.getJSONObject(i).getString("profile_photo_thumb")
                                followerdata.background_color_code =
                                        followerlist.getJSONObject(i).getString("background_color_code")
                                followerdata.foreground_color_code =
                                        followerlist.getJSONObject(i).getString("foreground_color_code")
                                followerdata.person = followerlist.getJSONObject(i).getString("person")
                                followerdata.short_name = followerlist.getJSONObject(i).getString("short_name")
                                followerarr!!.add(followerdata)
                            }
                            // An empty follower list detaches the adapter, leaving the grid blank
                            // rather than showing stale rows.
                            if (followerarr!!.size > 0) {
                                gv_voice_note!!.adapter = MyGvAdapter_c()
                            } else {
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
                closeLoader()
            }

        ) {
            // Timeout and no-connection errors produce the no-internet message and all others
            // produce the server error message, then closeLoader runs.
            Toast.makeText(
                activity,
                if (it is TimeoutError || it is NoConnectionError) {
                    resources.getString(R.string.nointernetmsg)
                } else {
                    resources.getString(R.string.servererrormsg)
                },
                Toast.LENGTH_LONG,
            ).show()
            closeLoader()
        }

    }

    /**
     * Language slots: entry i of user_lang_preference is drawn into element i, so the list needs
     * at least as many views as the reply has entries.
     */
    private val ivArray: ArrayList<TextView>? get() = iv_array
    /**
     * Genre slots, filled by index the same way from user_genre_preference.
     */
    private val ivArrayGenre: ArrayList<ImageView>? get() = iv_array_genre
    /**
     * Followed-user image slots, filled by index from user_following_preference.
     */
    private val ivArrayFollowing: ArrayList<ImageView>? get() = iv_array_following

    // The dialog's hour/minute list, which autoTuneDialogShow keeps in rv_hour_min.
    private val rvHourMin: RecyclerView? get() = rv_hour_min

    /**
     * Passed as the last argument to getUserStoryListing from the following callback.
     */
    private var storyId: String? = ""

    /**
     * Shows rvHourMin and attaches a fresh adapter in mode 1; the next handler is identical except
     * that it writes 2.
     */
    private fun onTimeFlagOneClick(singleStoryFragment: SingleStoryFragment, view: View) {
        singleStoryFragment.rvHourMin!!.visibility = View.VISIBLE
        singleStoryFragment.timeflag = 1
        singleStoryFragment.rvHourMin!!.adapter = singleStoryFragment.MyAdapterRecycler()
    }

    private fun onTimeFlagTwoClick(singleStoryFragment: SingleStoryFragment, view: View) {
        singleStoryFragment.rvHourMin!!.visibility = View.VISIBLE
        singleStoryFragment.timeflag = 2
        singleStoryFragment.rvHourMin!!.adapter = singleStoryFragment.MyAdapterRecycler()
    }

    /**
     * Marks the language tab as current. Its background becomes transparent (colour 0) while the
     * other two tabs are painted white, only its arrow stays visible, and the grid gets a fresh
     * language adapter.
     */
    private fun onLanguageTabClick(
        tvLanguageTab: TextView,
        tvGenreTab: TextView,
        bundle: SingleStoryFragment,
        tvFollowingTab: TextView,
        ivLanguageArrow: ImageView,
        ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView,
        gvAutoTune: GridView,
        v: View
    ) {
        tvLanguageTab.setBackgroundColor(Color.TRANSPARENT)
        tvGenreTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        tvFollowingTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        ivLanguageArrow.visibility = View.VISIBLE
        ivGenreArrow.visibility = View.INVISIBLE
        ivFollowingArrow.visibility = View.INVISIBLE
        gvAutoTune.adapter = bundle.MyAdapterLanguage()
        // Written last, so item clicks from now on are stored in itemFlagLang.
        bundle.tabFlag = 0
    }

    /**
     * Mirror of onLanguageTabClick for the genre tab, ending with tabFlag 1.
     */
    private fun onGenreTabClick(
        tvLanguageTab: TextView,
        bundle: SingleStoryFragment,
        tvGenreTab: TextView,
        tvFollowingTab: TextView,
        ivLanguageArrow: ImageView,
        ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView,
        gvAutoTune: GridView,
        v: View
    ) {
        tvLanguageTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        tvGenreTab.setBackgroundColor(Color.TRANSPARENT)
        tvFollowingTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        ivLanguageArrow.visibility = View.INVISIBLE
        ivGenreArrow.visibility = View.VISIBLE
        ivFollowingArrow.visibility = View.INVISIBLE
        gvAutoTune.adapter = bundle.AtAdapterGenre()
        bundle.tabFlag = 1
    }

    var mga: MyAdapterGenre? = null

    /**
     * Makes the following tab the active one: its background goes transparent while the other two
     * tabs turn white, and only its arrow stays visible. It then points the grid at a following
     * adapter and records tab 2 in tabFlag.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun selectFollowingTab(
        tvLanguageTab: TextView, fragment: SingleStoryFragment, tvGenreTab: TextView,
        tvFollowingTab: TextView, ivLanguageArrow: ImageView, ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView, gvAutoTune: GridView, view: View
    ) {
        tvLanguageTab.setBackgroundColor(fragment.resources.getColor(R.color.white))
        tvGenreTab.setBackgroundColor(fragment.resources.getColor(R.color.white))
        tvFollowingTab.setBackgroundColor(Color.TRANSPARENT)
        ivLanguageArrow.visibility = View.INVISIBLE
        ivGenreArrow.visibility = View.INVISIBLE
        ivFollowingArrow.visibility = View.VISIBLE
        gvAutoTune.adapter = fragment.MyAdapterFollowing()
        fragment.tabFlag = 2
    }

    /**
     * These public one-line methods forward each callback to the matching private handler on the
     * given fragment.
     */
    fun onPlayLaterLoaded(fragment: SingleStoryFragment, storytitle: String, response: String) {
        fragment.onPlayLaterResponse(storytitle, response)
    }

    fun onUserLanguageError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.onLanguagePreferenceError(e)
    }

    fun onCreateViewClick(view: View) {
        ignoreClick(view)
    }

    fun onShareStoryLoaded(fragment: SingleStoryFragment, s: String) {
        fragment.onShareStoryResponse(s)
    }

    /**
     * Requests page "1" of the user's story listing with the three filter arguments blank and the
     * current story_id.
     */
    private fun callInitialWebService() {
        getUserStoryListing("1", "", "", "", story_id)
    }

    fun onSelectedFollowerError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.get_selefollower_details_error(e)
    }

    fun onUserRateStoryLoaded(fragment: SingleStoryFragment, s: String) {
        fragment.onRateStoryResponse(s)
    }

    fun onShareStoryError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.onShareStoryError(e)
    }

    fun onAutoTuneDismiss(dialog: Dialog, view: View) {
        dismissAutoTuneDialog(dialog, view)
    }

    /**
     * Builds a follower-picker dialog that cannot be cancelled, so it closes only through its
     * close or save listeners. The grid is kept in gv_genre so the search watcher can swap its
     * adapter.
     */
    private fun folloDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.followpopup)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        val btn_close_dialog = dialog.findViewById<View>(R.id.iv_genre_close) as ImageView
        gv_genre = dialog.findViewById<View>(R.id.fl_genre) as GridView

        gv_genre!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                totalItemCount: Int
            ) {
                this@SingleStoryFragment.firstVisibleItem = firstVisibleItem
                this@SingleStoryFragment.visibleItemCount = visibleItemCount
                this@SingleStoryFragment.totalItemCount = totalItemCount
            }

            // Example: with 20 items scrolled past, 12 visible and 32 in total, 20 + 12 = 32, so a
            // request is made once the list is idle.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Load the next page once the list has come to rest at its end
                if (this@SingleStoryFragment.firstVisibleItem + this@SingleStoryFragment.visibleItemCount == this@SingleStoryFragment.totalItemCount
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                ) {
                    // The counter rises before the request, so each time the list comes to rest at
                    // its end the following page is asked for.
                    this@SingleStoryFragment.page_no_followlist++
                    GetFollowinglist(this@SingleStoryFragment.page_no_followlist.toString())
                }
            }
        }
        )


        gv_genre!!.isClickable = false
        val btn_save = dialog.findViewById<View>(R.id.flsave) as Button
        val btn_next = dialog.findViewById<View>(R.id.next) as ImageView
        val btn_prev = dialog.findViewById<View>(R.id.prev) as ImageView
        val tv_filter_follow = dialog.findViewById<View>(R.id.srchf) as EditText


        // A single adapter instance is reused for every keystroke, so filtering always works on
        // the same object.
        val myadapterfollow = MyAdapterFollow()
        ///SEARCH CODE
        tv_filter_follow!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // On an empty query the full follower list is restored from type_name_filter5
                // before filtering, so clearing the box shows everyone again.
                if (s.toString().trim { it <= ' ' }.isEmpty()) {
                    followingarr!!.clear()
                    followingarr!!.addAll(this@SingleStoryFragment.type_name_filter5)
                    myadapterfollow.filter(s.toString())
                } else {
                    myadapterfollow.filter(s.toString())
                    // When the follower list is null or empty these returns leave the grid's
                    // current adapter in place.
                    if (this@SingleStoryFragment.followingarr == null) return
                    if (this@SingleStoryFragment.followingarr!!.size <= 0) return
                }
                this@SingleStoryFragment.gv_genre!!.adapter = myadapterfollow
            }
        })
        btn_save!!.setOnClickListener(SingleStoryDialogClickListener(dialog,
            this@SingleStoryFragment, 4))
        btn_close_dialog.setOnClickListener(FollowDialogClickListener(dialog,
            this@SingleStoryFragment))
        // An adapter is attached only when followers already exist; otherwise the grid stays empty
        // until a search sets one.
        if (followingarr != null) {
            if (followingarr!!.size > 0) {
                gv_genre!!.adapter = MyAdapterFollow()
            }
        }

        dialog.show()
    }

    /**
     * Uses the app's shared request queue. The success listener is given the follow flag,
     * and the router is given code 17.
     */
    private fun follow_unfollow_user(followerid: String, follow: String) {
        val url: String = NetworkUtility.user_follow_unfollow
        val request: Request<*>
        request = FollowUnfollowRequest(followerid, follow, url,
            FollowUnfollowResponseListener(this@SingleStoryFragment, follow),
            SingleStoryResponseRouter(this@SingleStoryFragment, 17))
        // Volley's DefaultRetryPolicy with one retry and a backoff multiplier of 1 adds the
        // current timeout to itself, so a first attempt of T milliseconds gets a retry of 2T.
        request.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(request)

    }

    /**
     * Shows a toast only while the fragment is attached to an activity. Timeouts and missing
     * connections show the no-internet message; any other error shows the server message.
     * Exceptions thrown while showing the toast are caught and printed.
     */
    private fun showFollowUnfollowError(fragment: SingleStoryFragment, e: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                if (e is TimeoutError || e is NoConnectionError) {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun onFollowUnfollowError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.showFollowUnfollowError(fragment, e)
    }

    fun onAutoTuneClick(fragment: SingleStoryFragment, view: View) {
        fragment.autoTuneDialogShow()
    }

    fun onFrequentFollowersLoaded(fragment: SingleStoryFragment, index: String, s: String) {
        fragment.get_my_frequent_followers_c(fragment, index, s)
    }

    fun onOpenCircleFollowerSelect(fragment: SingleStoryFragment, view: View) {
        fragment.opencircle_follower_SelectDialog()
    }

    /**
     * Refills genre1 from type_name_filter4 each time the dialog opens, so any filtering left from
     * an earlier search is discarded. Both lists must be non-null.
     */
    private fun genreDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_all_genre)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(false)
        val fl_genre = dialog.findViewById<View>(R.id.gv_genre) as GridView
        val btn_close_dialog = dialog.findViewById<View>(R.id.iv_genre_close) as ImageView
        val txtpgcnt = dialog.findViewById<View>(R.id.pagecount) as TextView
        val btn_next = dialog.findViewById<View>(R.id.next) as ImageView
        val btn_prev = dialog.findViewById<View>(R.id.prev) as ImageView
        val tv_filter = dialog.findViewById<View>(R.id.srchg) as EditText
        val btn_save = dialog.findViewById<View>(R.id.gsave) as Button
        genre1!!.clear()
        genre1!!.addAll(type_name_filter4!!)

        mga = MyAdapterGenre()
        // Nine genres are shown per page
        val fqcst = genre1!!.size % 9
        // This is a ceiling division. For example, 20 genres give 20 / 9 = 2 with remainder 2, so
        // 3 pages; 18 genres give exactly 2 pages. An empty list gives 0 here, whereas the search
        // paths raise it to 1.
        nofpage = genre1!!.size / 9
        if (fqcst != 0) nofpage += 1
        txtpgcnt.text = "$pagenog of $nofpage"
        fl_genre!!.isClickable = false
        // A right-to-left swipe moves forward a page and a left-to-right swipe moves back, with
        // the same logic as the next and previous buttons.
        SwipeDetector(fl_genre).setOnSwipeListener(object : SwipeDetector.onSwipeEvent {
            override fun SwipeEventDetected(v: View, swipeType: SwipeDetector.SwipeTypeEnum) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // pagenog is kept between 1 and nofpage, and gridflagcg is the index of the
                    // page's first genre, (pagenog - 1) * 9: page 2 gives 9 and page 3 gives 18.
                    // The adapter is then told to redraw so the cells show that page.
                    if (pagenog + 1 <= nofpage) {
                        pagenog++
                        gridflagcg = (pagenog - 1) * 9
                        mga!!.notifyDataSetChanged()
                        txtpgcnt.text = "$pagenog of $nofpage"
                        fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
                    }
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (pagenog - 1 != 0) {
                        pagenog--
                        gridflagcg = (pagenog - 1) * 9
                        mga!!.notifyDataSetChanged()
                        txtpgcnt.text = "$pagenog of $nofpage"
                        fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
                    }
                }
            }
        })
        // The buttons repeat the swipe logic, so both inputs update the same page state and label.
        btn_next.setOnClickListener { v ->
            if (pagenog + 1 <= nofpage) {
                pagenog++
                gridflagcg = (pagenog - 1) * 9
                mga!!.notifyDataSetChanged()
                txtpgcnt.text = "$pagenog of $nofpage"
                fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
            }
        }
        btn_prev.setOnClickListener { v ->
            if (pagenog - 1 != 0) {
                pagenog--
                gridflagcg = (pagenog - 1) * 9
                mga!!.notifyDataSetChanged()
                txtpgcnt.text = "$pagenog of $nofpage"
                fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
            }
        }
        btn_save!!.setOnClickListener(SingleStoryDialogClickListener(this,
            dialog, 0))
        //SEARCH CODE
        tv_filter!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }


            // Runs before every edit, so each keystroke restarts the page counter at 1.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                pagenog = 1
                gridflagcg = 0
            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim { it <= ' ' }
                // An empty query restores the full genre list before filtering. The page count is
                // then taken from genre1's size after filtering.
                if (text.isEmpty()) {

                    genre1!!.clear()
                    genre1!!.addAll(type_name_filter4!!)
                    mga!!.filter(s.toString())
                    fl_genre.adapter = mga
                    val fqcs = genre1!!.size % 9
                    this@SingleStoryFragment.nofpage = genre1!!.size / 9
                    if (fqcs != 0) this@SingleStoryFragment.nofpage += 1
                    // The page count is raised to at least 1, so a search with no matches shows "1
                    // of 1" rather than "1 of 0".
                    if (nofpage == 0) nofpage = 1
                    txtpgcnt.text = "$pagenog of $nofpage"

                } else {
                    mga!!.filter(s.toString())
                    fl_genre.adapter = mga
                    val fqcst = genre1!!.size % 9
                    this@SingleStoryFragment.nofpage = genre1!!.size / 9
                    if (fqcst != 0) this@SingleStoryFragment.nofpage += 1
                    if (nofpage == 0) nofpage = 1
                    txtpgcnt.text = "$pagenog of $nofpage"
                }
            }

        })
        btn_close_dialog.setOnClickListener(GenreDialogClickListener(dialog,
            this@SingleStoryFragment))


        // The adapter is attached before the dialog is shown, so the grid is filled when it first
        // appears.
        fl_genre.adapter = mga


        dialog.show()
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds. For 3725, hours = 3725 / 3600 =
     * 1, minutes = 125 / 60 = 2 and secs = 5; each part goes through twoDigitString and the parts
     * are joined with colons. Hours are not capped, so 90000 seconds gives 25 hours.
     */
    private fun getDurationString(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs)
    }


    /**
     * Parses one page of stories and updates the list; pageNo picks replace ("1"), single-row
     * refresh ("0") or append (anything else), and lang_idd and cate_idd only shape the empty-page
     * message.
     */
    fun handleStoryListing(fragment: SingleStoryFragment, pageNo: String, lang_idd: String, cate_idd: String, response: String) {
        try {
            val jsnobj = JSONObject(response)
            Log.e("SingleStory", "Details >>  $jsnobj")

            // success "0" with blocked "Y" sets AppData.blocked and clears stored preferences
            // before opening the login screen, as success "1" with blocked "Y" does.
            if (jsnobj.getString("success") == "0") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            // The else at the end of this if runs closeLoader for every success value other than
            // "1", including the "0" case handled above.
            if (jsnobj.getString("success") == "1") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Any non-blocked success first shows the list and hides the empty message; an
                    // empty page-"1" result hides the list again below.
                    lv!!.visibility = View.VISIBLE
                    tv_nsf!!.visibility = View.GONE
                    val jArr = jsnobj.getJSONArray("story_details")
                    if (jArr.length() != 0) {
                        // Only pages "1" and "0" create a new list; any other page adds to the
                        // existing allstorylist.
                        if (pageNo == "1") {
                            allstorylist = ArrayList()
                            page = 1
                            size = 0
                        } else if (pageNo == "0") {
                            allstorylistback = ArrayList()
                        }

                        for (i in 0 until jArr.length()) {
                            val gsmod = GetUserStoryListingModel()
                            val jj2 = jArr.getJSONObject(i)

                            // getString throws JSONException if a key is missing, which aborts the
                            // whole page, including hiding the progress bar; story_file is read
                            // with optString, so a missing value there does not throw.
                            gsmod.story_id = jj2.getString("story_id")

                            gsmod.story_file = jj2.optString("story_file")
                            gsmod.story_status = jj2.getString("story_status")

                            gsmod.play_later = jj2.getString("play_later")
                            gsmod.story_weblink = jj2.getString("story_weblink")

                            // strip leading and trailing whitespace
                            val rawTitle = jj2.getString("story_title")
                            // Trims characters at or below a space from both ends: st moves
                            // forward to the first such non-space, then lenNew moves back from the
                            // end. Example: "  ab " (length 5) stops st at 2, lenNew drops from 4
                            // to 3 at 'b' and then becomes 4, giving subSequence(2, 4) = "ab".
                            val len = rawTitle.length
                            var st = 0
                            var lenNew = len - 1
                            var first = true
                            while (st <= lenNew) {
                                val index = if (first) st else lenNew
                                val blank = rawTitle[index] <= ' '
                                if (first) {
                                    if (!blank) {
                                        first = false
                                    } else {
                                        st++
                                    }
                                } else {
                                    if (!blank) {
                                        break
                                    }
                                    lenNew--
                                }
                            }
                            // lenNew points at the last kept character, so it is raised by one to
                            // form the exclusive end; for an all-blank title st runs to len and
                            // the result is empty, and for "" the loop never runs and
                            // subSequence(0, 0) is empty.
                            lenNew++
                            val storytitle = rawTitle.subSequence(st, lenNew).toString()


                            gsmod.story_title = storytitle
                            gsmod.story_default_image = jj2.getString("story_default_image")
                            val narjobj = jj2.getJSONObject("narrator")
                            gsmod.narrator_id = narjobj.getString("narrator_id")
                            gsmod.short_name = narjobj.getString("short_name")
                            gsmod.person = narjobj.getString("person")

                            gsmod.background_color_code = narjobj.getString("background_color_code")
                            gsmod.foreground_color_code = narjobj.getString("foreground_color_code")
                            gsmod.follow_yn = narjobj.getString("follow_yn")

                            // strip leading and trailing whitespace
                            val rawName = narjobj.getString("name")
                            // Same two-ended trim as the title, applied to the narrator's name,
                            // with an if in place of the conditional expression to pick the index
                            // being checked.
                            val len2 = rawName.length
                            var st2 = 0
                            var lenNew2 = len2 - 1
                            var first2 = true
                            while (st2 <= lenNew2) {
                                var index2 = st2
                                if (!first2) {
                                    index2 = lenNew2
                                }
                                val blank = rawName[index2] <= ' '
                                if (first2) {
                                    if (!blank) {
                                        first2 = false
                                    } else {
                                        st2++
                                    }
                                } else {
                                    if (!blank) {
                                        break
                                    }
                                    lenNew2--
                                }
                            }
                            lenNew2++
                            val name = rawName.subSequence(st2, lenNew2).toString()

                            gsmod.name = name

                            gsmod.profile_photo = narjobj.getString("profile_photo")
                            gsmod.profile_photo_thumb = narjobj.getString("profile_photo_thumb")
                            gsmod.no_of_followers = narjobj.getString("no_of_followers")
                            val contryObj = jj2.getJSONObject("country")
                            gsmod.country_id = contryObj.getString("country_id")
                            gsmod.country_name = contryObj.getString("country_name")
                            gsmod.country_flag = contryObj.getString("country_flag")
                            val langObj = jj2.getJSONObject("language")
                            gsmod.lang_id = langObj.getString("lang_id")
                            gsmod.lang_name = langObj.getString("lang_name")
                            // strip leading and trailing whitespace
                            val rawNativeName = langObj.getString("native_name")
                            // Same trim again, for the language's native name.
                            val len4 = rawNativeName.length
                            var st4 = 0
                            var lenNew4 = len4 - 1
                            var first4 = true
                            while (st4 <= lenNew4) {
                                val index4 = if (first4) st4 else lenNew4
                                val blank = rawNativeName[index4] <= ' '
                                if (first4) {
                                    if (!blank) {
                                        first4 = false
                                    } else {
                                        st4++
                                    }
                                } else {
                                    if (!blank) {
                                        break
                                    }
                                    lenNew4--
                                }
                            }
                            lenNew4++
                            val native_name = rawNativeName.subSequence(st4, lenNew4).toString()

                            gsmod.native_name = native_name

                            gsmod.lang_code = langObj.getString("lang_code")
                            gsmod.color_code_hex = langObj.getString("color_code_hex")
                            gsmod.lang_foregroundcolor = langObj.getString("lang_foregroundcolor")
                            val CgryObj = jj2.getJSONObject("genre")
                            gsmod.genre_id = CgryObj.getString("genre_id")
                            gsmod.genre_name = CgryObj.getString("genre_name")
                            gsmod.genre_image = CgryObj.getString("genre_image")
                            val authrObj = jj2.getJSONObject("author")
                            gsmod.author_id = authrObj.getString("author_id")

                            // strip leading and trailing whitespace
                            val rawAuthorName = authrObj.getString("author_name")
                            // Same trim for the author name; a name made only of spaces or control
                            // characters becomes an empty string.
                            val len5 = rawAuthorName.length
                            var st5 = 0
                            var lenNew5 = len5 - 1
                            var first5 = true
                            while (st5 <= lenNew5) {
                                val index5 = if (first5) st5 else lenNew5
                                val blank = rawAuthorName[index5] <= ' '
                                if (first5) {
                                    if (!blank) {
                                        first5 = false
                                    } else {
                                        st5++
                                    }
                                } else {
                                    if (!blank) {
                                        break
                                    }
                                    lenNew5--
                                }
                            }
                            lenNew5++
                            val author_name = rawAuthorName.subSequence(st5, lenNew5).toString()

                            gsmod.author_name = author_name
                            gsmod.acknowledgement = jj2.getString("acknowledgement")
                            gsmod.translator_name = jj2.getString("translator_name")
                            gsmod.story_summary = jj2.getString("story_summary")
                            gsmod.narrator_note = jj2.getString("narrator_note")

                            gsmod.story_rating = jj2.getString("story_rating")
                            gsmod.publication_date = jj2.getString("publication_date")
                            gsmod.origin_type = jj2.getString("origin_type")
                            gsmod.read_out = jj2.getString("read_out")
                            gsmod.other_media = jj2.getString("other_media")
                            gsmod.other_media_desc = jj2.getString("other_media_desc")
                            gsmod.translated = jj2.getString("translated")
                            gsmod.age_restriction = jj2.getString("age_restriction")

                            gsmod.listen_count = jj2.getString("listen_count")
                            gsmod.share_count = jj2.getString("share_count")
                            gsmod.my_rating = jj2.getString("my_rating")
                            gsmod.story_rating_count = jj2.getString("story_rating_count")
                            gsmod.story_comment_count = jj2.getString("story_comment_count")
                            gsmod.moderation_no = jj2.getString("story_moderation_count")
                            gsmod.story_total_duration = jj2.getString("story_duration")

                            if (jj2.getJSONArray("tags").length() != 0) {
                                val tgarr = jj2.getJSONArray("tags")
                                for (j in 0 until tgarr.length()) {
                                    gsmod.setTags(tgarr.getString(j))
                                }
                            }

                            if (jj2.getJSONArray("story_images").length() != 0) {
                                val jarr = jj2.getJSONArray("story_images")
                                for (j in 0 until jarr.length()) {
                                    val imgmod = StoryImageModel()
                                    val jobj = jarr.getJSONObject(j)

                                    imgmod.image_id = jobj.getString("image_id")
                                    imgmod.image_name = jobj.getString("image_name")
                                    imgmod.cover_image_thumb = jobj.getString("image_name_thumb")
                                    imgmod.title = jobj.getString("title")
                                    imgmod.description = jobj.getString("description")
                                    imgmod.cover_img = jobj.getString("cover_img")

                                    gsmod.setStory_images(imgmod)
                                }
                            }


                            // AppData.storyarr is pointed at the list that receives the row, so
                            // after the loop it refers to the list this page filled.
                            if (pageNo == "0") {
                                allstorylistback!!.add(gsmod)
                                AppData.storyarr = allstorylistback
                            } else {
                                allstorylist!!.add(gsmod)
                                AppData.storyarr = allstorylist
                            }
                        }
                        // Page "1" installs a new MyAdp, which the later notifyDataSetChanged
                        // calls cast to BaseAdapter.
                        if (pageNo == "1") {
                            lv!!.adapter = MyAdp()
                        } else if (pageNo == "0") {

                            // Each fresh copy whose story_id matches the row at posFlag replaces
                            // that row in place, so only that one position in allstorylist
                            // changes; if no id matches, the list is left as it was.
                            for (j in allstorylistback!!.indices) {
                                if (allstorylist!![posFlag].story_id == allstorylistback!!.get(j).story_id) {
                                    allstorylist!!.set(posFlag, allstorylistback!!.get(j))
                                }
                            }
                            allstorylistback!!.clear()
                            System.gc()
                            val ss = lv!!.adapter as BaseAdapter
                            ss.notifyDataSetChanged()
                        } else {
                            val ss = lv!!.adapter as BaseAdapter
                            ss.notifyDataSetChanged()
                        }
                    } else {
                        // This inner catch takes any Exception, including a null langarr or genre1
                        // hit by !!, so a failed lookup leaves the list and message as they were
                        // set above.
                        try {
                            // An empty page other than "1" changes nothing on screen, because the
                            // rows already shown stay valid.
                            if (pageNo == "1") {
                                if (lang_idd == "" && cate_idd == "")
                                {
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound1))
                                } else if (lang_idd != "" && cate_idd == "") {
                                    var langname = ""
                                    for (i in 0 until langarr!!.size) {
                                        if (langarr!!.get(i).lang_id == lang_idd) {
                                            langname = langarr!!.get(i).lang_name
                                            break
                                        }
                                    }
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound) + " " + langname + ".")
                                } else if (lang_idd == "" && cate_idd != "") {
                                    var catname = ""
                                    for (i in 0 until genre1!!.size) {
                                        if (genre1!!.get(i).genre_id == cate_idd) {
                                            catname = genre1!!.get(i).genre_name
                                            break
                                        }
                                    }
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound) + " " + catname + ".")
                                } else {
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound1))
                                }
                            }

                            if (allstorylist != null) {
                                size = allstorylist!!.size
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else fragment.closeLoader()

            // Reached on every parsed reply, so the progress bar hides whether the page was used,
            // was empty or came from a blocked account; a JSONException earlier skips this line.
            pro!!.visibility = View.GONE
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a long toast for a failed listing request: TimeoutError and NoConnectionError get the
     * no-internet text, and every other VolleyError gets the server-error text.
     */
    fun showStoryListingError(fragment: SingleStoryFragment, e: VolleyError) {
        try {
            // The toast needs the fragment's activity and resources, so nothing is shown once the
            // fragment is detached.
            if (fragment.activity != null && fragment.isAdded) {
                val toast2 = if (e is TimeoutError || e is NoConnectionError) {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)
                } else {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                }
                toast2.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Reads the new-story query reply and shows tv_new_story when its first story differs from the
     * top of the current list; blocked handling matches handleStoryListing.
     */
    fun handleNewStoryCheck(fragment: SingleStoryFragment, response: String) {
        try {
            val jsnobj = JSONObject(response)
            if (jsnobj.getString("success") == "0") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (jsnobj.getString("success") == "1") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // This reply carries its stories under story_list, not story_details, and only
                    // the first entry is read.
                    val jArr = jsnobj.getJSONArray("story_list")
                    if (jArr.length() != 0) {
                        val jj2 = jArr.getJSONObject(0)
                        // Needs allstorylist to hold at least one row. A null or empty list throws
                        // an exception that is not a JSONException, so this catch does not take
                        // it. Matching ids leave tv_new_story as it was, so an earlier banner is
                        // not hidden here.
                        if (allstorylist!![0].story_id != jj2.getString("story_id")) {
                            tv_new_story!!.visibility = View.VISIBLE
                        }
                        // Reset whenever the reply has stories, whether or not a newer one was
                        // found; an empty story_list leaves the flag unchanged.
                        newStoryFlag = 0
                    }
                }
            } else fragment.closeLoader()
        } catch (e: JSONException) {
            // Only JSON errors are caught here; a reply with no success or blocked key throws and
            // is logged before any UI change.
            e.printStackTrace()
        }

    }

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
            val responseJson = JSONObject(response)
            var success = responseJson.getString("success")

            // A blocked account is signed out and sent back to the login screen
            if (responseJson.getString("success") == "0") {
                // On success "0" the blocked branch also sets AppData.blocked before signing out;
                // the success "1" branch below does not set it.
                var blocked = responseJson.getString("blocked")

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
                var blocked = responseJson.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    fragment.arr_circle_n = ArrayList()
                    fragment.arr_circle_backup = ArrayList()

                    val circle_list = responseJson.getJSONArray("circle_list")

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
            var responseJson = JSONObject(response)

            var success = responseJson.getString("success")

            if (responseJson.getString("success") == "0") {
                var blocked = responseJson.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                var blocked = responseJson.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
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
                    var  frequent_followers = responseJson.getJSONArray("frequent_followers")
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
                    // With 0 rows the empty message shows. With 20 or more a follower adapter already
                    // on the grid is notified, and any other grid gets a new one. For example, page
                    // "0" with 12 rows gets a new adapter, and a later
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
                            if (fragment.gv_voice_note!!.adapter is MyGvAdapter_c) {
                                (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                            } else {
                                fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                            }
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
            var responseJson = JSONObject(response)
            var success = responseJson.getString("success")
            if (responseJson.getString("success") == "0") {
                var blocked = responseJson.getString("blocked")

                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                var blocked = responseJson.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    fragment.arr_foll_details = ArrayList()

                    var followers_listing = responseJson.getJSONArray("followers_listing")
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

    /* Animates the height of the follow layout */
    private fun onFollowLayoutAnimationUpdate(animation: ValueAnimator) {
        // The params are read, only the height is changed, and they are assigned back so the view
        // lays itself out again. The cast needs an Int animator, such as one from
        // ValueAnimator.ofInt, or it throws ClassCastException.
        val layoutParams = folllay!!.layoutParams
        layoutParams.height = animation.animatedValue as Int
        folllay!!.layoutParams = layoutParams
    }

    private fun onComingSoonClick(view: View?) {
        comingSoonDialog()
    }

    private fun onCircleFollowerDialogCloseClick(view: View?) {
        // Throws NullPointerException if the dialog was never assigned.
        followersDialog!!.dismiss()
    }

    /* Switches the follower dialog to the frequent tab */
    private fun onFrequentTabClick(
        et_search_voice_note: EditText,
        tv_frequent_tab: LinearLayout,
        tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout,
        iv_frequent_arrow: ImageView,
        iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView,
        view: View?
    ) {
        // Only the chosen tab becomes transparent and shows its arrow; the other two turn white
        // and hide their arrows. The frequent followers are fetched again every time this tab is
        // clicked.
        flagTab = 0
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT)
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.VISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.INVISIBLE
        get_my_frequent_followers_c("0", "")
    }

    /* Fills the published story sections and the total duration */
    private fun onStorySectionsResponse(s: String?) {
        // A malformed body or a missing key throws JSONException, which is only printed, so the
        // list keeps whatever entries were added before the failure.
        try {
            val jobj = JSONObject(s)

            // With &&, blocked is read only when success is "0". After the redirect the method
            // carries on, and because success is not "1" it reaches the else branch and closes the
            // loader.
            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }

            // When success is "1" but blocked is "Y", AppData.blocked is set, the user is sent to
            // login and preferences are cleared.
            if (jobj.getString("success") == "1") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // A new list each time, so entries from an earlier response are dropped.
                    allStorySection = ArrayList()

                    /*get the total duration and show it in mm:ss format*/
                    tv_total_time!!.text = getDurationString(
                        jobj.getString("total_duration").toInt()
                    )

                    // The array is looked up by key again on every use in this block.
                    jobj.getJSONArray("story_section_list").length()
                    if (jobj.getJSONArray("story_section_list").length() != 0) {
                        for (i in 0 until jobj.getJSONArray("story_section_list").length()) {
                            val jo = jobj.getJSONArray("story_section_list").getJSONObject(i)

                            val model = StorySectionListModel()
                            model.section_id = jo.getString("section_id")
                            model.file_path = jo.getString("file_path")
                            model.file_name = jo.getString("file_name")
                            // Stored only as the formatted duration; this model gets no
                            // raw-seconds field here. toInt needs a whole-number string.
                            model.file_duration = getDurationString(
                                jo.getString("file_duration").toInt()
                            )
                            model.section_status = jo.getString("section_status")
                            model.section_order = jo.getString("section_order")

                            // Only an exact "Published" status is kept. For example, entries
                            // marked Published, Draft and Published give a two-item list in server
                            // order.
                            if (jo.getString("section_status") == "Published") {
                                allStorySection!!.add(model)
                            }
                        }
                    }
                }
            } else {
                // Any success value other than "1", including the blocked "0" case, ends here.
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onStorySectionsError(e: VolleyError?) {
        try {
            // Toasts only while the fragment is attached, because resources throws
            // IllegalStateException when detached. Timeout and no-connection errors show the
            // no-internet message. Every other error, including a null one, shows the server error
            // message.
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* Builds the playlist of published sections and starts playing it */
    private fun onPlayStorySectionsResponse(
        storyTitle: String,
        storyBanner: String,
        storyBanner1: ArrayList<StoryImageModel>,
        storyAuthor: String,
        storyid: String,
        s: String?
    ) {
        try {
            val jobj = JSONObject(s)
            // Read once here, but the blocked check below reads the key again.
            val success = jobj.getString("success")

            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }

            if (success == "1") {

                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    /*Model*/
                    allStorySectionList = ArrayList()

                    // Both keys are required. If either is missing, a JSONException ends parsing
                    // before any section is added.
                    last_played_section_id = jobj.getString("last_played_section_id")
                    last_played_section_duration =
                        jobj.getString("last_played_section_duration")

                    total_section_count = jobj.getJSONArray("story_section_list").length()

                    if (jobj.getJSONArray("story_section_list").length() != 0) {
                        for (i in 0 until jobj.getJSONArray("story_section_list").length()) {
                            val jo = jobj.getJSONArray("story_section_list").getJSONObject(i)

                            val storySectionListModel =
                                PlayStorySectionListModel()

                            storySectionListModel.section_id = jo.getString(
                                "section_id"
                            )

                            storySectionListModel.file_path =
                                jo.getString("file_path")
                            storySectionListModel.file_name =
                                jo.getString("file_name")
                            // The duration is kept twice: formatted here and as raw seconds in
                            // file_duration_insec. A value of "125" gives 125 seconds plus the
                            // string from getDurationString.
                            storySectionListModel.file_duration =
                                getDurationString(
                                    jo.getString(
                                        "file_duration"
                                    )
                                        .toInt()
                                )
                            // Inside with, bare names such as section_status refer to the model.
                            // The storySectionListModel prefix used elsewhere writes to the same
                            // object.
                            with(storySectionListModel) {
                                file_duration_insec = jo.getString(
                                    "file_duration"
                                ).toInt()
                                section_status = jo.getString("section_status")

                                section_order = jo.getString("section_order")

                                storySectionListModel.story_title = storyTitle

                                // The banner is chosen by raw JSON index, not by playlist
                                // position. If entry 0 is unpublished, the first playlist item
                                // carries a random image instead of storyBanner.
                                if (i == 0) {
                                    storySectionListModel.story_banner = storyBanner
                                } else {
                                    Log.e("Banner", "Story Banner Item-> " + Gson().toJson(storyBanner1))
                                    // Other sections get a random banner image of the story
                                    if (!storyBanner1.isEmpty()) {
                                        // Picks an index from 0 to size-1 with equal chance. When
                                        // the image list is empty, story_banner keeps the model's
                                        // default.
                                        val index = Random().nextInt(storyBanner1.size)
                                        storySectionListModel.story_banner = storyBanner1[index].image_name
                                    }
                                }

                                storySectionListModel.story_author = storyAuthor

                                storySectionListModel.story_id = storyid

                                if (jo.getString("section_status") == "Published") {
                                    allStorySectionList.add(storySectionListModel)
                                }
                            }
                        }
                    }

                    // Playback starts at the first published section and gets the whole list.
                    // Nothing plays when no section is Published, and a host other than
                    // MainActivity makes the cast throw ClassCastException.
                    if (allStorySectionList.isNotEmpty()) {
                        (activity as MainActivity).playMusicAsPlaylistInForegroundService(
                            allStorySectionList[0],
                            allStorySectionList
                        )
                    }
                }
            } else {
                // A non-"1" success closes the loader and leaves the previous playlist fields as
                // they were.
                closeLoader()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onPlayStorySectionsError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendpush(user_id: String, push_data: JSONObject) {
        // Posts user_id and the JSON text of push_data as form fields. The reply is checked only
        // for the blocked case, and the empty error listener drops failures silently.
        val send_notification = NetworkUtility.send_notification
        val stringRequest: StringRequest =
            object : StringRequest(
                Request.Method.POST,
                send_notification,
                Response.Listener { s ->
                    try {
                        val jobj = JSONObject(s)
                        if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                            AppData.blocked = true
                            startActivity(
                                Intent(
                                    activity,
                                    LoginActivity::class.java
                                )
                            )
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { }) {

                @Throws(AuthFailureError::class)
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["user_id"] = user_id
                    params["push_data"] = push_data.toString()
                    return params
                }
            }

        // Uses the shared timeout, no retries, and the default backoff multiplier.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        // Adding request to volley request queue
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    private fun setPic(pos: Int, width: Int, height: Int): Bitmap {
        // Get the dimensions of the View
        val targetW = width
        val targetH = height

        // Two decoding passes: the first reads only the image size, the second decodes a
        // subsampled bitmap.
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(allstorylist!![pos].profile_photo, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight

        // Determine how much to scale down the image
        val scaleFactor = Math.min(photoW / targetW, photoH / targetH)

        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true

        val bitmap = BitmapFactory.decodeFile(allstorylist!![pos].profile_photo, bmOptions)

        return bitmap
    }

    /**
     * Unlike the story section error handlers, the three preference handlers also close the loader
     * after the toast.
     */
    private fun onFollowingPreferenceError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onGenrePreferenceError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onLanguagePreferenceError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeLoader()
    }

    /* Confirms that the story was added to the play later list */
    private fun onPlayLaterResponse(storytitle: String, response: String?) {
        try {
            // The loader is closed on every path, a JSONException included.
            val jobj = JSONObject(response)

            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    )
                )
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }

            if (jobj.getString("success") == "1") {
                // Only blocked "N" shows the confirmation, built as the story title, a space and
                // the message. Any other blocked value with success "1" redirects to login.
                if (jobj.getString("blocked") == "N") {
                    Toast.makeText(
                        activity,
                        storytitle + " " + resources.getString(R.string.playlaterlist_msg),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
    }

    /**
     * Closes the loader and shows the same toasts as the other error handlers.
     */
    private fun onPlayLaterError(e: VolleyError?) {
        closeLoader()
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    /*
    * Re-binds the visible list row at position through the adapter without reloading the whole list
    */
    private fun updateItemAtPosition(position: Int) {
        val listview = lv
        // Child views are indexed from the first visible row. For example, position 12 with
        // firstVisiblePosition 9 gives child index 3.
        val visiblePosition = listview!!.firstVisiblePosition
        val view = lv!!.getChildAt(position - visiblePosition)
        // Passing the existing row view lets the adapter rebind it in place; the returned view is
        // not used.
        lv!!.adapter.getView(position, view, lv)
    }

    // Share popup menu: in-app share to followers/circles, or share through other apps
    private fun onShareMenuItemClick(position: Int, popup: PopupMenu, item: MenuItem): Boolean {
        // Items are matched by their displayed title against string resources, so the menu titles
        // must come from these same resources.
        if (item.title == resources.getString(R.string.justorian_share)) {
            share_story_id = allstorylist!![position].getStory_id()
            share_count_pos = position
            popup.dismiss()
            selFollowerscircle?.clear()
            selFollowers?.clear()
            selfollower_fromcircle?.clear()
            // The follower list is requested with argument "1" after the loader opens.
            OpenLoader(activity)
            page_no_followlist_circle = 1
            GetFollowerlist_forcircle("1")
        } else if (item.title == resources.getString(R.string.social_media)) {
            val weblink = allstorylist!![position].getStory_weblink()
            storyid_share = allstorylist!![position].getStory_id()
            // Built by joining the listen_story text, the title, the by text, the author name, the
            // weblink and sharemsg3, each separated by a single space.
            val shareText = resources.getString(R.string.listen_story) + " " +
                    allstorylist!![position].getStory_title() + " " +
                    resources.getString(R.string.by) + " " +
                    allstorylist!![position].getAuthor_name() + " " +
                    weblink + " " + resources.getString(R.string.sharemsg3)
            sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent!!.type = "text/plain"
            sharingIntent!!.putExtra(Intent.EXTRA_TEXT, shareText)
            share_count_pos = position
            nar_id = allstorylist!![position].getNarrator_id()
            // Request code 5 identifies this chooser when its result returns to the fragment.
            startActivityForResult(Intent.createChooser(sharingIntent, "Share using"), 5)
        }

        // Returns true for every item, so the click counts as handled even when the title matches
        // neither option.
        return true
    }

    // Story share response: updates the share count of the shared story in the list
    private fun onShareStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            // If success or blocked is missing, getString throws a JSONException that is caught
            // below, and nothing else runs. When blocked is "Y", success is "0", so the success
            // "1" branch below is skipped.
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (obj_data.getString("success") == "1") {
                if (obj_data.getString("blocked") == "N") {
                    if (obj_data.has("share_count")) {
                        val shareCount = obj_data.getString("share_count")
                        // The new model is replaced at once; the listed entry is changed in place
                        // and notifyDataSetChanged redraws the rows. Example:
                        // {"success":"1","blocked":"N","share_count":"7"} sets "7" on the entry at
                        // share_count_pos.
                        var model = GetUserStoryListingModel()
                        model = allstorylist!![share_count_pos]
                        model.setShare_count(shareCount.toString())
                        (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                } else {
                    // Success "1" with any blocked value other than "N" also returns to
                    // LoginActivity and clears preferences.
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onShareStoryError(e: VolleyError?) {
        try {
            // A null activity or a fragment that is not added means it is detached, so no toast is
            // shown.
            if (activity != null && isAdded) {
                // TimeoutError and NoConnectionError are treated as connectivity failures and get
                // the no-internet message; every other error gets the server-error message.
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // In-app share response: updates the share count and notifies the selected users
    private fun onShareUserStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (obj_data.getString("success") == "1") {
                // Blocked "Y" with success "1" here also clears preferences.
                if (obj_data.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.share_story_msg), Toast.LENGTH_LONG).show()
                    if (obj_data.has("share_count")) {
                        val shareCount = obj_data.getString("share_count")
                        var model = GetUserStoryListingModel()
                        model = allstorylist!![share_count_pos]
                        model.setShare_count(shareCount.toString())
                        (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                    // push_data is read with getJSONObject, so it must come together with
                    // user_ids; both are handed to sendpush for the selected users.
                    if (obj_data.has("user_ids")) {
                        val user_ids = obj_data.getString("user_ids")
                        val push_data = obj_data.getJSONObject("push_data")
                        sendpush(user_ids, push_data)
                    }
                }
            } else {
                // The loader is closed on every path.
                closeLoader()
            }
            closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
    }

    private fun onShareUserStoryError(e: VolleyError?) {
        closeLoader()
        try {
            if (activity != null && isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Rating response: reloads the story listing on success
    private fun onRateStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            val status = obj_data.getString("success")
            // Status "1" reloads the listing from "0" with the saved filters. Status "0" means the
            // rating was refused and shows blocked_rating. Any other value only closes the loader.
            if (status == "1") {
                if (obj_data.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    getUserStoryListing("0", langIdNow, genreIdNow, followingIdNow, story_id)
                }
            } else if (status == "0") {
                closeLoader()
                Toast.makeText(activity, "" + resources.getString(R.string.blocked_rating), Toast.LENGTH_SHORT).show()
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onRateStoryError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after every error, even when the fragment is detached and no toast was shown, so
        // the listing also reloads after a failed rating.
        getUserStoryListing("0", langIdNow, genreIdNow, followingIdNow, story_id)
    }


    /**
     * Creates new lists on every call, so calling it again replaces the old entries instead of
     * appending to them.
     */
    fun AddlangImage() {
        followname = ArrayList()
        langimg = ArrayList()
        langname = ArrayList()

        // Adds fifteen drawables here and thirty names below, and both lists are built in a fixed
        // order.
        langimg!!.add(R.drawable.en)
        langimg!!.add(R.drawable.bg)
        langimg!!.add(R.drawable.bn)
        langimg!!.add(R.drawable.dz)
        langimg!!.add(R.drawable.eo)
        langimg!!.add(R.drawable.fi)
        langimg!!.add(R.drawable.fj)
        langimg!!.add(R.drawable.fr)
        langimg!!.add(R.drawable.gu)
        langimg!!.add(R.drawable.hi)
        langimg!!.add(R.drawable.hu)
        langimg!!.add(R.drawable.`is`)
        langimg!!.add(R.drawable.ko)
        langimg!!.add(R.drawable.pt)
        langimg!!.add(R.drawable.sp)

        langname!!.add("English")
        langname!!.add("Bulgarian")
        langname!!.add("Bangla")
        langname!!.add("Bhutani")
        langname!!.add("Esperanto")
        langname!!.add("Finnish")
        langname!!.add("Fiji")
        langname!!.add("Franch")
        langname!!.add("Gujrati")
        langname!!.add("Hindi")
        langname!!.add("Hungarian")
        langname!!.add("Icelandic")
        langname!!.add("Korean")
        langname!!.add("Portuguese")
        langname!!.add("Spanish")
        langname!!.add("Nepli")
        langname!!.add("Marathi")
        langname!!.add("Telgu")
        langname!!.add("Tamil")
        langname!!.add("Japanis")
        langname!!.add("Chiease")
        langname!!.add("punjabi")
        langname!!.add("Kannar")
        langname!!.add("Assami")
        langname!!.add("Sindh")
        langname!!.add("Bhojpuri")
        langname!!.add("Oria")
        langname!!.add("Russian")
        langname!!.add("Marwari")
        langname!!.add("Urdu")

        // sample follower names
        for (no in 0..26) {
            if (no / 2 == 0)
                followname!!.add("John Carry")
            else
                followname!!.add("Maria Sharapova")
        }

    }

    fun GetFollowerlist_forcircle(pageno: String) {

        if (pageno == "1") latestSearchKey = ""
        val url = NetworkUtility.user_followers_listing
        // The page number and the constants 0 and 1 go to the listener classes unchanged, so what
        // they mean is set inside those classes.
        val listener = Response.Listener<String> { if (pageno != "1" || latestSearchKey == "") SingleStoryResponseListener(this, pageno, 0).onResponse(it) }
        val errorListener = SingleStoryResponseRouter(this, 5)
        val request = FollowerListForCircleRequest(pageno, url, listener, errorListener)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Needs a non-null activity, so this should run only while the fragment is attached.
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(request)

    }

    fun GetFollowinglist(pageno: String) {
        val url = NetworkUtility.user_followings_listing
        val listener =  SingleStoryResponseListener(this, pageno, 1)
        val errorListener = SingleStoryResponseRouter(this, 6)
        val request = FollowingListRequest(pageno, url, listener, errorListener)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(request)

    }

    fun GetGenrelist() {

        val url = NetworkUtility.genre_list
        val listener = SingleStoryResponseRouter(this, 1)
        val errorListener = SingleStoryResponseRouter(this, 1)
        val request = GenreListRequest( url, listener, errorListener)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(request)

    }

    fun SearchFollowerlist_c(searchkey: String) {


        latestSearchKey = searchkey
        val url = NetworkUtility.search_followers_list
        val listener = Response.Listener<String> { if (searchkey == latestSearchKey) SingleStoryResponseRouter(this, 2).onResponse(it) }
        val errorListener = SingleStoryResponseRouter(this, 2)

        val request = SearchFollowerListRequest(searchkey, url, listener, errorListener)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(request)

    }

    /**
     * Clears the list and then adds the STORY_ID column of every row that allDataFromMaintable
     * returns, so afterwards the list matches the table's current rows in cursor order.
     */
    fun checkdownload() {

        if (checkdownload != null) {
            if (checkdownload!!.size > 0) {
                checkdownload!!.clear()
            }
        }

        // Throws a NullPointerException if myDb was never assigned.
        val data = myDb!!.allDataFromMaintable
        while (data.moveToNext()) {

            checkdownload!!.add(data.getString(data.getColumnIndex("STORY_ID")))


        }
        data.close()
    }


    fun closeLoader() {

        // Does nothing when no dialog was set, so it is harmless to call it more than once.
        if (pd != null)
            pd?.dismiss()

    }


    /**
     * Keeps only the part before the first space and splits it on dashes as year, month and day.
     * For example, year-04-day gives "day April, year". A month outside 01–12 is left as its raw
     * digits. Input with fewer than three dash parts throws ArrayIndexOutOfBoundsException.
     */
    fun convertDate(dateString: String): String {
        var date_month: String
        var date_year: String
        var date_day: String
        val s = dateString.split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[0]

        date_year = s.split("-".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[0]

        date_month = s.split("-".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[1]
        when (date_month) {
            "01" -> date_month = "January"
            "02" -> date_month = "February"
            "03" -> date_month = "March"
            "04" -> date_month = "April"
            "05" -> date_month = "May"
            "06" -> date_month = "June"
            "07" -> date_month = "July"
            "08" -> date_month = "August"
            "09" -> date_month = "September"
            "10" -> date_month = "October"
            "11" -> date_month = "November"
            "12" -> date_month = "December"
        }
        // The day keeps any leading zero, because only the month is mapped to a name.
        date_day = s.split("-".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[2]
        return "$date_day $date_month, $date_year"
    }

    fun displayAddMob(myView: View?) {

    }


    /**
     * Every view field stays null until findview runs, so code that reads them earlier sees null
     * rather than a view.
     */

    /**
     * Each lookup casts with as. A missing id makes findViewById return null, and the cast to a
     * non-null type then throws NullPointerException. A view of the wrong class throws
     * ClassCastException instead. Either way, findview stops there and leaves the later fields
     * unassigned.
     */
    fun findview() {
        img_logo = rootView!!.findViewById<View>(R.id.img_logo) as ImageView
        pro = rootView!!.findViewById<View>(R.id.pro) as ProgressBar
        iv_back = rootView!!.findViewById<View>(R.id.iv_back) as ImageView
        lv = rootView!!.findViewById<View>(R.id.liblist) as ObservableListView
        // The header and footer are looked up in the activity's hierarchy, not in rootView,
        // because they sit outside this fragment's layout. requireActivity throws
        // IllegalStateException when the fragment is not attached.
        ll_header = requireActivity().findViewById<View>(R.id.ll_main_header) as LinearLayout
        ll_footer = requireActivity().findViewById<View>(R.id.ll_footer) as LinearLayout
        tv_nsf = rootView!!.findViewById<View>(R.id.tv_nsf) as TextView
        // Casting to View only rejects a null result, since any non-null lookup result is already
        // a View.
        vw_flaggall = rootView!!.findViewById<View>(R.id.vw_flaggall) as View
        vw_flaggall_foll = rootView!!.findViewById<View>(R.id.vw_flaggall_foll) as View
        // The genre tap hides the language filter and shows the genre filter (v), under which its popup opens.
        vw_Languagefilter = rootView!!.findViewById(R.id.llLanguageFilter)
        v = rootView!!.findViewById(R.id.llGenreFilter)
        llGenreFilter = v as LinearLayout

        langlay = rootView!!.findViewById<View>(R.id.langlay) as LinearLayout
        genlay = rootView!!.findViewById<View>(R.id.genlay) as LinearLayout
        folllay = rootView!!.findViewById<View>(R.id.folllay) as LinearLayout
        atlay = rootView!!.findViewById<View>(R.id.atlay) as LinearLayout

        lv1 = rootView!!.findViewById<View>(R.id.lv1) as View
        lv2 = rootView!!.findViewById<View>(R.id.lv2) as View
        lv3 = rootView!!.findViewById<View>(R.id.lv3) as View
        lv4 = rootView!!.findViewById<View>(R.id.lv4) as View

        gv1 = rootView!!.findViewById<View>(R.id.gv1) as View
        gv2 = rootView!!.findViewById<View>(R.id.gv2) as View
        gv3 = rootView!!.findViewById<View>(R.id.gv3) as View
        gv4 = rootView!!.findViewById<View>(R.id.gv4) as View

        fv1 = rootView!!.findViewById<View>(R.id.fv1) as View
        fv2 = rootView!!.findViewById<View>(R.id.fv2) as View
        fv3 = rootView!!.findViewById<View>(R.id.fv3) as View
        fv4 = rootView!!.findViewById<View>(R.id.fv4) as View

        genre = rootView!!.findViewById<View>(R.id.gene) as TextView
        following = rootView!!.findViewById<View>(R.id.follow) as TextView
        autotunes = rootView!!.findViewById<View>(R.id.autotune) as TextView

        img1 = rootView!!.findViewById<View>(R.id.img1) as TextView
        img2 = rootView!!.findViewById<View>(R.id.img2) as TextView
        img3 = rootView!!.findViewById<View>(R.id.img3) as TextView
        img4 = rootView!!.findViewById<View>(R.id.img4) as TextView
        img5 = rootView!!.findViewById<View>(R.id.img5) as TextView
        // img_all is taken from the view with id gimgall, next to the gimg views bound below.
        // fimgall comes from its matching fimgall id.
        img_all = rootView!!.findViewById<View>(R.id.gimgall) as ImageView
        fimgall = rootView!!.findViewById<View>(R.id.fimgall) as ImageView
        tv_new_story = rootView!!.findViewById<View>(R.id.tv_new_story) as TextView

        gimg1 = rootView!!.findViewById<View>(R.id.gimg1) as ImageView
        gimg2 = rootView!!.findViewById<View>(R.id.gimg2) as ImageView
        gimg3 = rootView!!.findViewById<View>(R.id.gimg3) as ImageView
        gimg4 = rootView!!.findViewById<View>(R.id.gimg4) as ImageView
        gimg5 = rootView!!.findViewById<View>(R.id.gimg5) as ImageView

        // These views are cast to CircleImageView but stored in ImageView fields. That compiles
        // because CircleImageView extends ImageView. Each lookup throws ClassCastException if the
        // layout view with that id is a plain ImageView.
        fimg1 = rootView!!.findViewById<View>(R.id.fimg1) as CircleImageView
        fimg2 = rootView!!.findViewById<View>(R.id.fimg2) as CircleImageView
        fimg3 = rootView!!.findViewById<View>(R.id.fimg3) as CircleImageView
        fimg4 = rootView!!.findViewById<View>(R.id.fimg4) as CircleImageView
        fimg5 = rootView!!.findViewById<View>(R.id.fimg5) as CircleImageView

        // All five attext fields resolve the same id, attext1, so they all hold one and the same
        // TextView. Setting text through any of them changes that single view.
        attext1 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext2 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext3 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext4 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext5 = rootView!!.findViewById<View>(R.id.attext1) as TextView

        // drop, gdropla and fdropla hold the language, genre and following filter containers.
        // atdropla is looked up by its own atdropla id.
        drop = rootView!!.findViewById<View>(R.id.llLanguageFilter) as LinearLayout
        gdropla = rootView!!.findViewById<View>(R.id.llGenreFilter) as LinearLayout
        fdropla = rootView!!.findViewById<View>(R.id.llFollowingFilter) as LinearLayout
        atdropla = rootView!!.findViewById<View>(R.id.atdropla) as LinearLayout
        llLanguageFilter = drop!!
        llFollowingFilter = fdropla!!

        // Hosting activity may be missing or of another type; failures are only logged
        try {
            (activity as MainActivity).showFloatingActionButtons()
        } catch (e: Exception) {
            // The exception is only printed to standard error and then swallowed. Because this
            // call comes after every lookup, a failure here still leaves all view fields bound and
            // findview returns normally.
            e.printStackTrace()
        }
    }

    /** Flips follow_yn on every row by the narrator of row posFlag, as a follow or unfollow did. */
    fun updatefollowlist() {
        val narrator_id = allstorylist!![posFlag].narrator_id
        val follow_yn = allstorylist!![posFlag].follow_yn
        for (story in allstorylist!!) {
            if (story.narrator_id == narrator_id) story.follow_yn = if (follow_yn == "Y") "N" else "Y"
        }
        (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
    }

    /**
     * A Unit-typed property whose getter does the work, so merely reading userFollowingPreferences
     * sends a new request each time; it yields no value, and results arrive only through the
     * router callbacks.
     */
    fun getUserFollowingPreferences() {
            val url = NetworkUtility.get_user_following_preference
            // The same router class handles success and failure; the integer passed with the
            // fragment (12 here, 16 for errors) is the only thing that tells the two instances
            // apart.
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 12)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 16)
            val getFollowingPreferenceRequest = FollowingPreferencesRequest(url, listener, errorListener)
            // Volley's DefaultRetryPolicy allows one retry and grows the timeout by the
            // multiplier, so if timeouttime were 10000 the first attempt waits 10000 ms and the
            // retry 20000 ms.
            getFollowingPreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
            // The request goes to the app's shared RequestQueue.
            val requestQueue = RequestHelpers.queue(activity)
            requestQueue.add(getFollowingPreferenceRequest)
        }

    /**
     * Works like userFollowingPreferences, but for genres: reading it sends the request, with code
     * 13 for success and 19 for errors.
     */
    fun getUserGenrePreferences() {
            val url = NetworkUtility.get_user_genre_preference
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 13)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 19)
            val getGenrePreferenceRequest = GenrePreferencesRequest(url, listener, errorListener)
            getGenrePreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
            val requestQueue = RequestHelpers.queue(activity)
            requestQueue.add(getGenrePreferenceRequest)
        }

    /************************************************
     * ************************************************
     * ************************************************
     * ************WEB SERVICES************************
     * ************************************************
     */
    fun getUserLanguagePreferences() {
            // The language request gives both its success and its error router the same code, 0,
            // so the two outcomes reach the router under one tag.
            val url = NetworkUtility.get_user_language_preference
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 0)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 0)
            val getLanguagePreferenceRequest = LanguagePreferencesRequest(url, listener, errorListener)
            getLanguagePreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime,
                    1, 1.0f)
            val requestQueue = RequestHelpers.queue(activity)
            requestQueue.add(getLanguagePreferenceRequest)
        }

    /**
     * Saves the languages, genres or followings left in the filter bar, as one comma-joined
     * string; replies go to router codes 5, 7 and 11, failures to codes 20, 21 and 22.
     */
    fun setUserLanguagePreferences(s: String) = setPreference(NetworkUtility.set_user_lang_preference, "lang_filter", s, 5, 20)

    fun setUserGenrePreference(s: String) = setPreference(NetworkUtility.set_user_genre_preference, "genre_filter", s, 7, 21)

    fun setUserFollowingPreference(s: String) = setPreference(NetworkUtility.set_user_following_preference, "following_filter", s, 11, 22)

    private fun setPreference(url: String, key: String, s: String, code: Int, errorCode: Int) {
        val stringRequest = object : StringRequest(Request.Method.POST, url,
            SingleStoryResponseRouter(this, code), SingleStoryResponseRouter(this, errorCode)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params[key] = s
                return params
            }
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /**
     * A saved filter preference (0 languages, 1 genres, 2 followings) is read back, which redraws
     * the filter bar, and the listing reloads from page 1 with it.
     */
    private fun onPreferenceSaved(s: String, kind: Int) {
        try {
            if (JSONObject(s).getString("success") != "1") return
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        when (kind) {
            0 -> getUserLanguagePreferences()
            1 -> getUserGenrePreferences()
            else -> getUserFollowingPreferences()
        }
        callInitialWebService()
    }

    /** Sends the user's rating of a story; replies go to router code 6, failures to code 15. */
    fun userRateStory(storyid: String, rating: Float) {
        val request = RateStoryRequest(storyid, rating, NetworkUtility.user_rate_story,
            SingleStoryResponseRouter(this, 6), SingleStoryResponseRouter(this, 15))
        request.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(request)
    }

    /** Counts a share of the story through other apps; replies go to router code 3. */
    fun share_story(storyid: String?) {
        val stringRequest = object : StringRequest(Request.Method.POST, NetworkUtility.user_share_story,
            SingleStoryResponseRouter(this, 3), SingleStoryResponseRouter(this, 3)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["story_id"] = storyid!!
                return params
            }
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /** Adds a story to the play later list; the reply names the story, failures go to router code 11. */
    fun set_play_later(storyid: String, storytitle: String) {
        val stringRequest = object : StringRequest(Request.Method.POST, NetworkUtility.set_my_play_later_list,
            Response.Listener<String> { s -> onPlayLaterLoaded(this, storytitle, s) }, SingleStoryResponseRouter(this, 11)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["story_id"] = storyid
                return params
            }
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /** Shares share_story_id with the chosen followers; replies go to listener mode 3, failures to router code 7. */
    fun share_user_story(followers_id: String) {
        OpenLoader(activity)
        val stringRequest = object : StringRequest(Request.Method.POST, NetworkUtility.share_story_justorian,
            SingleStoryResponseListener(this, followers_id, 3), SingleStoryResponseRouter(this, 7)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["story_id"] = share_story_id!!
                params["receiver_ids"] = followers_id
                params["share_type"] = NetworkUtility.Justorian
                return params
            }
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /** Opens the share menu of a row; its items go to onShareMenuItemClick. */
    fun showsharepopup(view: View?, position: Int) {
        try {
            justori.getInstance()!!.trackEvent("Share", "Sharing", allstorylist!![position].story_title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val popup = PopupMenu(activity, view)
        popup.menuInflater.inflate(R.menu.popup_share, popup.menu)
        popup.setOnMenuItemClickListener(FragmentPopupMenuItemListener(this, position, popup, 2))
        popup.show()
    }

    /**
     * The progress view is shown before the request is built, so it stays visible until a listener
     * reacts; story_id is the only nullable argument and is passed straight to the request
     * builder.
     */
    fun getUserStoryListing(page_no: String, lang_id: String, genre_id: String, following_id: String, story_id: String?) {
        pro!!.visibility = View.VISIBLE
        val url = NetworkUtility.get_user_story_listing
        // This listener keeps the page number and the language and genre ids, so its response
        // handling can see which page and filters the result belongs to; errors go instead to a
        // router tagged 18.
        val listener = FragmentStringsResponseListener(this@SingleStoryFragment, page_no, lang_id, genre_id, 1)
        val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 18)
        val getUserStoryListingRequest = UserStoryListingRequest(page_no, this, lang_id, genre_id, following_id, story_id, url, listener, errorListener)
        getUserStoryListingRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // The shared queue is stored only while the fragment has an activity; otherwise the stored
        // queue is reused, and the !! throws if no queue was ever stored.
        if (activity != null) requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(getUserStoryListingRequest)
    }


    /**
     * Its view references are mutable nullable fields that stay null until onCreateView binds them, so
     * every listener attached there assumes onCreateView has already run; the many !! accesses throw
     * NullPointerException otherwise.
     */

    /**
     * Declared as HashMap but backed by a LinkedHashMap, so iteration follows insertion order.
     */
    var myHmap: HashMap<String, String> = LinkedHashMap()
    /**
     * A string flag rather than a Boolean: the list's scroll listener sets it to "true" once the
     * first visible row index is above 0, and back to "false" at the top.
     */
    var follow_footer: String = "false"
    internal var typeDataArray: ArrayList<StorySectionListModel>? = null
    /**
     * lateinit and assigned only inside setheader, so reading it before the first drop onto the
     * bar throws UninitializedPropertyAccessException.
     */
    private lateinit var tvLayHeader:  RelativeLayout
    /** The language filter, which the genre click hides. */
    lateinit var vw_Languagefilter: View

    var xn: String = "clear"
    private var checkexits: String? = null
    private var Foll_checkexits: String? = null

    internal var dialog: Dialog? = null
    lateinit var my_circle_model: MyCircleModel
    private var follow_body: EditText? = null
    var body: String? = null

    private var filterSelectedMode = ""
    /**
     * Long-press handler that turns any tagged slot into a drag source; one instance is created
     * per slot in onCreateView.
     */
    inner class MyClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {

            // The view's tag must be a CharSequence; the string tags set in onCreateView satisfy
            // this, while a view with no tag throws on the cast.
            val dragData = ClipData.Item(view.tag as CharSequence)
            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val data: ClipData

            val myShadowBuilder: View.DragShadowBuilder
            myShadowBuilder = View.DragShadowBuilder(view)
            // The clip label and its single item both carry the tag text, for example "gl2"; the
            // drop handler reads the item, not the label.
            data = ClipData(view.getTag().toString(), mimeTypes, dragData)

            // Passing the view itself as local state lets the drop handler act on that exact view;
            // flags 0 keeps the drag within this app's own windows.
            view.startDrag(data, myShadowBuilder, view, 0)
            // Returning true consumes the long press, so no click fires after it.
            return true
        }

    }
    /**
     * Requests one page of the user's story listing, filtered by language and genre ids passed as
     * strings; success and failure go to two router instances told apart only by the integers 9
     * and 12.
     */
    fun getUserStoryListingCheckNew(page_no: String, lang_id: String, genre_id: String) {

        // The app's shared RequestQueue is used; unlike the other request methods, this one does
        // not store it in requestQueue.
        val imgVolleyRequestQueue = RequestHelpers.queue(activity)

        val strweb_url = NetworkUtility.get_user_story_listing

        val stringRequest4 = UserStoryListingCheckNewRequest(page_no, lang_id,
            genre_id, strweb_url, SingleStoryResponseRouter(this, 9),
            SingleStoryResponseRouter(this, 12))
        // With one retry and a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles the
        // timeout for the retry: a 10000 ms timeout allows a first try of 10000 ms and a second of
        // 20000 ms.
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
        imgVolleyRequestQueue.add(stringRequest4)
    }

    /**
     * Screen width in pixels, used as the genre popup's width.
     */
    val width: Int
        get() {
            val displaymetrics = DisplayMetrics()
            // requireActivity throws IllegalStateException when the fragment is detached; the
            // metrics are read fresh on each access, so a rotation is reflected on the next read.
            requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
            return displaymetrics.widthPixels
        }


    /**
     * One class serves all four drop containers; it branches on the id of the view it is attached
     * to, and the dragged view arrives as the event's local state.
     */
    inner class MyDragListener : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            // Selection lists and preference strings first (the languages, genres and following
            // that a drop onto a zone removes), then the views of the zones below.
            when (event.action) {

                DragEvent.ACTION_DROP -> {
                    // Only the four zone views count as valid targets. Each tag check below is a
                    // separate if, but the tags differ, so at most one branch runs per drop.
                    if (v === drop || v === gdropla || v === fdropla || v === atdropla) {
                        // The drag must have been started with the dragged View as its local
                        // state; any other object makes this cast throw ClassCastException.
                        val view = event.localState as View
                        if (view.tag == "l1") {
                            // The size guard keeps the last language, so dropping l1 with one
                            // entry left changes nothing. Example: selLang ["en","fr","de"] with
                            // l1 becomes ["fr","de"] and the preference becomes "fr,de".
                            if (selLang.size != 1) {
                                selLang.removeAt(0)
                                var vv = ""
                                // Joins the remaining entries, adding a comma after every entry
                                // except the last, so the result has no trailing separator.
                                for (f in selLang.indices) {
                                    vv = if (f == selLang.size - 1) {
                                        vv + selLang[f]
                                    } else {
                                        "$vv${selLang[f]},"
                                    }
                                }
                                // If the list ends up empty, the join gives an empty string and
                                // the previous preference value is kept, not cleared.
                                if (vv != "") {
                                    setUserLanguagePreferences(vv)
                                }
                            }
                        }
                        if (view.tag == "l2") {
                            // There is no size guard here, so index 1 must exist or removeAt
                            // throws IndexOutOfBoundsException. Example: ["en","fr","de"] with l2
                            // becomes ["en","de"], stored as "en,de".
                            selLang.removeAt(1)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserLanguagePreferences(vv)
                            }
                        }
                        if (view.tag == "l3") {
                            // Tag l3 removes index 2 and needs at least three entries; later
                            // entries move down one place.
                            selLang.removeAt(2)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserLanguagePreferences(vv)
                            }
                        }
                        if (view.tag == "l4") {
                            // Tag l4 removes index 3 and needs at least four entries.
                            selLang.removeAt(3)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserLanguagePreferences(vv)
                            }
                        }
                        if (view.tag == "l5") {
                            // Tag l5 removes index 4 and needs at least five entries.
                            selLang.removeAt(4)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserLanguagePreferences(vv)
                            }
                        }
                        if (view.tag == "gl1") {
                            // Same rule as l1: removing the first genre is skipped when it is the
                            // only one, so at least one genre always remains.
                            if (selGenre.size != 1) {
                                selGenre.removeAt(0)
                                var vv = ""
                                for (f in selGenre.indices) {
                                    vv = if (f == selGenre.size - 1) {
                                        vv + selGenre[f]
                                    } else {
                                        "$vv${selGenre[f]},"
                                    }
                                }
                                if (vv != "") {
                                    setUserGenrePreference(vv)
                                }
                            }
                        }
                        if (view.tag == "gl2") {
                            // Tags gl2 to gl5 map to indices 1 to 4, with the same precondition as
                            // the language branches. Example: ["a","b"] with gl2 becomes ["a"],
                            // stored as "a".
                            selGenre.removeAt(1)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserGenrePreference(vv)
                            }
                        }
                        if (view.tag == "gl3") {
                            selGenre.removeAt(2)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserGenrePreference(vv)
                            }
                        }
                        if (view.tag == "gl4") {
                            selGenre.removeAt(3)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserGenrePreference(vv)
                            }
                        }
                        if (view.tag == "gl5") {
                            selGenre.removeAt(4)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                setUserGenrePreference(vv)
                            }
                        }
                        // Unlike the language and genre branches, this guard only requires a
                        // non-empty list, so the last following entry can be removed.
                        if (view.tag == "fl1" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                selFollowing!!.removeAt(0)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                // If the removal empties the list, the preference is set to xn
                                // when xn is non-empty; otherwise it keeps its old value.
                                if (vv != "") {
                                    setUserFollowingPreference(vv)
                                } else if (xn != "") {
                                    setUserFollowingPreference(xn)
                                }
                            }
                        }
                        if (view.tag == "fl2" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Only non-emptiness is checked, yet removeAt(1) still needs at
                                // least two entries; the same holds for indices 2 to 4 below.
                                selFollowing!!.removeAt(1)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    setUserFollowingPreference(vv)
                                } else if (xn != "") {
                                    setUserFollowingPreference(xn)
                                }
                            }
                        }
                        if (view.tag == "fl3" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl3 removes index 2; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(2)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    setUserFollowingPreference(vv)
                                } else if (xn != "") {
                                    setUserFollowingPreference(xn)
                                }
                            }
                        }
                        if (view.tag == "fl4" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl4 removes index 3; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(3)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    setUserFollowingPreference(vv)
                                } else if (xn != "") {
                                    setUserFollowingPreference(xn)
                                }
                            }
                        }
                        if (view.tag == "fl5" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl5 removes index 4; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(4)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    setUserFollowingPreference(vv)
                                } else if (xn != "") {
                                    setUserFollowingPreference(xn)
                                }
                            }
                        }
                    } else {
                        // A drop on any view other than the four zones changes no list; it only
                        // makes the dragged view visible again and shows a long toast.
                        val view = event.localState as View
                        view.visibility = View.VISIBLE
                        Toast.makeText(
                            activity, "You can't "
                                    + "llLanguageFilter the image here", Toast.LENGTH_LONG
                        ).show()
                    }
                }
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Runs on every view that uses this listener when any drag begins, so the
                    // field holds the layout params of whichever view was notified last.
                    layoutParams = v.layoutParams as LinearLayout.LayoutParams
                }
            }

            var view: View
            val action = event.action
            when (action) {
                // Returning true for DRAG_STARTED is what keeps this view receiving the later
                // events of the same drag; ENTERED and LOCATION need no action.
                DragEvent.ACTION_DRAG_STARTED,
                DragEvent.ACTION_DRAG_ENTERED,
                DragEvent.ACTION_DRAG_LOCATION -> return true
                // Redraws the container after the pointer leaves it.
                DragEvent.ACTION_DRAG_EXITED -> {
                    v.invalidate()
                    return true
                }
                // Branches on which container received the drop; an id that matches none of the
                // four still reaches the return true below.
                DragEvent.ACTION_DROP -> {
                    // Gets the item containing the dragged data

                    val id = v.id
                    when (id) {

                        // Drop onto the autotune bar: it is made visible, its tint cleared and
                        // redrawn, then the dragged slot is handled by tag.
                        R.id.atdropla -> {
                            atdropla!!.visibility = View.VISIBLE
                            // Each container needs a background drawable, or this access throws.
                            v.background.clearColorFilter()
                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // When the bar's child count is not 1, for example 0 before any drop
                            // or 2 after two drops, the logo is swapped for the back button, the
                            // header slides left and every child in the bar is made visible.
                            if (atdropla!!.childCount != 1) {
                                img_logo!!.visibility = View.GONE
                                iv_back!!.visibility = View.VISIBLE
                                // Re-runs on every qualifying drop; once the header sits at -100
                                // px the animation has no distance left to cover.
                                setheader()
                                for (i in 0 until atdropla!!.childCount) {
                                    atdropla!!.getChildAt(i).visibility = View.VISIBLE
                                }
                            }

                            // If this is the destination view and not the source
                            if (atdropla === v) {
                                // Each tag hides its own source slot and then shows and appends
                                // the local-state view; the tags atl1 to atl5 match no branch, so
                                // those drops only run the common steps above.
                                if (dragData == "l1") {
                                    img1!!.visibility = View.GONE
                                    // The cast type follows the slot family: TextView for l tags,
                                    // ImageView for fl and gl tags, matching how those fields are
                                    // declared.
                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l2") {
                                    img2!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l3") {

                                    img3!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()

                                } else if (dragData == "l4") {
                                    img4!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l5") {

                                    img5!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl1") {
                                    fimg1!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl2") {
                                    fimg2!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl3") {

                                    fimg3!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl4") {
                                    fimg4!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl5") {
                                    fimg5!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl1") {
                                    gimg1!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl2") {
                                    gimg2!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl3") {

                                    gimg3!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl4") {
                                    gimg4!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl5") {
                                    gimg5!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                }
                            }

                            // The drop is reported as handled whatever the tag was.
                            return true
                        }
                        // Drop onto the language tray: the matching slot field is shown again and
                        // the dragged view is hidden.
                        R.id.llLanguageFilter -> {

                            v.background.clearColorFilter()
                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llLanguageFilter === v) {
                                print("value of drag data From language container = $dragData")
                                // Only l1 to l5 are handled here; a genre or following tag dropped
                                // on this tray matches nothing, but the drop is still reported as
                                // handled.
                                when (dragData) {
                                    "l1" -> {
                                        img1!!.visibility = View.VISIBLE
                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        // Redraws the language layout so the restored slot
                                        // appears.
                                        langlay!!.invalidate()
                                    }
                                    "l2" -> {
                                        img2!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()

                                    }
                                    "l3" -> {

                                        img3!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                    "l4" -> {
                                        img4!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                    "l5" -> {
                                        img5!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                }
                            }

                            return true
                        }
                        // Drop onto the following tray; setting the color filter to null clears
                        // the tint the same way clearColorFilter does in the other branches.
                        R.id.llFollowingFilter -> {
                            v.background.colorFilter = null

                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llFollowingFilter === v) {

                                // Only fl1 to fl5 are handled; each shows the matching fimg field
                                // and hides the dragged view.
                                when (dragData) {
                                    "fl1" -> {
                                        fimg1!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                    "fl2" -> {

                                        fimg2!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE


                                    }
                                    "fl3" -> {


                                        fimg3!!.visibility = View.VISIBLE

                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE


                                    }
                                    "fl4" -> {

                                        fimg4!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE

                                    }
                                    "fl5" -> {

                                        fimg5!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                }

                            }
                            return true
                        }
                        // Drop onto the genre tray, handled like the following tray but with the
                        // gl tags and gimg fields.
                        R.id.llGenreFilter -> {
                            v.background.clearColorFilter()

                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llGenreFilter === v) {

                                // Only gl1 to gl5 are handled; other tags leave both views
                                // unchanged.
                                when (dragData) {
                                    "gl1" -> {
                                        gimg1!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                    "gl2" -> {

                                        gimg2!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE


                                    }
                                    "gl3" -> {


                                        gimg3!!.visibility = View.VISIBLE

                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE


                                    }
                                    "gl4" -> {

                                        gimg4!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE

                                    }
                                    "gl5" -> {

                                        gimg5!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                }

                            }
                            return true
                        }
                    }
                    // Reached only for a drop on a view whose id matches none of the four
                    // containers.
                    return true
                }
                // Every listening container redraws when the drag finishes, whether or not the
                // drop landed on it.
                DragEvent.ACTION_DRAG_ENDED -> {
                    v.invalidate()
                    return true
                }
                else -> Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
            }
            // Only the unknown-action path gets here; returning false tells the framework the
            // event was not handled.
            return false
        }


        // Read when the listener is constructed; Fragment.resources throws IllegalStateException
        // unless the fragment is attached to a context, so create the listener only after
        // attachment.
        var normalShape: Drawable =
            resources.getDrawable(R.drawable.button_layout_blue)

    }

    /**
     * Shows the loader first, then sends the circle details request; success goes to a router
     * built with 10 and failure to one built with 14.
     */
    fun get_my_circle_list_c() {

        OpenLoader(activity)

        val imgVolleyRequestQueue = RequestHelpers.queue(activity)

        val strweb_url = NetworkUtility.my_circle_details

        val stringRequest4 = MyCircleListRequest(strweb_url,
            SingleStoryResponseRouter(this, 10),
            SingleStoryResponseRouter(this, 14))
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
        imgVolleyRequestQueue.add(stringRequest4)
        // requestQueue keeps pointing at the same shared queue.
        requestQueue = imgVolleyRequestQueue
    }

    /**
     * Requests one page of frequent followers, optionally filtered by a search key.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        latestSearchKey = search_key
        // The loader appears only for the first page of an unfiltered list, index "0" with an
        // empty search key; later pages and searches load without it. A null search_key is not
        // equal to "", so it also skips the loader, and an index that does not parse as an Int
        // makes toInt throw NumberFormatException.
        if (index.toInt() == 0 && search_key == ""){
            OpenLoader(activity)
        }

        val imgVolleyRequestQueue = RequestHelpers.queue(activity)

        val strweb_url = NetworkUtility.my_frequent_followers

        // The success listener is built with the same index string as the request, so the page
        // number travels with the response handling.
        val stringRequest4 = MyFrequentFollowersRequest(index, search_key, strweb_url,
            Response.Listener<String> { if (search_key == latestSearchKey) SingleStoryResponseListener(this,
                index,
                2).onResponse(it) },
            SingleStoryResponseRouter(this, 9))
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
        imgVolleyRequestQueue.add(stringRequest4)
        requestQueue = imgVolleyRequestQueue
    }

    /**
     * Posts the selected followers together with the standard device and user fields, with the
     * loader shown while it runs.
     */
    fun get_selefollower_details() {
        OpenLoader(activity)

        val imgVolleyRequestQueue = RequestHelpers.queue(activity)

        val strweb_url = NetworkUtility.get_followers_details

        // Anonymous StringRequest overriding getParams; Volley calls that when it builds the
        // form-encoded POST body, so getFollowersIds runs when the request is sent rather than at
        // this line.
        val stringRequest4 = object : StringRequest(Request.Method.POST, strweb_url,
            SingleStoryResponseRouter(this, 8),
            SingleStoryResponseRouter(this, 10)) {

            override fun getParams(): Map<String, String> {
                val params = java.util.HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()

                // The whole followers list travels as a single form field.
                params["followers_list"] = followersIds

                return params
            }
        }
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
        imgVolleyRequestQueue.add(stringRequest4)
        requestQueue = imgVolleyRequestQueue

    }

    /**
     * Adapter for the language grid, built like the genre grid but drawing each language as a
     * coloured circle holding its code.
     */
    inner class MypopupAdapter : BaseAdapter() {

        /**
         * Same nine-cell cap as the genre grid; a null list reports 9.
         */
        override fun getCount(): Int {
            return if (langarr != null) {
                if (langarr!!.size < 9) {
                    langarr!!.size
                } else {
                    9
                }
            } else {
                9
            }
        }

        /**
         * Items are not exposed through getItem and every id is 0, so clicks have to be resolved
         * by position or by the row view.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Toggles a language cell. Hiding the tick removes the first entry equal to langimg at
         * this position from langdragdropImg and drops the id from selLang. Showing it adds both,
         * or shows a toast once five languages are selected. The id comes from the same page
         * arithmetic as genres, (pageno - 1) * 9 + position.
         */
        private fun handleLangTick(gtickimage: ImageView, parent: SingleStoryFragment, position: Int, view: View) {
            val langimgSize = langdragdropImg!!.size

            if (gtickimage.visibility == View.VISIBLE) {
                gtickimage.visibility = View.INVISIBLE
                langdragdropImg!!.remove(langimg!![position])
                if (pageno == 1) {
                    parent.selLang.remove(parent.langarr!![position].lang_id)
                } else {
                    parent.selLang.remove(parent.langarr!![(pageno - 1) * 9 + position].lang_id)
                }
            } else {
                if (parent.selLang.size < 5) {
                    gtickimage.visibility = View.VISIBLE
                    langdragdropImg!!.add(langimg!![position])
                    if (pageno == 1) {
                        parent.selLang.add(parent.langarr!![position].lang_id)
                    } else {
                        parent.selLang.add(parent.langarr!![(pageno - 1) * 9 + position].lang_id)
                    }
                } else {
                    RequestHelpers.showToast(resources, R.string.langmaxcount, activity, Toast.LENGTH_SHORT)
                }
            }
        }

        /**
         * English names are lowercased before matching, but native names are compared as stored
         * against the lowercased query.
         */
        fun filter(charText: String) {
            val text = charText.lowercase(Locale.getDefault())
            langarr!!.clear()
            if (text.isEmpty()) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(text) || wp.native_name.contains(text)
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Inflated without a parent, so layout attributes on the row's root that need a parent
            // are not applied.
            val outvals: View = requireActivity().layoutInflater.inflate(R.layout.griditems, null)
            val gtickimage = outvals.findViewById<View>(R.id.glangimg) as Button
            val gfname = outvals.findViewById<View>(R.id.glang) as TextView
            val gfUnicode = outvals.findViewById<View>(R.id.nativename) as TextView
            val ivAboutApp = outvals.findViewById<View>(R.id.langtick) as ImageView
            val llLang = outvals.findViewById<View>(R.id.glanglayout) as LinearLayout

            llLang.visibility = View.VISIBLE

            // Color.parseColor throws IllegalArgumentException when the prefixed string is not a
            // valid colour, so color_code_hex and lang_foregroundcolor must hold bare hex digits
            // such as RRGGBB.
            if (pageno == 1) {
                langarr!!.size
                gfname.text = langarr!![position].lang_name
                gfUnicode.text = langarr!![position].native_name
                // The same colour fills the oval and draws its 3-pixel border, giving a solid
                // circle behind the language code.
                val shapegl1 = GradientDrawable()
                shapegl1.shape = GradientDrawable.OVAL
                shapegl1.setColor(Color.parseColor("#" + langarr!![position].color_code_hex))
                shapegl1.setStroke(3, Color.parseColor("#" + langarr!![position].color_code_hex))
                gtickimage.setBackgroundDrawable(shapegl1)
                gtickimage.text = langarr!![position].lang_code
                gtickimage.setTextColor(Color.parseColor("#" + langarr!![position].lang_foregroundcolor))
            } else if (pageno > 1) {
                // Later pages read from gridflagc + position and hide the cell with GONE once that
                // index reaches the list size.
                if (langarr!!.size <= (gridflagc + position)) {
                    llLang.visibility = View.GONE
                } else {
                    gfname.text = langarr!![gridflagc + position].lang_name
                    gfUnicode.text = langarr!![gridflagc + position].native_name
                    val shapegl = GradientDrawable()
                    shapegl.shape = GradientDrawable.OVAL
                    shapegl.setColor(Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    shapegl.setStroke(3, Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    gtickimage.setBackgroundDrawable(shapegl)
                    gtickimage.text = langarr!![gridflagc + position].lang_code
                    gtickimage.setTextColor(Color.parseColor("#" + langarr!![gridflagc + position].lang_foregroundcolor))
                }
            }
            // Restores the tick from selLang as the genre grid does; on later pages an index past
            // the end is printed and ignored.
            var j = 0
            while (j < selLang.size) {
                if (pageno == 1) {
                    if (langarr!![position].lang_id == selLang[j]) {
                        ivAboutApp.visibility = View.VISIBLE
                        break
                    } else {
                        ivAboutApp.visibility = View.INVISIBLE
                    }
                } else {
                    try {
                        if (langarr!![(pageno - 1) * 9 + position].lang_id == selLang[j]) {
                            ivAboutApp.visibility = View.VISIBLE
                            break
                        } else {
                            ivAboutApp.visibility = View.INVISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                j++
            }
            // Each row build replaces the shared companion list with a new empty one.
            langdragdropImg = ArrayList()
            // The listener captures this row's tick view and position, so a click toggles only
            // this cell.
            llLang.setOnClickListener { view -> handleLangTick(ivAboutApp, this@SingleStoryFragment, position, view) }
            return outvals
        }

    }

    /**
     * Replaces the grid's adapter with a new MypopupAdapter, which reads the fragment's
     * type_name_filter field for its rows.
     */
    fun listUpdate(type_name_filter: ArrayList<String>?, gv: GridView) {

        gv.adapter = MypopupAdapter()
    }

    inner class MyAdapterGenre : BaseAdapter() {

        // Caps a page at nine cells: 14 genres give 9, 4 give 4, and a null list still reports 9.
        override fun getCount(): Int {
            return if (genre1 != null){
                if (genre1!!.size < 9){
                    genre1!!.size
                }else{
                    9
                }
            }else{
                9
            }
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {

            return 0
        }

        // Toggles one genre cell. When AppData.age is under 18, an Erotica row only shows a toast
        // and leaves the tick and selection untouched. Otherwise a visible tick is hidden and its
        // id dropped, and a hidden tick is shown and its id added.
        fun onGenreRowClick(tvGenreRow: TextView, parent: SingleStoryFragment, genreTack: ImageView, position: Int, view: View) {
            if (AppData.age < 18 && tvGenreRow.text.toString() == "Erotica"){
                RequestHelpers.showToast(resources, R.string.agerestriction, activity, Toast.LENGTH_SHORT)
            }else {
                if (genreTack.visibility == View.VISIBLE) {
                    genreTack.visibility = View.INVISIBLE
                    parent.selGenre.remove(
                        if (parent.pagenog == 1) {
                            parent.genre1!![position].genre_id
                        } else {
                            parent.genre1!![(parent.pagenog - 1) * 9 + position].genre_id
                        }
                    )
                    // Any exception from removeAt is printed and swallowed, so the tick and
                    // selection changes made above still stand.
                    try {
                        genredragdropImg!!.removeAt(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // With five ids already held, the tick stays hidden, no id is added and a
                    // limit toast appears.
                    if (parent.selGenre.size < 5) {
                        genreTack.visibility = View.VISIBLE
                        parent.selGenre.add(
                            if (parent.pagenog == 1) {
                                parent.genre1!![position].genre_id
                            } else {
                                parent.genre1!![(parent.pagenog - 1) * 9 + position].genre_id
                            }
                        )
                    } else {
                        RequestHelpers.showToast(resources, R.string.genremaxcount, activity, Toast.LENGTH_SHORT)
                    }
                }
            }
        }

        // Both sides are lowercased with the default locale, so a query of ROM keeps a genre named
        // Romance; an empty query restores every genre.
        fun filter(charText: String) {
            val text = charText.lowercase(Locale.getDefault())

            genre1!!.clear()
            if (text.isEmpty()) {
                genre1!!.addAll(type_name_filter4!!)

            } else {
                for (wp in type_name_filter4!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault())
                            .contains(text)
                    ) {
                        genre1!!.add(wp)
                    }
                }
            }
            // Redraws the grid so getCount and getView read the rebuilt list.
            notifyDataSetChanged()
        }

       override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
           val outvals: View = requireActivity().layoutInflater.inflate(R.layout.gridview_genre_row, parent, false)
           val gtickimage = outvals.findViewById<View>(R.id.iv_genre_row) as ImageView
           val gfname = outvals.findViewById<View>(R.id.tv_genre_row) as TextView

           val ivGenreTack = outvals.findViewById<View>(R.id.iv_genre_tick) as ImageView

           val llRow = outvals.findViewById<View>(R.id.ll_genre_row) as LinearLayout

           llRow.visibility = View.VISIBLE
            // Shows the tick when this cell's genre id appears in selGenre, stopping at the first
            // match; with no selections the loop never runs and the tick keeps its layout
            // visibility.
            var i = 0
            val s = selGenre.size
            while (i < s){
                if (pagenog == 1) {
                    if(genre1!![position].genre_id == selGenre[i]){
                        ivGenreTack.visibility = View.VISIBLE
                        break
                    }else{
                        ivGenreTack.visibility = View.INVISIBLE
                    }
                }else{
                    // An index past the end of genre1 throws here; the exception is printed and
                    // the tick is left as it was.
                    try {
                        if(genre1!![(pagenog-1)*9 +position].genre_id == selGenre[i]){
                            ivGenreTack.visibility = View.VISIBLE
                            break
                        }else{
                            ivGenreTack.visibility = View.INVISIBLE
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                i++
            }
            // Each row build replaces the shared companion list with a new empty one.
            genredragdropImg = ArrayList()
           try {
               // The listener captures this row's views and position, so a click changes only this
               // cell's tick.
               llRow.setOnClickListener { view ->
                   onGenreRowClick(
                       gfname,
                       this@SingleStoryFragment,
                       ivGenreTack,
                       position,
                       view
                   )
               }
           }catch (e:Exception){
               e.printStackTrace()
           }
            genre1!!.size
           // Page 1 draws genre1 at position; later pages draw the item at gridflagcg + position
           // and hide the cell with GONE when that index is at or past the end of the list.
           if (pagenog == 1) {
               val ig: Picasso = Picasso.get()
               ig.load(genre1!![position].genre_image).into(gtickimage)
               gfname.text = genre1!![position].genre_name
           }else if (pagenog > 1){
               if (genre1!!.size <= (gridflagcg +position)){
                   llRow.visibility = View.GONE
               }else{
                   val ig: Picasso = Picasso.get()
                   ig.load(genre1!![gridflagcg +position].genre_image).into(gtickimage)
                   gfname.text = genre1!![gridflagcg +position].genre_name
               }
           }


           return outvals
       }

    }

    /**
     * Replaces the grid's adapter with a new MyAdapterGenre.
     */
    fun listUpdateGenre(type_name_filter: ArrayList<String>?, gv: GridView) {

        gv.adapter = MyAdapterGenre()
    }

    /**
     * Adapter for the follower list, with getCount tied to followingarr so it follows every filter
     * call.
     */
    inner class MyAdapterFollow : BaseAdapter() {

        override fun getCount(): Int {
            return followingarr!!.size

        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
        // Inflates a new row on every call without reusing view, so each row starts with a fresh
        // tick and a fresh click listener bound to index i.
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.follopopup_item, viewGroup, false)

            val img = myView.findViewById<View>(R.id.follimg) as CircleImageView
            val text = myView.findViewById<View>(R.id.tv_follo_name) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            ll_genre_row.visibility = View.VISIBLE

            var getfollowermodel: Getfollowermodel? = Getfollowermodel()
            getfollowermodel = followingarr!![i]
            // Shows the tick if this row's following_id is anywhere in selFollowing and hides it
            // otherwise; with an empty selection the loop body never runs, so the tick keeps the
            // visibility set in the layout.
            for (el in 0 until selFollowing!!.size) {
                if (followingarr!![i].following_id == selFollowing!![el]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }
            // Uses the tick's visibility as this row's selected state: a visible tick removes the
            // first matching id from selFollowing, and a hidden one adds the id.
            ll_genre_row.setOnClickListener {
                var clickedModel = Getfollowermodel()
                clickedModel = followingarr!![i]
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    iv_genre_tick.visibility = View.INVISIBLE
                    for (el in 0 until selFollowing!!.size) {
                        if (selFollowing!![el] == clickedModel.following_id) {
                            selFollowing!!.removeAt(el)
                            break
                        }
                    }
                } else {
                    // at most five followings can be selected
                    if (selFollowing!!.size < 5) {
                        // Example: with four ids selected, a tap ticks the row and the list
                        // reaches five; one more tap on another unticked row shows the toast and
                        // changes nothing.
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowing!!.add(clickedModel.following_id)
                    } else {
                        Toast.makeText(activity, resources.getString(R.string.followingmaxcount), Toast.LENGTH_LONG).show()
                    }
                }
            }
            // A TextView must be selected for marquee scrolling to run when the layout sets
            // marquee ellipsizing.
            text.isSelected = true
            text.text = getfollowermodel.following_name

            // A profile_photo equal to the empty string loads the bundled default picture through
            // Picasso; any other value is loaded as an image source through Glide.
            if (getfollowermodel.profile_photo == "") {
                Picasso.get()
                        .load(R.drawable.default_pic)
                        .fit()
                        .into(img)
            } else {
                // Glide shows default_pic while loading and on failure, caches both the original
                // and the resized image on disk, and scales the picture to fit inside the view.
                val options: RequestOptions = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()

                Glide.with(requireActivity())
                        .load(getfollowermodel.profile_photo)
                        .apply(options)
                        .into(img)
            }
            // currentpos is left at the index of the row drawn most recently, not the row the user
            // tapped.
            currentpos = i

            return myView
        }


        // Matches without regard to case by lowercasing both the query and each following_name in
        // the default locale. Example: "an" keeps "Anna" and "Joan" but drops "Mike"; an empty
        // query copies all of type_name_filter5 back.
        fun filter(charText: String) {
            var charText = charText
            charText = charText.toLowerCase(Locale.getDefault())
            followingarr!!.clear()
            if (charText.length == 0) {
                followingarr!!.addAll(type_name_filter5)
            } else {
                for (wp in type_name_filter5) {

                    if (wp.following_name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        followingarr!!.add(wp)
                    }
                }
            }
            // Makes the list call getCount and getView again against the rebuilt followingarr.
            notifyDataSetChanged()
        }

    }

    /**
     * Sets a new MyAdapterFollow on the two-way grid.
     */
    fun listUpdateFollow(type_name_filter: ArrayList<String>?, gv: TwoWayGridView) {
        gv.adapter = MyAdapterFollow()
    }

    /**
     * Finds the header and slides it left.
     */
    private fun setheader(){
        tvLayHeader = rootView!!.findViewById<RelativeLayout>(R.id.tvLayHeader)
        // With one target value, ObjectAnimator animates from the header's current translationX to
        // -100 px over 300 ms; the property name is resolved to the setTranslationX setter.
        ObjectAnimator.ofFloat(tvLayHeader,"TranslationX", -100f).apply {
            duration = 300
            start()
        }
    }

    /**
     * Request code 5 calls share_story with the saved id whether the result is OK or CANCELED; any
     * other request code or result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == (Activity.RESULT_OK) && requestCode == 5) {
            share_story(storyid_share)
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 5) {
            share_story(storyid_share)
        }
    }

    /**
     * Builds the screen; the step order matters because each handler registered here relies on the
     * fields and lists assigned before it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // attachToRoot is false, so the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.singlestoryfragment,container, false)


        myDb = DataBaseHelper(activity)

        // The registration path depends only on the SDK level, with 26 as the split; below it the
        // receiver is registered directly on the context for the action bcNewMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().registerReceiver(broadCastNewMessage, IntentFilter("bcNewMessage"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(broadCastNewMessage, IntentFilter("bcNewMessage"))
        }


        // Every !! access to a view field below depends on those fields having been set by this
        // point.
        findview()

        checkdownload()
        AddlangImage()
         displayAddMob(rootView)


        // The global flag is used once: the back button is hidden and the flag reset so the next
        // screen starts with the default.
        if (AppData.iv_back_visibitygone) {
            iv_back!!.visibility = View.GONE
            AppData.iv_back_visibitygone = false
        }
        img_logo!!.setOnClickListener(ViewClickRouter(6))

        iv_back!!.setOnClickListener(SingleStoryClickListener(this, 0))

        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        story_id = requireArguments().getString("story_id")

        AppPreferences.getInstance().save_bdaflag("false")
        // Runs before preferences is opened below, so anything it reaches during this call still
        // sees preferences as null.
        callInitialWebService()
        // The genres that the genre tab's popup lists.
        GetGenrelist()

        preferences = SecurePreferences(
            activity, "my-preferences", NetworkUtility.myprivatekey, true)

        // language slots
        iv_array = ArrayList()

        // Order matters: list index 0 is slot 1.
        iv_array!!.add(img1!!)
        iv_array!!.add(img2!!)
        iv_array!!.add(img3!!)
        iv_array!!.add(img4!!)
        iv_array!!.add(img5!!)


        // genre slots
        iv_array_genre = ArrayList()

        iv_array_genre!!.add(gimg1!!)
        iv_array_genre!!.add(gimg2!!)
        iv_array_genre!!.add(gimg3!!)
        iv_array_genre!!.add(gimg4!!)
        iv_array_genre!!.add(gimg5!!)

        // Starts empty for each new view.
        iv_array_followingID = ArrayList()

        // following slots
        iv_array_following = ArrayList()

        iv_array_following!!.add(fimg1!!)
        iv_array_following!!.add(fimg2!!)
        iv_array_following!!.add(fimg3!!)
        iv_array_following!!.add(fimg4!!)
        iv_array_following!!.add(fimg5!!)




        // Puts each tab's icon above its text; a 0 means no drawable on that side.
        genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
        following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
        autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)

        // Raw layout height in pixels from layoutParams, not a measured size; a match_parent or
        // wrap_content layout gives -1 or -2. It is read once here and reused by the genre popup
        // and the following listener.
        val height = langlay!!.layoutParams.height




        // run drag and drop function for lang:string section
        img1!!.setOnLongClickListener(MyClickListener())
        // These tags are what MyClickListener copies into the clip and what the drop handler
        // matches, so each must stay equal to the strings it compares against.
        img1!!.tag = "l1"
        img2!!.setOnLongClickListener(MyClickListener())
        img2!!.tag = "l2"
        img3!!.setOnLongClickListener(MyClickListener())
        img3!!.tag = "l3"
        img4!!.setOnLongClickListener(MyClickListener())
        img4!!.tag = "l4"
        img5!!.setOnLongClickListener(MyClickListener())
        img5!!.tag = "l5"

        // run drag and drop function for genre:imageview section
        gimg1!!.setOnLongClickListener(MyClickListener())
        // Genre slots get the gl prefix; applyGenreSelection strips the first two characters to
        // build its preference key.
        gimg1!!.tag = "gl1"
        gimg2!!.setOnLongClickListener(MyClickListener())
        gimg2!!.tag = "gl2"
        gimg3!!.setOnLongClickListener(MyClickListener())
        gimg3!!.tag = "gl3"
        gimg4!!.setOnLongClickListener(MyClickListener())
        gimg4!!.tag = "gl4"
        gimg5!!.setOnLongClickListener(MyClickListener())
        gimg5!!.tag = "gl5"

        // run drag and drop function for following:imageview section
        rootView!!.findViewById<View>(R.id.fimg1).setOnLongClickListener(MyClickListener())
        // The following slots are looked up again by id rather than through the fimg fields; the
        // drop handler shows and hides the fimg fields, so both must refer to the same views.
        rootView!!.findViewById<View>(R.id.fimg1).tag = "fl1"
        rootView!!.findViewById<View>(R.id.fimg2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg2).tag = "fl2"
        rootView!!.findViewById<View>(R.id.fimg3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg3).tag = "fl3"
        rootView!!.findViewById<View>(R.id.fimg4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg4).tag = "fl4"
        rootView!!.findViewById<View>(R.id.fimg5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg5).tag = "fl5"


        // run drag and drop function for autotune:imageview section
        val atimgl1: View = rootView!!.findViewById(R.id.atimgl1)
        atimgl1.setOnLongClickListener(MyClickListener())
        // The atl tags start drags too, but no drop branch matches them.
        atimgl1.tag = "atl1"
        val  atimgl2 = rootView!!.findViewById<View>(R.id.atimgl2)
        atimgl2.setOnLongClickListener(MyClickListener())
        atimgl2.tag = "atl2"
        val  atimgl3 = rootView!!.findViewById<View>(R.id.atimgl3)
        atimgl3.setOnLongClickListener(MyClickListener())
        atimgl3.tag = "atl3"
        val  atimgl4 = rootView!!.findViewById<View>(R.id.atimgl4)
        atimgl4.setOnLongClickListener(MyClickListener())
        atimgl4.tag = "atl4"
        val  atimgl5 = rootView!!.findViewById<View>(R.id.atimgl5)
        atimgl5.setOnLongClickListener(MyClickListener())
        atimgl5.tag = "atl5"


        // set drag and drop for the language, genre and following sections
        rootView!!.findViewById<View>(R.id.llLanguageFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llGenreFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llFollowingFilter).setOnDragListener(MyDragListener())

        // set drag and drop for tune section
        rootView!!.findViewById<View>(R.id.atdropla).setOnDragListener(MyDragListener())

        // genre selection
        genre!!.setOnClickListener(object : View.OnClickListener {
            // Opens the genre popup over the filter area with the genre overlay visible.
            override fun onClick(arg0: View) {

                // Only the genre overlay and v stay visible; the language filter and following
                // overlay are hidden.
                vw_flaggall!!.visibility = View.VISIBLE
                vw_Languagefilter.visibility = View.GONE

                vw_flaggall_foll!!.visibility = View.GONE
                v!!.visibility = View.VISIBLE
                val pw = PopupWindow(activity)
                // Outside-touchable plus focusable makes touches outside the window arrive as
                // ACTION_OUTSIDE at the interceptor below.
                pw.isOutsideTouchable = true
                pw.isFocusable = true

                pw.setTouchInterceptor(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // An outside touch hides the overlays and closes the popup; the this@
                        // label reaches the fragment's v, which the onTouch parameter shadows.
                        if (event.action == MotionEvent.ACTION_OUTSIDE) {

                            vw_flaggall!!.visibility = View.GONE
                            vw_flaggall_foll!!.visibility = View.GONE
                            this@SingleStoryFragment.v!!.visibility = View.GONE
                            pw.dismiss()
                            return true
                        }
                        return false
                    }
                })


                val root = (activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.flagll_genre, null)
                // Measured with UNSPECIFIED so measuredHeight is the content's natural height,
                // with no parent limit.
                root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                // The popup shows the genre grid built here.
                pw.contentView = root

                // Popup spans the full screen width from the width property.
                pw.width = width
                pw.height = LinearLayout.LayoutParams.WRAP_CONTENT

                // Natural content height plus the raw langlay height read in onCreateView.
                val popupHeight = root.measuredHeight + height
                // Setting height

                val metrics = activity!!.resources.displayMetrics
                // Caps the popup at 75% of screen height; integer math runs first, so 1920 px
                // gives 1440.
                val originalHeight = (metrics.heightPixels * 75 / 100).toFloat()


                // Example: content 600 plus langlay 200 gives 800, under 1440, so the popup is 800
                // tall; content 1500 plus 200 gives 1700 and is capped at 1440.
                if (popupHeight <= originalHeight) {

                    pw.height = popupHeight
                } else {


                    pw.height = originalHeight.toInt()

                }

                pw.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                // Transparent background, so the popup adds no dimming of its own.
                pw.setBackgroundDrawable(requireActivity().getDrawable(android.R.color.transparent))

                var location = IntArray(2)

                // The popup's top lines up with the genre tray's y on screen; langlay only
                // supplies the window to attach to, and x is 0.
                llGenreFilter!!.getLocationOnScreen(location)

                pw.showAtLocation(langlay, Gravity.NO_GRAVITY, 0, location[1])

                val gv = root.findViewById(R.id.scroll_popup_show) as GridView


                // Holds 23 genres, at positions 0 to 22.
                val data = ArrayList<String>()

                data.add("Action")
                data.add("Adventure")
                data.add("Anime")
                data.add("Autobiography")
                data.add("Business")
                data.add("Childrens")
                data.add("Cookbook")
                data.add("Drama")
                data.add("Education")
                data.add("Entertainment")
                data.add("Family")
                data.add("Fantasy")
                data.add("Food")
                data.add("Health")
                data.add("Historical")
                data.add("Horror")
                data.add("Mystery")
                data.add("Paranormal")
                data.add("Personal Care")
                data.add("Romance")
                data.add("Sci-fi/Supernatural")
                data.add("Self-Help")
                data.add("Thriller/Suspense")

                listUpdate(data, gv)


                // Set the AdapterView to use the genre adapter
                gv.adapter = MyAdapterGenre()

                // Set an item click listener for AdapterView
                gv.onItemClickListener = object : AdapterView.OnItemClickListener {


                    // Handles a tap on a popup row.
                    override fun onItemClick(parent: AdapterView<*>, view: View,
                        position: Int, id: Long) {

                        // Get the text view

                        val textView = view as TextView

                        // Get the text value
                        val selectedItem = textView.text

                        // Position 0 only closes the popup; positions 1 to 22 each fill a genre
                        // slot and then close; any other position leaves the popup open.
                        when (position) {
                            0 -> {
                                pw.dismiss()
                            }
                            1 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            2 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            3 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            4 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            5 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            6 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            7 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            8 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            9 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            10 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            11 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            12 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            13 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            14 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            15 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            16 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            17 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            18 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            19 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            20 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            21 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            22 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }

                        }

                    }

                    // puts a snapshot of the chosen genre into the first visible genre slot
                    private fun applyGenreSelection(parent: AdapterView<*>, view: View, position: Int, id: Long, selectedItem: CharSequence) {
                        var img11: ImageView? = null

                        // Slots are tried in order 1 to 5 and the first visible one wins; if all
                        // five are hidden nothing changes.
                        if (gimg1!!.visibility == View.VISIBLE) {
                            img11 = gimg1
                        } else if (gimg2!!.visibility == View.VISIBLE) {
                            img11 = gimg2
                        } else if (gimg3!!.visibility == View.VISIBLE) {
                            img11 = gimg3
                        } else if (gimg4!!.visibility == View.VISIBLE) {
                            img11 = gimg4
                        } else if (gimg5!!.visibility == View.VISIBLE) {
                            img11 = gimg5
                        }
                        if (img11 != null) {

                            // The drawing cache is turned on for the window's root view around the
                            // read of the row's cache and turned off afterwards; this local v
                            // shadows the fragment's v.
                            val v = activity!!.window.decorView.rootView
                            v.isDrawingCacheEnabled = true
                            v.buildDrawingCache(true)
                            val b = view.drawingCache
                            img11.setImageBitmap(b)
                            // The key is "gimg" plus the slot tag without its first two
                            // characters: tag "gl3" gives "gimg3".
                            preferences!!.put("gimg"+(img11.tag as String).substring(2),b.toString())
                            v.isDrawingCacheEnabled = false
                            // The row id is stored under the R.string.str_idm key, which leaves
                            // the plain tag "glN" read by the drag code unchanged.
                            img11.setTag(R.string.str_idm, view.id.toString())


                        }
                    }


                }
            }
        })

        // following selection

        following!!.setOnClickListener(SingleStoryIndexClickListener(this, height, 0))


        // autotune selection
        autotunes!!.setOnClickListener(SingleStoryClickListener(this, 1))


        // Keeps follow_footer in step with the list's scroll position.
        lv!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int) {
                // firstVisibleItem above 0 means the first row has scrolled off: 0 at the top
                // gives "false", 3 gives "true".
                if (firstVisibleItem > 0) {
                    follow_footer = "true"

                } else {
                    follow_footer = "false"

                }

            }
        })

        return rootView
    }
    /**
     * System.gc only asks for a collection; the runtime may ignore it.
     */
    override fun onDestroy() {
        System.gc()
        super.onDestroy()
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(broadCastNewMessage)
        super.onDestroyView()
    }

    /**
     * The pause, resume and view-created callbacks only call through to Fragment and add no work.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    inner class MyAdp : BaseAdapter() {


        override fun getView(position: Int, c_view: View?, parent: ViewGroup): View {
            // A new row is inflated on every call and the recycled view is never reused, so every
            // widget starts from its layout defaults; branches below that leave a property
            // untouched rely on those XML values.
            val view = requireActivity().layoutInflater.inflate(R.layout.liblistitems, parent, false)
            var txt_download_status: ImageView
            var txt_completed: TextView
            var txt_share_count: TextView
            var txt_remainder: TextView
            var txt_moderate: TextView
            var txt_short_name: TextView
            var txt_follow: ImageView
            var tv_narrator_name: TextView
            var tv_no_of_follower: TextView
            var tv_language: TextView
            var tv_publication_date: TextView
            var iv_country: CircleImageView
            var iv_genre: ImageView
            var tv_age_restriction: TextView
            var tv_share_count: TextView
            var tv_comment_count: TextView
            var tv_story_title: TextView
            var tv_listen_count: TextView
            var civ_narrator_profile_photo: CircleImageView
            var tv_story_rating_count: TextView
            var rb_rating: RatingBar
            var imageSlider: SliderView
            var layoutProductSlider: RelativeLayout
            var iv_start_story: ImageView
            var ivPdf: ImageView
            var title_lay: LinearLayout
            var ll_rating: LinearLayout
            var ll_show_rating_bar: LinearLayout
            var rb_set_rating: RatingBar
            var pb_loading: ProgressBar
            var txt_listen_count: TextView
            var ll_share_count: LinearLayout
            var ll_comment: LinearLayout
            var person_img: ImageView
            var mkSlider: MKSlider
            var imgpop: ImageView
            txt_download_status = view.findViewById<View>(R.id.disk_img) as ImageView
            txt_completed = view.findViewById<View>(R.id.playlater) as TextView
            txt_share_count = view.findViewById<View>(R.id.downloaded) as TextView
            txt_remainder = view.findViewById<View>(R.id.remainder) as TextView
            txt_moderate = view.findViewById<View>(R.id.moderate) as TextView
            txt_short_name = view.findViewById(R.id.short_name_lib)
            txt_follow = view.findViewById(R.id.txt_follow)
            tv_narrator_name = view.findViewById(R.id.tv_narrator_name)
            tv_no_of_follower = view.findViewById(R.id.tv_no_of_follower)
            tv_language = view.findViewById(R.id.tv_language)
            tv_publication_date = view.findViewById(R.id.tv_publication_date)
            iv_country = view.findViewById(R.id.iv_country)
            iv_genre = view.findViewById(R.id.iv_genre)
            tv_age_restriction = view.findViewById(R.id.tv_age_restriction)
            tv_share_count = view.findViewById(R.id.tv_share_count)
            tv_comment_count = view.findViewById(R.id.tv_comment_count)
            tv_story_title = view.findViewById(R.id.tv_story_title)
            tv_listen_count = view.findViewById(R.id.tv_listen_count)
            civ_narrator_profile_photo = view.findViewById(R.id.civ_narrator_profile_photo)
            tv_story_rating_count = view.findViewById(R.id.tv_story_rating_count)
            rb_rating = view.findViewById(R.id.rb_rating)
            imageSlider = view.findViewById(R.id.imageSlider)
            layoutProductSlider = view.findViewById(R.id.layoutProductSlider)
            iv_start_story = view.findViewById(R.id.iv_start_story)
            ivPdf = view.findViewById(R.id.ivPdf)
            title_lay = view.findViewById(R.id.title_lay)
            ll_rating = view.findViewById(R.id.ll_rating)
            ll_show_rating_bar = view.findViewById(R.id.ll_show_rating_bar)
            rb_set_rating = view.findViewById(R.id.rb_set_rating)
            pb_loading = view.findViewById(R.id.pb_loading)
            txt_listen_count = view.findViewById(R.id.txt_listen_count)
            ll_share_count = view.findViewById(R.id.ll_share_count)
            ll_comment = view.findViewById(R.id.ll_comment_count)
            person_img = view.findViewById(R.id.person_img)
            imgpop = view.findViewById(R.id.ivOptionMenu)
            mkSlider = view.findViewById(R.id.mkSlider)

            // The comparison ignores case, so "Entity" and "ENTITY" both show the icon; a value
            // matching neither word leaves person_img as the layout sets it.
            if (allstorylist!![position].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (allstorylist!![position].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE
            }

            // A story narrated by the signed-in user gets a dimmed moderate control, as does a
            // story already marked for play later below.
            if (AppPreferences.getInstance().getuser_id() == allstorylist!![position].narrator_id) {
                txt_moderate.alpha = 0.5f
            } else {
                txt_moderate.alpha = 1f
            }

            if (allstorylist!![position].play_later == "Y") {
                txt_completed.alpha = 0.5f
            } else {
                txt_completed.alpha = 1f
            }

            if (allstorylist!![position].story_status == NetworkUtility.Private) {
                txt_download_status.setImageDrawable(resources.getDrawable(R.drawable.storyprivate))
            } else {
                txt_download_status.setImageDrawable(resources.getDrawable(R.drawable.disk))
            }

            // load the next page when the second-to-last row is shown
            if (position == allstorylist!!.size - 2) {
                if (allstorylist!!.size != size) {
                    size = allstorylist!!.size
                    getUserStoryListing("" + (page + 1), langIdNow, genreIdNow, followingIdNow, story_id)
                    page++
                }
            }

            // Only the first binding of row 0 flips the flag from 0 to 1; later bindings leave it
            // at 1.
            if (position == 0 && newStoryFlag == 0) {
                newStoryFlag = 1
            }
            tv_narrator_name.text = allstorylist!![position].name
            tv_no_of_follower.text = allstorylist!![position].no_of_followers

            // "N" shows the follow icon and "Y" the following icon; any other value hides both the
            // icon and the spinner, so no follow action is offered.
            if (allstorylist!![position].follow_yn == "N") {
                txt_follow.visibility = View.VISIBLE
                pb_loading.visibility = View.GONE
                txt_follow.setImageDrawable(resources.getDrawable(R.drawable.icon_follower))
            } else if (allstorylist!![position].follow_yn == "Y") {
                txt_follow.visibility = View.VISIBLE
                pb_loading.visibility = View.GONE
                txt_follow.setImageDrawable(resources.getDrawable(R.drawable.icon_following))
            } else {
                pb_loading.visibility = View.GONE
                txt_follow.visibility = View.GONE
            }

            tv_language.text = allstorylist!![position].lang_code
            // The language badge is an oval filled with the story's colour; both colour fields are
            // stored without the leading '#', so a value such as "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException if the result is not a valid colour
            // string.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(Color.parseColor("#" + allstorylist!![position].color_code_hex))
            tv_language.setBackgroundDrawable(drawable)
            tv_language.setTextColor(Color.parseColor("#" + allstorylist!![position].lang_foregroundcolor))

            val publication_date = allstorylist!![position].publication_date
            tv_publication_date.text = convertDate(publication_date)


            // fit() scales the flag to the view's measured size; the genre image is loaded at its
            // own size.
            Picasso.get().load(allstorylist!![position].country_flag).fit().into(iv_country)
            Picasso.get().load(allstorylist!![position].genre_image).into(iv_genre)

            // "above_18" keeps the label text from the layout, "above_13" overrides it with "13+",
            // and any other value hides the label.
            if (allstorylist!![position].age_restriction == "above_18") {
                tv_age_restriction.visibility = View.VISIBLE
            } else if (allstorylist!![position].age_restriction == "above_13") {
                tv_age_restriction.visibility = View.VISIBLE
                tv_age_restriction.text = "13+"
            } else {
                tv_age_restriction.visibility = View.GONE
            }
            tv_share_count.text = allstorylist!![position].share_count
            tv_story_title.text = allstorylist!![position].story_title
            tv_listen_count.text = allstorylist!![position].listen_count
            txt_listen_count.text = allstorylist!![position].listen_count
            tv_comment_count.text = allstorylist!![position].story_comment_count
            // Each click handler gets the fragment and row position; the trailing integer tells
            // SingleStoryIndexClickListener which control fired (1 comments, 2 PDF, 3 narrator
            // photo, 4 title, 5 play later, 6 moderate).
            ll_comment.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 1))

            tv_story_rating_count.text = "(" + allstorylist!![position].story_rating_count + ")"
            rb_rating.rating = allstorylist!![position].story_rating.toFloat()
            // The rating input panel starts hidden on every bind; the ll_show_rating_bar handler
            // receives both the panel and the input bar, and the bar's change listener also
            // receives the panel.
            ll_rating.visibility = View.GONE

            ll_show_rating_bar.setOnClickListener(SingleStoryClickListener2(this@SingleStoryFragment, position, ref(rb_set_rating), ref(ll_rating)))
            rb_set_rating.onRatingBarChangeListener = MultiRatingChangeListener(this@SingleStoryFragment, position, ref(ll_rating), 2)

            // With a photo URL, Glide shows default_pic while loading and on error and caches both
            // original and resized images. Without one, the circle is tinted and the narrator's
            // short name is drawn over it.
            if (allstorylist!![position].profile_photo != "") {
                var options: RequestOptions = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                Glide.with(requireActivity())
                    .load(allstorylist!![position].profile_photo)
                    .apply(options)
                    .into(civ_narrator_profile_photo)
            } else {
                // Unlike the language colours, these codes are parsed as given, so they must
                // already carry their '#'.
                civ_narrator_profile_photo.setColorFilter(Color.parseColor(allstorylist!![position].background_color_code))
                txt_short_name.visibility = View.VISIBLE
                txt_short_name.setTextColor(Color.parseColor(allstorylist!![position].foreground_color_code))
                txt_short_name.text = allstorylist!![position].short_name

            }
            civ_narrator_profile_photo.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 3))

            var storyiamgepath = ""
            // Both branches configure the slider the same way (worm indicator, back-and-forth
            // auto-cycle every 4 seconds); they differ only in the image list and in the path
            // handed to the start-story listener.
            if (allstorylist!![position].story_images.size != 0) {
                imageSlider.setSliderAdapter(SliderAdapterSingleStory(activity, (allstorylist!![position].story_images)))
                imageSlider.indicatorAnimation = IndicatorAnimationType.WORM //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                imageSlider.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
                imageSlider.scrollTimeInSec = 4 //set scroll delay in seconds :
                imageSlider.startAutoCycle()
                layoutProductSlider.visibility = View.VISIBLE
                // The first story image becomes the path passed along when the story is started.
                storyiamgepath = allstorylist!![position].story_images[0].image_name
            } else {
                // With no story images, a single model holding story_default_image keeps the
                // slider visible instead of leaving it empty.
                val imgModelList = ArrayList<StoryImageModel>()
                val imageModel = StoryImageModel()
                imgModelList.add(imageModel)
                imageModel.image_name = allstorylist!![position].story_default_image
                storyiamgepath = allstorylist!![position].story_default_image
                imageSlider.setSliderAdapter(SliderAdapterSingleStory(activity, imgModelList))
                imageSlider.indicatorAnimation = IndicatorAnimationType.WORM //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                imageSlider.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
                imageSlider.scrollTimeInSec = 4 //set scroll delay in seconds :
                imageSlider.startAutoCycle()
                layoutProductSlider.visibility = View.VISIBLE
            }
            iv_start_story.setOnClickListener(SingleStoryItemClickListener(this@SingleStoryFragment, position, ref(storyiamgepath), 0))
            title_lay.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 4))
            // Every bind resets the download label to an enabled "Download" before the checks
            // below may dim and disable it.
            txt_share_count.setText("Download")
            txt_share_count.alpha = 1f
            txt_share_count.isClickable = true
            txt_share_count.isEnabled = true
            // The loop stops at the first matching id; duplicates in checkdownload change nothing.
            for (i in checkdownload!!.indices) {
                if (checkdownload!!.get(i) == allstorylist!![position].story_id) {
                    txt_share_count.setText("Downloaded")
                    txt_share_count.alpha = 0.5f

                    txt_share_count.isClickable = false
                    txt_share_count.isEnabled = false
                    break

                }
            }
            // This check runs after the downloaded scan, so the row at AppData.downpos shows
            // "Downloading" even if its id is already listed. It applies only when no download
            // screen is recorded or the record names this screen, which keeps another screen's
            // download position from marking a row here.
            if (position == AppData.downpos && (AppData.dowloc == "" || AppData.dowloc == "singlestory")) {
                txt_share_count.setText("Downloading")
                txt_share_count.alpha = 0.5f
                txt_share_count.isClickable = false
                txt_share_count.isEnabled = false

            }

            // The download handler receives the label itself, so it can change that row's text and
            // state directly.
            txt_share_count.setOnClickListener(SingleStoryItemClickListener(position, this@SingleStoryFragment, ref(txt_share_count)))
            txt_completed.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 5))
            txt_moderate.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 6))
            ll_share_count.setOnClickListener(SingleStoryItemClickListener(this@SingleStoryFragment, position, ref(tv_share_count), 2))
            // The follow handler gets both the spinner and the icon, which getView resets to their
            // idle state on each bind.
            txt_follow.setOnClickListener(SingleStoryClickListener2(this@SingleStoryFragment, ref(pb_loading), ref(txt_follow), position))
            imgpop.setOnClickListener(DispatchClickListener(ref(mkSlider), 2))
            try {
                // An empty story_file hides the PDF icon; any exception while reading it also
                // leaves the icon hidden.
                if (allstorylist!![position].story_file.length == 0) {
                    ivPdf.visibility = View.GONE
                } else {
                    ivPdf.visibility = View.VISIBLE
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                ivPdf.visibility = View.GONE
            }
            ivPdf.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 2))
            return view
        }

        override fun getCount(): Int {
            // The non-null assertion throws if allstorylist was never set, so the list has to be
            // assigned before the adapter is attached.
            return allstorylist!!.size
        }
        override fun getItem(position: Int): Any? {
            return null
        }
        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * The rating bar and its layout come wrapped in Ref.ObjectRef and are cast from element
         * when used, so they must be a RatingBar and a LinearLayout.
         */
        fun ratingClick(
            fragment: SingleStoryFragment,
            position: Int,
            rbSetRating: Ref.ObjectRef<*>,
            llRating: Ref.ObjectRef<*>,
            view: View
        ) {
            try {
                // A guest is marked by the stored string "true" under "gest_user". If preferences
                // is null, the user is treated as a signed-in user.
                if (fragment.preferences != null && fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    // Narrators cannot rate their own story
                    if (AppPreferences.getInstance()
                            .getuser_id() ==
                                fragment.allstorylist!!.get(position!!)
                                    .narrator_id
                    ) {
                        // When the logged-in user id equals the story's narrator_id, the rating
                        // panel stays hidden.
                        return
                    }
                    // Tracking has its own try, so a failed event does not stop the rating panel
                    // from opening.
                    try {
                        justori.getInstance()!!
                            .trackEvent("Rate", "Rating", fragment.allstorylist!!.get(position!!)
                                .story_title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (rbSetRating.element as RatingBar).rating = fragment.allstorylist!!.get(position!!)
                        .my_rating.toFloat()
                    (llRating.element as LinearLayout).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Any exception, including one from a null preferences, is caught and printed, and then no
         * popup or toast appears.
         */
        fun shareStory(fragment: SingleStoryFragment, position: Int, tvShareCount: Ref.ObjectRef<*>, view: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    // A private story never reaches the share popup. A toast explains why instead.
                    if (fragment.allstorylist!!.get(position!!).story_status == NetworkUtility.Private) {
                        Toast.makeText(fragment.activity, fragment.resources.getString(R.string.private_share_msg), Toast.LENGTH_LONG).show()
                    } else {
                        // The share-count view is passed along so the popup can work with the
                        // counter of this row.
                        fragment.showsharepopup(tvShareCount.element as View?, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only one story downloads at a time; AppData.checkd tells whether the slot is free
        fun downloadClick(downpos: Int, fragment: SingleStoryFragment, downloaded: Ref.ObjectRef<*>, view: View) {
            // The flag is true when the slot is free. With a second tap while a download runs,
            // only the short "please wait" toast is shown.
            if (AppData.checkd) {
                AppData.downpos = downpos
                Toast.makeText(fragment.activity, "Story is Downloading", Toast.LENGTH_LONG).show()
                var guslm = GetUserStoryListingModel()
                guslm = fragment.allstorylist!!.get(downpos)
                fragment.guslmkeep = guslm
                fragment.positionkeep = downpos
                // The flag is cleared before the service starts, so no other row can start a
                // download in the meantime.
                AppData.checkd = false
                val intent = Intent(fragment.activity, Downloadservice::class.java)
                intent.putExtra("position", downpos)
                intent.putExtra("guslm", guslm)
                // The service gets the row position and the story model as extras, and the row's
                // button is then disabled and dimmed so it cannot be tapped again.
                fragment.requireActivity().startService(intent)
                (downloaded.element as TextView).text = "Downloading"
                (downloaded.element as TextView).alpha = 0.5f
                (downloaded.element as TextView).isClickable = false
                (downloaded.element as TextView).isEnabled = false
                // Records that this download was started from the single-story screen.
                AppData.dowloc = "singlestory"
            } else {
                Toast.makeText(fragment.activity, "Please Wait...Another story is downloading", Toast.LENGTH_SHORT).show()
            }
        }

        fun openPdfClick(fragment: SingleStoryFragment, position: Int, view: View) {
            try {
                // Opens the story_file URL in the PDF viewer with the story title as its heading.
                // A failure to launch is only printed.
                fragment.startActivity(
                    PdfViewerActivity.launchPdfFromUrl(
                        fragment.requireContext(),
                        fragment.allstorylist!!.get(position).story_file,
                        fragment.allstorylist!!.get(position).story_title,
                        "",
                        false
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** The comment count opens StoryDetailsActivity on its comments tab. */
        fun commentsClick(fragment: SingleStoryFragment, position: Int, view: View) {
            val intent = Intent(fragment.activity, StoryDetailsActivity::class.java)
            intent.putExtra("Story_Id", fragment.allstorylist!![position].story_id)
            intent.putExtra("From", "comment")
            fragment.startActivity(intent)
        }

        /** The title opens StoryDetailsActivity on its about tab. */
        fun detailsClick(fragment: SingleStoryFragment, position: Int, view: View) {
            val intent = Intent(fragment.activity, StoryDetailsActivity::class.java)
            intent.putExtra("Story_Id", fragment.allstorylist!![position].story_id)
            intent.putExtra("From", "about")
            fragment.startActivity(intent)
        }

        /** The narrator's photo opens UserProfileActivity for the narrator. */
        fun profileClick(fragment: SingleStoryFragment, position: Int, view: View) {
            val intent = Intent(fragment.activity, UserProfileActivity::class.java)
            intent.putExtra("userid", fragment.allstorylist!![position].narrator_id)
            fragment.startActivity(intent)
        }

        /**
         * A story not yet marked ("N") is sent to the play later list; one already there ("Y")
         * only names itself in a toast. The row dims its label for "Y" when it is bound.
         */
        fun playLaterClick(fragment: SingleStoryFragment, position: Int, view: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else if (fragment.allstorylist!![position].play_later == "N") {
                    fragment.OpenLoader(fragment.activity)
                    fragment.set_play_later(fragment.allstorylist!![position].story_id, fragment.allstorylist!![position].story_title)
                } else if (fragment.allstorylist!![position].play_later == "Y") {
                    Toast.makeText(fragment.activity,
                        fragment.allstorylist!![position].story_title + " " + fragment.resources.getString(R.string.playlatermsg),
                        Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Moderate reports the story; the row dims it for the narrator, who cannot report their
         * own story and gets a toast instead.
         */
        fun reportClick(fragment: SingleStoryFragment, position: Int, view: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else if (AppPreferences.getInstance().getuser_id() == fragment.allstorylist!![position].narrator_id) {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.sameuserreportmsg), Toast.LENGTH_LONG).show()
                } else {
                    val intent = Intent(fragment.activity, Report_Story::class.java)
                    intent.putExtra("storytitle", fragment.allstorylist!![position].story_title)
                    intent.putExtra("storyid", fragment.allstorylist!![position].story_id)
                    fragment.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Empty nested class, separate from the ViewHolder declared inside MyAdapterRecycler.
     */
    /** Wraps a row's view or value the way the row listeners read it, through element. */
    private fun ref(v: Any?) = Ref.ObjectRef<Any?>().also { it.element = v }

    class ViewHolder

    /**
     * Row count comes from languageName; rows get a tick only where i equals itemFlagFollow, and
     * their image and text are not filled in.
     */
    internal inner class MyAdapterFollowing:BaseAdapter (){

        override fun getCount(): Int {
            return languageName.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_following_row,viewGroup,false)

            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_foll_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            tv_genre_row.isSelected = true
            if (itemFlagFollow == i)
            { iv_genre_tick.setVisibility(View.VISIBLE) }
            return myView
        }

    }

    /**
     * Grid of languages that takes image and name from languageImg and languageName at the same
     * position, so the two must be at least the same length.
     */
    internal inner class MyAdapterLanguage : BaseAdapter() {

        override fun getCount(): Int {
            return languageName.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_language_row,viewGroup,false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            // Only the row whose position equals itemFlagLang shows the tick; every other row
            // keeps the layout's default.
            if (itemFlagLang == position)
                iv_genre_tick.setVisibility(View.VISIBLE)
            iv_genre_row.setImageResource(languageImg[position])
            tv_genre_row.setText(languageName[position])

            return myView
        }

    }

    /**
     * Genre grid sized by genreName that marks the row equal to itemFlagGenre.
     */
    internal inner class ATMyAdapterGenre : BaseAdapter() {

        override fun getCount(): Int {
            return genreName.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }


        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val inflator = requireActivity().layoutInflater
            val myView = inflator.inflate(R.layout.gridview_genre_row, viewGroup,false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            if (itemFlagGenre == position)
                iv_genre_tick.visibility = View.VISIBLE

            return myView

        }

    }

    /**
     * Fixed five-row genre grid whose tick state lives only in each row's view, so nothing is kept
     * once a row is inflated again.
     */
    inner class AtAdapterGenre : BaseAdapter() {

        /**
         * Always five rows, whatever data the fragment holds.
         */
        override fun getCount() = 5
        override fun getItem(position: Int): Any? = null
        override fun getItemId(position: Int): Long = 0L

        override fun getView(position: Int, convertview: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_genre_row, viewGroup, false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            ll_genre_row.visibility = View.VISIBLE
            try {
                // toggles the tick on each tap
                ll_genre_row.setOnClickListener {
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return myView
        }
    }

    inner class MyAdapterRecycler : RecyclerView.Adapter<MyAdapterRecycler.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_rv_row: TextView = itemView.findViewById<View>(R.id.tv_rv_row) as TextView
        }

        /**
         * timeflag picks the source: 1 shows hour[position], 2 shows min[position]; any other
         * value leaves the row text as inflated.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (timeflag == 1) {
                holder.tv_rv_row.text = "" + hour[position]
            }
            if (timeflag == 2) {
                holder.tv_rv_row.text = "" + min[position]
            }

            // hides the picker and appends the chosen value to the hour or minute label
            holder.tv_rv_row.setOnClickListener { onItemClick(this@SingleStoryFragment, holder, it) }
        }

        fun onItemClick(context: SingleStoryFragment, holder: ViewHolder, view: View) {
            // Hides the picker and appends the tapped value with " >" to the current label
            // text. Example: if tv_hour reads "X", tapping 7 gives "X7 >"; a second pick
            // appends again, giving "X7 >7 >".
            rv_hour_min!!.visibility = View.GONE
            if (timeflag == 1) {
                val hourView = tv_hour!!
                hourView.text = hourView.text.toString() + holder.tv_rv_row.text + " >"
            }
            if (timeflag == 2) {
                val minView = tv_min!!
                minView.text = minView.text.toString() + holder.tv_rv_row.text + " >"
            }
        }

        override fun getItemCount(): Int {
            // Any timeflag other than 1 sizes the list by min, so timeflag must be set before the
            // list is drawn.
            return if (timeflag == 1) hour.size else min.size
        }

        /**
         * Every row uses one layout; binding alone decides whether a row holds an hour or a
         * minute.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =requireActivity().layoutInflater.inflate(R.layout.recyclerview_hourmin_row, parent,false)
            return ViewHolder(view)
        }
    }

    // Lists the user's circles; a row click selects or deselects the circle and its followers.
    inner class MyCirclelistAdp_new : BaseAdapter() {

        // Both lists must be non-null before the adapter is constructed, or the !! throws.
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = (requireActivity().layoutInflater).inflate(
                R.layout.gridview_search_row,
                parent,
                false
            )

            val genre_rowLayout =itemView
                .findViewById(R.id.ll_genre_row) as LinearLayout
            val genre_tick = itemView.findViewById(R.id.iv_genre_tick) as ImageView
            val foll= itemView.findViewById(R.id.tv_foll_rowr) as TextView
            val imgRow = itemView.findViewById(R.id.iv_genre_row) as CircleImageView
            val shtName = itemView.findViewById(R.id.sht_name) as TextView

            for (s in selFollowerscircle!!.indices) {
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![s]) {
                    genre_tick.visibility = View.VISIBLE

                    break
                } else {
                    genre_tick.visibility = View.INVISIBLE

                }
            }
            // containsAll on an empty list is true, so a circle with no followers is drawn ticked.
            circle_foll_back!!.clear()
            for (n in arr_circle_n!![position].follower_details.indices) {
                circle_foll_back!!.add(arr_circle_n!![position].follower_details.get(n).follower_id)
            }
            if (selFollowers!!.containsAll(circle_foll_back!!)) {

                genre_tick.visibility = View.VISIBLE
            } else {
                genre_tick.visibility = View.INVISIBLE

            }
            // The tick's current visibility decides whether a tap deselects or selects the circle.
            genre_rowLayout.setOnClickListener {

                // Records that the follower selection has changed.
                chnagefollow = true
                if (genre_tick.visibility == View.VISIBLE) {
                    genre_tick.visibility = View.INVISIBLE
                    for (s in selFollowerscircle!!.indices) {
                        if (selFollowerscircle!![s] == arr_circle_n!![position].circle_id) {
                            selFollowerscircle!!.removeAt(s)
                            // remove drops one occurrence per id, so a follower also added through
                            // another selected circle stays selected once.
                            for (k in arr_circle_n!![position].follower_details.indices) {
                                selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details.get(
                                    k
                                ).follower_id)
                                selFollowers!!.remove(
                                    arr_circle_n!![position].follower_details
                                        .get(k).follower_id)
                            }
                            break
                        }
                    }
                } else {
                    genre_tick.visibility = View.VISIBLE
                    selFollowerscircle!!.add(arr_circle_n!![position].circle_id)
                    // The logged-in user's own id is skipped, so the user never selects themself.
                    for (v in arr_circle_n!![position].follower_details.indices) {
                        if (!(AppPreferences.getInstance()
                                .getuser_id() == arr_circle_n!![position].follower_details.get(v).follower_id)
                        ) {
                            selfollower_fromcircle!!.add(
                                arr_circle_n!![position].follower_details
                                    .get(v).follower_id)
                            selFollowers!!.add(
                                arr_circle_n!![position].follower_details
                                    .get(v).follower_id)
                        }
                    }

                }
            }
            // Tapping the name shows this circle's members instead of toggling the selection.
            foll.setOnClickListener {

                arr_members = ArrayList<CircleInnerFolModel>()
                arr_members!!.addAll(arr_circle_n!![position].follower_details)
                dialog_circle_members()
            }
            foll.setText(Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>"))
            imgRow.setColorFilter(null)
            // Circles without a photo URL use the bundled group image; otherwise Glide loads the
            // photo, showing the loading image while it loads or if it fails.
            if (arr_circle_n!![position].group_photo == "") {
                imgRow.setImageDrawable(resources.getDrawable(R.drawable.grup));
            } else {
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.loadstory)
                requestOptions.error(R.drawable.loadstory)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity())
                    .load(arr_circle_n!![position].group_photo)
                    .apply(requestOptions).into(imgRow)

            }
            return itemView
        }

        // Rows are reached only by position in arr_circle_n, so no item or id is returned.
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {


            return arr_circle_n!!.size
        }

        // Rebuilds the visible rows from the backup: an empty query restores every circle,
        // otherwise only names starting with the query, ignoring case, are kept.
        fun filter(charText: String) {
            var charText = charText
            charText = charText.toLowerCase(Locale.getDefault())
            arr_circle_n!!.clear()
            if (charText!!.length == 0) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    // The name is cut to the query's length before the contains test, which turns
                    // the test into a prefix match: query "fa" keeps "Family" ("fa") but drops
                    // "Sofa" ("so") and "F" ("f").
                    var s = wp.circle_name!!.substring(
                        0,
                        Math.min(
                            charText.length + 0,
                            wp.circle_name.length
                        )
                    )

                    s = s!!.toLowerCase(Locale.getDefault())
                    if (s!!.substring(0, Math.min(wp.circle_name!!.length + 0, charText.length))!!
                            .toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            // Redraws the rows so ticks are recomputed from the shared selection lists.
            notifyDataSetChanged()
        }
    }

    //Inner_gridview_Adapters


    inner class MyGvAdapter_c : BaseAdapter() {

        // One cell per follower; this throws if followerarr is still null.
        override fun getCount(): Int {


            return followerarr!!.size
        }

        // Items and ids are not exposed, so callers must index followerarr directly.
        override fun getItem(position: Int): Any? {

            return null
        }

        override fun getItemId(position: Int): Long {

            return 0
        }


        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over from a recycled cell.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {


            fm = Getfollowermodel()
            fm = followerarr!![position]

            val view: View = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = view.findViewById<LinearLayout>(R.id.ll_genre_row)


            val tv_genre_row = view.findViewById<ImageView>(R.id.iv_genre_tick)


            val tv_foll_rowr = view.findViewById<TextView>(R.id.tv_foll_rowr)
            val iv_genre_row = view.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = view.findViewById<TextView>(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            // The case-insensitive check hides the badge for "individual" and shows it for
            // "entity". Any other value leaves the layout's default visibility.
            if (followerarr!![position].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE

            } else if (followerarr!![position].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE

            }

            // The tick stays hidden until a match is found. With ["7","9"] and id "9", k=0 sets
            // INVISIBLE and k=1 sets VISIBLE and breaks. An empty list skips the loop and keeps
            // the layout default.
            for (k in selFollowers!!.indices) {

                if (followerarr!![position].following_id == selFollowers!![k]) {
                    tv_genre_row.visibility = View.VISIBLE
                    break
                } else {
                    tv_genre_row.visibility = View.INVISIBLE
                }
            }


            // The click captures position, so the toggle always acts on the follower this cell was
            // built for.
            ll_genre_row.setOnClickListener { toggleTick(tv_genre_row, position, it) }

            val fm = fm!!
            tv_foll_rowr.text = fm.following_name

            // Only an empty string counts as no photo. In that case the initials are shown on a
            // tint parsed from the model's colour codes.
            if (fm.profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm.short_name

                // Color.parseColor throws IllegalArgumentException on a malformed code.
                sht_name.setTextColor(Color.parseColor(fm.foreground_color_code))
                val colorCode = fm.background_color_code
                iv_genre_row.setColorFilter(Color.parseColor(colorCode))
            } else {

                // Each option is applied by its own call, so the returned options object must be
                // changeable in place.
                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(fm.profile_photo).apply(requestOptions).into(iv_genre_row)
            }


            return view
        }

        // The tick's current visibility decides whether to deselect or select, so it must match
        // selFollowers.
        private fun toggleTick(tv_genre_row: ImageView, i: Int, ll_grid_row_new: View) {
            val item = Getfollowermodel()
            val item1 = followerarr!![i]
            chnagefollow = true
            if (tv_genre_row.visibility == View.VISIBLE) {
                tv_genre_row.visibility = View.INVISIBLE

                // Walking backwards keeps the indices still to visit valid after removeAt. With
                // ["3","5","3"], removing "3" leaves ["5"].
                for (j in selFollowers!!.indices.reversed()) {
                    if (selFollowers!![j] == item1.following_id) {
                        selFollowers!!.removeAt(j)
                    }
                }

            } else {
                tv_genre_row.visibility = View.VISIBLE
                // The id is appended without checking, which is why duplicates are possible.
                selFollowers!!.add(item1.following_id)

            }
        }
    }

    /**
     * Same row layout as MyGvAdapter_c, built from arr_members. The signed-in user's own row
     * cannot be toggled.
     */
    inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * A new view is inflated every time and the incoming view parameter is shadowed.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {

            val view = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, viewGroup, false)

            val ll_genre_row = view.findViewById<LinearLayout>(R.id.ll_genre_row)
            val tv_genre_row = view.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = view.findViewById<TextView>(R.id.tv_foll_rowr)
            val iv_genre_row = view.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = view.findViewById<TextView>(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            if (arr_members!![i].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (arr_members!![i].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE
            }

            // When an entry does not match, the tick is hidden through the helper. If the returned
            // user id equals this member's id, the tick is shown again with the c_admin drawable.
            for (k in selFollowers!!.indices) {

                if (arr_members!![i].follower_id == selFollowers!![k]) {
                    tv_genre_row.visibility = View.VISIBLE
                    break
                }
                else {
                                       val userId = RequestHelpers.setVisibilityAndGetUserId(tv_genre_row, View.INVISIBLE)
                    if (userId == arr_members!![i].follower_id) {
                        tv_genre_row.visibility = View.VISIBLE
                        tv_genre_row.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }


            ll_genre_row.setOnClickListener { toggleTick(tv_genre_row, i, it) }


            tv_foll_rowr.text = arr_members!![i].follower_name

            // With no photo, the initials use foreground_color_code and the whole member model is
            // passed to the helper for the background.
            if (arr_members!![i].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![i].short_name
                sht_name.setTextColor(Color.parseColor(arr_members!![i].foreground_color_code))
                val colorCode = arr_members!![i]
                RequestHelpers.applyBackgroundColor(colorCode, iv_genre_row)
            }
            else {

                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(arr_members!![i].profile_photo).apply(requestOptions).into(iv_genre_row)
            }

            return view
        }


        /**
         * Toggling runs only when the member is not the signed-in user, so that row's tick and id
         * stay unchanged. chnagefollow is still set.
         */
        private fun toggleTick(tv_genre_row: ImageView, i: Int, ll_grid_row_new: View) {
            chnagefollow = true
            if (tv_genre_row.visibility == View.VISIBLE) {
                // As in MyGvAdapter_c, every copy of the id is removed in reverse order.
                if (AppPreferences.getInstance().getuser_id() != arr_members!![i].follower_id) {

                    tv_genre_row.visibility = View.INVISIBLE
                    for (j in selFollowers!!.indices.reversed()) {
                        if (selFollowers!![j] == arr_members!![i].follower_id) {
                            selFollowers!!.removeAt(j)
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![i].follower_id) {

                    tv_genre_row.visibility = View.VISIBLE
                    selFollowers!!.add(arr_members!![i].follower_id)
                }
            }
        }
    }

    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int = arr_foll_details!!.size

        override fun getItem(position: Int): Any = arr_foll_details!![position]

        /**
         * Every row reports id 0, so item ids cannot tell rows apart.
         */
        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A fresh row is inflated on every call and convertView is ignored, so no state
            // carries over from a recycled row.
            val view: View = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout = view.findViewById(R.id.ll_genre_row)
            val iv_genre_tick: ImageView = view.findViewById(R.id.iv_genre_tick)
            val tv_foll_row: TextView = view.findViewById(R.id.tv_foll_rowr)
            val iv_genre_row: CircleImageView = view.findViewById(R.id.iv_genre_row)
            val sht_name: TextView = view.findViewById(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            // The comparison ignores case, so "Entity" shows the badge too; any value other than
            // individual or entity leaves the badge as the layout sets it.
            if (arr_foll_details!![position].person.lowercase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (arr_foll_details!![position].person.lowercase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE
            }
            // The first matching id shows the tick and ends the scan; with an empty selFollowers
            // the loop body never runs and the tick is left as inflated.
            for (i in 0 until selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_foll_details!![position].follower_id) {
                    // The signed-in user's own row is shown with the admin badge.
                    iv_genre_tick.visibility = View.VISIBLE
                    iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                }
            }
            // The listener captures this row's tick view and position, so a click toggles only
            // this row.
            ll_genre_row.setOnClickListener { handleFollowClick(iv_genre_tick, position, it) }

            tv_foll_row.text = arr_foll_details!![position].follower_name

            // With no photo, the row shows short_name coloured by foreground_color_code;
            // Color.parseColor throws IllegalArgumentException if that code cannot be parsed.
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)
            } else {
                // A photo URL is loaded through Glide, showing default_pic while loading and on
                // failure, with both source and resized images cached on disk.
                val maincircularoptions =
                    RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                maincircularoptions.placeholder(R.drawable.default_pic)
                maincircularoptions.error(R.drawable.default_pic)
                maincircularoptions.diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                maincircularoptions.fitCenter()

                Glide.with(requireActivity())
                    .load(arr_foll_details!![position].profile_photo)
                    .apply(maincircularoptions)
                    .into(iv_genre_row)
            }
            return view
        }

        // Toggles a follower's selection; the signed-in user cannot be toggled.
        private fun handleFollowClick(iv_genre_tick: ImageView, position: Int, view: View) {
            chnagefollow = true
            if (iv_genre_tick.visibility == View.VISIBLE) {
                // The signed-in user's own id is never removed here.
                if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                    iv_genre_tick.visibility = View.INVISIBLE
                    // Walking backwards lets removeAt drop every copy of the id without skipping
                    // the element that shifts into a removed slot.
                    for (i in selFollowers!!.indices.reversed()) {
                        if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                            selFollowers!!.removeAt(i)
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                    iv_genre_tick.visibility = View.VISIBLE
                    // The id is added without a duplicate check; the backward removal loop clears
                    // all copies later.
                    selFollowers!!.add(arr_foll_details!![position].follower_id)
                }
            }
        }
    }

}   // End of fragment
