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
import android.graphics.Color
import android.widget.Toast
import com.torvavo.justori.utility.AppPreferences
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.Gravity
import android.view.ViewGroup
import com.torvavo.justori.LoginActivity
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import android.animation.ValueAnimator
import android.text.Editable
import android.text.TextWatcher
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.app.Activity
import org.json.JSONException
import org.json.JSONObject
import android.view.WindowManager.LayoutParams
import com.squareup.picasso.Picasso
import android.graphics.drawable.GradientDrawable
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment
import android.view.WindowManager
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.VerifyOtp_Guest
import org.json.JSONArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.android.volley.RetryPolicy
import android.view.MenuItem
import android.widget.PopupMenu
import android.media.AudioManager
import com.torvavo.justori.MediaPreparedListener
import com.torvavo.justori.ViewClickRouter
import de.hdodenhof.circleimageview.CircleImageView
import android.util.DisplayMetrics
import com.torvavo.justori.horizontalgrid.TwoWayGridView
import android.content.ClipData
import android.content.ClipDescription
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import com.torvavo.justori.justori
import android.annotation.SuppressLint
import android.util.Log
import android.widget.RatingBar
import android.widget.RatingBar.OnRatingBarChangeListener
import android.widget.RelativeLayout
import com.torvavo.justori.adapters.SliderAdapterSingleStory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import com.torvavo.justori.Report_Story
import com.torvavo.justori.StoryDetailsActivity
import com.torvavo.justori.UserProfileActivity
import com.torvavo.justori.service.Downloadservice
import android.view.DragEvent
import android.widget.ImageButton
import android.graphics.drawable.Drawable
import java.util.Locale
import com.torvavo.justori.ErrorResponseListener
import android.text.Html
import com.torvavo.justori.adapters.ActionClickListener
import com.bumptech.glide.request.BaseRequestOptions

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
		private set
	var lv2: View? = null
		private set
	var lv3: View? = null
		private set
	var lv4: View? = null
		private set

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
		private set
	var sc: ScrollView? = null

	var gv_followers_list: GridView? = null
	var gv_voice_note: GridView? = null
	var gv_genre: GridView? = null
	var avi: ProgressBar? = null
	var vn_pb_loading: ProgressBar? = null
	var rootView: View? = null
		private set
	var myDb: DataBaseHelper? = null
		private set
	var no_txt: TextView? = null
		private set
	var mpa: MypopupAdapter? = null
		private set
	var langimg: ArrayList<Int>? = null
		private set
	var langname: ArrayList<String>? = null
		private set
	var lang: TextView? = null
		private set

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
		private set
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
        private set

    var arr_circle_n: ArrayList<GetCircleModel>? = null
        private set

    /**
     * Each MyGvAdapter_c getView call overwrites this with the row being drawn, so it holds the
     * last row rendered, not a selected one.
     */
    var fm: Getfollowermodel? = null

	var followerarr: ArrayList<Getfollowermodel>? = null
	var followname: ArrayList<String>? = null
	var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
	var arr_members: ArrayList<CircleInnerFolModel>? = null
		private set
	var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
		private set


	var genre: TextView? = null

	var tv_total_time: TextView? = null

	var genre1: ArrayList<Getgenremodel>? = null
	var langarr: ArrayList<GetLangmodel>? = null
		private set

	var folllay: LinearLayout? = null
	var lang_lay: LinearLayout? = null
		private set
	var genlay: LinearLayout? = null
	var autotunes: TextView? = null
	var following: TextView? = null
	var drop: LinearLayout? = null

	var pd: Dialog? = null
		private set
	var d3: Dialog? = null

	/**
	 * Only type_name_filter5 starts as an empty list. The other filter lists are nullable and
	 * start as null.
	 */
	var type_name_filter: ArrayList<String>? = null
	var type_name_filter1: ArrayList<String>? = null
	var type_name_filter2: ArrayList<String>? = null
	/**
     * Full, unfiltered language list that filter copies from; it must be a separate list from
     * langarr, because langarr is cleared before the copy.
     */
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
		private set
	var playListPos = 0
		private set
	var size = 0
	var firstVisibleItem = 0
	var visibleItemCount = 0
	var totalItemCount = 0
	var pb_loading: ProgressBar? = null
		private set
	var pb_loading_down: ProgressBar? = null
		private set
	var pd1: ProgressDialog? = null
		private set
	var pos: Int? = null
		private set
	var posFlag = 0
		private set

	internal var gridflag = 0

	var sharingIntent: Intent? = null

	var allstorylist: ArrayList<GetUserStoryListingModel>? = null
		private set
	var allstorylistback: ArrayList<GetUserStoryListingModel>? = null
		private set

	/**
     * Starts as a fresh model instance, so it is never null and can be read before any story has
     * been kept.
     */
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
		private set
	/**
	 * Minute labels in five-minute steps, 12 entries. Index i is the label for i * 5 minutes, so
	 * index 3 is "15".
	 */
	var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
		private set

	var run: Runnable? = null

	var iv_play_prev: ImageView? = null
	var iv_pause_playback: ImageView? = null
	var iv_play_next: ImageView? = null
	var rv_hour_min: RecyclerView? = null
	var sb_player: SeekBar? = null
	var ctime: TextView? = null
	var ltime: TextView? = null
		private set

	var dur: Int? = null
	var currentpos: Int = 0
	var flagautotune = false
	var allStorySection: ArrayList<StorySectionListModel>? = null
		private set

	var back: Button? = null
	var forward: Button? = null
	var tv_stop_playback: TextView? = null
	var iv_resume_playback: ImageView? = null
		private set
	var iv_back: ImageView? = null
	var tv_header_title: TextView? = null
	var tv_new_story: TextView? = null
	var ll_player: LinearLayout? = null
		private set
	var ll_header: LinearLayout? = null
		private set
	var ll_footer: LinearLayout? = null
		private set
	var ll_mp: LinearLayout? = null
		private set
	var layoutParams: LinearLayout.LayoutParams? = null
	var preferences: SecurePreferences? = null
		private set
	/**
	 * Current grid page, counted from 1. The companion helpers never move it below 1.
	 */
	var pageno: Int = 1
		private set
	/**
	 * Total page count. Forward paging stops once pageno equals this value, so pages run from 1 to
	 * nofpage.
	 */
	var nofpage: Int = 0
		private set
	var langlay: LinearLayout? = null
		private set
	internal var name_layflag = false
	var genreIdNow: String = ""
	var followingIdNow: String = ""
	var followersIds: String = ""
	var followingIds: String = ""
	var circleIds: String = ""
	var name_lay_userid: String = ""
		private set
	var nar_id: String = ""
		private set
	var pagenog: Int = 1
		private set
	var mga: MyAdapterGenre? = null
		private set
	var itemFlagLang = 11111
	var itemFlagGenre = 11111
	var itemFlagFollow = 11111
	/**
	 * languageName and languageImg are parallel arrays of five entries each. Index i of one
	 * belongs with index i of the other, so a change to either must keep both in the same order.
	 */
	var languageName = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
		private set
	var languageImg = intArrayOf(R.drawable.ko, R.drawable.fr, R.drawable.sp, R.drawable.pt, R.drawable.bn)
		private set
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
		private set

	var tv_nsf: TextView? = null

	/**
	 * Members here are static. gridflagc is therefore shared by every FragmentHelp instance, while
	 * pageno belongs to a single instance, so the two stay in step only while one instance does
	 * the paging.
	 */
	companion object {

		var langdragdropImg: ArrayList<Int>? = null
		var genredragdropImg: ArrayList<Int>? = null
		private var folldragdropImg: ArrayList<Int>? = null
		var gridflagc = 0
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
                RequestHelpers.showToast(help.getResources(), R.string.swipelfmsg, help.getActivity(), Toast.LENGTH_SHORT)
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
                    RequestHelpers.showToast(help.getResources(), R.string.swipelfmsg, help.getActivity(), Toast.LENGTH_SHORT)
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
                help.userLanguagePreferences
                dialog.dismiss()
                help.guest_User_Popup()
            } else {
                // With nothing selected, only a toast is shown and the dialog stays open.
                if (help.selLang.size == 0) {
                    RequestHelpers.showToast(help.getResources(), R.string.onelangrequired, help.getActivity(), Toast.LENGTH_SHORT)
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

        // Toggles the filter on the first followed user
        private fun onFollowingFirstClick(help: FragmentHelp, view: View) {
            // Every tile background in the following group is reset to the transparent ARGB value
            // 0x00000000 first, so at most one tile stays highlighted after the click.
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            // The first-user flag is not hidden here because its visibility is read just below as
            // the toggle state.
            help.vw_flagf2!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            help.vw_flaggall_foll!!.visibility = View.INVISIBLE

            // A visible flag means this user is the active filter, so this click deselects it.
            if (help.vw_flagf1!!.visibility == View.VISIBLE) {
                help.page = 1
                // An empty id removes only the following filter; langIdNow and genreIdNow are
                // passed through unchanged, so the other filters stay applied.
                help.followingIdNow = ""
                help.vw_flaggall!!.visibility
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flagf1!!.visibility = View.INVISIBLE
                // The pair 0 and "" is how the cleared following filter is persisted.
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // This needs selFollowing to hold at least one entry, or the read throws
                // IndexOutOfBoundsException.
                help.followingIdNow = help.selFollowing!![0]
                // The scan is used only to find a name for the toast: the first matching id wins,
                // and if nothing matches no toast appears but the filter is still applied.
                for (i in help.followingarr!!.indices) {
                    if (help.followingarr!![i].following_id == help.selFollowing!![0]) {
                        Toast.makeText(
                            help.activity,
                            help.followingarr!![i].following_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagf1!!.visibility = View.VISIBLE

                // toInt throws NumberFormatException for a non-numeric id; an id of "42" saves
                // followingView 42 and followingIdNow "42".
                AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on the second followed user
        private fun onFollowingSecondClick(help: FragmentHelp, view: View) {
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            // This mirrors the first-user handler, except that the second flag is left alone
            // because it carries the toggle state.
            help.vw_flagf1!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            help.vw_flaggall_foll!!.visibility = View.INVISIBLE

            if (help.vw_flagf2!!.visibility == View.VISIBLE) {
                help.page = 1
                help.followingIdNow = ""
                help.vw_flaggall!!.visibility
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flagf2!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // This reads index 1, so selFollowing must hold at least two entries.
                help.followingIdNow = help.selFollowing!![1]
                for (i in help.followingarr!!.indices) {
                    if (help.followingarr!![i].following_id == help.selFollowing!![1]) {
                        Toast.makeText(
                            help.activity,
                            help.followingarr!![i].following_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagf2!!.visibility = View.VISIBLE

                // As with the first user, the id must parse as an Int before it can be saved as
                // the view value.
                AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on all followed users; 100 is saved as the "all" view marker
        private fun onFollowingAllClick(help: FragmentHelp, view: View) {
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            help.vw_flagf2!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            // All five single-user flags are hidden, so only the "all" flag is left to decide the
            // toggle direction.
            help.vw_flagf1!!.visibility = View.INVISIBLE

            if (help.vw_flaggall_foll!!.visibility == View.VISIBLE) {
                help.page = 1
                help.followingIdNow = ""
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flaggall_foll!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {

                help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.parseColor("#ebdafc"))

                help.page = 1
                // "all" is a literal marker rather than a numeric id, which is why this branch
                // saves a fixed view value instead of calling toInt, which would throw on it.
                help.followingIdNow = "all"
                Toast.makeText(help.activity, help.resources.getString(R.string.allfollowing), Toast.LENGTH_LONG).show()
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flaggall_foll!!.visibility = View.VISIBLE

                AppPreferences.getInstance().save_followingView(100)
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on the fifth genre
        private fun onGenreFifthClick(help: FragmentHelp, view: View) {
            // The genre tiles are cleared in the same way; the following tiles and flags are left
            // untouched, so the following filter survives a genre click.
            help.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0x00000000)
            // Flags one to four and the genre "all" flag are hidden, while flag five is kept for
            // the toggle test.
            help.vw_flagg1!!.visibility = View.INVISIBLE
            help.vw_flagg2!!.visibility = View.INVISIBLE
            help.vw_flagg3!!.visibility = View.INVISIBLE
            help.vw_flagg4!!.visibility = View.INVISIBLE
            help.vw_flaggall!!.visibility = View.INVISIBLE

            if (help.vw_flagg5!!.visibility == View.VISIBLE) {
                help.page = 1
                help.genreIdNow = ""
                // The empty string passed here matches the genreIdNow value cleared on the line
                // above.
                help.getUserStoryListing("1", help.langIdNow, "", help.followingIdNow)
                help.vw_flagg5!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_genreView(0)
                AppPreferences.getInstance().save_genreIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // selGenre always exists but must hold at least five entries for index 4 to be
                // read.
                help.genreIdNow = help.selGenre[4]
                // genre1 starts as null, so this lookup throws until a genre list has been
                // assigned.
                for (i in help.genre1!!.indices) {
                    if (help.genre1!![i].genre_id== help.selGenre[4]) {
                        Toast.makeText(
                            help.activity,
                            help.genre1!![i].genre_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagg5!!.visibility = View.VISIBLE

                // The genre id is persisted as both an Int view value and a string, so it must be
                // numeric.
                AppPreferences.getInstance().save_genreView(help.genreIdNow.toInt())
                AppPreferences.getInstance().save_genreIdNow(help.genreIdNow)
            }
        }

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
            fragmentHelp.userGenrePreferences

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

        /**
         * Shows a toast only while the fragment is attached, because resources needs an attached
         * fragment. Timeout and no-connection errors get the no-internet message and any other
         * VolleyError gets the server-error message.
         */
        private fun followingListError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            // Runs outside the try, so the loader is closed even if building the toast throws.
            help.closeLoader()
        }

        /**
         * success "0" with blocked "Y" marks AppData.blocked, opens login, finishes the activity
         * and clears preferences; success "1" with blocked "Y" does the same;
         * success "1" otherwise rebuilds both genre lists.
         */
        private fun genrelistResponse(help: FragmentHelp, s: String) {
            try {
                val jsonObject = JSONObject(s)
                // getString throws JSONException when the key is missing, which the catch below
                // handles.
                if (jsonObject.getString("success") == "0") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jsonObject.getString("success") == "1") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // Fresh lists replace the old ones, so a repeated response does not add
                        // duplicates.
                        help.genre1 = ArrayList()
                        help.type_name_filter4 = ArrayList()
                        val jsonArray = jsonObject.getJSONArray("genre_list")
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val getgenremodel = Getgenremodel()
                            val genre_id = jsonArray.getJSONObject(i).getString("genre_id")
                            val genre_name = jsonArray.getJSONObject(i).getString("genre_name")
                            val genre_image = jsonArray.getJSONObject(i).getString("genre_image")
                            getgenremodel.setGenre_id(genre_id)
                            getgenremodel.setGenre_name(genre_name)
                            getgenremodel.setGenre_image(genre_image)
                            // The same Getgenremodel instance goes into both lists, so a change to
                            // an item shows in both; only which items each list holds is
                            // independent.
                            help.genre1!!.add(getgenremodel)
                            help.type_name_filter4!!.add(getgenremodel)
                        }
                    }
                } else {
                    help.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
            // Called on every path, so the else and catch paths close the loader twice.
            help.closeLoader()
        }

        private fun genrelistError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            help.closeLoader()
        }

        /**
         * Same flow as genrelistResponse, but it reads language_list and flattens each entry's
         * nested lang_locale object into GetLangmodel.
         */
        private fun langlistResponse(help: FragmentHelp, response: String) {
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.getString("success") == "0") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jsonObject.getString("success") == "1") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        help.langarr = ArrayList()
                        help.type_name_filter3 = ArrayList()
                        val jsonArray = jsonObject.getJSONArray("language_list")
                        val len = jsonArray.length()
                        // Any missing key throws mid-loop and leaves both lists holding only the
                        // entries read so far.
                        for (i in 0 until len) {
                            val getlangmodel = GetLangmodel()
                            val lang_id = jsonArray.getJSONObject(i).getString("lang_id")
                            val lang_name = jsonArray.getJSONObject(i).getString("lang_name")
                            val native_name = jsonArray.getJSONObject(i).getString("native_name")
                            val color_code_hex = jsonArray.getJSONObject(i).getString("color_code_hex")
                            val lang_code = jsonArray.getJSONObject(i).getString("lang_code")
                            val lang_foregroundcolor = jsonArray.getJSONObject(i).getString("lang_foregroundcolor")
                            // lang_locale must be a JSON object; country_id, country_name and
                            // country_flag are copied from it.
                            val locale = jsonArray.getJSONObject(i).getJSONObject("lang_locale")
                            val country_id = locale.getString("country_id")
                            val country_name = locale.getString("country_name")
                            val country_flag = locale.getString("country_flag")
                            getlangmodel.setLang_id(lang_id)
                            getlangmodel.setLang_name(lang_name)
                            getlangmodel.setNative_name(native_name)
                            getlangmodel.setColor_code_hex(color_code_hex)
                            getlangmodel.setLang_code(lang_code)
                            getlangmodel.setLang_foregroundcolor(lang_foregroundcolor)
                            getlangmodel.setCountry_id(country_id)
                            getlangmodel.setCountry_name(country_name)
                            getlangmodel.setCountry_flag(country_flag)
                            // As with genres, both language lists share the same model instances.
                            help.langarr!!.add(getlangmodel)
                            help.type_name_filter3!!.add(getlangmodel)
                        }
                    }
                } else {
                    help.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
            help.closeLoader()
        }

        private fun langlistError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            help.closeLoader()
        }

        // Save button of the language popup
        private fun languagePopupSave(help: FragmentHelp, dialog: Dialog, view: View) {
            onLanguageConfirm(help, dialog, view)
        }

        /**
         * Turns a circle-list reply into arr_circle_n, one GetCircleModel per "circle_list" entry
         * with its nested followers, then shows the grid or the "no circles" message.
         */
        private fun onMyCircleListResponse(fragment: FragmentHelp, response: String) {


            try {
                val json = JSONObject(response)
                val success = json.getString("success")
                // With success "0", a blocked account also sets AppData.blocked before leaving for
                // login. If "blocked" is absent, getString throws JSONException and the catch
                // below takes over.
                if (json.getString("success") == "0") {

                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                // With success "1", a blocked account sets AppData.blocked and goes to login;
                // otherwise the list is parsed.
                if (success == "1") {
                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {

                        AppData.blocked = true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {
                        // Both lists are replaced on every reply rather than appended to, so
                        // earlier circles never survive a new response.
                        fragment. arr_circle_n = ArrayList<GetCircleModel>()
                        fragment. arr_circle_backup = ArrayList<GetCircleModel>()
                        val arrcircle = json.getJSONArray("circle_list")
                        for (j in 0 until arrcircle.length()) {
                            val model = GetCircleModel()
                            model.circle_id = (arrcircle.getJSONObject(j).getString("circle_id"))
                            model.circle_name = (arrcircle.getJSONObject(j).getString("circle_name"))
                            model.group_photo = (arrcircle.getJSONObject(j).getString("group_photo"))
                            // Each circle carries its own "follower_details" array; any missing
                            // key in any entry throws and aborts the whole parse, leaving
                            // arr_circle_n partly filled.
                            val arrfollower: JSONArray = arrcircle.getJSONObject(j).getJSONArray("follower_details")
                            val list = ArrayList<CircleInnerFolModel>()
                            for (k in 0 until arrfollower.length()) {
                                val modelcunt = CircleInnerFolModel()
                                modelcunt.follower_id = (arrfollower.getJSONObject(k).getString("follower_id"))
                                modelcunt.follower_name = (arrfollower.getJSONObject(k).getString("follower_name"))
                                modelcunt.short_name = (arrfollower.getJSONObject(k).getString("short_name"))
                                modelcunt.background_color_code = (arrfollower.getJSONObject(k).getString("background_color_code"))
                                modelcunt.foreground_color_code = (arrfollower.getJSONObject(k).getString("foreground_color_code"))
                                modelcunt.follower_email = (arrfollower.getJSONObject(k).getString("follower_email"))
                                modelcunt.profile_photo = (arrfollower.getJSONObject(k).getString("profile_photo"))
                                modelcunt.is_admin = (arrfollower.getJSONObject(k).getString("is_admin"))
                                // Circle admins are left out of the member list
                                if (arrfollower.getJSONObject(k).getString("is_admin") == "N") {
                                    list.add(modelcunt)
                                }
                            }
                            model.follower_details = list
                            fragment.arr_circle_n!!.add(model)
                        }
                        // A reply with an empty "circle_list" clears the grid adapter and shows
                        // the nocirclemsg string, provided no_txt exists.
                        if (fragment. arr_circle_n != null && fragment. arr_circle_n!!.size > 0) {
                            fragment. no_txt?.visibility = View.GONE
                            // A new adapter is built on each reply; it reads arr_circle_n, so the
                            // list must be complete before this line.
                            fragment.gv_voice_note!!.adapter = fragment.MyCirclelistAdp_new()
                            fragment. closeLoader()
                        } else {
                            fragment. gv_voice_note!!.adapter = null
                            if (fragment. no_txt != null) {
                                fragment. no_txt!!.visibility = View.VISIBLE
                                fragment. no_txt!!.text=fragment.resources.getString(R.string.nocirclemsg)
                            }
                        }
                    }
                } else {

                    fragment.  closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs after every outcome, including a caught JSONException, so the loader is closed
            // whether or not parsing succeeded.
            fragment.  closeLoader()

        }

        /**
         * Parses "followers_listing" into a fresh arr_foll_details and, when at least one follower
         * arrives, calls dialog_circle_confirm.
         */
        private fun onSelectedFollowerDetailsResponse(fragment: FragmentHelp, response: String) {


            try {
                val json = JSONObject(response)
                val success = json.getString("success")
                if (json.getString("success") == "0") {

                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                if (success == "1") {
                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {

                        AppData.blocked = true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {
                        // Unlike the circle parser, no is_admin filter is applied here; every
                        // entry in the array is kept.
                        fragment. arr_foll_details = ArrayList<CircleInnerFolModel>()
                        val arrcircle = json.getJSONArray("followers_listing")
                        for (j in 0 until arrcircle.length()) {
                            val modelcunt = CircleInnerFolModel()
                            modelcunt.follower_id = (arrcircle.getJSONObject(j).getString("follower_id"))
                            modelcunt.follower_name = (arrcircle.getJSONObject(j).getString("follower_name"))
                            modelcunt.short_name = (arrcircle.getJSONObject(j).getString("short_name"))
                            modelcunt.background_color_code = (arrcircle.getJSONObject(j).getString("background_color_code"))
                            modelcunt.foreground_color_code = (arrcircle.getJSONObject(j).getString("foreground_color_code"))
                            modelcunt.follower_email = (arrcircle.getJSONObject(j).getString("follower_email"))
                            modelcunt.profile_photo = (arrcircle.getJSONObject(j).getString("profile_photo"))
                            fragment.arr_foll_details!!.add(modelcunt)
                        }
                        // An empty listing opens no dialog; only the closeLoader call after the
                        // try block runs.
                        if (fragment. arr_foll_details != null && fragment. arr_foll_details!!.size > 0) {
                            fragment.dialog_circle_confirm()
                            fragment. closeLoader()

                        }
                    }
                } else {

                    fragment.  closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            fragment.  closeLoader()

        }

        /**
         * Closes the guest dialog first, then starts VerifyOtp_Guest from the fragment's activity.
         */
        private fun onGuestVerifyClick(dialog: Dialog, fragment: FragmentHelp, view: View) {
            dialog.dismiss()
            fragment.startActivity(Intent(fragment.activity, VerifyOtp_Guest::class.java))
        }

        /**
         * Dismisses the guest dialog without starting anything else.
         */
        private fun onGuestDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Update callback for genlay's height animation: copies the current animated value into
         * genlay's layout height each frame. The cast to Int requires the animator to have been
         * built with int values.
         */
        private fun onGenreLayoutAnimationUpdate(fragment: FragmentHelp, valueAnimator: ValueAnimator) {
            var layoutParams: ViewGroup.LayoutParams? = fragment.genlay!!.getLayoutParams()
            layoutParams!!.height = valueAnimator.animatedValue as Int
            fragment.genlay!!.setLayoutParams(layoutParams)
        }

        /**
         * Parses "frequent_followers" into followerarr. An index of "0" clears the existing list
         * first; any other value appends, which builds up a paged list across calls.
         */
        private fun onFrequentFollowersResponse(fragment: FragmentHelp, index: String, response: String) {


            try {
                // The progress bar is hidden before parsing starts, so it is also hidden when the
                // JSON fails to parse.
                fragment. vn_pb_loading?.visibility = View.GONE
                val json = JSONObject(response)
                val success = json.getString("success")
                if (json.getString("success") == "0") {

                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                if (success == "1") {
                    val blockedy = json.getString("blocked")
                    if (blockedy == "Y") {

                        AppData.blocked = true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {

                        // The first call creates the list; after that, only index "0" empties it.
                        // For example, 20 existing entries plus index "1" and 5 new entries give 25.
                        if (fragment. followerarr == null) {
                            fragment. followerarr = ArrayList<Getfollowermodel>()
                        } else {
                            if (index == "0") {
                                fragment. followerarr!!.clear()
                            }
                        }

                        val arrcircle = json.getJSONArray("frequent_followers")
                        for (j in 0 until arrcircle.length()) {
                            // The reply's follower_* keys are stored in the model's following_*
                            // fields.
                            val modelcunt = Getfollowermodel()
                            modelcunt.following_id =
                                (arrcircle.getJSONObject(j).getString("follower_id"))
                            modelcunt.following_email =
                                (arrcircle.getJSONObject(j).getString("follower_email"))
                            modelcunt.background_color_code =
                                (arrcircle.getJSONObject(j).getString("background_color_code"))
                            modelcunt.following_name =
                                (arrcircle.getJSONObject(j).getString("follower_name"))
                            modelcunt.foreground_color_code =
                                (arrcircle.getJSONObject(j).getString("foreground_color_code"))
                            modelcunt.profile_photo =
                                (arrcircle.getJSONObject(j).getString("profile_photo"))
                            modelcunt.short_name =
                                (arrcircle.getJSONObject(j).getString("short_name"))
                            modelcunt.blocked =
                                (arrcircle.getJSONObject(j).getString("blocked"))
                             modelcunt.follow_yn =
                                 (arrcircle.getJSONObject(j).getString("follow_yn"))

                            fragment. followerarr!!.add(modelcunt)
                        }
                        // A first page (index "0"), or fewer than 20 entries and more than 0,
                        // gets a new MyGvAdapter_c. Exactly 0 shows the nofrequentfollowermsg
                        // text. A later page of 20 or more only refreshes the current adapter.
                        if (fragment. followerarr!!.size > 0&&(fragment. followerarr!!.size < 20 || index == "0")) {
                            fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                            fragment. no_txt?.visibility = View.GONE
                        } else if (fragment. followerarr!!.size < 20) {
                            fragment. gv_voice_note!!.adapter = null
                            fragment. no_txt?.text=fragment.resources.getString(R.string.nofrequentfollowermsg)
                            fragment. no_txt?.visibility = View.VISIBLE

                        } else {
                            (fragment. gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                            fragment. no_txt?.visibility = View.GONE
                        }

                    }
                } else {
                    fragment. closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Reached after both branches and after a caught exception, so closeLoader can run
            // twice for one reply.
            fragment. closeLoader()

        }

        /**
         * Selects the language tab: sets only flaglan among the four tab flags, resets page to 1,
         * reloads language preferences, shows only langlay and grows it from its current height to
         * finalHeight.
         */
        private fun onLanguageTabClick(fragment: FragmentHelp, finalHeight: Int, view: View) {
            fragment. flaglan = true
            fragment. flaggenre = false
            fragment. flagfollo = false
            fragment. flagautotune = false
            fragment. page = 1
            fragment. userLanguagePreferences
            fragment. genlay!!.visibility = View.GONE
            fragment. folllay!!.visibility = View.GONE
            fragment. atlay!!.visibility = View.GONE
            fragment. langlay!!.visibility = View.VISIBLE
            // The arguments are left, top, right and bottom drawables. The selected tab gets the
            // up arrow below its text, and the other three get their icons above it.
            fragment. lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up)
            fragment. genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
            fragment. following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
            fragment. autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.autotune,
                0,
                0
            )

            // The 0 to 1 range is only a placeholder that setIntValues replaces. A freshly created
            // animator is not running, so the expansion branch always runs.
            val valueAnimator = ValueAnimator.ofInt(0, 1)
            if (!valueAnimator.isRunning) {

                //Expansion case
                valueAnimator.setIntValues(fragment.langlay!!.layoutParams.height, finalHeight)
                // The expansion takes 500 ms. Each frame writes the animated height back through
                // setLayoutParams, which makes langlay lay itself out again.
                valueAnimator.duration = 500.toLong()
                valueAnimator.addUpdateListener { animation ->
                    var layoutParams: ViewGroup.LayoutParams? = fragment.langlay!!.layoutParams
                    layoutParams!!.height = animation.animatedValue as Int
                    fragment.langlay!!.setLayoutParams(layoutParams)
                }

                valueAnimator.start()

            }

        }

        /**
         * Works in two stages: the first try checks the flags and returns early unless the request
         * succeeded and the user is not blocked; only then does the second try show the message,
         * clear the language highlights and reload.
         */
        private fun handleLanguagePreferencesUpdate(help: FragmentHelp, response: String) {
            var json: JSONObject
            try {
                json = JSONObject(response)
                // A blocked reply with success "0" marks the app as blocked, opens login and
                // clears preferences, but does not return here; it then falls into the else below,
                // which closes the loader and returns.
                if (json.getString("success") == "0") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // Trace: {"success":"1","blocked":"N","msg":"Saved"} passes both checks and
                // reaches the Toast, while {"success":"1","blocked":"Y"} sets AppData.blocked,
                // opens login and clears preferences.
                if (json.getString("success") == "1") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                        return
                    }
                } else {
                    help.closeLoader()
                    return
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            // Catches Exception broadly, so a missing "msg" key or a null rootView is only logged
            // and skips the rest of the refresh.
            try {
                Toast.makeText(help.activity, "" + json.getString("msg"), Toast.LENGTH_SHORT)
                    .show()
                // All five language views lose their background, so none is highlighted until the
                // preferences are fetched again on the next line.
                help.rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT)
                // The first argument here is "1", while the rating handlers reload with "0"; the
                // language preferences are requested right after the listing.
                help.getUserStoryListing("1",  help.langIdNow, help.genreIdNow,  help.followingIdNow)
                help.userLanguagePreferences


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Picks the Toast text by error type; closeLoader sits outside the try, so it runs even
         * when the fragment is detached or the Toast fails.
         */
        private fun handleLanguagePreferencesError(help: FragmentHelp, error: VolleyError?) {
            try {
                // Fragment.resources needs an attached context, so the check comes before either
                // getString call.
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            help.closeLoader()
        }

        /**
         * Marks row story_num as play-later only when success is "1" and blocked is exactly "N";
         * with success "1", any other blocked value sends the user to login.
         */
        private fun handlePlayLaterResponse(help: FragmentHelp, story_num: Int, response: String) {
            try {
                val mainObject = JSONObject(response)
                // With success "0" and blocked "Y", the user is redirected and preferences are
                // cleared; execution still continues to the checks and closeLoader below.
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    if (mainObject.getString("blocked") == "N") {
                        // The model is changed in place and the adapter is told to redraw;
                        // story_num must be a valid index into allstorylist.
                        help.allstorylist!!.get(story_num).play_later = "Y"
                        (help.lv!!.getAdapter() as BaseAdapter).notifyDataSetChanged()
                        Toast.makeText(
                            help.activity, help.allstorylist!!.get(story_num).story_title +
                                    " " + help.resources.getString(R.string.playlaterlist_msg),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // Runs for every parsed reply, including after a login redirect; the catch
                // closes it when parsing throws.
                help.closeLoader()
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
        }

        /**
         * Reports the failure with a Toast and closes the loader; the list is left as it is.
         */
        private fun handlePlayLaterError(help: FragmentHelp, error: VolleyError?) {
            help.closeLoader()
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Updates the share count of the row at share_count_pos when the reply carries one; this
         * handler never calls closeLoader.
         */
        private fun handleShareStoryResponse(help: FragmentHelp, response: String) {
            try {
                val mainObject = JSONObject(response)
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    if (mainObject.getString("blocked") == "N") {
                        // If the reply has no "share_count", the row keeps its old value; when
                        // present, the string is stored as-is.
                        if (mainObject.has("share_count")) {
                            val share_count = mainObject.getString("share_count")


                            var feed_messages: GetUserStoryListingModel  = GetUserStoryListingModel()

                            // Example: with share_count_pos 3 and "share_count":"12",
                            // allstorylist[3].share_count becomes "12" and the list redraws.
                            val data: GetUserStoryListingModel =
                                help.allstorylist!!.get(help.share_count_pos)


                            data.share_count = share_count
                            (help.lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                    } else {
                        // When success is "1", any blocked value other than "N" redirects to login
                        // here and clears preferences.
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same Toast choice as the other error handlers; nothing is reloaded.
         */
        private fun handleShareStoryError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Handles the reply to an in-app share with followers: shows a confirmation, updates the
         * row's share count and forwards push data when the server returns recipients.
         */
        private fun handleShareUserStoryResponse(help: FragmentHelp, response: String) {
            try {
                val mainObject = JSONObject(response)
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    // A blocked reply with success "1" also clears app preferences here.
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.share_story_msg), Toast.LENGTH_LONG
                        )
                            .show()
                        // Same in-place update as handleShareStoryResponse, keyed on
                        // share_count_pos as set by handleSharePopupClick.
                        if (mainObject.has("share_count")) {
                            val share_count = mainObject.getString("share_count")
                            var feed_messages: GetUserStoryListingModel = GetUserStoryListingModel()


                            val data: GetUserStoryListingModel =
                                help.allstorylist!!.get(help.share_count_pos)


                            data.share_count = share_count
                            (help.lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                        // Push is sent only when "user_ids" is present, and "push_data" must then
                        // also be an object; otherwise getJSONObject throws and the catch closes
                        // the loader.
                        if (mainObject.has("user_ids")) {
                            val user_ids = mainObject.getString("user_ids")
                            val push_data = mainObject.getJSONObject("push_data")
                            help.sendpush(user_ids, push_data)
                        }
                    }
                } else {
                    help.closeLoader()
                }
                // Reached for every parsed reply, including after a login redirect, so the loader
                // opened before GetFollowerlist_forcircle closes here.
                help.closeLoader()
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
        }

        /**
         * Shows a Toast and closes the loader; the list is left unchanged.
         */
        private fun handleShareUserStoryError(help: FragmentHelp, error: VolleyError?) {
            help.closeLoader()
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Chooses an action by comparing the menu item title with localized strings, so titles
         * must match those resources exactly; any other item does nothing, yet the click is still
         * consumed by returning true.
         */
        private fun handleSharePopupClick(
            help: FragmentHelp,
            position: Int,
            popup: PopupMenu,
            item: MenuItem
        ): Boolean {
            if (item.title == help.resources
                    .getString(R.string.justorian_share)
            ) {
                // Story id and row are recorded before the followers request, because the later
                // share reply reads share_count_pos to pick the row to update.
                help.share_story_id = help.allstorylist!!.get(position).story_id
                help.share_count_pos = position

                popup.dismiss()
                // Safe calls are used because the lists are declared nullable, although they start
                // out as empty lists.
                help.selFollowerscircle?.clear()
                help.selFollowers?.clear()
                help.selfollower_fromcircle?.clear()

                // Opens the loader, then requests the first page ("1") of followers.
                help.OpenLoader(help.activity)
                help.page_no_followlist_circle = 1
                help.GetFollowerlist_forcircle("1")
            } else if (item.title
                    == help.resources.getString(R.string.social_media)
            ) {
                val WebL = help.allstorylist!!.get(position).story_weblink
                help.storyid_share = help.allstorylist!!.get(position).story_id


                // Built from localized pieces with single spaces: listen_story, title, by, author
                // name, web link, then sharemsg3.
                val message =
                    help.resources.getString(R.string.listen_story) + " " + help.allstorylist!!.get(
                        position
                    ).story_title + " " + help.resources.getString(R.string.by) + " " +
                            help.allstorylist!!.get(position).author_name + " " + WebL + " " +
                            help.resources.getString(R.string.sharemsg3)
                // ACTION_SEND with text/plain lets any app that accepts plain text appear in the
                // chooser.
                help.sharingIntent = Intent(Intent.ACTION_SEND)
                help.sharingIntent!!.setType("text/plain")
                help.sharingIntent!!.putExtra(Intent.EXTRA_TEXT, message)

                help.share_count_pos = position
                help.nar_id = help.allstorylist!!.get(position).narrator_id
                // The result returns to this fragment with request code 5.
                help.startActivityForResult(
                    Intent.createChooser(
                        help.sharingIntent,
                        "Share using"
                    ), 5
                )
            }
            return true
        }

        /**
         * Reloads the listing after a successful rating and shows the blocked-rating message when
         * success is "0".
         */
        private fun handleRateStoryResponse(help: FragmentHelp, response: String) {
            try {
                val json = JSONObject(response)
                if (json.getString("success") == "0") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }

                // Success is read a second time so each outcome below is handled once the block
                // check is done.
                val success = json.getString("success")

                if (success == "1") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // Reloads instead of closing the loader here, so the refreshed listing
                        // shows the new rating.
                        help.getUserStoryListing("0", help.langIdNow, help.genreIdNow, help.followingIdNow)
                    }

                } else if (success == "0") {
                    help.closeLoader()
                    Toast.makeText(
                        help.activity, "" + help.resources.getString(R.string.blocked_rating),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Any success value other than "0" or "1" just closes the loader.
                    help.closeLoader()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * After reporting the error, the listing is reloaded with "0" whether or not the fragment
         * is attached.
         */
        private fun handleRateStoryError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            help.getUserStoryListing("0",  help.langIdNow, help.genreIdNow,  help.followingIdNow)
        }

        /**
         * Returns 0 for any background that is not a ColorDrawable, a null background included,
         * because the is check fails on null.
         */
        fun getBackgroundColor(view: View): Int {
            val background = view.background
            if (background is ColorDrawable)
            // should check it to avoid problems (LayerDrawable, StateListDrawable)
                return background.color

            return 0
        }


        // The request listeners (HelpResponseListener, FragmentHelpResponseListener,
        // FragmentHelpPositionResponseListener, FragmentStringsResponseListener) call these by the
        // index each request gives them; each hands the reply to the handler of its request.

        // No request is sent with reply index 0 or error index 3.
        @JvmStatic fun onRequestResponse0(help: FragmentHelp, response: String) {}
        @JvmStatic fun onSearchFollowerListRequestResponse(help: FragmentHelp, response: String) = help.onSearchFollowerListResponse(response)
        @JvmStatic fun onShareUserStoryRequestResponse(help: FragmentHelp, response: String) = handleShareUserStoryResponse(help, response)
        @JvmStatic fun onRateStoryRequestResponse(help: FragmentHelp, response: String) = handleRateStoryResponse(help, response)
        @JvmStatic fun onShareStoryRequestResponse(help: FragmentHelp, response: String) = handleShareStoryResponse(help, response)
        @JvmStatic fun onUserFollowingPreferencesRequestResponse(help: FragmentHelp, response: String) = help.onUserFollowingPreferencesResponse(response)
        @JvmStatic fun onLanguagePreferencesRequestResponse(help: FragmentHelp, response: String) = help.onLanguagePreferencesResponse(response)
        @JvmStatic fun onUserGenrePreferenceRequestResponse(help: FragmentHelp, response: String) = help.onUserGenrePreferenceResponse(help, response)
        @JvmStatic fun onLanguageListRequestResponse(help: FragmentHelp, response: String) = langlistResponse(help, response)
        @JvmStatic fun onLanguagePreferencesUpdateRequestResponse(help: FragmentHelp, response: String) = handleLanguagePreferencesUpdate(help, response)
        @JvmStatic fun onGenrePreferencesRequestResponse(help: FragmentHelp, response: String) = help.onGenrePreferencesResponse(response)
        @JvmStatic fun onUserFollowingPreferenceRequestResponse(help: FragmentHelp, response: String) = help.onUserFollowingPreferenceResponse(help, response)
        @JvmStatic fun onGenreListRequestResponse(help: FragmentHelp, response: String) = genrelistResponse(help, response)
        @JvmStatic fun onSelectedFollowerDetailsRequestResponse(help: FragmentHelp, response: String) = onSelectedFollowerDetailsResponse(help, response)
        @JvmStatic fun onCircleListRequestResponse(help: FragmentHelp, response: String) = onMyCircleListResponse(help, response)
        @JvmStatic fun onPlayStorySectionRequestResponse(help: FragmentHelp, response: String) = help.onPlayStorySectionResponse(help, response)

        @JvmStatic fun onSearchFollowerListRequestError(help: FragmentHelp, error: VolleyError) = help.onSearchFollowerListError(error)
        @JvmStatic fun onShareUserStoryRequestError(help: FragmentHelp, error: VolleyError) = handleShareUserStoryError(help, error)
        @JvmStatic fun onRateStoryRequestError(help: FragmentHelp, error: VolleyError) = handleRateStoryError(help, error)
        @JvmStatic fun onRequestError3(help: FragmentHelp, error: VolleyError) {}
        @JvmStatic fun onShareStoryRequestError(help: FragmentHelp, error: VolleyError) = handleShareStoryError(help, error)
        @JvmStatic fun onUserFollowingPreferencesRequestError(help: FragmentHelp, error: VolleyError) = help.onUserFollowingPreferencesError(error)
        @JvmStatic fun onFollowingListRequestError(help: FragmentHelp, error: VolleyError) = followingListError(help, error)
        @JvmStatic fun onUserStoryListingRequestError(help: FragmentHelp, error: VolleyError) = help.onUserStoryListingError(error)
        @JvmStatic fun onLanguagePreferencesRequestError(help: FragmentHelp, error: VolleyError) = help.onLanguagePreferencesError(error)
        @JvmStatic fun onUserGenrePreferenceRequestError(help: FragmentHelp, error: VolleyError) = help.onUserGenrePreferenceError(help, error)
        @JvmStatic fun onFrequentFollowersRequestError(help: FragmentHelp, error: VolleyError) = help.onFrequentFollowersError(error)
        @JvmStatic fun onPlayLaterRequestError(help: FragmentHelp, error: VolleyError) = handlePlayLaterError(help, error)
        @JvmStatic fun onLanguageListRequestError(help: FragmentHelp, error: VolleyError) = langlistError(help, error)
        @JvmStatic fun onLanguagePreferencesUpdateRequestError(help: FragmentHelp, error: VolleyError) = handleLanguagePreferencesError(help, error)
        @JvmStatic fun onGenrePreferencesRequestError(help: FragmentHelp, error: VolleyError) = help.onGenrePreferencesError(error)
        @JvmStatic fun onUserFollowingPreferenceRequestError(help: FragmentHelp, error: VolleyError) = help.onUserFollowingPreferenceError(help, error)
        @JvmStatic fun onFollowerListForCircleRequestError(help: FragmentHelp, error: VolleyError) = help.onFollowerListForCircleError(error)
        @JvmStatic fun onGenreListRequestError(help: FragmentHelp, error: VolleyError) = genrelistError(help, error)
        @JvmStatic fun onSelectedFollowerDetailsRequestError(help: FragmentHelp, error: VolleyError) = help.onSelectedFollowerDetailsError(error)
        @JvmStatic fun onCircleListRequestError(help: FragmentHelp, error: VolleyError) = help.onCircleListError(error)
        @JvmStatic fun onPlayStorySectionRequestError(help: FragmentHelp, error: VolleyError) = help.onPlayStorySectionError(help, error)

        // FragmentHelpResponseListener: the page number or index the request was sent with comes
        // back with the reply. No request is sent with mode 0.
        @JvmStatic fun onRequestResponse0(help: FragmentHelp, value: String, response: String) {}
        @JvmStatic fun onFollowingListRequestResponse(help: FragmentHelp, value: String, response: String) = help.onFollowingListResponse(value, response)
        @JvmStatic fun onFrequentFollowersRequestResponse(help: FragmentHelp, value: String, response: String) = onFrequentFollowersResponse(help, value, response)
        @JvmStatic fun onFollowerListForCircleRequestResponse(help: FragmentHelp, value: String, response: String) = help.onFollowerListForCircleResponse(value, response)

        @JvmStatic fun onPositionResponse(help: FragmentHelp, position: Int, response: String) = handlePlayLaterResponse(help, position, response)

        @JvmStatic fun onStringsResponse(help: FragmentHelp, pageNo: String, langId: String, genreId: String, response: String) =
            help.onUserStoryListingResponse(help, pageNo, langId, genreId, response)

        // FragmentHelpClickListener: the mode each view is given in clicklistner() and
        // opencircle_follower_SelectDialog() picks its handler.
        @JvmStatic fun onAutotuneClick(help: FragmentHelp, view: View) = help.onComingSoonClick()
        @JvmStatic fun onFollowerSelectionDoneClick(help: FragmentHelp, view: View) = help.onFollowerSelectionDone(view)
        @JvmStatic fun onFollowerDialogCloseClick(help: FragmentHelp, view: View) = help.onFollowerDialogClose()
        @JvmStatic fun onCloseHelpClick(help: FragmentHelp, view: View) = help.closeHelpClick(view)
        @JvmStatic fun onGenreSlot3Click(help: FragmentHelp, view: View) = help.onGenre3Click(help, view)
        @JvmStatic fun onGenreSlot4Click(help: FragmentHelp, view: View) = help.onGenre4Click(help, view)
        @JvmStatic fun onGenreSlot5Click(help: FragmentHelp, view: View) = onGenreFifthClick(help, view)
        @JvmStatic fun onAllFollowingClick(help: FragmentHelp, view: View) = onFollowingAllClick(help, view)
        @JvmStatic fun onFollowingSlot1Click(help: FragmentHelp, view: View) = onFollowingFirstClick(help, view)
        @JvmStatic fun onFollowingSlot2Click(help: FragmentHelp, view: View) = onFollowingSecondClick(help, view)
        @JvmStatic fun onFollowingSlot3Click(help: FragmentHelp, view: View) = help.onFlagF3Click(help, view)
        @JvmStatic fun onFollowingSlot4Click(help: FragmentHelp, view: View) = help.onFlagF4Click(help, view)
        @JvmStatic fun onFollowingSlot5Click(help: FragmentHelp, view: View) = help.onFlagF5Click(help, view)
        @JvmStatic fun onNewStoryBannerClick(help: FragmentHelp, view: View) = help.refreshStories(view)
        @JvmStatic fun onGenreFilterClick(help: FragmentHelp, view: View) = help.genreClick(view)
        @JvmStatic fun onFollowingFilterClick(help: FragmentHelp, view: View) = help.folloDialogShow()
        @JvmStatic fun onLanguageFilterClick(help: FragmentHelp, view: View) = help.openPopup()
        // The five language slots take long presses (drag and drop); a plain tap does nothing.
        @JvmStatic fun onLanguageSlot1Click(help: FragmentHelp, view: View) = help.noOpClick(view)
        @JvmStatic fun onLanguageSlot2Click(help: FragmentHelp, view: View) = help.noOpClick(view)
        @JvmStatic fun onLanguageSlot3Click(help: FragmentHelp, view: View) = help.noOpClick(view)
        @JvmStatic fun onLanguageSlot4Click(help: FragmentHelp, view: View) = help.noOpClick(view)
        @JvmStatic fun onLanguageSlot5Click(help: FragmentHelp, view: View) = help.noOpClick(view)
        @JvmStatic fun onAllGenresClick(help: FragmentHelp, view: View) = help.onAllClick(help, view)
        @JvmStatic fun onGenreSlot1Click(help: FragmentHelp, view: View) = help.onGenre1Click(help, view)
        @JvmStatic fun onGenreSlot2Click(help: FragmentHelp, view: View) = help.onGenre2Click(help, view)

        // ViewClickRouter(4) (atdropla) carries no fragment: the click does nothing.
        @JvmStatic fun onViewClick(view: View) {}

        // DialogClickListener: the close icon of a dialog.
        @JvmStatic fun onDialogCloseClick(dialog: Dialog, view: View) = dialog.dismiss()

        // The three tabs of the follower selection dialog.
        @JvmStatic fun onFollowerDialogFrequentTabClick(help: FragmentHelp, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout,
                                    frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            help.onFrequentTabClick(search, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow)
        @JvmStatic fun onFollowerDialogCircleTabClick(help: FragmentHelp, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout,
                                    frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            help.onCircleTabClick(search, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow, view)
        @JvmStatic fun onFollowerDialogSearchTabClick(help: FragmentHelp, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout, searchTab: LinearLayout,
                                    frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            help.onSearchTabClick(search, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow, view)

        // FragmentHelpPositionClickListener modes 0-2: the language, genre and following tabs; the
        // position they carry is the logo height the panels open to.
        @JvmStatic fun onLanguageTabOpenClick(help: FragmentHelp, height: Int, view: View) = onLanguageTabClick(help, height, view)
        @JvmStatic fun onGenreTabOpenClick(help: FragmentHelp, height: Int, view: View) = onGenreTabClick(help, height, view)
        @JvmStatic fun onFollowingTabOpenClick(help: FragmentHelp, height: Int, view: View) = help.onFollowingTabClick(height)

        // HelpAnimationUpdateRouter: kind 1 animates the genre panel, kind 2 the following panel;
        // no animator is given kind 0.
        @JvmStatic fun onHelpAnimationUpdate0(help: FragmentHelp, animation: ValueAnimator) {}
        @JvmStatic fun onGenrePanelAnimationUpdate(help: FragmentHelp, animation: ValueAnimator) = onGenreLayoutAnimationUpdate(help, animation)
        @JvmStatic fun onFollowingPanelAnimationUpdate(help: FragmentHelp, animation: ValueAnimator) = help.animateFollowLayoutHeight(animation)

        // HelpDialogClickRouter: kind 2 saves and kind 3 closes the language popup (openPopup);
        // no dialog gives the other kinds.
        @JvmStatic fun onHelpDialogClick0(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick1(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onLanguagePopupSaveClick(dialog: Dialog, help: FragmentHelp, view: View) = languagePopupSave(help, dialog, view)
        @JvmStatic fun onLanguagePopupCloseClick(dialog: Dialog, help: FragmentHelp, view: View) = dialog.dismiss()
        @JvmStatic fun onHelpDialogClick4(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick5(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick6(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick7(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick8(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClick9(dialog: Dialog, help: FragmentHelp, view: View) {}
        @JvmStatic fun onHelpDialogClickDefault(dialog: Dialog, help: FragmentHelp, view: View) {}

        // HelpGridClickRouter and FragmentHelpSwipeListener: paging of the language popup's grid
        // (next is kind 2, previous kind 3, swipes mode 1); no grid gives kinds 0 and 1 or mode 0.
        @JvmStatic fun onHelpGridClick0(help: FragmentHelp, grid: GridView, label: TextView, view: View) {}
        @JvmStatic fun onHelpGridClick1(help: FragmentHelp, grid: GridView, label: TextView, view: View) {}
        @JvmStatic fun onLanguageGridNextClick(help: FragmentHelp, grid: GridView, label: TextView, view: View) = onNextPage(help, grid, label, view)
        @JvmStatic fun onHelpGridClickDefault(help: FragmentHelp, grid: GridView, label: TextView, view: View) = onPreviousPage(help, grid, label, view)
        @JvmStatic fun onSwipe0(help: FragmentHelp, grid: GridView, label: TextView, view: View?, type: SwipeDetector.SwipeTypeEnum?) {}
        @JvmStatic fun onLanguageGridSwipe(help: FragmentHelp, grid: GridView, label: TextView, view: View?, type: SwipeDetector.SwipeTypeEnum?) =
            onPageSwipe(help, grid, label, view, type)

        @JvmStatic fun onMediaPrepared(help: FragmentHelp, player: MediaPlayer) = help.onPlayerPrepared(player)

        @JvmStatic fun onPopupMenuItemClick(help: FragmentHelp, position: Int, popup: PopupMenu, item: MenuItem): Boolean =
            handleSharePopupClick(help, position, popup, item)

        // The row listeners of MyAdp (HelpViewHolderClickRouter, FragmentHelpPositionClickListener
        // modes 3-7) reach its handlers through these.
        @JvmStatic fun onNarratorProfileClick(holder: ViewHolder, help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickProfile(holder, help, position, view)
        @JvmStatic fun onStoryDownloadClick(holder: ViewHolder, help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickDownload(holder, help, position, view)
        @JvmStatic fun onNarratorFollowClick(holder: ViewHolder, help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickFollow(holder, help, position, view)
        @JvmStatic fun onStoryRateClick(holder: ViewHolder, help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickRate(holder, help, position, view)
        @JvmStatic fun onHolderClickDefault(holder: ViewHolder, help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickShare(holder, help, position, view)
        @JvmStatic fun onStoryPlayLaterClick(help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickPlayLater(help, position, view)
        @JvmStatic fun onStoryDetailsClick(help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickDetails(help, position, view)
        @JvmStatic fun onStoryStartClick(help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickStory(help, position, view)
        @JvmStatic fun onStoryReportClick(help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickReport(help, position, view)
        @JvmStatic fun onStoryCommentsClick(help: FragmentHelp, position: Int, view: View) = help.MyAdp().onClickItem(help, position, view)
        // FragmentHelpPositionClickListener's other modes: a circle's name in the follower
        // selection dialog shows its members.
        @JvmStatic fun onItemClickDefault(help: FragmentHelp, position: Int, view: View) =
            (help.gv_voice_note!!.adapter as MyCirclelistAdp_new).showCircleMembers(help, position, view)

        // AtAdapterGenre's cells toggle their tick through ImageGenreClickRouter kind 0.
        @JvmStatic fun onGenreIconClick(iv_genre_tick: ImageView, view: View) {

            // INVISIBLE rather than GONE keeps the tick's space, so the cell does not resize when
            // toggled.
            iv_genre_tick.visibility =  if (iv_genre_tick.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }

        // HelpImageClickRouter: the tick of a row in the follower, circle and language grids; the
        // kind picks the adapter. The circle list keeps its backup list, so its own instance is used.
        @JvmStatic fun onFollowingRowClick(icon: ImageView, help: FragmentHelp, position: Int, view: View) = help.MyAdapterFollow().onFollowRowClick(icon, help, position, view)
        @JvmStatic fun onCircleConfirmFollowerClick(icon: ImageView, help: FragmentHelp, position: Int, view: View) = help.MyCircleConfirmAdp().onFollowerTickClick(help, icon, position, view)
        @JvmStatic fun onCircleMemberRowClick(icon: ImageView, help: FragmentHelp, position: Int, view: View) = help.MyCircleDetailsAdp().onMemberRowClick(icon, help, position, view)
        @JvmStatic fun onCircleSelectionClick(icon: ImageView, help: FragmentHelp, position: Int, view: View) =
            (help.gv_voice_note!!.adapter as MyCirclelistAdp_new).toggleCircleSelection(icon, help, position, view)
        @JvmStatic fun onFollowerGridRowClick(icon: ImageView, help: FragmentHelp, position: Int, view: View) = help.MyGvAdapter_c().onFollowerRowClick(icon, help, position, view)
        @JvmStatic fun onIconClickDefault(icon: ImageView, help: FragmentHelp, position: Int, view: View) = help.MypopupAdapter().onLanguageTickClick(icon, help, position, view)
    }

    /**
     * Internal list that starts out empty.
     */
    var circle_foll_back: ArrayList<String> = java.util.ArrayList<String>()

    internal var requestQueue: RequestQueue? = null

    /**
     * The page counters for the different lists all start at 1 and are tracked separately from
     * pageno.
     */
    internal var page: Int = 1
    internal var page_no_followlist: Int = 1
    internal var page_no_follower: Int = 1
    internal var page_no_followlist_circle: Int = 1
    internal var latestSearchKey: String? = null

    var followingarr: ArrayList<Getfollowermodel>? = java.util.ArrayList<Getfollowermodel>()

    internal var chnagefollow: Boolean = false

    var langIdNow = ""
        private set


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

    // Language flags: tapping a flag filters the listing by that language, tapping the selected one clears the filter.
    /**
     * Gives each view a FragmentHelpClickListener with its own action code, except atdropla, which
     * uses ViewClickRouter(4); every view field must already be bound, or its !! throws.
     */
    fun clicklistner() {
        // Every handler keeps the same order: clear all five backgrounds, hide the other four
        // markers, then test its own marker. Hiding the others first is what makes the flags
        // exclusive. The handler's own marker is left untouched until the test, so its visibility
        // still tells whether this flag was already chosen.
        rootView!!.findViewById<View>(R.id.eng).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            // Not VISIBLE means English was not the filter, so this tap selects it. Example: with
            // French selected, tapping English hides vw_flag2, finds vw_flag1 INVISIBLE and sets
            // langIdNow to selLang[0].
            if (vw_flag1!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(0)
                // Linear scan for the entry whose lang_id equals the chosen id; break stops at the
                // first match, so at most one toast is shown.
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(0)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                // Passes selLang[0] directly, which is the same value just stored in langIdNow.
                getUserStoryListing("1", selLang.get(0), genreIdNow, followingIdNow)
                // The marker is made VISIBLE through FragmentUtils, and the object it returns is
                // given the numeric id. This requires langIdNow to be numeric, and the conversion
                // happens after the listing request has already been made.
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag1, View.VISIBLE).save_langView_help(langIdNow.toInt())
                // The string form is saved alongside the numeric one so both preference entries
                // describe the same selection.
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                // A second tap on the selected flag lands here. The backgrounds were already
                // cleared above, so nothing stays highlighted, and the listing is re-requested
                // with an empty language id.
                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag1!!.visibility = View.INVISIBLE
                // 0 and an empty string are the values stored for no language filter.
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle as English, using selLang[1] and vw_flag2.
        rootView!!.findViewById<View>(R.id.fr).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag2!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(1)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(1)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(1), genreIdNow, followingIdNow);
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag2, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow);
                vw_flag2!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle, using selLang[2] and vw_flag3.
        rootView!!.findViewById<View>(R.id.sp).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag3!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(2)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(2)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(2), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag3, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag3!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }
        // Same toggle, using selLang[3] and vw_flag4.
        rootView!!.findViewById<View>(R.id.pt).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT)
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag4!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(3)
                // indices covers the same range as the 0 until size loops in the other handlers.
                for (i in langarr!!.indices) {
                    if (langarr!!.get(i).lang_id == selLang.get(3)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(3), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag4, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {
                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag4!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle, using selLang[4], the highest index any handler reads, and vw_flag5.
        rootView!!.findViewById<View>(R.id.hi).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            if (vw_flag5!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(4)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(4)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(4), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag5, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {
                page = 1
                langIdNow = ""
                // Clearing leaves all five markers hidden, since the other four were hidden at the
                // top of the handler and this one is hidden next.
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag5!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        iv_back!!.setOnClickListener(FragmentHelpClickListener(this, 3))
        tv_new_story!!.setOnClickListener(FragmentHelpClickListener(this, 13))


        img1!!.setOnClickListener(FragmentHelpClickListener(this, 17))
        img2!!.setOnClickListener(FragmentHelpClickListener(this, 18))
        img3!!.setOnClickListener(FragmentHelpClickListener(this, 19))
        img4!!.setOnClickListener(FragmentHelpClickListener(this, 20))
        img5!!.setOnClickListener(FragmentHelpClickListener(this, 21))
        img_all!!.setOnClickListener(FragmentHelpClickListener(this, 22))


        gimg1!!.setOnClickListener(FragmentHelpClickListener(this, 23))
        gimg2!!.setOnClickListener(FragmentHelpClickListener(this, 24))
        gimg3!!.setOnClickListener(FragmentHelpClickListener(this, 4))
        gimg4!!.setOnClickListener(FragmentHelpClickListener(this, 5))
        gimg5!!.setOnClickListener(FragmentHelpClickListener(this, 6))


        fimgall!!.setOnClickListener(FragmentHelpClickListener(this, 7))
        fimg1!!.setOnClickListener(FragmentHelpClickListener(this, 8))
        fimg2!!.setOnClickListener(FragmentHelpClickListener(this, 9))
        fimg3!!.setOnClickListener(FragmentHelpClickListener(this, 10))
        fimg4!!.setOnClickListener(FragmentHelpClickListener(this, 11))
        fimg5!!.setOnClickListener(FragmentHelpClickListener(this, 12))

        atdropla!!.setOnClickListener(
            ViewClickRouter(4)
        )
        gdropla!!.setOnClickListener(FragmentHelpClickListener(this, 14))
        fdropla!!.setOnClickListener(FragmentHelpClickListener(this, 15))
        drop!!.setOnClickListener(FragmentHelpClickListener(this, 16))
    }


    // Click handlers for the genre filter flags: each one clears the highlights and flag views, then
    // either resets the genre filter or applies the chosen genre and reloads the story listing.


    // onClick for genre1
    private fun onGenre1Click(holder: FragmentHelp, view: View) {
        // A colour of 0 is fully transparent, so these six calls remove the highlight from every
        // row, including the one being tapped.
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        // Only the other flags are hidden here, so the visibility check below still shows whether
        // this genre was already selected.
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // A hidden flag means this genre was not active, so the tap selects it. A visible flag
        // means it was active, so the tap clears the filter.
        if (vw_flagg1!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Position 0 of selGenre matches flag 1. For example, if selGenre is ["7", "3", ...],
            // this filter becomes "7".
            genreIdNow = selGenre.get(0)
            page = 1
            // This is a linear search for the first entry with a matching id, used only to name
            // the genre. If no entry matches, no toast appears, but the listing still reloads.
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(0)) {
                    // The genre name is passed with a trailing space as the argument for the
                    // R.string.selected resource.
                    FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            // The "1" matches page = 1 above, so the reload starts from the first page with the
            // new genre.
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            // The helper is passed 0, which is the value of View.VISIBLE, and its result stores
            // the id as an int. For example, "7" is stored as 7. A non-numeric id would make
            // parseInt throw NumberFormatException.
            FragmentUtils.setVisibilityAndGetPrefs(vw_flagg1, 0).save_genreView(Integer.parseInt(genreIdNow))
            // The id is stored as a string as well, beside the int view value saved on the
            // previous line.
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            // Reset branch: an empty genreIdNow reloads page one with no genre filter.
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg1!!.visibility = View.INVISIBLE
            // 0 is the genre-view value stored when no filter is active, and the empty id matches
            // it.
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


    // onClick for genre2
    private fun onGenre2Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // Same toggle as genre 1, using flag 2 and selGenre index 1.
        if (vw_flagg2!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Index 1 belongs to the second flag, so selGenre needs at least two entries here.
            genreIdNow = selGenre.get(1)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(1)) {
                    FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            FragmentUtils.setVisibilityAndGetPrefs(vw_flagg2, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg2!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }

    // onClick for genre3
    private fun onGenre3Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // Same toggle using flag 3. Index 2 of selGenre and of the saved id both come from this
        // position.
        if (vw_flagg3!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
            genreIdNow = selGenre.get(2)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(2)) {
                    FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            FragmentUtils.setVisibilityAndGetPrefs(vw_flagg3, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg3!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }

    // onClick for genre4
    private fun onGenre4Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        if (vw_flagg4!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Index 3 of selGenre belongs to flag 4, so the list needs at least four entries for
            // this tap.
            genreIdNow = selGenre.get(3)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(3)) {
                    FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            FragmentUtils.setVisibilityAndGetPrefs(vw_flagg4, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg4!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


    // onClick for all genres
    private fun onAllClick(holder: FragmentHelp, view: View) {
        // vw_flaggall is left out of the hiding below, so its current visibility can still choose
        // which way the toggle goes.
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flagg1!!.visibility = View.INVISIBLE

        // A hidden all-genres flag means the tap turns on the "all" filter. A visible one means
        // the tap clears it back to no filter.
        if (vw_flaggall!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
            // "all" is sent as the genre argument in place of a numeric id, so no lookup in genre1
            // is needed.
            genreIdNow = "all"
            page = 1
            // The all-genres choice uses its own fixed string resource, because there is no single
            // genre name to show.
            RequestHelpers.showToast(resources, R.string.allgenre, activity, Toast.LENGTH_LONG)
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flaggall!!.visibility = View.VISIBLE
            // Here 100 is stored instead of a parsed id, because "all" is not numeric and
            // Integer.parseInt would throw on it.
            AppPreferences.getInstance().save_genreView(100)
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            // Clearing the all-genres filter mirrors the per-genre reset: empty id, page one
            // reload, flag hidden, and 0 with an empty id saved.
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flaggall!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


    /**
     * Toggles the filter for slot index 2. The marker's visibility before the call decides the
     * branch, because this slot's own marker is not touched until the branch runs.
     */
    private fun onFlagF3Click(help: FragmentHelp, view: View) {
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.TRANSPARENT)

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
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.TRANSPARENT)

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
        help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
        help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.TRANSPARENT)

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

        val confirmDialog = Dialog(requireActivity())
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This resizes the host activity's window, not the dialog's.
        requireActivity().window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // A transparent window background lets only the layout's own shapes show.
        confirmDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        confirmDialog.setContentView(R.layout.dialog_circle_confirm)
        // Back presses and outside touches do not close it, so only the two buttons dismiss it.
        confirmDialog.setCancelable(false)

        val gv_circle_member = confirmDialog.findViewById(R.id.gv_circle_member) as GridView
        val iv_voice_note_close = confirmDialog.findViewById(R.id.iv_voce_note_close) as ImageView

        val btn_done = confirmDialog.findViewById(R.id.circle_done) as Button

        btn_done.setOnClickListener { view -> onConfirmDoneClick(this, confirmDialog, view) }
        iv_voice_note_close.setOnClickListener { view -> onConfirmCloseClick(confirmDialog, this, view) }


        // The adapter stays null when arr_foll_details is null or empty, which leaves the grid
        // blank.
        var cAdp: MyCircleConfirmAdp? = null
        if (arr_foll_details != null) {
            if (arr_foll_details!!.size > 0) {
                cAdp = MyCircleConfirmAdp()
            }

        }
        gv_circle_member.adapter = cAdp
        confirmDialog.show()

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
                // A search with no match or a tab with no circle leaves the grid without an adapter.
                (help.gv_voice_note!!.adapter as BaseAdapter?)?.notifyDataSetChanged()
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


        val membersDialog = Dialog(requireActivity())
        membersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        membersDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        membersDialog.setContentView(R.layout.dialog_circle_details)
        membersDialog.setCancelable(false)

        val gv_circle_member = membersDialog.findViewById(R.id.gv_circle_member) as GridView
        val iv_voice_note_close = membersDialog.findViewById(R.id.iv_voce_note_close) as ImageView

        val btn_done = membersDialog.findViewById(R.id.circle_done) as Button

        btn_done.setOnClickListener { membersDialog.dismiss() }
        iv_voice_note_close.setOnClickListener { membersDialog.dismiss() }

        // The adapter stays null when arr_members is null or empty, so the grid shows nothing.
        var dAdp: MyCircleDetailsAdp? = null
        if (arr_members != null) {
            if (arr_members!!.size > 0) {
                dAdp = MyCircleDetailsAdp()
            }
        }
        gv_circle_member.adapter = dAdp
        membersDialog.show()

    }


    /**
     * Also registers as MainActivity's local back-press listener.
     */

    /**
     * Sent as the following value when nothing is selected, so the server clears the list instead
     * of being skipped.
     */
    private var emptyFollowingValue = "clear"

    /**
     * The grid's adapter must be a MyCirclelistAdp_new here, or the cast throws. Dismisses first,
     * then refreshes the grid.
     */
    private fun confirmCircleMembersDialog(dialog: Dialog) {
        dialog.dismiss()
        (RequestHelpers.requireAdapter(
            gv_voice_note,
            "null cannot be cast to non-null type com.torvavo.justori.fragments.FragmentHelp.MyCirclelistAdp_new"
        ) as MyCirclelistAdp_new).notifyDataSetChanged()
    }

    private fun closeCircleMembersDialog(dialog: Dialog) {
        dialog.dismiss()
        (RequestHelpers.requireAdapter(
            gv_voice_note,
            "null cannot be cast to non-null type com.torvavo.justori.fragments.FragmentHelp.MyCirclelistAdp_new"
        ) as MyCirclelistAdp_new).notifyDataSetChanged()
    }

    /**
     * With an empty selection, sends emptyFollowingValue only if the fimgal view is visible;
     * otherwise it shows a "one required" toast. With a non-empty selection, it joins the ids with
     * commas. In both cases guests are sent to the login prompt, and no request is made for them.
     */
    private fun onFollowingDialogDone(dialog: Dialog) {
        dialog.dismiss()
        val value: String
        if (selFollowing!!.size == 0) {
            if (rootView!!.findViewById<View>(R.id.fimgal).visibility != View.VISIBLE) {
                RequestHelpers.showToast(resources, R.string.onefollowingrequired, activity, Toast.LENGTH_SHORT)
                return
            }
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                userFollowingPreferences
                dialog.dismiss()
                guest_User_Popup()
                return
            }
            if (emptyFollowingValue == "") {
                return
            }
            // Nothing selected: send the value that clears the following list
            value = emptyFollowingValue
        } else {
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                userFollowingPreferences
                dialog.dismiss()
                guest_User_Popup()
                return
            }
            dialog.dismiss()
            followingIds = ""
            for (i in 0 until selFollowing!!.size) {
                // Adds a comma after every id except the last.
                followingIds = if (i == selFollowing!!.size - 1) {
                    followingIds + selFollowing!![i]
                } else {
                    followingIds + selFollowing!![i] + ','
                }
            }
            if (followingIds == "") {
                return
            }
            value = followingIds
        }
        setUserFollowingPreference(value)
    }

    /**
     * Right-to-left and top-to-bottom swipes go forward; bottom-to-top and left-to-right go back.
     * Other swipe types, and null, do nothing. Example: moving forward from page 2 of 3 sets
     * pagenog to 3 and raises gridflagcg from 9 to 18.
     */
    private fun onGenreGridSwipe(gv_genre: GridView, pagecount: TextView, ste: SwipeDetector.SwipeTypeEnum?) {
        val techniques: Techniques
        when (ste) {
            SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT, SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM -> {
                if (nofpage == pagenog) {
                    return
                }
                pagenog++
                gridflagcg += 9
                // Setting the same adapter again makes the GridView rebuild its cells after the
                // offset has changed.
                gv_genre.adapter = mga
                RequestHelpers.appendAndShow(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
                techniques = Techniques.SlideInRight
            }
            SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP, SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT -> {
                if (pagenog <= 1) {
                    return
                }
                pagenog--
                gridflagcg -= 9
                gv_genre.adapter = mga
                RequestHelpers.appendAndShow(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
                techniques = Techniques.SlideInLeft
            }
            else -> return
        }
        // The slide direction matches the page direction, and the animation runs for 700 ms.
        FragmentUtils.playAnimationOnView(techniques, 700L, gv_genre)
    }

    private fun onGenreNextPage(gv_genre: GridView, pagecount: TextView) {
        // On the last page, nothing happens and no message is shown.
        if (nofpage != pagenog) {
            pagenog++
            gridflagcg += 9
            gv_genre.adapter = mga
            RequestHelpers.appendAndShow(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
            FragmentUtils.playAnimationOnView(Techniques.SlideInRight, 700L, gv_genre)
        }
    }

    private fun onGenrePreviousPage(gv_genre: GridView, pagecount: TextView) {
        if (pagenog > 1) {
            pagenog--
            gridflagcg -= 9
            gv_genre.adapter = mga
            RequestHelpers.appendAndShow(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
            FragmentUtils.playAnimationOnView(Techniques.SlideInLeft, 700L, gv_genre)
        }
        // This runs after the step back, so the hint appears both when already on page 1 and when
        // the step just reached it.
        if (pagenog == 1) {
            RequestHelpers.showToast(resources, R.string.swipelfmsg, activity, Toast.LENGTH_SHORT)
        }
    }

    private fun onGenreDialogDone(dialog: Dialog) {
        // Unlike the following dialog, the guest check comes before the empty check, so guests
        // never see the "one genre required" toast.
        if (preferences != null && preferences!!.getString("gest_user") == "true") {
            userGenrePreferences
            dialog.dismiss()
            guest_User_Popup()
            return
        }
        if (selGenre.size == 0) {
            RequestHelpers.showToast(resources, R.string.onegenrerequired, activity, Toast.LENGTH_SHORT)
        } else {
            dialog.dismiss()
            var s = ""
            // Each pass builds a new string from s plus the current genre. Every genre
            // except the last also gets a trailing comma.
            for (i in 0 until selGenre.size) {
                val builder: StringBuilder
                if (i == selGenre.size - 1) {
                    builder = StringBuilder(s)
                    builder.append(selGenre[i])
                } else {
                    builder = StringBuilder(s)
                    builder.append(selGenre[i])
                    builder.append(',')
                }
                s = builder.toString()
            }
            // Reached only with a non-empty list, so the request is made whenever at least one
            // genre was picked.
            if (s != "") {
                setUserGenrePreference(s)
            }
        }
    }

    private fun onCircleListError(e: VolleyError?) {
        closeLoader()
        // Timeouts and lost connections show the no-internet message. Any other error, including a
        // null one, shows the server-error message, because a null value fails both type checks.
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, Toast.LENGTH_LONG)
    }

    private fun onFrequentFollowersError(e: VolleyError?) {
        closeLoader()
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, Toast.LENGTH_LONG)
    }

    private fun onSelectedFollowerDetailsError(e: VolleyError?) {
        closeLoader()
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, Toast.LENGTH_LONG)
    }

    /**
     * Shows a full-screen, non-cancelable dialog that uses the verify_otp_lay layout. It can be
     * left only through its two buttons.
     */
    private fun guest_User_Popup() {
        var dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.verify_otp_lay)
        var bt_yes = dialog.findViewById<View>(R.id.btn_warning_yes) as Button
        var iv_warning_close = dialog.findViewById<View>(R.id.iv_warning_close) as ImageView
        var dl_img = dialog.findViewById<View>(R.id.dl_img) as ImageView
        dl_img.setImageDrawable(resources.getDrawable(R.drawable.delete_sady))

        dialog.setCancelable(false)
        // Opens LoginActivity and finishes the host activity, so pressing Back does not return
        // here.
        bt_yes.setOnClickListener { v ->
            var intent = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(intent)
            requireActivity().finish()
        }
        // Only closes the dialog; the guest stays on the current screen.
        iv_warning_close.setOnClickListener { v ->
            dialog.dismiss()
        }
        dialog.show()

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
        RequestHelpers.requireWindow(d3).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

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

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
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
                if (flagTab == 2 && firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    // The next page is loaded only while 20 followers are held for each page
                    // loaded; with fewer, no further page is requested.
                    if (this@FragmentHelp.followerarr != null && this@FragmentHelp.followerarr!!.size >= 20 * page_no_followlist_circle) {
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
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        pd!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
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
            if (pageno == "1" && latestSearchKey != "") return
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
                    // A successful but blocked response goes to login the same way.
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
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
                    AppData.blocked = true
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
                    // A later page is added to the grid's adapter; page 1 gives an open follow
                    // dialog's grid a fresh adapter.
                    if (pageno.toInt() > 1) {
                        (gv_genre!!.adapter as BaseAdapter).notifyDataSetChanged()
                    } else if (gv_genre != null) {
                        gv_genre!!.adapter = MyAdapterFollow()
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


    /**
     * Also acts as a MainActivity.OnBackPressedListenerLocal, so the host activity can notify it of
     * back presses.
     */

    /**
     * Builds a title-less dialog with a transparent background, fills the grid with languages and
     * wires up paging, search, swipe, save and close. Any exception, such as a null language list,
     * is only printed, and the dialog may then not appear.
     */
    private fun openPopup() {
        try {
            val alert = Dialog(requireActivity())
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val alert_window = alert.window
            alert_window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alert.setContentView(R.layout.popup_alert)
            val cross = alert.findViewById<View>(R.id.cross) as ImageView
            val save = alert.findViewById<View>(R.id.save) as Button
            val next = alert.findViewById<View>(R.id.next) as ImageView
            val pre = alert.findViewById<View>(R.id.prev) as ImageView
            val txtcount = alert.findViewById<View>(R.id.pagecount) as TextView
            val grid = alert.findViewById<View>(R.id.grid) as GridView
            grid.isClickable = false
            val srch = alert.findViewById<View>(R.id.srch) as EditText

            //set up grid with languages
            langarr!!.clear()
            // Restores the full list so that a filter left from an earlier popup does not carry
            // over.
            langarr!!.addAll(type_name_filter3!!)
            val size = langarr!!.size
            // Ceiling division by nine: 20 languages give 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18
            // give 2. An empty list gives 0 here, unlike the search path, which raises it to 1.
            nofpage = size % 9
            nofpage = if (nofpage == 0) {
                size / 9
            } else {
                size / 9 + 1
            }
            // pageno is not reset here, so reopening shows the page number left from the last use.
            txtcount.text = pageno.toString() + " of " + nofpage
            // Next and previous share one listener class and differ only in the last argument, 2
            // or 3.
            next.setOnClickListener(HelpGridClickRouter(this, grid, txtcount, 2))
            pre.setOnClickListener(HelpGridClickRouter(this, grid, txtcount, 3))
            mpa = MypopupAdapter()
            grid.adapter = mpa
            srch.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Runs before every edit, so each keystroke restarts paging at page 1; it also
                    // zeroes gridflagc.
                    pageno = 1
                    gridflagc = 0
                }

                override fun afterTextChanged(s: Editable) {
                    // bounds of the text without surrounding whitespace
                    val text = s.toString()
                    var end = text.length - 1
                    var start = 0
                    var startFound = false
                    // Finds the bounds of the text without surrounding characters <= ' '. For "
                    // ab " start stops at 2 and end at 3. For an all-blank string start moves past
                    // end and the loop ends.
                    while (start <= end) {
                        val match = text[if (!startFound) start else end] <= ' '
                        if (!startFound) {
                            if (!match) {
                                startFound = true
                            } else {
                                start++
                            }
                        } else {
                            if (!match) {
                                break
                            }
                            end--
                        }
                    }
                    if (!RequestHelpers.substringEquals(end, 1, text, start, "")) {
                        // The filter gets the untrimmed text; the trimmed bounds are used only in
                        // the check above.
                        mpa!!.filter(s.toString())
                        grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage == 0) {
                            size / 9
                        } else {
                            size / 9 + 1
                        }
                        // A search with no matches still shows "1 of 1".
                        if (nofpage == 0) {
                            nofpage = 1
                        }
                        txtcount.text = "$pageno of $nofpage"
                    } else {
                        // Refills from the unfiltered copy before filtering, so this branch starts
                        // from the complete list.
                        langarr!!.clear()
                        langarr!!.addAll(type_name_filter3!!)
                        mpa!!.filter(s.toString())
                        grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage == 0) {
                            size / 9
                        } else {
                            size / 9 + 1
                        }
                        if (nofpage == 0) {
                            nofpage = 1
                        }
                        txtcount.text = "$pageno of $nofpage"
                    }
                }
            })

            // Replaces mpa as the grid's adapter with a separate instance until the next search
            // edit sets mpa back.
            grid.adapter = MypopupAdapter()

            val swipeDetector = SwipeDetector(grid)
            // Swipes on the grid go to a listener given the same grid and counter, with 1 as its
            // last argument.
            swipeDetector.setOnSwipeListener(FragmentHelpSwipeListener(this, grid, txtcount, 1))
            // Save and close share one listener class with the dialog, and differ only in the last
            // argument, 2 or 3.
            save.setOnClickListener(HelpDialogClickRouter(this, alert, 2))
            cross.setOnClickListener(HelpDialogClickRouter(this, alert, 3))
            // Lets the back key and an outside touch dismiss the dialog.
            alert.setCancelable(true)
            // Keeps the soft keyboard hidden when the dialog opens, even though it has a search
            // field.
            alert_window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN or LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            alert.show()
            // The size is discarded; this throws if langdragdropImg is null, after the dialog is
            // already showing.
            langdragdropImg!!.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Every view field is dereferenced with !! in the handlers below, so a reply that arrives before
     * the views are assigned throws a NullPointerException.
     */

    // Response of the follower search: fills followerarr and binds it to the grid
    private fun onSearchFollowerListResponse(response: String?) {
        if (vn_pb_loading != null) {
            vn_pb_loading!!.visibility = View.GONE
        }
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            // A reply with success "0" and blocked "Y" also sets AppData.blocked and clears
            // preferences before the success check below sends it to closeLoader; a missing
            // "blocked" key throws and lands in the catch.
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                // With success "1", a blocked user is also sent to login the same way.
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Clearing rather than appending means each search replaces the previous
                    // results.
                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        followerarr!!.clear()
                    }
                    val jsonArray = jobj.getJSONArray("followers_list")
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val model = Getfollowermodel()
                        // The server's follower_* keys are stored in the model's following_*
                        // fields; any missing key throws JSONException and abandons the whole
                        // list.
                        model.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        model.blocked = jsonArray.getJSONObject(i).getString("blocked")
                        model.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        model.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        model.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb =
                            jsonArray.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code =
                            jsonArray.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code =
                            jsonArray.getJSONObject(i).getString("foreground_color_code")
                        model.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        followerarr!!.add(model)
                    }
                    if (followerarr!!.size > 0) {
                        gv_voice_note!!.adapter = MyGvAdapter_c()
                    } else {
                        // An empty result removes the adapter, so the grid shows nothing instead
                        // of stale entries.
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
        // Reached on every path, so the loader is closed even after the branches above have
        // already done so.
        closeLoader()
    }

    private fun onSearchFollowerListError(error: VolleyError?) {
        // Only TimeoutError and NoConnectionError count as connectivity problems; any other error,
        // including null, gets the server-error text.
        val messageId = if (error !is TimeoutError && error !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        // Fragment.resources needs an attached context, and unlike the preferences error handler
        // this call is not guarded by isAdded.
        Toast.makeText(activity, resources.getString(messageId), Toast.LENGTH_LONG).show()
        closeLoader()
    }

    // Response of the user following preferences: shows up to the listed followings and marks the selected one
    private fun onUserFollowingPreferencesResponse(response: String?) {
        try {
            val jobj = JSONObject(response)
            // After this redirect execution continues, and the next check still calls closeLoader
            // and returns because success is "0".
            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jobj.getString("success") != "1") {
                closeLoader()
                return
            }
            // A blocked user with success "1" is redirected and the views are left untouched.
            if (jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
            // Every slot is hidden first so that a shorter list leaves no stale avatars: if 4 were
            // shown before and 2 come back, slots 3 and 4 stay hidden.
            val count = iv_array_following!!.size
            for (i in 0 until count) {
                iv_array_following!![i]!!.visibility = View.GONE
                iv_array_following_tv!![i]!!.visibility = View.GONE
            }
            // Highlights and flags are reset so that at most one selection marker survives this
            // pass.
            rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
            vw_flagf1!!.visibility = View.INVISIBLE
            vw_flagf2!!.visibility = View.INVISIBLE
            vw_flagf3!!.visibility = View.INVISIBLE
            vw_flagf4!!.visibility = View.INVISIBLE
            vw_flagf5!!.visibility = View.INVISIBLE
            selFollowing!!.clear()
            val jsonArray = jobj.getJSONArray("user_following_preference")
            // With no followings, the all-followings entry is hidden and the saved selection is
            // reset to an empty id and view 0.
            if (jsonArray.length() <= 0) {
                rootView!!.findViewById<View>(R.id.fimgal).visibility = View.GONE
                AppPreferences.getInstance().save_followingIdNow("")
                AppPreferences.getInstance().save_followingView(0)
            } else {
                rootView!!.findViewById<View>(R.id.fimgal).visibility = View.VISIBLE
                // The saved selection is compared against each entry's user_id, and the value 100
                // stands for the all-followings entry.
                val followingView = AppPreferences.getInstance().get_followingView()
                val length = jsonArray.length()
                for (i in 0 until length) {
                    // Entry i is drawn into slot i, so this requires iv_array_following and
                    // iv_array_following_tv to have at least as many slots as the reply has
                    // entries.
                    iv_array_following!![i]!!.visibility = View.VISIBLE
                    val jo = jsonArray.getJSONObject(i)
                    selFollowing!!.add(jo.getString("user_id"))
                    val shortName = jo.getString("short_name")
                    val backgroundColor = jo.getString("background_color_code")
                    val foregroundColor = jo.getString("foreground_color_code")
                    // A bad color string (IllegalArgumentException from Color.parseColor) or a
                    // non-numeric user_id is caught per entry, so that entry loses its highlight
                    // check but the loop goes on.
                    try {
                        if (activity != null) {
                            // With no photo, the slot shows the default picture tinted with the
                            // background color, plus the short name in the foreground color;
                            // otherwise the tint is set to white, the label is hidden, and the
                            // photo is loaded to fit.
                            if (jo.getString("profile_photo") == "") {
                                iv_array_following!![i]!!.setColorFilter(Color.parseColor(backgroundColor))
                                iv_array_following_tv!![i]!!.visibility = View.VISIBLE
                                iv_array_following_tv!![i]!!.text = shortName
                                iv_array_following_tv!![i]!!.setTextColor(Color.parseColor(foregroundColor))
                                Picasso.get().load(R.drawable.default_pic).into(iv_array_following!![i])
                            } else {
                                iv_array_following!![i]!!.setColorFilter(Color.parseColor("#FFFFFF"))
                                iv_array_following_tv!![i]!!.visibility = View.GONE
                                Picasso.get().load(jo.getString("profile_photo")).fit()
                                    .into(iv_array_following!![i])
                            }
                        }
                        // If followingView is 42 and entry 2 has user_id "42", flag 3 and fimgl3
                        // are highlighted; indexes past 4 match no branch.
                        if (followingView == jo.getString("user_id").toInt()) {
                            when (i) {
                                0 -> {
                                    vw_flagf1!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl1)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                1 -> {
                                    vw_flagf2!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl2)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                2 -> {
                                    vw_flagf3!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl3)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                3 -> {
                                    vw_flagf4!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl4)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                4 -> {
                                    vw_flagf5!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.fimgl5)
                                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 100 selects the all-followings entry
                if (followingView == 100) {
                    // Only checked when the list is non-empty, because the empty branch has
                    // already saved 0.
                    vw_flaggall_foll!!.visibility = View.VISIBLE
                    rootView!!.findViewById<View>(R.id.fimgal)
                        .setBackgroundColor(Color.parseColor("#ebdafc"))
                }
            }
            if (followingIdNow == "") {
                // Passes "1" with the current language and genre ids and the still-empty following
                // id.
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onUserFollowingPreferencesError(error: VolleyError?) {
        try {
            // The isAdded check keeps resources from being read on a detached fragment, and any
            // other failure while showing the toast is logged.
            if (activity != null && isAdded) {
                (if (error !is TimeoutError && error !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs whether or not the toast could be shown.
        closeLoader()
    }

    private fun onGenrePreferencesResponse(s: String) {
        try {
            val jo = JSONObject(s)
            // A blocked account with success "0" also sets AppData.blocked; nothing returns here,
            // so control then reaches the success check and, since success is not "1",
            // closeLoader.
            if (jo.getString("success") == "0" && jo.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                // Preferences are cleared after finish is requested, so the stored values still
                // exist while the activity closes.
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jo.getString("success") == "1") {
                if (jo.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Hide every slot first so slots past the new list length stay hidden when the
                    // list shrinks.
                    for (i in 0 until iv_array_genre!!.size) {
                        iv_array_genre!![i].visibility = View.GONE
                    }
                    selGenre.clear()
                    val genreView = AppPreferences.getInstance().get_genreView()
                    val ja = jo.getJSONArray("user_genre_preference")
                    for (i in 0 until ja.length()) {
                        iv_array_genre!![i].visibility = View.VISIBLE
                        val jsonObject = ja.getJSONObject(i)
                        selGenre.add(jsonObject.getString("genre_id"))
                        // Image loading is skipped once detached, and a load failure is only
                        // logged, so the rest of the loop still runs.
                        try {
                            if (activity != null) {
                                Picasso.get().load(jsonObject.getString("genre_image")).into(iv_array_genre!![i])
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // genre_id must be an integer string. Example: a stored genreView of 7 and
                        // a third entry with genre_id "7" give i = 2, which shows vw_flagg3 and
                        // tints gimgl3.
                        if (genreView == jsonObject.getString("genre_id").toInt()) {
                            // Only the first five positions have a highlight; a matching entry at
                            // index 5 or later is shown but not marked.
                            when (i) {
                                0 -> {
                                    vw_flagg1!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                1 -> {
                                    vw_flagg2!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                2 -> {
                                    vw_flagg3!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                3 -> {
                                    vw_flagg4!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                4 -> {
                                    vw_flagg5!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                            }
                        }
                    }
                    // 100 marks the "all genres" selection
                    if (genreView == 100) {
                        vw_flaggall!!.visibility = View.VISIBLE
                        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
                    }
                }
            } else {
                // Only a response whose success is not "1" closes the loader here; the success
                // path leaves it to other code.
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Timeout and no-connection errors show the no-internet message; every other Volley error
     * shows the server-error message. The toast needs an attached fragment, but closeLoader runs
     * in every case.
     */
    private fun onGenrePreferencesError(e: VolleyError) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeLoader()
    }

    /**
     * Same flow as the genre handler, but each slot becomes an oval badge coloured from the
     * response. The success "1" blocked branch here clears preferences as the success "0" branch
     * does.
     */
    private fun onLanguagePreferencesResponse(response: String) {
        try {
            val jo = JSONObject(response)
            if (jo.getString("success") == "0" && jo.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jo.getString("success") == "1") {
                if (jo.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    for (i in 0 until iv_array!!.size) {
                        iv_array!![i].visibility = View.GONE
                    }
                    selLang.clear()
                    val ja = jo.getJSONArray("user_lang_preference")
                    val langView = AppPreferences.getInstance().get_langView_help()
                    for (i in 0 until ja.length()) {
                        iv_array!![i].visibility = View.VISIBLE
                        val jsonObject = ja.getJSONObject(i)
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.OVAL
                        // Colour codes arrive without '#', so "ff8800" becomes "#ff8800";
                        // Color.parseColor throws IllegalArgumentException on a malformed code.
                        drawable.setColor(Color.parseColor("#" + jsonObject.getString("lang_colorcode")))
                        iv_array!![i].setBackgroundDrawable(drawable)
                        iv_array!![i].text = jsonObject.getString("lang_code")
                        iv_array!![i].setTextColor(Color.parseColor("#" + jsonObject.getString("lang_foregroundcolor")))
                        selLang.add(jsonObject.getString("lang_id"))
                        if (langView == jsonObject.getString("lang_id").toInt()) {
                            // The when yields the flag view to show after tinting that position's
                            // row; indexes past 4 continue to the next entry, so they are never
                            // marked.
                            val flagView: View = when (i) {
                                0 -> {
                                    rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag1!!
                                }
                                1 -> {
                                    rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag2!!
                                }
                                2 -> {
                                    rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag3!!
                                }
                                3 -> {
                                    rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag4!!
                                }
                                4 -> {
                                    rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag5!!
                                }
                                else -> continue
                            }
                            flagView.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onLanguagePreferencesError(e: VolleyError) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeLoader()
    }

    /**
     * Requests the language list, then the preferences, then reads the stored language id and asks
     * for the first page of stories with the current filters.
     */
    private fun callInitialWebService() {
        GetLanglist()
        // The getter runs for its effect alone, and the value it returns is thrown away.
        userLanguagePreferences
        langIdNow = AppPreferences.getInstance().get_langIdNow_help()
        getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
    }

    fun onSeekDue() {
        if (!flag) {
            seekUpdation()
        }
    }

    /**
     * The seek bar maximum is set from the duration in milliseconds before playback starts, so
     * seekUpdation works against the right range.
     */
    private fun onPlayerPrepared(player: MediaPlayer) {
        sb_player!!.max = mPlayer!!.duration
        ltime!!.text = milliSecondsToTimer(mPlayer!!.duration.toLong())
        mPlayer!!.start()
        // Puts the playing player into the shared AppData.mp slot.
        AppData.mp = mPlayer
        seekUpdation()
        pd1!!.dismiss()
    }


    /**
     * "Next" and "Stop" check only the upper bound, and any other call checks only pos < 0.
     * Example: with 3 sections, Next at pos 3 returns early, and a previous step to pos -1 also
     * returns.
     */
    private fun callPlayerWithSection(pos: Int, call: String) {
        if (call == "Next") {
            if (pos >= allStorySection!!.size) return
        } else if (call == "Stop") {
            if (pos >= allStorySection!!.size) return
        } else {
            if (pos < 0) return
        }
        callPlayer(allStorySection!![pos].getFile_path())
        // Set after callPlayer, so an exception from callPlayer leaves the old position in place.
        playListPos = pos
    }

    /**
     * Hides the ll_main_extra overlay and restores the footer, header and activity header. The
     * category header then follows the fragment in ll_main: FragmentLibrary and AllReviewsFragment
     * show it, FragmentLounge hides it, and any other fragment leaves it as it is.
     */
    private fun closeHelpClick(view: View) {
        requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.GONE
        if (ll_footer != null) {
            if (ll_footer!!.visibility == View.GONE) {
                ll_footer!!.visibility = View.VISIBLE
            }
        }
        if (ll_header != null) {
            ll_header!!.visibility = View.VISIBLE
        }
        // The try also covers the MainActivity cast, so a host of another type only logs and skips
        // the header-menu call.
        try {
            if (requireActivity().findViewById<View>(R.id.actheader) != null) {
                requireActivity().findViewById<View>(R.id.actheader).visibility = View.VISIBLE
            }
            (activity as MainActivity?)!!.showOrHideHeaderMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.ll_main)
        if (fragment is FragmentLibrary) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        } else if (fragment is FragmentLounge) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(false)
        } else if (fragment is AllReviewsFragment) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        }
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc()
    }

    /**
     * Hides the new-story banner, resets paging to 1 and reloads page "1" with the current
     * language, genre and following filters.
     */
    private fun refreshStories(view: View) {
        tv_new_story!!.visibility = View.GONE
        page = 1
        getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
    }

    /**
     * Takes a click and does nothing with it.
     */
    private fun noOpClick(view: View) {}

    /**
     * Asks the runtime for a garbage collection before opening the genre dialog.
     */
    private fun genreClick(view: View) {
        System.gc()
        genreDialogShow()
    }


    // This file holds one section of the FragmentHelp class: the genre and follow
    // selection dialogs, their scroll and search handling, and the follow/unfollow
    // request. The members below are declared in other sections of the class and are used here:
    //   fun guest_User_Popup()
    //   fun twoDigitString(number: Int): String
    //   fun GetFollowinglist(pageno: String)
    //   fun Openpopup()
    //   fun updatefollowlist()
    //   fun userFollowingPreferences
    //   fun userGenrePreferences
    //   val type_name_filter5: ArrayList<Getfollowermodel>
    //   class MyAdapterGenre
    //   class MyAdapterFollow
    //   companion object (gridflagcg)

    /**
     * Builds and shows the follow dialog; it cannot be cancelled by back or an outside touch, so
     * only the save and close controls dismiss it.
     */
    private fun folloDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.followpopup)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        val ivclose = dialog.findViewById<ImageView>(R.id.iv_genre_close)


        gv_genre = dialog.findViewById<GridView>(R.id.fl_genre)
        gv_genre!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(viewInstance: AbsListView, scrollState: Int) {

                // Load the next page once the list has been scrolled to its end
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    // scrollState 0 is SCROLL_STATE_IDLE, so this fires once scrolling stops at
                    // the end; for example, first 10, visible 8 and total 18 gives 10 + 8 == 18,
                    // and the next page is requested.
                    page_no_followlist += 1

                    GetFollowinglist(page_no_followlist.toString())

                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {


                this@FragmentHelp.firstVisibleItem = firstVisibleItem
                this@FragmentHelp.visibleItemCount = visibleItemCount
                this@FragmentHelp.totalItemCount = totalItemCount
            }
        })


        gv_genre!!.setClickable(false)

        val saveBtn = dialog.findViewById<Button>(R.id.flsave)
        val nxt = dialog.findViewById<ImageView>(R.id.next)
        val prev = dialog.findViewById<ImageView>(R.id.prev)

        val srch = dialog.findViewById<EditText>(R.id.srchf)

        // One adapter serves the whole search session; each edit filters it and sets it on the
        // grid again.
        val mf = MyAdapterFollow()
        srch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                val str = s.toString()
                var start = 0
                var end = str.length - 1
                var skip = false

                // Skip characters up to and including space at both ends
                while (start <= end) {
                    // While skip is false the start index advances; the first non-blank flips
                    // skip, and end then moves back instead. For "  ab " start stops at 2 and end
                    // at 3, so the kept text is "ab".
                    val isBlank = (if (!skip) str[start] else str[end]).code <= 32

                    if (!skip) {
                        if (!isBlank) {
                            skip = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isBlank) {
                            break
                        } else {
                            end--
                        }
                    }
                }
                // An all-blank query, including an empty one where end starts at -1, restores the
                // full list before filtering; the untrimmed text is what goes to filter.
                if (str.subSequence(start, end + 1).toString() == "") {

                    followingarr!!.clear()
                    followingarr!!.addAll(type_name_filter5)
                    mf.filter(s.toString())
                    gv_genre!!.adapter = mf
                } else {
                    // The adapter is set again only while there are entries, so an empty
                    // followingarr leaves the grid as it was.
                    mf.filter(s.toString())
                    if (followingarr != null) {
                        if (followingarr!!.size > 0) {
                            gv_genre!!.adapter = mf

                        }
                    }

                }

            }
        })


        // Saves the ticked followings through onFollowingDialogDone.
        saveBtn.setOnClickListener {
            onFollowingDialogDone(dialog)
        }
        // Closing reloads the saved followings too, so ticks changed in the picker leave no trace
        // in the slot ids.
        ivclose.setOnClickListener {
            dialog.dismiss()
            userFollowingPreferences
        }


        // On open, the grid gets an adapter only when entries are already loaded.
        if (followingarr != null) {
            if (followingarr!!.size > 0) {
                val mga = MyAdapterFollow()
                gv_genre!!.adapter = mga

            }
        }

        dialog.show()


    }

    /**
     * Posts one follow or unfollow for followerid; type "Y" follows and "N" unfollows, and only
     * those two values choose a toast.
     */
    private fun follow_unfollow_user(followerid: String, type: String) {
        val url = NetworkUtility.user_follow_unfollow
        val response = Response.Listener<String> { response ->
            try {
                // A missing success or blocked key makes getString throw, and the catch below only
                // prints the exception.
                val jonj = JSONObject(response)
                if (jonj.getString("success") == "0") {
                    // A blocked user is sent to LoginActivity, this activity is finished, and the
                    // app preferences are cleared.
                    if (jonj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        startActivity(Intent(activity, LoginActivity::class.java))
                        requireActivity().finish()

                        val appPref = AppPreferences.getInstance()
                        appPref.clearAppPrefernces()
                    }
                }
                if (jonj.getString("success") == "1") {
                    if (jonj.getString("blocked") == "N") {
                        if (type == "Y") {
                            if (activity != null) {
                                Toast.makeText(activity, resources.getString(R.string.follow_msg), Toast.LENGTH_SHORT).show()
                            }
                        } else if (type == "N") {
                            if (activity != null) {
                                Toast.makeText(activity, resources.getString(R.string.unfollow_msg), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // After a confirmed change, the follow list and following preferences are
                        // reloaded so the dialogs show the new state.
                        updatefollowlist()


                        userFollowingPreferences
                    } else {
                        // A success of 1 with any blocked value other than N also returns to the
                        // login screen.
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

        val errorListener = Response.ErrorListener { error ->
            try {
                // Toasts are shown only while the fragment is attached, since resources is read
                // from its host.
                if (activity != null && isAdded) {
                    // Timeouts and lost connections show the no-internet text; every other Volley
                    // error shows the server error text.
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(activity, resources
                                .getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {

                        Toast.makeText(activity, resources
                                .getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val strReq = object : StringRequest(Request.Method.POST, url, response, errorListener) {

            // The form fields are put in a map and sent as the bytes of
            // NetworkUtility.encryptRequest's result instead of as plain POST params; ecd is
            // always 2.
            @Throws(AuthFailureError::class)
            override fun getBody(): ByteArray {
                val params = HashMap<String, String>()
                params["ecd"] = "2"

                params["fol_id"] = followerid
                params["follow_type"] = type

                return NetworkUtility.encryptRequest(params).toByteArray()
            }
        }
        // One retry, with NetworkUtility.timeouttime as the initial timeout and Volley's default
        // backoff multiplier.
        strReq.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(strReq)
    }

    /**
     * Builds and shows the genre dialog; genre1 and type_name_filter4 must be non-null before it
     * runs, because both are used with !!.
     */
    private fun genreDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_all_genre)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The soft keyboard is kept hidden when the dialog window takes focus.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(false)

        val gv = dialog.findViewById<GridView>(R.id.gv_genre)
        val ivclose = dialog.findViewById<ImageView>(R.id.iv_genre_close)
        val pgc = dialog.findViewById<TextView>(R.id.pagecount)
        val nxt = dialog.findViewById<ImageView>(R.id.next)
        val prev = dialog.findViewById<ImageView>(R.id.prev)

        val srch = dialog.findViewById<EditText>(R.id.srchg)
        val saveBtn = dialog.findViewById<Button>(R.id.gsave)
        genre1!!.clear()
        genre1!!.addAll(type_name_filter4!!)
        mga = MyAdapterGenre()


        // Nine genres are shown per page
        val size = genre1!!.size
        // Ceiling division: 18 genres give 2 pages and 19 give 3, while an empty list gives 0
        // here.
        nofpage = if (size % 9 == 0) size / 9 else size / 9 + 1
        // pagenog is not reset on open, so the label shows whatever page an earlier opening left
        // it on.
        pgc.text = "" + pagenog + " of " + nofpage
        gv.setClickable(false)

        val sw = SwipeDetector(gv)
        // A right swipe goes back a page and a left swipe goes forward, matching prev and nxt
        // below.
        sw.setOnSwipeListener { _, direction ->

            if (direction == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {//Prev
                // The label shows the target page before pagenog changes, and a new adapter is set
                // so the grid redraws; gridflagcg gets the first index of the page it lands on.
                if (pagenog > 1) {
                    pgc.setText("" + (pagenog - 1) + " of " + nofpage)
                    val mga1 = MyAdapterGenre()
                    gv.adapter = mga1
                    if (pagenog == 2) {
                        pagenog = pagenog - 1
                        gridflagcg = 0
                    } else {
                        pagenog -= 1
                        gridflagcg = (pagenog - 1) * 9
                    }
                }
            }
            if (direction == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {//next
                if (pagenog < nofpage) {
                    pgc.text = "" + (pagenog + 1) + " of " + nofpage
                    gridflagcg = pagenog * 9
                    val mga1 = MyAdapterGenre()
                    gv.adapter = mga1
                    pagenog += 1
                }

            }
        }
        // Takes the same step as a left swipe, except that pagenog rises before gridflagcg is
        // called rather than after.
        nxt.setOnClickListener { if (pagenog < nofpage) {
            pgc.text = "" + (pagenog + 1) + " of " + nofpage
            val mga = MyAdapterGenre()
            gv.adapter = mga
            pagenog += 1
            gridflagcg = (pagenog - 1) * 9
        } }
        prev.setOnClickListener { if (pagenog > 1) {
            pgc.text = "" + (pagenog - 1) + " of " + nofpage

            val mga = MyAdapterGenre()
            gv.adapter = mga
            if (pagenog == 2) {
                pagenog = pagenog - 1
                gridflagcg = 0
            } else {
                pagenog -= 1
                gridflagcg = (pagenog - 1) * 9
            }

        } }
        srch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Every edit moves back to page 1 with flag 0 before afterTextChanged works out
                // the page count again.
                pagenog = 1
                gridflagcg = 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                val str = s.toString()
                var start = 0
                var end = str.length - 1
                var skip = false

                // Skip characters up to and including space at both ends
                while (start <= end) {
                    val isBlank = (if (!skip) str[start] else str[end]).code <= 32

                    if (!skip) {
                        if (!isBlank) {
                            skip = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isBlank) {
                            break
                        } else {
                            end--
                        }
                    }
                }
                // Blank text reloads genre1 from type_name_filter4 before filtering; in both
                // branches, nofpage is then worked out again from genre1's new size.
                if (str.subSequence(start, end + 1).toString() == "") {

                    genre1!!.clear()
                    genre1!!.addAll(type_name_filter4!!)
                    mga!!.filter(s.toString())
                    gv.adapter = mga
                    val size = genre1!!.size
                    nofpage = size % 9
                    nofpage = if (nofpage == 0) size / 9 else size / 9 + 1
                    // An empty result would give 0 pages, so the label reads "1 of 1" instead,
                    // since pagenog was reset to 1 before the edit.
                    if (nofpage == 0) nofpage = 1
                    pgc.text = "" + pagenog + " of " + nofpage
                } else {
                    mga!!.filter(s.toString())
                    gv.adapter = mga
                    val size = genre1!!.size
                    nofpage = size % 9
                    nofpage = if (nofpage == 0) size / 9 else size / 9 + 1
                    if (nofpage == 0) nofpage = 1
                    pgc.text = "" + pagenog + " of " + nofpage
                }

            }
        })


        // Saves the ticked genres through onGenreDialogDone.
        saveBtn.setOnClickListener {
            onGenreDialogDone(dialog)
        }
        ivclose.setOnClickListener { dialog.dismiss() }

        // The grid is filled with the shared adapter just before the dialog is shown.
        gv.adapter = mga

        dialog.show()


    }

    // Formats a number of seconds as hh:mm:ss
    private fun getDurationString(seconds: Int): String {
        // For 3725 seconds, hours is 1, minutes is 125 / 60 = 2 and secs is 5; hours do not wrap
        // at 24, so 90000 seconds gives 25.
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs)
    }


    /**
     * Holds the listing state that onUserStoryListingResponse fills; that handler receives the
     * fragment as the help parameter and reads and writes these fields through it rather than through
     * this.
     */



    /**
     * Runs on a successful HTTP reply. Any missing key or wrong JSON type throws JSONException,
     * which ends parsing at that point. Stories already added stay in the list, and the adapter is
     * not refreshed for that response.
     */
    private fun onUserStoryListingResponse(help: FragmentHelp, pageNo: String, langId: String, genreId: String, responce: String) {
        try {
            val mainObject=JSONObject(responce)
            // On success "0" with blocked "Y", the user is sent to login before the activity is
            // finished. requireActivity throws if the fragment is no longer attached. Execution
            // then falls through to the else branch below, which calls closeLoader.
            if (mainObject.getString("success") == "0" && mainObject.getString("blocked") == "Y") {
                AppData.blocked =true
                help.startActivity(
                    Intent(
                        help.activity,
                        LoginActivity::class.java
                    )
                )
                help.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            // Only success "1" reaches the parsing path; every other value of success goes to
            // closeLoader.
            if (mainObject.getString("success") == "1") {
                // Even on success, a blocked account is logged out the same way, and nothing is
                // parsed.
                if (mainObject.getString("blocked") == "Y") {
                    AppData.blocked = true
                    help.startActivity(
                        Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                    )
                    help.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The list is made visible before the payload is checked; the empty-result
                    // branch hides it again for page "1" only.
                    help.lv!!.visibility = View.VISIBLE
                    help.tv_nsf!!.visibility = View.GONE

                    if(mainObject.getJSONArray("story_list").length()!=0){

                        // A page number other than "0" or "1" creates no list, so allstorylist
                        // must already exist from an earlier page "1" response.
                        if (pageNo == "1") {
                            help.allstorylist = java.util.ArrayList()
                        } else if (pageNo == "0") {
                            help.allstorylistback = java.util.ArrayList()
                        }
                        val jsonArray=mainObject.getJSONArray("story_list")
                        // All fields are read with getString and getJSONObject, so each story must
                        // carry the narrator, country, language, genre and author objects and
                        // every listed key.
                        for(i in 0 until jsonArray.length()) {

                            val iS = GetUserStoryListingModel()

                            val jsonObject=jsonArray.getJSONObject(i)


                            iS.story_id=(jsonObject.getString("story_id"))
                            iS.story_status=(jsonObject.getString("story_status"))
                            iS.play_later=(jsonObject.getString("play_later"))
                            iS.story_weblink=(jsonObject.getString("story_weblink"))
                            // This trim predicate strips leading and trailing spaces and control
                            // characters, the same rule as Java's String.trim.
                            iS.story_title=(jsonObject.getString("story_title").trim { it <= ' ' })
                            iS.story_default_image=(jsonObject.getString("story_default_image"))

                            val objectNarrator=jsonObject.getJSONObject("narrator")
                            iS.narrator_id=(objectNarrator.getString("narrator_id"))
                            iS.short_name=(objectNarrator.getString("short_name"))

                            iS.background_color_code=(objectNarrator.getString("background_color_code"))
                            iS.foreground_color_code=(objectNarrator.getString("foreground_color_code"))
                            iS.follow_yn=(objectNarrator.getString("follow_yn"))
                            iS.name=(objectNarrator.getString("name").trim { it <= ' ' })
                            iS.profile_photo=(objectNarrator.getString("profile_photo"))
                            iS.profile_photo_thumb=(objectNarrator.getString("profile_photo_thumb"))
                            iS.no_of_followers=(objectNarrator.getString("no_of_followers"))

                            val objectCountry=jsonObject.getJSONObject("country")
                            iS.country_id=(objectCountry.getString("country_id"))
                            iS.country_name=(objectCountry.getString("country_name"))
                            iS.country_flag=(objectCountry.getString("country_flag"))

                            val objectLang=jsonObject.getJSONObject("language")
                            iS.lang_id=(objectLang.getString("lang_id"))
                            iS.lang_name=(objectLang.getString("lang_name"))

                            iS.native_name=(objectLang.getString("native_name").trim { it <= ' ' })
                            iS.lang_code=(objectLang.getString("lang_code"))
                            iS.lang_code=(objectLang.getString("lang_code"))
                            iS.color_code_hex=(objectLang.getString("color_code_hex"))
                            iS.lang_foregroundcolor=(objectLang.getString("lang_foregroundcolor"))

                            val objectGenre=jsonObject.getJSONObject("genre")
                            iS.genre_id=(objectGenre.getString("genre_id"))
                            iS.genre_name=(objectGenre.getString("genre_name"))
                            iS.genre_image=(objectGenre.getString("genre_image"))

                            val objectAuthor=jsonObject.getJSONObject("author")
                            iS.author_id =objectAuthor.getString("author_id")
                            iS.author_name =objectAuthor.getString("author_name").trim { it <= ' ' }

                            iS.acknowledgement =(jsonObject.getString("acknowledgement"))
                            iS.translator_name =(jsonObject.getString("translator_name"))
                            iS.story_summary =(jsonObject.getString("story_summary"))
                            iS.narrator_note =(jsonObject.getString("narrator_note"))
                            iS.true_story =(jsonObject.getString("true_story"))
                            iS.read_out_own_words_name =(jsonObject.getString("read_out_own_words_name"))
                            iS.story_rating =(jsonObject.getString("story_rating"))
                            iS.publication_date =(jsonObject.getString("publication_date"))
                            iS.origin_type =(jsonObject.getString("origin_type"))
                            iS.read_out =(jsonObject.getString("read_out"))
                            iS.translated =(jsonObject.getString("translated"))
                            iS.age_restriction =(jsonObject.getString("age_restriction"))
                            iS.listen_count =(jsonObject.getString("listen_count"))
                            iS.share_count =(jsonObject.getString("share_count"))
                            iS.my_rating =(jsonObject.getString("my_rating"))
                            iS.story_rating_count =(jsonObject.getString("story_rating_count"))
                            iS.story_comment_count =(jsonObject.getString("story_comment_count"))
                            iS.moderation_no =(jsonObject.getString("story_moderation_count"))
                            iS.story_total_duration =(jsonObject.getString("story_duration"))
                            iS.other_media =(jsonObject.getString("other_media"))
                            iS.other_media_desc =(jsonObject.getString("other_media_desc"))

                            // setTags(String) adds each tag to the model's list; tagList gets them too.
                            if(jsonObject.getJSONArray("tags").length()!=0) {
                                val jsonArrayTags = jsonObject.getJSONArray("tags")
                                for(k in 0 until jsonArrayTags.length()) {
                                    iS.setTags(jsonArrayTags.getString(k).toString())
                                    help.tagList.add(jsonArrayTags.get(k).toString())
                                }
                            }

                            if(jsonObject.getJSONArray("story_images").length()!=0) {

                                val arrImage = jsonObject.getJSONArray("story_images")

                                // Builds one StoryImageModel per entry and hands each to
                                // setStory_images in array order; image_name_thumb is stored as
                                // cover_image_thumb.
                                for(k in 0 until arrImage.length()) {
                                    val image = StoryImageModel()
                                    val imageObj=arrImage.getJSONObject(k)
                                    image.image_id = imageObj.getString("image_id")
                                    image.image_name = imageObj.getString("image_name")
                                    image.cover_image_thumb = imageObj.getString("image_name_thumb")
                                    image.title = imageObj.getString("title")
                                    image.description = imageObj.getString("description")
                                    image.cover_img = imageObj.getString("cover_img")
                                    iS.setStory_images(image)
                                }
                            }

                            // AppData.storyarr is pointed at the same list object being filled,
                            // not at a copy, so later changes to that list are visible through it.
                            if (pageNo == "0") {
                                help.allstorylistback!!.add(iS)
                                AppData.storyarr=help.allstorylistback
                            } else {
                                help.allstorylist!!.add(iS)
                                AppData.storyarr=help.allstorylist
                            }
                        }

                        // A new MyAdp is attached only for page "1"; the other modes rely on that
                        // adapter already being set on lv.
                        if (pageNo == "1") {
                            help.lv!!.adapter = help.MyAdp()

                        } else if (pageNo == "0") {
                            // Example: posFlag is 2 and allstorylist[2].story_id is "57". If
                            // allstorylistback[0] also has story_id "57", allstorylist[2] becomes
                            // that reloaded object. Clearing the back list afterwards does not
                            // undo this, because the entry holds the object itself.
                            // AppData.storyarr still references the now-empty back list.
                            for (m in help.allstorylistback!!.indices) {
                                if (help.allstorylist!![help.posFlag].story_id == help.allstorylistback!![m].story_id)
                                    help.allstorylist!![help.posFlag] = help.allstorylistback!![m]
                            }
                            help.allstorylistback!!.clear()
                            System.gc()
                            // The cast assumes lv holds a BaseAdapter from an earlier page "1"
                            // response; otherwise it throws, and the outer catch does not handle
                            // that exception type.
                            val sAdp = help.lv!!.adapter as BaseAdapter
                            sAdp.notifyDataSetChanged()
                        } else {
                            // Stories for this page were already appended to allstorylist above,
                            // so a notify is enough to show them.
                            val sAdp = help.lv!!.adapter as BaseAdapter
                            sAdp.notifyDataSetChanged()
                        }
                    } else {
                        // No stories returned: show the matching "no story found" message
                        try {
                            // Only the first page shows an empty message. An empty later page
                            // leaves the list as it was, except that it was set visible above.
                            if(pageNo=="1"){
                                var strgeName = ""
                                // The message depends on which filters are set: none, language
                                // only, genre only, or both.
                                if (langId == "" && genreId == "") {
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text=help.resources.getString(R.string.nohelpstoryfound)

                                } else if (langId != "" && genreId == "") {

                                    // The language name comes from langarr by lang_id. If langarr
                                    // is null or has no match, the name stays empty and the
                                    // message ends with just a space and a period.
                                    if (help.langarr != null) {
                                        for (i in help.langarr!!.indices) {
                                            if (help.langarr!![i].lang_id == langId) {
                                                strgeName = help.langarr!![i].lang_name
                                                break
                                            }
                                        }
                                    }

                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text= (help.resources.getString(R.string.nohelpstoryfound_under) +" " +strgeName+".")

                                } else if (langId == "" && genreId != "") {
                                    // genre1 is dereferenced without a null check, so it must
                                    // already be loaded when a genre-only filter returns no
                                    // stories.
                                    for (i in help.genre1!!.indices) {
                                        if(help.genre1!![i].genre_id==genreId){
                                            strgeName = help.genre1!![i].genre_name
                                            break
                                        }
                                    }
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text= (help.resources.getString(R.string.nohelpstoryfound_under) +" " +strgeName+".")

                                } else {
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text=help.resources.getString(R.string.nohelpstoryfound)
                                }
                            }
                            // A missing list leaves size at its previous value.
                            if(help.allstorylist!=null){
                                help.size = help.allstorylist!!.size// total number of stories
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }

                }
            } else {

                // Reached for any success value other than "1", including after the blocked
                // redirect above.
                help.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a long toast for a failed listing request. Timeout and no-connection errors get the
     * no-internet text, and every other Volley error gets the server-error text.
     */
    private fun onUserStoryListingError(error: VolleyError) {
        try {
            // Both checks avoid touching resources or creating a toast once the fragment has left
            // its activity, where getResources would throw.
            if (activity != null) {
                if (isAdded) {
                    val toast: Toast
                    toast = if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    }
                    toast.show()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()

        }

    }


    /**
     * Implements MainActivity.OnBackPressedListenerLocal, so the host activity can hand back presses
     * to this fragment. Most handlers act on a FragmentHelp passed in rather than on this, and they
     * reach views through its nullable fields, so those fields must be set before any callback fires.
     */

    // Switches to the following tab and expands its layout to the given height
    private fun onFollowingTabClick(targetHeight: Int) {
        // The list request starts before the views change, with "1" as its first argument.
        GetFollowinglist("1")
        flaglan = false
        flaggenre = false
        flagfollo = true
        flagautotune = false
        langlay!!.visibility = View.GONE
        genlay!!.visibility = View.GONE
        atlay!!.visibility = View.GONE
        folllay!!.visibility = View.VISIBLE
        following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, R.drawable.arow_up)
        autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)
        lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
        // The animator is built with placeholder values that setIntValues replaces with the
        // panel's current height and the target height.
        val animator = ValueAnimator.ofInt(0, 1)
        if (!animator.isRunning) {
            // Animating from the panel's current height means a panel that is already open does
            // not jump back to zero first. For example, from 0 to 600 over 500 ms, the default
            // interpolator gives about 300 at the halfway point.
            animator.setIntValues(folllay!!.layoutParams.height, targetHeight)
            animator.duration = 500L
            animator.addUpdateListener { animation -> animateFollowLayoutHeight(animation) }
            animator.start()
        }
    }

    /**
     * Each animation frame writes the animated value into the panel's layout params. Reassigning
     * layoutParams, rather than only changing the height, makes the view request a new layout so
     * the height change shows.
     */
    private fun animateFollowLayoutHeight(anim: ValueAnimator) {
        val lp = folllay!!.layoutParams
        lp.height = (anim.animatedValue as Int)
        folllay!!.layoutParams = lp
    }

    private fun onComingSoonClick() {
        comingSoonDialog()
    }

    private fun onFollowerDialogClose() {
        d3!!.dismiss()
    }

    /**
     * Marks the frequent tab as selected. Its background is cleared to transparent (0), the other
     * two tabs are painted white, and only its arrow stays visible. It then reloads the frequent
     * list with "0" and an empty second argument.
     */
    private fun onFrequentTabClick(
        et_search_voice_note: EditText,
        tv_frequent_tab: LinearLayout,
        tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout,
        iv_frequent_arrow: ImageView,
        iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView
    ) {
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

    /**
     * Parses the story-section reply on the passed fragment and starts playback of the first
     * published section.
     */
    private fun onPlayStorySectionResponse(fragment: FragmentHelp, response: String) {
        try {
            val jobj = JSONObject(response)
            // This check is separate from the branch below, so a success "0" with blocked "Y"
            // reply both redirects to login and then reaches closeLoader in the else branch.
            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                val i = Intent(fragment.activity, LoginActivity::class.java)
                fragment.startActivity(i)
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            // With success "1" but blocked "Y", the reply still sets AppData.blocked, goes to
            // login and clears preferences.
            if (jobj.getString("success") == "1") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    val i = Intent(fragment.activity, LoginActivity::class.java)
                    fragment.startActivity(i)
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    fragment.allStorySection = ArrayList()
                    // Total and per-section durations arrive as strings of whole numbers and are
                    // converted with toInt before formatting by getDurationString.
                    fragment.tv_total_time!!.text =
                        fragment.getDurationString(jobj.getString("total_duration").toInt())
                    jobj.getJSONArray("story_section_list").length()
                    if (jobj.getJSONArray("story_section_list").length() != 0) {
                        val length = jobj.getJSONArray("story_section_list").length()
                        // A model is built for every entry, but only published ones are kept. For
                        // example, entries [Draft, Published a, Published b] leave [a, b], and
                        // callPlayer receives a's file_path.
                        for (i in 0 until length) {
                            val jo = jobj.getJSONArray("story_section_list").getJSONObject(i)
                            val model = StorySectionListModel()
                            model.section_id = jo.getString("section_id")
                            model.file_path = jo.getString("file_path")
                            model.file_name = jo.getString("file_name")
                            model.file_duration = fragment.getDurationString(jo.getString("file_duration").toInt())
                            model.section_status = jo.getString("section_status")
                            model.section_order = jo.getString("section_order")
                            // Only published sections are played
                            if (jo.getString("section_status") == "Published") {
                                fragment.allStorySection!!.add(model)
                            }
                        }
                        // If no section is published, nothing is played and the loader is left as
                        // it is.
                        if (fragment.allStorySection!!.isNotEmpty()) {
                            fragment.callPlayer(fragment.allStorySection!![0].file_path)
                        }
                    }
                }
            } else {
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a toast only while the fragment is attached. A TimeoutError or NoConnectionError gets
     * the no-internet message, and any other Volley error gets the server-error message.
     */
    private fun onPlayStorySectionError(fragment: FragmentHelp, e: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.servererrormsg),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.nointernetmsg),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Posts user_id and push_data, the JSON sent as a string form field, to the notification
     * endpoint. The only reply acted on is a blocked account, and failures are ignored by the
     * empty error listener.
     */
    private fun sendpush(user_id: String, push_data: JSONObject) {
        val url: String = NetworkUtility.send_notification
        val request: Request<String> = object : StringRequest(
            Method.POST, url,
            Response.Listener { s ->
                try {
                    val jsonObj = JSONObject(s)
                    if (jsonObj.getString("success") == "0" && jsonObj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(activity, LoginActivity::class.java)
                        startActivity(i)
                        requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }
        ) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = user_id
                params["push_data"] = push_data.toString()
                return params
            }
        }
        // The request goes to the app's shared request queue.
        val requestQueue = RequestHelpers.queue(activity)
        val socketTimeout = NetworkUtility.timeouttime
        // Zero retries with a backoff multiplier of 1.0 means a single attempt that waits up to
        // NetworkUtility.timeouttime milliseconds.
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            0,
            1.0f
        )
        request.retryPolicy = policy
        requestQueue.add(request)
    }

    /**
     * Decodes the profile photo of entry pos in two passes. The first pass reads only the image
     * dimensions, and the second decodes a downsampled bitmap near targetW by targetH.
     */
    private fun setPic(pos: Int, targetW: Int, targetH: Int): Bitmap {

        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true

        BitmapFactory.decodeFile(allstorylist!![pos].profile_photo, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight

        // Integer division with the smaller ratio keeps both sides at or above the target. For
        // example, 2000x1500 into 500x500 gives min(4, 3) = 3. A photo smaller than the target
        // gives 0, which the decoder treats as 1.
        val scaleFactor = Math.min(photoW / targetW, photoH / targetH)

        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        return BitmapFactory.decodeFile(allstorylist!![pos].profile_photo, bmOptions)
    }

    /**
     * Handles the reply to a following-preference update. On success it shows the server's msg,
     * clears the highlight on the six following option views, and reloads the following
     * preferences.
     */
    private fun onUserFollowingPreferenceResponse(fragment: FragmentHelp, response: String) {

        val jsonObj: JSONObject
        try {
            jsonObj = JSONObject(response)
            if (jsonObj.getString("success") == "0" && jsonObj.getString("blocked") == "Y") {
                AppData.blocked = true
                val i = Intent(fragment.activity, LoginActivity::class.java)

                fragment.startActivity(i)
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
            // Any success value other than "1" only closes the loader, even after a blocked
            // redirect above.
            if (jsonObj.getString("success") != "1") {

                fragment.closeLoader()
            } else {
                if (jsonObj.getString("blocked") == "Y") {
                    val i = Intent(fragment.activity, LoginActivity::class.java)

                    fragment.startActivity(i)
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The inner catch keeps a failed view lookup or toast from reaching the outer
                    // JSONException handler.
                    try {
                        Toast.makeText(
                            fragment.activity,
                            "" + jsonObj.getString("msg"),
                            Toast.LENGTH_SHORT
                        ).show()
                        fragment.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.TRANSPARENT)
                        fragment.userFollowingPreferences
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same toast choice as onPlayStorySectionError, but closeLoader runs in every case, including
     * when the fragment is detached.
     */
    private fun onUserFollowingPreferenceError(fragment: FragmentHelp, e: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.servererrormsg),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.nointernetmsg),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        fragment.closeLoader()
    }

    /**
     * Handles the reply to a genre-preference update. On success it hides vw_flaggall, clears the
     * six genre option highlights, reloads the first page of stories with the current filters, and
     * then reloads the genre preferences.
     */
    private fun onUserGenrePreferenceResponse(fragment: FragmentHelp, response: String) {

        val jsonObj: JSONObject
        try {
            jsonObj = JSONObject(response)
            val storyst = jsonObj.getString("success")
            if (jsonObj.getString("success") == "0" && jsonObj.getString("blocked") == "Y") {

                AppData.blocked = true
                val i = Intent(fragment.activity, LoginActivity::class.java)
                fragment.startActivity(i)
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
            if (storyst != "1") {

                fragment.closeLoader()
            } else {
                // In this branch a blocked account is sent to login and the activity is finished
                // without clearing preferences.
                if (jsonObj.getString("blocked") == "Y") {
                    val i = Intent(fragment.activity, LoginActivity::class.java)
                    fragment.startActivity(i)
                    fragment.requireActivity().finish()

                } else {
                    try {
                        // vw_flaggall is made INVISIBLE rather than GONE, so it keeps its place in
                        // the layout.
                        if (fragment.vw_flaggall!!.visibility == View.VISIBLE) {
                            fragment.vw_flaggall!!.visibility = View.INVISIBLE
                        }
                        Toast.makeText(
                            fragment.activity,
                            "" + jsonObj.getString("msg"),
                            Toast.LENGTH_SHORT
                        ).show()
                        fragment.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
                        fragment.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
                        // The story list reloads before the genre preferences, and both use the
                        // filter ids stored on the fragment at reply time.
                        fragment.getUserStoryListing(
                            "1",
                            fragment.langIdNow,
                            fragment.genreIdNow,
                            fragment.followingIdNow
                        )

                        fragment.userGenrePreferences

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onUserFollowingPreferenceError: the message depends on whether the error is a
     * connection or timeout failure, and the loader is always closed afterwards.
     */
    private fun onUserGenrePreferenceError(fragment: FragmentHelp, e: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.servererrormsg),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.nointernetmsg),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        fragment.closeLoader()
    }


    /**
     * Implements MainActivity.OnBackPressedListenerLocal so the hosting activity can hand back presses
     * to this fragment; the companion handlers read and write its private fields directly.
     */

    // Re-binds the row view at the given adapter position, if it is currently visible.
    private fun updateItemAtPosition(position: Int) {
        // Child views are numbered from the first visible row. Example: position 12 with first
        // visible 10 gives child 2. A row off screen gives a null child.
        val firstVisiblePosition = lv!!.firstVisiblePosition
        val childAt = lv!!.getChildAt(position - firstVisiblePosition)
        // getView receives the existing child as convertView, so an adapter that reuses it rebinds
        // the row in place; the returned view is not used.
        lv!!.adapter.getView(position, childAt, lv)
    }




    /**
     * Rebuilds followname, langimg and langname from scratch on every call, dropping any earlier
     * contents.
     */
    fun AddlangImage() {

        followname = ArrayList<String>()
        langimg = ArrayList<Int>()
        langname = ArrayList<String>()

        // langimg receives 15 drawables while langname receives 30 names, so the two lists share
        // indexes only for positions 0 to 14.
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


        // Adds 27 entries, for i from 0 through 26 inclusive.
        for (i in 0..26) {

            // Integer division makes i / 2 zero only for i = 0 and 1, so those two entries get the
            // first string and the other 25 get the second.
            if (i / 2 == 0) {
                followname!!.add("John Carry")
            } else {
                followname!!.add("Maria Sharapova")
            }
        }

    }

    /**
     * Asks for one page of followers and routes the result to listener 3, or to error listener 16
     * on failure.
     */
    fun GetFollowerlist_forcircle(pageno: String) {


        if (pageno == "1") latestSearchKey = ""
        val url = NetworkUtility.user_followers_listing

        val responseListener = FragmentHelpResponseListener(
            this,
            3,
            pageno
        )
        val errorListener = HelpResponseListener(
            this,
            16
        )
        val uploadRequest = GetFollowerlistForcircleRequest(
            pageno,
            url,
            responseListener,
            errorListener
        )
        // With DefaultRetryPolicy, the arguments are the timeout in milliseconds, one retry and a
        // backoff multiplier of 1, so the retry keeps the same timeout.
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
        // Every call stores the app's shared RequestQueue in the field.
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(uploadRequest)

    }

    /**
     * Same flow as GetFollowerlist_forcircle, except that results go to listener 1 and errors to
     * error listener 6.
     */
    fun GetFollowinglist(pageno: String) {


        val url = NetworkUtility.user_followings_listing

        val responseListener = FragmentHelpResponseListener(
            this,
            1,
            pageno
        )
        val errorListener = HelpResponseListener(
            this,
            6
        )
        val uploadRequest = GetFollowinglistRequest(
            pageno,
            url,
            responseListener,
            errorListener
        )
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(uploadRequest)

    }

    /**
     * Sends the search key instead of a page number, and both outcomes go to HelpResponseListener,
     * with code 1 on success and 0 on error.
     */
    fun SearchFollowerlist_c(searchkey: String) {


        latestSearchKey = searchkey
        val url = NetworkUtility.search_followers_list


        val responseListener = Response.Listener<String> { if (searchkey == latestSearchKey) HelpResponseListener(
            this,
            1
        ).onResponse(it) }
        val errorListener = HelpResponseListener(
            this,
            0
        )
        val uploadRequest = SearchFollowerlistCRequest(
            searchkey,
            url,
            responseListener,
            errorListener
        )
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(uploadRequest)
    }

    /**
     * Needs no argument; the genre list result goes to code 12 and errors go to code 17.
     */
    fun GetGenrelist() {


        val url = NetworkUtility.genre_list

        val responseListener = HelpResponseListener(
            this,
            12
        )
        val errorListener = HelpResponseListener(
            this,
            17
        )
        val genrelistRequest = GetGenrelistRequest(url, responseListener, errorListener)
        genrelistRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(genrelistRequest)

    }

    fun GetLanglist() {


        // A loader is opened before the request is sent, so the listener that handles the result
        // is expected to close it, for example through closeLoader().
        OpenLoader(activity)
        val url = NetworkUtility.language_list

        val responseListener = HelpResponseListener(
            this,
            8
        )
        val errorListener = HelpResponseListener(
            this,
            12
        )
        val langlistRequest = GetLanglistRequest(url, responseListener, errorListener)
        langlistRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(langlistRequest)

    }

    /**
     * Does nothing when no player exists; otherwise it swaps the pause and resume icons, seeks to
     * pos and restarts playback.
     */
    fun Resume() {
        if (mPlayer != null) {
            iv_pause_playback!!.visibility = View.VISIBLE
            iv_resume_playback!!.visibility = View.GONE
            mPlayer!!.seekTo(pos!!)
            mPlayer!!.start()
        }
    }

    /**
     * Stores the path in the shared filepath, shows the player bar and starts preparing a fresh
     * MediaPlayer without blocking; pd1 stays visible until the prepared listener runs.
     */
    fun callPlayer(path: String) {
        ll_player!!.visibility = View.VISIBLE
        filepath = path
        iv_pause_playback!!.visibility = View.VISIBLE
        iv_resume_playback!!.visibility = View.GONE
        ll_player!!.visibility = View.VISIBLE
        try {

            run = Runnable { onSeekDue() }
            // An existing player is stopped and replaced rather than reused, because a player
            // cannot take a new data source once one is set.
            if (mPlayer != null) {
                mPlayer!!.stop()
                mPlayer = MediaPlayer()
            } else {
                mPlayer = MediaPlayer()
            }
            flag = false
            mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mPlayer!!.setDataSource(path)
            pd1!!.show()
            mPlayer!!.setOnPreparedListener(MediaPreparedListener(this, 1))
            // Preparation runs asynchronously, so playback starts in MediaPreparedListener and not
            // here.
            mPlayer!!.prepareAsync()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Replaces the list contents with the STORY_ID of every row in the main table, in cursor
     * order, so an empty table leaves the list empty.
     */
    fun checkdownload() {
        if (checkdownload != null) {

            if (checkdownload!!.size > 0) {
                checkdownload!!.clear()
            }

        }

        val cursor1 = myDb!!.allDataFromMaintable
        while (cursor1.moveToNext()) {
            checkdownload!!.add(cursor1.getString(cursor1.getColumnIndex("STORY_ID")))
        }
        // The cursor is closed after the loop, and a failure while closing is printed rather than
        // thrown.
        try {
            cursor1.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Dismisses pd only when it is non-null, so calling this with no loader open does nothing.
     */
    fun closeLoader() {
        if (pd != null) {
            pd!!.dismiss()
        }
    }

    // Turns "yyyy-MM-dd ..." into "dd Month, yyyy"; an unknown month number is kept as is.
    fun convertDate(dateString: String): String {
        // Splits on the first space to drop the time part, then splits the date on "-"; an input
        // with fewer than three dash-separated parts throws an index error.
        val strArr: Array<String> =
            Regex(" ").split(dateString, 0).toTypedArray()
        val splitDate: Array<String> = Regex("-").split(strArr[0], 0).toTypedArray()
        val year = splitDate[0]
        val month = splitDate[1]
        val day = splitDate[2]
        var monthName = month
        when (month) {
            "01" -> monthName = "January"
            "02" -> monthName = "February"
            "03" -> monthName = "March"
            "04" -> monthName = "April"
            "05" -> monthName = "May"
            "06" -> monthName = "June"
            "07" -> monthName = "July"
            "08" -> monthName = "August"
            "09" -> monthName = "September"
            "10" -> monthName = "October"
            "11" -> monthName = "November"
            "12" -> monthName = "December"
        }
        // For example, year part Y, month "03" and day "07" give "07 March, Y"; the day keeps its
        // leading zero.
        return "$day $monthName, $year"
    }

    fun displayAddMob(rootView: View?){

    }

    // Restores the header, footer and category bar and hides the extra layout.
    override fun doBack() {
        requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.GONE
        if (ll_footer != null) {
            if (ll_footer!!.visibility == View.GONE) {
                ll_footer!!.visibility = View.VISIBLE
            }
        }

        if (ll_header != null) {
            ll_header!!.visibility = View.VISIBLE
        }
        // A null activity or a host that is not MainActivity throws here; catching it lets the
        // category-bar step below still run.
        try {
            if (requireActivity().findViewById<View>(R.id.actheader) != null) {
                requireActivity().findViewById<View>(R.id.actheader).visibility = View.VISIBLE
            }
            (activity as MainActivity?)!!.showOrHideHeaderMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragmentManager = requireActivity().supportFragmentManager
        // For example, a FragmentLounge in the main container hides the category bar, while any
        // unlisted fragment leaves it as it was.
        val currentFragmentMainCont= fragmentManager.findFragmentById(R.id.ll_main)
        if (currentFragmentMainCont is FragmentLibrary) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        } else if (currentFragmentMainCont is FragmentLounge) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(false)
        } else if (currentFragmentMainCont is AllReviewsFragment) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        }
        // Only a hint to the runtime, which may ignore it.
        System.gc()
    }


    /**
     * The fragment also implements MainActivity.OnBackPressedListenerLocal, so it can be handed to
     * MainActivity wherever that interface type is expected.
     */


    /**
     * Binds every field from the current layout in one pass. Each lookup is followed by a non-null
     * cast, so a missing id throws a NullPointerException and a different widget type throws
     * ClassCastException, and the method stops at that point with the later fields left as they
     * were. Running it again rebinds every field to whatever rootView currently holds.
     */
    fun findview() {
        lang_lay = rootView!!.findViewById<View>(R.id.lang_lay) as LinearLayout
        tv_header_title = rootView!!.findViewById<View>(R.id.tv_header_title) as TextView
        // Reading resources requires the fragment to be attached to a context; if it is not, an
        // IllegalStateException is thrown.
        tv_header_title!!.text = resources.getString(R.string.help_story)
        iv_back = rootView!!.findViewById<View>(R.id.iv_back) as ImageView
        flay = rootView!!.findViewById<View>(R.id.flay) as FrameLayout
        fsht1 = rootView!!.findViewById<View>(R.id.fsht1) as TextView
        fsht2 = rootView!!.findViewById<View>(R.id.fsht2) as TextView
        fsht3 = rootView!!.findViewById<View>(R.id.fsht3) as TextView
        fsht4 = rootView!!.findViewById<View>(R.id.fsht4) as TextView
        fsht5 = rootView!!.findViewById<View>(R.id.fsht5) as TextView
        // Bound to R.id.liblist and cast to the library's ObservableListView, so the layout has to
        // declare that class for this id and not a plain ListView.
        lv = rootView!!.findViewById<View>(R.id.liblist) as ObservableListView
        // The player bar that callPlayer, seekUpdation and stopPlayback drive; pd1 shows while a
        // section is prepared.
        ll_player = rootView!!.findViewById<View>(R.id.ll_player) as LinearLayout
        iv_pause_playback = rootView!!.findViewById<View>(R.id.iv_pause_playback) as ImageView
        iv_resume_playback = rootView!!.findViewById<View>(R.id.iv_resume_playback) as ImageView
        sb_player = rootView!!.findViewById<View>(R.id.sb_player) as SeekBar
        ctime = rootView!!.findViewById<View>(R.id.ctime) as TextView
        ltime = rootView!!.findViewById<View>(R.id.ltime) as TextView
        tv_total_time = rootView!!.findViewById<View>(R.id.tv_total_time) as TextView
        pd1 = ProgressDialog(activity)
        // This lookup goes through the host activity and not rootView, so it only works while the
        // fragment is attached, and the view it returns is shared with the activity's layout, not
        // owned by this fragment.
        ll_footer = requireActivity().findViewById<View>(R.id.ll_footer) as LinearLayout
        tv_nsf = rootView!!.findViewById<View>(R.id.tv_nsf) as TextView
        vw_flag1 = rootView!!.findViewById<View>(R.id.vw_flag1) as View
        vw_flag2 = rootView!!.findViewById<View>(R.id.vw_flag2) as View
        vw_flag3 = rootView!!.findViewById<View>(R.id.vw_flag3) as View
        vw_flag4 = rootView!!.findViewById<View>(R.id.vw_flag4) as View
        vw_flag5 = rootView!!.findViewById<View>(R.id.vw_flag5) as View
        vw_flagg1 = rootView!!.findViewById<View>(R.id.vw_flagg1) as View
        vw_flagg2 = rootView!!.findViewById<View>(R.id.vw_flagg2) as View
        vw_flagg3 = rootView!!.findViewById<View>(R.id.vw_flagg3) as View
        vw_flagg4 = rootView!!.findViewById<View>(R.id.vw_flagg4) as View
        vw_flagg5 = rootView!!.findViewById<View>(R.id.vw_flagg5) as View
        vw_flaggall = rootView!!.findViewById<View>(R.id.vw_flaggall) as View
        vw_flaggall_foll = rootView!!.findViewById<View>(R.id.vw_flaggall_foll) as View
        vw_flagf1 = rootView!!.findViewById<View>(R.id.vw_flagf1) as View
        vw_flagf2 = rootView!!.findViewById<View>(R.id.vw_flagf2) as View
        vw_flagf3 = rootView!!.findViewById<View>(R.id.vw_flagf3) as View
        vw_flagf4 = rootView!!.findViewById<View>(R.id.vw_flagf4) as View
        vw_flagf5 = rootView!!.findViewById<View>(R.id.vw_flagf5) as View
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
        lang = rootView!!.findViewById<View>(R.id.lang) as TextView
        // The field names and the ids differ here (gene, follow, autotune), so searching the
        // layout by field name will not find these views.
        genre = rootView!!.findViewById<View>(R.id.gene) as TextView
        following = rootView!!.findViewById<View>(R.id.follow) as TextView
        autotunes = rootView!!.findViewById<View>(R.id.autotune) as TextView
        img1 = rootView!!.findViewById<View>(R.id.img1) as TextView
        img2 = rootView!!.findViewById<View>(R.id.img2) as TextView
        img3 = rootView!!.findViewById<View>(R.id.img3) as TextView
        img4 = rootView!!.findViewById<View>(R.id.img4) as TextView
        img5 = rootView!!.findViewById<View>(R.id.img5) as TextView
        // The field img_all is bound to the id gimgall, while fimgall keeps a matching name.
        img_all = rootView!!.findViewById<View>(R.id.gimgall) as ImageView
        fimgall = rootView!!.findViewById<View>(R.id.fimgall) as ImageView
        tv_new_story = rootView!!.findViewById<View>(R.id.tv_new_story) as TextView
        gimg1 = rootView!!.findViewById<View>(R.id.gimg1) as ImageView
        gimg2 = rootView!!.findViewById<View>(R.id.gimg2) as ImageView
        gimg3 = rootView!!.findViewById<View>(R.id.gimg3) as ImageView
        gimg4 = rootView!!.findViewById<View>(R.id.gimg4) as ImageView
        gimg5 = rootView!!.findViewById<View>(R.id.gimg5) as ImageView
        // Each lookup is cast to CircleImageView and then stored in an ImageView field, so only
        // ImageView members can be reached without another cast.
        fimg1 = rootView!!.findViewById<View>(R.id.fimg1) as CircleImageView
        fimg2 = rootView!!.findViewById<View>(R.id.fimg2) as CircleImageView
        fimg3 = rootView!!.findViewById<View>(R.id.fimg3) as CircleImageView
        fimg4 = rootView!!.findViewById<View>(R.id.fimg4) as CircleImageView
        fimg5 = rootView!!.findViewById<View>(R.id.fimg5) as CircleImageView
        // All five attext fields are bound to the same id R.id.attext1, so they hold the same
        // TextView instance.
        attext1 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext2 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext3 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext4 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext5 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        // The field names drop, gdropla and fdropla map to ids named for language, genre and
        // following filters, so search the layout by id and not by field name.
        drop = rootView!!.findViewById<View>(R.id.llLanguageFilter) as LinearLayout
        gdropla = rootView!!.findViewById<View>(R.id.llGenreFilter) as LinearLayout
        fdropla = rootView!!.findViewById<View>(R.id.llFollowingFilter) as LinearLayout
        atdropla = rootView!!.findViewById<View>(R.id.atdropla) as LinearLayout

        v1 = rootView!!.findViewById<View>(R.id.v1) as View
        v2 = rootView!!.findViewById<View>(R.id.v2) as View
        // GONE removes both views from layout measurement, so they take up no space, not just draw
        // nothing. This runs on every findview call, so both views are hidden again whenever the
        // fields are rebound.
        v1!!.setVisibility(View.GONE)
        v2!!.setVisibility(View.GONE)
    }


    // State for the circle, story, follower, genre and playback screens, and the
    // forward-seek action for the media player.

    // Skips playback 50 seconds ahead while the current position is before the end.
    fun forward() {
        // With no player the call does nothing; once a player exists, pos, dur and sb_player must
        // all be non-null or the !! operators throw NullPointerException.
        if (mPlayer != null) {
            // Only the starting position is compared with dur, and the target is always pos plus
            // 50000; for example, pos 30000 and dur 120000 pass the check and give a target of
            // 80000.
            if (pos!! < dur!!) {
                // MediaPlayer.seekTo takes milliseconds, so adding 50000 skips 50 seconds; pos
                // itself is not changed here, so a second call without refreshing pos seeks to the
                // same point again.
                mPlayer!!.seekTo(pos!! + 50000)
                // The seek bar gets the same target so its thumb matches the new playback point.
                sb_player!!.progress =
                    pos!! + 50000
                // start resumes playback, so a paused player begins playing from the new position
                // after the skip.
                mPlayer!!.start()
            }
        }
    }

    /**
     * Reading this property sends a request and returns Unit, so every access, including one from
     * a debugger or a log statement, hits the network again.
     */
    val userFollowingPreferences: Unit
        get() {
            // Success and error both go to a HelpResponseListener; here both carry the same code,
            // while the other preference properties give their two listeners different codes.
            val volleyRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                NetworkUtility.get_user_following_preference,
                HelpResponseListener(
                    this,
                    5
                ),
                HelpResponseListener(
                    this,
                    5
                )
            ) {
                // Volley calls getParams when it encodes the POST body, so the token, platform and
                // user id are read at send time rather than when this request object is built.
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    val check_token = NetworkUtility.check_token
                    RequestHelpers.putAppVersion(
                        check_token,
                        "check_token",
                        map,
                        "check_token",
                        check_token,
                        "getInstance().getappversion()",
                        "app_version"
                    )
                    val platform = NetworkUtility.platform
                    // The second helper is given the map and the platform, language and device key
                    // names, and it returns the user id, which the next line stores under user_id.
                    val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                        platform,
                        "platform",
                        map,
                        "platform",
                        platform,
                        "getInstance().getlangcode()",
                        "lang_code",
                        "getInstance().getdeviceid()",
                        "device_id"
                    )
                    map["user_id"] = user_id
                    return map
                }
            }
            // One retry with backoff multiplier 1: after a timeout, Volley adds the current
            // timeout times the multiplier, so a timeouttime of 10000 ms gives the retry up to
            // 20000 ms. Every request in this fragment uses the same policy.
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
            // The request goes to the app's shared RequestQueue, which is not kept in
            // requestQueue.
            RequestHelpers.queue(activity).add(volleyRequest)
        }

    /**
     * Same pattern as userFollowingPreferences, but against the genre preference endpoint; success
     * goes to listener code 10 and errors to code 14.
     */
    val userGenrePreferences: Unit
        get() {
            val volleyRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                NetworkUtility.get_user_genre_preference,
                HelpResponseListener(
                    this,
                    10
                ),
                HelpResponseListener(
                    this,
                    14
                )
            ) {
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    val check_token = NetworkUtility.check_token
                    RequestHelpers.putAppVersion(
                        check_token,
                        "check_token",
                        map,
                        "check_token",
                        check_token,
                        "getInstance().getappversion()",
                        "app_version"
                    )
                    val platform = NetworkUtility.platform
                    val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                        platform,
                        "platform",
                        map,
                        "platform",
                        platform,
                        "getInstance().getlangcode()",
                        "lang_code",
                        "getInstance().getdeviceid()",
                        "device_id"
                    )
                    map["user_id"] = user_id
                    return map
                }
            }
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
            RequestHelpers.queue(activity).add(volleyRequest)
        }

    /**
     * Same pattern again, against the help-story language preference endpoint, with code 6 for
     * success and 8 for errors.
     */
    val userLanguagePreferences: Unit
        get() {
            val volleyRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                NetworkUtility.get_helpstory_lang_preference,
                HelpResponseListener(
                    this,
                    6
                ),
                HelpResponseListener(
                    this,
                    8
                )
            ) {
                override fun getParams(): Map<String, String> {
                    val map = HashMap<String, String>()
                    val check_token = NetworkUtility.check_token
                    RequestHelpers.putAppVersion(
                        check_token,
                        "check_token",
                        map,
                        "check_token",
                        check_token,
                        "getInstance().getappversion()",
                        "app_version"
                    )
                    val platform = NetworkUtility.platform
                    val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                        platform,
                        "platform",
                        map,
                        "platform",
                        platform,
                        "getInstance().getlangcode()",
                        "lang_code",
                        "getInstance().getdeviceid()",
                        "device_id"
                    )
                    map["user_id"] = user_id
                    return map
                }
            }
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
            RequestHelpers.queue(activity).add(volleyRequest)
        }

    /**
     * Requests one page of help stories filtered by language, genre and following id; all four
     * arguments are sent exactly as the strings given.
     */
    fun getUserStoryListing(
        page_no: String,
        lang_id: String,
        genre_id: String,
        following_id: String
    ) {
        // The success listener is given the page number, language id and genre id along with the
        // fragment, but not following_id.
        val volleyRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            NetworkUtility.get_all_help_stories,
            FragmentStringsResponseListener(
                this,
                page_no,
                lang_id,
                genre_id,
                0
            ),
            HelpResponseListener(
                this,
                7
            )
        ) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                val check_token = NetworkUtility.check_token
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    map,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val platform = NetworkUtility.platform
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    platform,
                    "platform",
                    map,
                    "platform",
                    platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                map["user_id"] = user_id
                map["page_no"] = page_no
                map["lang_id"] = lang_id
                map["genre_id"] = genre_id
                map["following_id"] = following_id
                return map
            }
        }
        // The shared queue is not kept here; the request goes to the fragment's existing queue.
        if (activity != null) {
            RequestHelpers.queue(activity)
        }
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
        // Throws NullPointerException if requestQueue was never set; see the field for which
        // methods set it.
        requestQueue!!.add(volleyRequest)
    }

    /**
     * Pixel width of the default display, read through DisplayMetrics on each access;
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    val width: Int
        get() {
            val displaymetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay
                .getMetrics(displaymetrics)
            return displaymetrics.widthPixels
        }

    /**
     * Calls OpenLoader before sending, then posts only the common parameters to the circle details
     * endpoint.
     */
    fun get_my_circle_list_c() {
        OpenLoader(activity)
        val volleyRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            NetworkUtility.my_circle_details,
            HelpResponseListener(
                this,
                14
            ),
            HelpResponseListener(
                this,
                19
            )
        ) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                val check_token = NetworkUtility.check_token
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    map,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val platform = NetworkUtility.platform
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    platform,
                    "platform",
                    map,
                    "platform",
                    platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                map["user_id"] = user_id
                return map
            }
        }
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
        // Assigning the field here means a later getUserStoryListing call adds its request to this
        // same queue.
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(volleyRequest)
    }

    /**
     * index must parse as an integer, or toInt throws NumberFormatException before any request is
     * built.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        latestSearchKey = search_key
        // OpenLoader runs only for index 0 with an empty search key. A null search_key does not
        // equal "" here, so index "0" with null skips it, even though null is sent as "" further
        // down.
        if (index.toInt() == 0 && search_key == "") {
            OpenLoader(activity)
        }
        // The success listener is given the index string along with the fragment, while errors go
        // to HelpResponseListener code 10.
        val volleyRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            NetworkUtility.my_frequent_followers,
            Response.Listener<String> { if (search_key == latestSearchKey) FragmentHelpResponseListener(
                this,
                2,
                index
            ).onResponse(it) },
            HelpResponseListener(
                this,
                10
            )
        ) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                val check_token = NetworkUtility.check_token
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    map,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val platform = NetworkUtility.platform
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    platform,
                    "platform",
                    map,
                    "platform",
                    platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                map["user_id"] = user_id
                map["index"] = index
                // A null search key is sent as an empty string, so the map never holds null.
                map["search_key"] = search_key ?: ""
                return map
            }
        }
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(volleyRequest)
    }
    fun get_selefollower_details() {
        OpenLoader(activity)
        val volleyRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                NetworkUtility.get_followers_details,
                HelpResponseListener(
                    this,
                    13
                ),
                HelpResponseListener(
                    this,
                    18
                )
            ) {
            override fun getParams(): Map<String, String> {
                // Despite its name, this map is returned from getParams, so its entries are sent
                // as POST form fields and not as HTTP headers.
                val headers: MutableMap<String, String> = HashMap()
                val check_token = NetworkUtility.check_token
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    headers,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val platform = NetworkUtility.platform
                headers["user_id"] = RequestHelpers.putCommonParamsAndGetUserId(
                    platform,
                    "platform",
                    headers,
                    "platform",
                    platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                // Adds followers_list, taken from followersIds, on top of the common fields.
                headers["followers_list"] = followersIds
                return headers
            }
        }
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
        requestQueue = RequestHelpers.queue(activity)
        requestQueue!!.add(volleyRequest)
    }

    /**
     * Each call installs a freshly created adapter on the grid, so any state held by the previous
     * adapter is dropped.
     */
    fun listUpdate(type_name_filter: ArrayList<String>?, gv: GridView) {
        gv.adapter = MypopupAdapter()
    }

    fun listUpdateGenres(type_name_filter: ArrayList<String>?, gv: GridView) {
        gv.adapter = MyAdapterGenre()
    }

    /**
     * Same as listUpdate, but for the horizontal TwoWayGridView, which gets a new MyAdapterFollow.
     */
    fun listUpdateFollowing(
        type_name_filter: ArrayList<String>?,
        gv: TwoWayGridView
    ) {
        gv.adapter = MyAdapterFollow()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The super call runs first, so the result still reaches the base Fragment handling before
        // the share check.
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the share screen (request code 5), whether completed or
        // cancelled, shares the selected story again.
        if (resultCode == Activity.RESULT_OK &&
                    requestCode == 5 ||
            resultCode == Activity.RESULT_CANCELED &&
                    requestCode == 5
        ) {
            share_story(storyid_share)
        }
    }


    // Help screen: audio list, drag-and-drop filters and playback of story sections.

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.help_fragment, container, false)
        myDb = DataBaseHelper(activity)
        checkdownload()
        // findview must run before any widget field below is used, because every !! on those
        // fields depends on the lookups it performs.
        findview()
        clicklistner()
        AppPreferences.getInstance().save_bdaflag("false")
        AddlangImage()
        callInitialWebService()

        // The genre and following tabs are hidden here, though their drawables and click listeners
        // are still wired below.
        genre!!.visibility = View.GONE
        following!!.visibility = View.GONE

        // The preferences store uses NetworkUtility.myprivatekey as its key and the name
        // "my-preferences".
        preferences =
            SecurePreferences(activity, "my-preferences", NetworkUtility.myprivatekey, true)
        // Analytics failures are caught and printed, so a tracking error never stops the screen
        // from opening.
        try {
            justori.getInstance()!!.trackScreenView("HelpAudios")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The lists are filled after findview, so they hold the found views; an id absent from the
        // layout would throw here.
        iv_array = ArrayList()
        iv_array!!.add(img1!!)
        iv_array!!.add(img2!!)
        iv_array!!.add(img3!!)
        iv_array!!.add(img4!!)
        iv_array!!.add(img5!!)

        iv_array_genre = ArrayList()
        iv_array_genre!!.add(gimg1!!)
        iv_array_genre!!.add(gimg2!!)
        iv_array_genre!!.add(gimg3!!)
        iv_array_genre!!.add(gimg4!!)
        iv_array_genre!!.add(gimg5!!)

        iv_array_followingID = ArrayList()
        iv_array_following = ArrayList()
        iv_array_following_tv = ArrayList()
        iv_array_following_tv!!.add(fsht1!!)
        iv_array_following_tv!!.add(fsht2!!)
        iv_array_following_tv!!.add(fsht3!!)
        iv_array_following_tv!!.add(fsht4!!)
        iv_array_following_tv!!.add(fsht5!!)

        iv_array_following!!.add(fimg1!!)
        iv_array_following!!.add(fimg2!!)
        iv_array_following!!.add(fimg3!!)
        iv_array_following!!.add(fimg4!!)
        iv_array_following!!.add(fimg5!!)
        // Passing 0 for all four positions clears the language tab's icons, while the other tabs
        // get an icon in the top position.
        lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        genre!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.genre,
            0,
            0
        )

        following!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.follow,
            0,
            0
        )
        autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.autotune,
            0,
            0
        )

        // This is the height declared in the layout params, not a measured height; it becomes the
        // offset handed to the click and scroll listeners.
        val dlay = langlay!!.layoutParams
        val logoheight = dlay.height

        // Each tag's prefix names the group (l, gl, fl, atl) and its digit names the slot;
        // MyClickListener turns the tag into the drag payload, so the tag identifies the source on
        // drop.
        img1!!.setOnLongClickListener(MyClickListener())
        img1!!.tag = "l1"
        img2!!.setOnLongClickListener(MyClickListener())
        img2!!.tag = "l2"
        img3!!.setOnLongClickListener(MyClickListener())
        img3!!.tag = "l3"
        img4!!.setOnLongClickListener(MyClickListener())
        img4!!.tag = "l4"
        img5!!.setOnLongClickListener(MyClickListener())
        img5!!.tag = "l5"

        gimg1!!.setOnLongClickListener(MyClickListener())
        gimg1!!.tag = "gl1"
        gimg2!!.setOnLongClickListener(MyClickListener())
        gimg2!!.tag = "gl2"
        gimg3!!.setOnLongClickListener(MyClickListener())
        gimg3!!.tag = "gl3"
        gimg4!!.setOnLongClickListener(MyClickListener())
        gimg4!!.tag = "gl4"
        gimg5!!.setOnLongClickListener(MyClickListener())
        gimg5!!.tag = "gl5"

        // The following and autotune items are looked up through rootView by id on each line
        // rather than through the fields; every lookup returns the same view.
        rootView!!.findViewById<View>(R.id.fimg1).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg1).tag = "fl1"
        rootView!!.findViewById<View>(R.id.fimg2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg2).tag = "fl2"
        rootView!!.findViewById<View>(R.id.fimg3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg3).tag = "fl3"
        rootView!!.findViewById<View>(R.id.fimg4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg4).tag = "fl4"
        rootView!!.findViewById<View>(R.id.fimg5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg5).tag = "fl5"

        rootView!!.findViewById<View>(R.id.atimgl1).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl1).tag = "atl1"
        rootView!!.findViewById<View>(R.id.atimgl2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl2).tag = "atl2"
        rootView!!.findViewById<View>(R.id.atimgl3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl3).tag = "atl3"
        rootView!!.findViewById<View>(R.id.atimgl4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl4).tag = "atl4"
        rootView!!.findViewById<View>(R.id.atimgl5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl5).tag = "atl5"


        // Each of the four drop rows gets its own MyDragListener instance.
        rootView!!.findViewById<View>(R.id.llLanguageFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llGenreFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llFollowingFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.atdropla).setOnDragListener(MyDragListener())
        // Indices 0, 1 and 2 tell the shared position listener which tab was clicked; autotunes
        // uses a separate listener with code 0.
        lang_lay!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 0))
        genre!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 1))
        following!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 2))
        autotunes!!.setOnClickListener(FragmentHelpClickListener(this, 0))
        lv!!.setOnScrollListener(HelpScrollListener(this, logoheight))
        return rootView
    }


    override fun onDestroy() {
        // Playback is stopped with argument 1 here, while seekUpdation passes 0 when a section
        // reaches its end.
        stopPlayback(1)
        super.onDestroy()
        // Pairs with the registration of the same receiver in onViewCreated.
        requireActivity().unregisterReceiver(broadCastNewMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).setOnBackPressedListener(null)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setOnBackPressedListener(this)

        // On API 26 and above, the receiver is registered as not exported; older versions call
        // registerReceiver without flags, both with the "bcNewMessage" filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().registerReceiver(
                broadCastNewMessage, IntentFilter("bcNewMessage"), Context.RECEIVER_NOT_EXPORTED
            )
        } else requireContext().registerReceiver(
            broadCastNewMessage,
            IntentFilter("bcNewMessage")
        )
    }

    /**
     * Swaps the pause and resume icons, then saves the position and duration before pausing so
     * playback can resume from the same point.
     */
    fun pausePlayback() {
        if (mPlayer != null) {
            iv_pause_playback!!.visibility = View.GONE
            iv_resume_playback!!.visibility = View.VISIBLE
            pos = mPlayer!!.currentPosition
            dur = mPlayer!!.duration
            mPlayer!!.pause()
        }
    }

    /**
     * Each call uses the shared Volley queue; HelpResponseListener codes 15 and 20 send the success and
     * failure responses back into this fragment. The timeout comes from
     * NetworkUtility.timeouttime, with Volley's default retry count and backoff.
     */
    fun playStorySection(storyid: String) {
        val storyurl = NetworkUtility.play_story_section
        val success = HelpResponseListener(this, 15)
        val failure = HelpResponseListener(this, 20)
        val stringRequest = PlayStorySectionRequest(storyid, storyurl, success, failure)
        val requestQueue = RequestHelpers.queue(activity)
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringRequest.retryPolicy = policy
        requestQueue.add(stringRequest)
    }


    /**
     * Seek bar progress is set in milliseconds, so the bar's max must use the same unit. The stop
     * test is a text comparison: if ltime shows "3:25", lval becomes "3:24" ("3:00" gives "2:59"),
     * and playback stops once ctime renders lval. Otherwise run is scheduled again one second
     * later, which keeps the loop going.
     */
    fun seekUpdation() {
        sb_player!!.progress = mPlayer!!.currentPosition
        val elapsedTime: Long = mPlayer!!.currentPosition.toLong()
        ctime!!.text = milliSecondsToTimer(elapsedTime)
        // The label of the duration less one second, formatted as ctime and ltime are.
        val lval = milliSecondsToTimer(mPlayer!!.duration.toLong() - 1000)
        if (ctime!!.text.toString().equals(lval)) {
            stopPlayback(0)
        } else {
            // Run this again after 1000 milliseconds
            sb_player!!.postDelayed(run, 1000)
        }
    }

    /**
     * These setters store the caller's list reference as is, letting code that holds this fragment
     * replace the story data.
     */
    fun setAllStorySection(allStorySection: ArrayList<StorySectionListModel>?) {
        this.allStorySection = allStorySection
    }

    fun setAllstorylist(allstorylist: ArrayList<GetUserStoryListingModel>?) {
        this.allstorylist = allstorylist
    }

    fun setAllstorylistback(allstorylistback: ArrayList<GetUserStoryListingModel>?) {
        this.allstorylistback = allstorylistback
    }

    /**
     * A long press starts a drag. Both the clip label and its single plain-text item are the
     * view's tag, and the view itself is passed as local state for the drop listener. The tag is
     * cast to CharSequence, so only views given a String tag may use this listener. Long-pressing
     * gimg3 starts a drag carrying "gl3", and returning true consumes the long click.
     */
    inner class MyClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            val itemex = ClipData.Item(view.tag as CharSequence)
            val clipData = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val dragData = ClipData(view.tag.toString(), clipData, itemex)
            val myShadow = View.DragShadowBuilder(view)
            view.startDrag(dragData, myShadow, view, 0)
            return true
        }

    }


    /**
     * Most view fields start as null and are only filled by assignment, so code that reads them must
     * handle null until a view has been stored.
     */

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up here and the reverse; passing null clears the field. The other list setters
     * below work the same way.
     */
    fun setArr_circle_members(arr_circle_members: ArrayList<CircleInnerFolModel>?) {
        this.arr_circle_members = arr_circle_members
    }

    fun setArr_circle_n(arr_circle_n: ArrayList<GetCircleModel>?) {
        this.arr_circle_n = arr_circle_n
    }

    fun setArr_circle(arr_circle: ArrayList<GetCircleModel>?) {
        this.arr_circle = arr_circle
    }

    /**
     * If the same list object is passed here and to setArr_circle, both fields refer to one list,
     * so changing arr_circle also changes the backup; a separate copy is needed for the backup to
     * keep old contents.
     */
    fun setArr_circle_backup(arr_circle_backup: ArrayList<GetCircleModel>?) {
        this.arr_circle_backup = arr_circle_backup
    }

    fun setArr_members(arr_members: ArrayList<CircleInnerFolModel>?) {
        this.arr_members = arr_members
    }

    fun setHour(hour: Array<String>) {
        this.hour = hour
    }

    /**
     * These explicit setters work because the fields are private; if such a field were made
     * public, Kotlin would generate a setter with the same JVM name and signature, and compilation
     * would fail with a declaration clash.
     */
    fun setLang(lang: TextView?) {
        this.lang = lang
    }

    fun setLang_lay(lang_lay: LinearLayout?) {
        this.lang_lay = lang_lay
    }

    /**
     * The parameter is declared as java.util.ArrayList while the circle setters use ArrayList;
     * Kotlin's ArrayList is an alias for the same class, so both accept the same lists.
     */
    fun setLangarr(langarr: java.util.ArrayList<GetLangmodel>?) {
        this.langarr = langarr
    }

    fun setLangimg(langimg: java.util.ArrayList<Int>?) {
        this.langimg = langimg
    }

    fun setLanglay(langlay: LinearLayout?) {
        this.langlay = langlay
    }

    fun setLangname(langname: java.util.ArrayList<String>?) {
        this.langname = langname
    }

    fun setLl_footer(ll_footer: LinearLayout?) {
        this.ll_footer = ll_footer
    }

    fun setLl_header(ll_header: LinearLayout?) {
        this.ll_header = ll_header
    }

    fun setLl_mp(ll_mp: LinearLayout?) {
        this.ll_mp = ll_mp
    }

    fun setLl_player(ll_player: LinearLayout?) {
        this.ll_player = ll_player
    }

    fun setLtime(ltime: TextView?) {
        this.ltime = ltime
    }

    fun setLv(lv: ObservableListView?) {
        this.lv = lv
    }

    fun setLv1(lv1: View?) {
        this.lv1 = lv1
    }

    fun setLv2(lv2: View?) {
        this.lv2 = lv2
    }

    fun setLv3(lv3: View?) {
        this.lv3 = lv3
    }

    fun setLv4(lv4: View?) {
        this.lv4 = lv4
    }

    fun setMga(mga: MyAdapterGenre?) {
        this.mga = mga
    }

    /**
     * Takes a non-null array because min is lateinit; once set, min can only be replaced, never
     * returned to the uninitialised state.
     */
    fun setMin(min: Array<String>) {
        this.min = min
    }

    fun setMpa(mpa: MypopupAdapter?) {
        this.mpa = mpa
    }

    fun setMyDb(myDb: DataBaseHelper?) {
        this.myDb = myDb
    }

    /**
     * The parameter is non-null although the field is nullable, so this setter can replace the
     * stored user id but never clear it back to null; setNar_id behaves the same way.
     */
    fun setName_lay_userid(name_lay_userid: String) {
        this.name_lay_userid = name_lay_userid
    }

    fun setNar_id(nar_id: String) {
        this.nar_id = nar_id
    }

    fun setNewStoryFlag(newStoryFlag: Int) {
        this.newStoryFlag = newStoryFlag
    }

    fun setNo_txt(no_txt: TextView?) {
        this.no_txt = no_txt
    }

    fun setNofpage(nofpage: Int) {
        this.nofpage = nofpage
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPage_no_follower(page_no_follower: Int) {
        this.page_no_follower = page_no_follower
    }

    fun setPage_no_followlist(page_no_followlist: Int) {
        this.page_no_followlist = page_no_followlist
    }

    fun setPage_no_followlist_circle(page_no_followlist_circle: Int) {
        this.page_no_followlist_circle = page_no_followlist_circle
    }

    fun setPageno(pageno: Int) {
        this.pageno = pageno
    }

    fun setPagenog(pagenog: Int) {
        this.pagenog = pagenog
    }

    fun setPb_loading(pb_loading: ProgressBar?) {
        this.pb_loading = pb_loading
    }

    fun setPb_loading_down(pb_loading_down: ProgressBar?) {
        this.pb_loading_down = pb_loading_down
    }

    /**
     * Storing a new dialog does not dismiss the one held before; if that one is showing, the
     * caller must dismiss it first, since this field no longer refers to it. setPd1 works the same
     * way.
     */
    fun setPd(pd: Dialog?) {
        this.pd = pd
    }

    fun setPd1(pd1: ProgressDialog?) {
        this.pd1 = pd1
    }

    fun setPlayListPos(playListPos: Int) {
        this.playListPos = playListPos
    }

    /**
     * Unlike the other Int setters here, this one accepts null, so readers of pos must handle a
     * missing position.
     */
    fun setPos(pos: Int?) {
        this.pos = pos
    }

    fun setPosFlag(posFlag: Int) {
        this.posFlag = posFlag
    }

    fun setPositionkeep(positionkeep: Int) {
        this.positionkeep = positionkeep
    }

    fun setPreferences(preferences: SecurePreferences?) {
        this.preferences = preferences
    }

    /**
     * Only swaps the stored reference; requests already added to the previous queue stay in that
     * queue.
     */
    fun setRequestQueue(requestQueue: RequestQueue?) {
        this.requestQueue = requestQueue
    }

    /**
     * Replacing rootView does not detach or inflate anything; it only changes which view this
     * field refers to.
     */
    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    fun setBroadCastNewMessage(broadCastNewMessage: BroadcastReceiver) {
        this.broadCastNewMessage = broadCastNewMessage
    }

    fun setIv_resume_playback(iv_resume_playback: ImageView?) {
        this.iv_resume_playback = iv_resume_playback
    }

    fun setLangIdNow(langIdNow: String) {
        this.langIdNow = langIdNow
    }

    fun setLanguageImg(languageImg: IntArray) {
        this.languageImg = languageImg
    }

    fun setLanguageName(languageName: Array<String>) {
        this.languageName = languageName
    }

    /**
     * Sends s as following_filter; replies go to HelpResponseListener tag 11, and failures go to
     * tag 15.
     */
    fun setUserFollowingPreference(followingFilter: String) {
        val url = NetworkUtility.set_user_following_preference
        val responseListener = HelpResponseListener(this, 11)
        val errorListener = HelpResponseListener(this, 15)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            // Volley calls getParams when it builds the request body, so followingFilter and the
            // helper values are read at send time, not when this method runs.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["following_filter"] = followingFilter
                return params
            }
        }

        // One retry; with a backoff multiplier of 1 Volley adds the current timeout to itself, so
        // the retry waits twice as long as the first attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        // Each call uses the app's shared RequestQueue.
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)

    }

    /**
     * Sends s as genre_filter; replies go to tag 7, and failures go to tag 9, the same tag that
     * setUserLanguagePreferences uses for replies.
     */
    fun setUserGenrePreference(genreFilter: String) {
        val url = NetworkUtility.set_user_genre_preference
        val responseListener = HelpResponseListener(this, 7)
        val errorListener = HelpResponseListener(this, 9)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["genre_filter"] = genreFilter
                return params
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)

    }

    /**
     * Sends s as lang_filter to the help-story language endpoint; replies go to tag 9, and
     * failures go to tag 13.
     */
    fun setUserLanguagePreferences(langFilter: String) {
        val url = NetworkUtility.set_helpstory_lang_preference
        val responseListener = HelpResponseListener(this, 9)
        val errorListener = HelpResponseListener(this, 13)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["lang_filter"] = langFilter

                return params
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    fun set_play_later(storyid: String?, position: Int) {
        val url = NetworkUtility.set_my_play_later_list
        // The position-aware listener lets the reply be matched to the list row that asked for it;
        // failures share tag 11 with the following-preference reply.
        val responseListener = FragmentHelpPositionResponseListener(this, position)
        val errorListener = HelpResponseListener(this, 11)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                // A null storyid throws here, inside Volley's body building, rather than when
                // set_play_later is called.
                params["story_id"] = storyid!!
                return params
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /**
     * Replies and failures both go to tag 4, so the listener handles both outcomes through the
     * same case.
     */
    fun share_story(storyid: String?) {
        val url = NetworkUtility.user_share_story
        val responseListener = HelpResponseListener(this, 4)
        val errorListener = HelpResponseListener(this, 4)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {


            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["story_id"] = storyid!!

                return params
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    /**
     * Shows the loader before the request, then sends share_story_id with followers_id as
     * receiver_ids and NetworkUtility.Justorian as share_type; replies go to tag 2, and failures
     * go to tag 1.
     */
    fun share_user_story(followers_id: String) {
        OpenLoader(activity)

        val url = NetworkUtility.share_story_justorian
        val responseListener = HelpResponseListener(this, 2)
        val errorListener = HelpResponseListener(this, 1)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {


            public override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                // share_story_id must be set before this request is built; the story id does not
                // come from this method's parameter.
                params["story_id"] = share_story_id!!
                params["receiver_ids"] = followers_id
                params["share_type"] = NetworkUtility.Justorian

                return params
            }
        }

        // A retry count of 0 means a single attempt, so a timeout goes straight to the error
        // listener.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }

    @SuppressLint("PrivateApi")
    fun showsharepopup(view: View?, position: Int) {
        try {
            // The analytics call is wrapped so that a null list or an out-of-range position only
            // prints a stack trace and the popup still opens.
            justori.getInstance()!!.trackEvent("Share", "Sharing", allstorylist!![position].story_title)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val popup = PopupMenu(activity, view)


        // Force the popup to show the menu item icons through its hidden helper
        try {
            // Scans the popup's declared fields for mPopup, makes it accessible and calls
            // setForceShowIcon(true) on the helper object it holds; if the field or method is
            // absent, the exception is printed and the menu opens without icons.
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(popup)
                    val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                    val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_share, popup.menu)
        // Item clicks are handed to FragmentPopupMenuItemListener with the row position, the popup
        // itself and the integer 0.
        popup.setOnMenuItemClickListener(FragmentPopupMenuItemListener(this, position, popup, 0))

        popup.show()
    }

    /**
     * Hides the player bar, resets the seek bar and time label, then releases the player; any
     * exception, including from a null view, is caught and printed, which skips the remaining
     * steps.
     */
    fun stopPlayback(call: Int) {
        try {
            ll_player!!.visibility = View.GONE
            sb_player!!.progress = 0
            ctime!!.text = "0.00"


            if (mPlayer != null) {
                flag = true
                // Pause and stop come before release so the player leaves the playing state before
                // its resources are freed; nulling the field afterwards stops later calls from
                // touching a released player.
                mPlayer!!.pause()
                mPlayer!!.stop()
                mPlayer!!.release()
                mPlayer = null
            } else {
                mPlayer!!.stop()
                mPlayer!!.release()
                mPlayer!!.reset()
            }

            // Only call 0 advances the playlist: with playListPos 2, callPlayerWithSection(3,
            // "Stop") runs, and any other call value just stops.
            if (call == 0) {
                callPlayerWithSection(playListPos + 1, "Stop")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Toggles follow_yn on every story by the same narrator as row posFlag, so all rows for that
     * narrator show the new state together.
     */
    fun updatefollowlist() {
        val narrator_id = allstorylist!![posFlag].narrator_id
        // The old value is read once before the loop because the loop also overwrites row posFlag
        // itself; if it were read inside the loop, later rows would flip back.
        val follow_yn = allstorylist!![posFlag].follow_yn
        val size = allstorylist!!.size
        for (i in 0 until size) {
            if (allstorylist!![i].narrator_id == narrator_id) {
                // For example, if row posFlag has narrator A with "Y", every row for A becomes
                // "N"; any other old value, including null, makes them all "Y".
                if (follow_yn == "Y") {
                    allstorylist!![i].follow_yn = "N"
                } else {
                    allstorylist!![i].follow_yn = "Y"
                }
            }
        }
        System.gc()
        // The adapter must be a BaseAdapter or the cast throws; notifyDataSetChanged redraws the
        // rows from the updated list.
        val adapter = lv!!.adapter as BaseAdapter
        adapter.notifyDataSetChanged()

    }

    /**
     * Sends the rating as Float.toString, so 4.5f becomes "4.5" and 4f becomes "4.0"; replies go
     * to tag 3, and failures go to tag 2.
     */
    fun userRateStory(storyid: String, rating: Float) {
        val url = NetworkUtility.user_rate_story
        val responseListener = HelpResponseListener(this, 3)
        val errorListener = HelpResponseListener(this, 2)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {


            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["story_id"] = storyid
                params["rating_value"] = rating.toString()

                return params
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val requestQueue = RequestHelpers.queue(activity)
        requestQueue.add(stringRequest)
    }


    /**
     * Implements MainActivity's local back-press callback; the fields below are shared by every row
     * the inner adapter binds.
     */

    /**
     * Builds one row per story, using the view-holder pattern to avoid repeated view lookups.
     */
    inner class MyAdp() : BaseAdapter() {
        // Recycled rows keep the values of whatever story they last showed. For that reason every
        // label, visibility, alpha and listener below is set on each bind and not only when the
        // view is inflated.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            // Inflates and caches all child views only on the first use of a row view. Later binds
            // read the holder back from the tag.
            if (convertView == null) {
                val mInflater = requireActivity().layoutInflater
                // Inflating with a null parent means the root layout params of the layout file are
                // not applied to the row.
                convertView = mInflater.inflate(R.layout.liblistitems, null)
                holder = ViewHolder()
                holder.name_lay = convertView.findViewById<View>(R.id.name_lay) as LinearLayout
                holder.disk_img = convertView.findViewById<View>(R.id.disk_img) as ImageView
                holder.playlater = convertView.findViewById<View>(R.id.playlater) as TextView
                holder.downloaded = convertView.findViewById<View>(R.id.downloaded) as TextView
                holder.remainder = convertView.findViewById<View>(R.id.remainder) as TextView
                holder.moderate = convertView.findViewById<View>(R.id.moderate) as TextView
                holder.txt_follow = convertView.findViewById<View>(R.id.txt_follow) as ImageView
                holder.tv_narrator_name = convertView.findViewById<View>(R.id.tv_narrator_name) as TextView
                holder.tv_no_of_follower = convertView.findViewById<View>(R.id.tv_no_of_follower) as TextView
                holder.tv_language = convertView.findViewById<View>(R.id.tv_language) as TextView
                holder.tv_publication_date = convertView.findViewById<View>(R.id.tv_publication_date) as TextView
                holder.iv_country = convertView.findViewById<View>(R.id.iv_country) as CircleImageView
                holder.iv_genre = convertView.findViewById<View>(R.id.iv_genre) as ImageView
                holder.tv_age_restriction = convertView.findViewById<View>(R.id.tv_age_restriction) as TextView
                holder.tv_share_count = convertView.findViewById<View>(R.id.tv_share_count) as TextView
                holder.tv_comment_count = convertView.findViewById<View>(R.id.tv_comment_count) as TextView
                holder.tv_story_title = convertView.findViewById<View>(R.id.tv_story_title) as TextView
                holder.tv_listen_count = convertView.findViewById<View>(R.id.tv_listen_count) as TextView
                holder.civ_narrator_profile_photo = convertView.findViewById<View>(R.id.civ_narrator_profile_photo) as CircleImageView
                holder.tv_story_rating_count = convertView.findViewById<View>(R.id.tv_story_rating_count) as TextView
                holder.rb_rating = convertView.findViewById<View>(R.id.rb_rating) as RatingBar
                holder.imageSlider = convertView.findViewById<View>(R.id.imageSlider) as SliderView
                holder.layoutProductSlider = convertView.findViewById<View>(R.id.layoutProductSlider) as RelativeLayout
                holder.iv_story_image = convertView.findViewById<View>(R.id.iv_story_image) as ImageView
                holder.iv_start_story = convertView.findViewById<View>(R.id.iv_start_story) as ImageView
                holder.title_lay = convertView.findViewById<View>(R.id.title_lay) as LinearLayout
                holder.ll_rating = convertView.findViewById<View>(R.id.ll_rating) as LinearLayout
                holder.ll_show_rating_bar = convertView.findViewById<View>(R.id.ll_show_rating_bar) as LinearLayout
                holder.rb_set_rating = convertView.findViewById<View>(R.id.rb_set_rating) as RatingBar
                holder.pb = convertView.findViewById<View>(R.id.pb_loading) as ProgressBar
                holder.short_name = convertView.findViewById<View>(R.id.short_name_lib) as TextView
                holder.txt_listen_count = convertView.findViewById<View>(R.id.txt_listen_count) as TextView
                holder.ll_share_count = convertView.findViewById<View>(R.id.ll_share_count) as LinearLayout
                holder.ll_comment_count = convertView.findViewById<View>(R.id.ll_comment_count) as LinearLayout
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            // Dims the moderate action when the signed-in user is the story's narrator.
            if (AppPreferences.getInstance().getuser_id() == allstorylist!![position].narrator_id) {
                holder.moderate!!.alpha = 0.5f
            } else {
                holder.moderate!!.alpha = 1.0f
            }
            // Stories already queued for play later ("Y") show that action dimmed.
            if (allstorylist!![position].play_later == "Y") {
                holder.playlater!!.alpha = 0.5f
            } else {
                holder.playlater!!.alpha = 1.0f
            }
            // Private stories get a distinct disk icon; every other status uses the standard disk.
            if (allstorylist!![position].story_status == NetworkUtility.Private) {
                holder.disk_img!!.setImageDrawable(resources.getDrawable(R.drawable.storyprivate))
            } else {
                holder.disk_img!!.setImageDrawable(resources.getDrawable(R.drawable.disk))
            }
            // Request the next page when the second-to-last row is shown
            if (position == allstorylist!!.size - 2) {
                // The request uses the incremented page number before page itself is advanced. For
                // example, with page at 1 the request is for "2", and page then becomes 2.
                if (allstorylist!!.size != size) {
                    getUserStoryListing("" + (page + 1), langIdNow, genreIdNow, followingIdNow)
                    page = page + 1
                }
            }
            // Binding the first row changes newStoryFlag from 0 to 1. Any other value is left as
            // it is.
            if (position == 0) {
                if (newStoryFlag == 0) {
                    newStoryFlag = 1
                }
            }
            holder.tv_narrator_name!!.text = allstorylist!![position].name
            holder.tv_no_of_follower!!.text = "(" + allstorylist!![position].no_of_followers + ")"
            // The follow state has three cases: "N" shows the follow icon, "Y" shows the unfollow
            // icon, and any other value hides the icon. The spinner is hidden in every case.
            if (allstorylist!![position].follow_yn == "N") {
                holder.txt_follow!!.visibility = View.VISIBLE
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.setImageDrawable(resources.getDrawable(R.drawable.follown))
            } else if (allstorylist!![position].follow_yn == "Y") {
                holder.txt_follow!!.visibility = View.VISIBLE
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.setImageDrawable(resources.getDrawable(R.drawable.unfollow))
            } else {
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.visibility = View.GONE
            }
            holder.tv_language!!.text = allstorylist!![position].lang_code
            // Draws the language code on an oval tinted with the story's colour. The hex values
            // come without a leading '#', so one is added: "FF5722" becomes "#FF5722".
            // Color.parseColor throws IllegalArgumentException if the text is not a valid colour.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.setColor(Color.parseColor("#" + allstorylist!![position].color_code_hex))
            holder.tv_language!!.setBackgroundDrawable(shape)
            holder.tv_language!!.setTextColor(Color.parseColor("#" + allstorylist!![position].lang_foregroundcolor))
            holder.tv_publication_date!!.text = convertDate(allstorylist!![position].publication_date)
            // Picasso's fit() waits until the target view has been measured, then scales the image
            // to it.
            Picasso.get()
                .load(allstorylist!![position].country_flag)
                .fit()
                .into(holder.iv_country)
            Picasso.get()
                .load(allstorylist!![position].genre_image)
                .fit()
                .into(holder.iv_genre)
            // "above_13" sets the label to "13+". "above_18" makes the label visible without
            // setting its text, so it shows whatever text the view already holds.
            if (allstorylist!![position].age_restriction == "above_18") {
                holder.tv_age_restriction!!.visibility = View.VISIBLE
            } else if (allstorylist!![position].age_restriction == "above_13") {
                holder.tv_age_restriction!!.visibility = View.VISIBLE
                holder.tv_age_restriction!!.text = "13+"
            } else {
                holder.tv_age_restriction!!.visibility = View.GONE
            }
            holder.tv_share_count!!.text = resources.getString(R.string.share) + "(" + allstorylist!![position].share_count + ")"
            holder.tv_story_title!!.text = allstorylist!![position].story_title
            holder.tv_listen_count!!.text = "(" + allstorylist!![position].listen_count + ")"
            holder.txt_listen_count!!.text = allstorylist!![position].listen_count
            holder.tv_comment_count!!.text = resources.getString(
                R.string.comment
            ) + "(" + allstorylist!![position].story_comment_count + ")"
            // Opens the story's comments.
            holder.ll_comment_count!!.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp, position, 7))
            holder.tv_story_rating_count!!.text = "(" + allstorylist!![position].story_rating_count + ")"
            holder.rb_rating!!.rating = allstorylist!![position].story_rating.toFloat()
            // The rating-entry panel starts hidden on every bind.
            holder.ll_rating!!.visibility = View.GONE
            // Tapping the rating summary opens the rating panel with the user's saved rating.
            holder.ll_show_rating_bar!!.setOnClickListener(HelpViewHolderClickRouter(this@FragmentHelp, position, holder, 3))
            // Only a rating the user gives is saved; the bar set in code is ignored.
            holder.rb_set_rating!!.onRatingBarChangeListener = MultiRatingChangeListener(this@FragmentHelp, position, holder, 0)
            // A non-empty photo URL is loaded with Glide, using the loadstory drawable as both
            // placeholder and error image and caching both source and result on disk. With no
            // photo, the narrator's short name is drawn over a tinted circle. Those colour codes
            // are parsed as given, so they must already include the leading '#'.
            if (allstorylist!![position].profile_photo != "") {
                holder.civ_narrator_profile_photo!!.setColorFilter(Color.parseColor("#FFFFFF"))
                holder.short_name!!.visibility = View.GONE

                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.loadstory)
                requestOptions.error(R.drawable.loadstory)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(allstorylist!![position].profile_photo).apply(requestOptions).into(
                    holder.civ_narrator_profile_photo!!
                )
            } else {
                holder.civ_narrator_profile_photo!!.setColorFilter(Color.parseColor(allstorylist!![position].background_color_code))
                holder.short_name!!.visibility = View.VISIBLE
                holder.short_name!!.setTextColor(Color.parseColor(allstorylist!![position].foreground_color_code))
                holder.short_name!!.text = allstorylist!![position].short_name
            }
            // Opens the narrator's profile.
            holder.civ_narrator_profile_photo!!.setOnClickListener(HelpViewHolderClickRouter(this@FragmentHelp, holder, position))
            // Show the first cover image, falling back to its thumbnail
            if (allstorylist!![position].story_images.size != 0) {
                // Uses the first image marked as cover ("Y"): its full image if that is set,
                // otherwise its thumbnail. The loop stops at the first usable cover. If no image
                // qualifies, no load is started for this view.
                for (i in 0 until allstorylist!![position].story_images.size) {
                    if (allstorylist!![position].story_images[i].cover_img == "Y" && allstorylist!![position].story_images[i].image_name != "") {
                        Picasso.get()
                            .load(allstorylist!![position].story_images[i].image_name)
                            .fit()
                            .placeholder(R.drawable.loadstory)
                            .into(holder.iv_story_image)
                        break
                    } else if (allstorylist!![position].story_images[i].cover_img == "Y" && allstorylist!![position].story_images[i].cover_image_thumb != "") {
                        Picasso.get()
                            .load(allstorylist!![position].story_images[i].cover_image_thumb)
                            .fit()
                            .placeholder(R.drawable.loadstory)
                            .into(holder.iv_story_image)
                        break
                    }
                }
            } else {
                // A story with no images falls back to its default image.
                Picasso.get()
                    .load(allstorylist!![position].story_default_image)
                    .fit()
                    .into(holder.iv_story_image)
            }
            // Plays the story's sections in the fragment's player.
            holder.iv_start_story!!.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp, position, 5))
            // Opens the story's details.
            holder.title_lay!!.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp, position, 4))
            // Opens the report screen for this row's story.
            holder.moderate!!.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp, position, 6))
            // Adds the story to the play later list, or says it is already there.
            holder.playlater!!.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp, position, 3))

            // A new slider adapter is built on every bind. A story with no images gets a single
            // slide that holds its default image. The model is added to the list before its
            // image_name is set, which works because the list holds the same object.
            if (allstorylist!![position].story_images.size != 0) {
                val newDocCategoryAdapter =
                    SliderAdapterSingleStory(
                        activity,
                        allstorylist!![position].story_images
                    )
                holder.imageSlider!!.setSliderAdapter(newDocCategoryAdapter)
            } else {
                val storyImage_slider = ArrayList<StoryImageModel>()
                val storyImageModel = StoryImageModel()
                storyImage_slider.add(storyImageModel)
                storyImageModel.image_name = allstorylist!![position].story_default_image
                val newDocCategoryAdapter = SliderAdapterSingleStory(activity, storyImage_slider)
                holder.imageSlider!!.setSliderAdapter(newDocCategoryAdapter)
            }
            // The slider cycles back and forth every 4 seconds; auto-cycling is started again on
            // each bind.
            holder.imageSlider!!.setIndicatorAnimation(IndicatorAnimationType.WORM)
            holder.imageSlider!!.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
            holder.imageSlider!!.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
            holder.imageSlider!!.scrollTimeInSec = 4 // set scroll delay in seconds
            holder.imageSlider!!.startAutoCycle()

            holder.layoutProductSlider!!.visibility = View.VISIBLE


            // Set the Downloaded or Downloading label when the story is stored or being stored, else the Download label
            holder.downloaded!!.text = "Download"
            // Resets the download button to its enabled Download state first, because a recycled
            // row may still show another story's state.
            holder.downloaded!!.alpha = 1.0f
            holder.downloaded!!.isClickable = true
            holder.downloaded!!.isEnabled = true
            // Linear scan of the started-download ids. The first match marks the row as Downloaded
            // and disables the button.
            for (i in checkdownload!!.indices) {
                if (checkdownload!![i] == allstorylist!![position].story_id) {
                    holder.downloaded!!.text = "Downloaded"
                    holder.downloaded!!.alpha = 0.5f
                    holder.downloaded!!.isClickable = false
                    holder.downloaded!!.isEnabled = false
                    break
                }
            }
            // Shows an in-progress download, which takes priority over the Downloaded label. It
            // applies when this row's position equals AppData.downpos and dowloc is either empty
            // or "lib_help". For example, downpos 3 with dowloc "lib_help" marks row 3. Since
            // positions are never negative, downpos -1 matches no row.
            if (position == AppData.downpos && (AppData.dowloc == "" || AppData.dowloc == "lib_help")) {
                holder.downloaded!!.text = "Downloading"
                holder.downloaded!!.alpha = 0.5f
                holder.downloaded!!.isClickable = false
                holder.downloaded!!.isEnabled = false
            }
            // Starts the download of this row's story when no other download is running.
            holder.downloaded!!.setOnClickListener(HelpViewHolderClickRouter(this@FragmentHelp, position, holder, 1))
            // Opens the share popup for this row, unless the story is private.
            holder.ll_share_count!!.setOnClickListener(HelpViewHolderClickRouter(this@FragmentHelp, position, holder, 4))
            // Follows or unfollows the narrator; the row's spinner shows while the request runs.
            holder.txt_follow!!.setOnClickListener(HelpViewHolderClickRouter(holder, this@FragmentHelp, position))
            // The view cannot be null at this point, because the branch above inflates one
            // whenever none was passed in.
            return convertView!!
        }


        /**
         * On success, stores the row index in AppData.downpos, guslmkeep and positionkeep, clears
         * the download flag, starts Downloadservice and greys out the row's downloaded view.
         * Guests get the popup instead, and a busy flag gets a toast.
         */
        private fun downloadClick(fragment: FragmentHelp, downpos: Int, viewHolder: ViewHolder, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()

                } else {

                    // Only one download may run at a time
                    if (AppData.checkd) {
                        AppData.downpos = downpos
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.download_msg),
                            Toast.LENGTH_LONG).show()
                        var morelist = GetUserStoryListingModel()
                        // This model object is put into the service intent as "guslm", so its type
                        // must be Serializable or Parcelable for putExtra to accept it.
                        morelist = fragment.allstorylist!![downpos]
                        fragment.guslmkeep = morelist
                        fragment.positionkeep = downpos

                        // Cleared before the service starts, so a second tap on any row shows
                        // another_download_msg until AppData.checkd is set back to true.
                        AppData.checkd = false

                        val intent = Intent(fragment.activity, Downloadservice::class.java)
                        intent.putExtra("position", downpos)
                        intent.putExtra("guslm", morelist)
                        fragment.requireActivity().startService(intent)


                        // Disabling the view stops a repeat tap on the same row. The label is a
                        // fixed literal, not a string resource.
                        viewHolder.downloaded!!.text = "Downloading"
                        viewHolder.downloaded!!.alpha = 0.5f
                        viewHolder.downloaded!!.isClickable = false
                        viewHolder.downloaded!!.isEnabled = false

                        // Records "lib_help" in the shared AppData state as the place this
                        // download came from.
                        AppData.dowloc = "lib_help"

                    } else {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.another_download_msg),
                            Toast.LENGTH_SHORT).show()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * Only a play_later value of "N" sends a request. "Y" shows a toast naming the story, and
         * any other value does nothing.
         */
        private fun playLaterClick(fragment: FragmentHelp, position: Int, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {

                    if (fragment.allstorylist!![position].play_later == "N") {
                        // The loader opens before set_play_later runs, and this handler does not
                        // close it.
                        fragment.OpenLoader(fragment.activity)
                        fragment.set_play_later(fragment.allstorylist!![position].story_id,
                            position)

                    } else if (fragment.allstorylist!![position].play_later == "Y") {
                        Toast.makeText(fragment.activity,
                            fragment.allstorylist!![position].story_title + " " + fragment.resources.getString(
                                R.string.playlatermsg),
                            Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Blocks narrators from reporting their own stories. Any other user opens Report_Story
         * with the story's title and id as extras.
         */
        private fun reportClick(fragment: FragmentHelp, position: Int, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {

                    // Compares the current user's id with the story's narrator_id. If they are
                    // equal, the report screen is never opened.
                    if (AppPreferences.getInstance().getuser_id() == fragment.allstorylist!![position].narrator_id) {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.sameuserreportmsg),
                            Toast.LENGTH_LONG).show()

                    } else {
                        val intent = Intent(fragment.activity, Report_Story::class.java)
                        intent.putExtra("storytitle", fragment.allstorylist!![position].story_title)
                        intent.putExtra("storyid", fragment.allstorylist!![position].story_id)
                        fragment.startActivity(intent)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Records the row in posFlag and calls follow_unfollow_user with the opposite of the
         * current follow_yn value. For example, "Y" sends "N" to unfollow.
         */
        private fun followClick(fragment: FragmentHelp, holder: ViewHolder, position: Int, v: View) {

            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()

                } else {
                    // Hides txt_follow and shows the holder's pb view before the request is sent.
                    holder.pb!!.visibility = View.VISIBLE
                    holder.txt_follow!!.visibility = View.GONE
                    fragment.posFlag = position
                    if (fragment.allstorylist!![position].follow_yn == "Y") {
                        fragment.follow_unfollow_user(fragment.allstorylist!![position].narrator_id,
                            "N")

                    } else if (fragment.allstorylist!![position].follow_yn == "N") {
                        fragment.follow_unfollow_user(fragment.allstorylist!![position].narrator_id,
                            "Y")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Only opens the rating panel and preloads it with the saved rating. The new rating is
         * applied later in ratingChanged. For example, my_rating "3.5" sets the bar to 3.5. A
         * non-numeric my_rating throws in toFloat and is caught, so the panel stays hidden.
         */
        private fun rateClick(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                              v: View) {

            try {
                // Unlike the other handlers, a null preferences is allowed here: it skips the
                // guest check rather than throwing.
                if (fragment.preferences != null) {
                    if (fragment.preferences!!.getString("gest_user") == "true") {
                        fragment.guest_User_Popup()
                        return
                    }
                }

                // Narrators cannot rate their own stories
                if (AppPreferences.getInstance()
                       .getuser_id() != fragment.allstorylist!![position].narrator_id) {
                    try {
                        // Tracking has its own try block so an analytics failure does not stop the
                        // panel from opening.
                        justori.getInstance()!!.trackEvent("Rate",
                            "Rating",
                            fragment.allstorylist!![position].story_title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    holder.rb_set_rating!!.rating =
                        fragment.allstorylist!![position].my_rating.toFloat()
                    holder.ll_rating!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Setting the bar's rating in code, as rateClick does, fires this listener with fromUser
         * false. That path is ignored, so preloading the bar never saves a rating.
         */
        private fun ratingChanged(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                                  rb_set_rating: RatingBar, rating: Float, fromUser: Boolean) {

            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    if (fromUser) {
                        fragment.posFlag = position
                        // A zero rating skips saving, but the panel still closes below.
                        if (rating != 0f) {

                            // Stored as the Float's string form, for example 4.0f becomes "4.0",
                            // which rateClick turns back into a float.
                            fragment.allstorylist!![position].my_rating = rating.toString() + ""

                            // Refreshes the adapter taken from lv so the row shows the new rating
                            // before the request is sent.
                            val adapter = fragment.lv!!.adapter as BaseAdapter
                            adapter.notifyDataSetChanged()

                            fragment.userRateStory(fragment.allstorylist!![position].story_id, rating)
                        }


                        holder.ll_rating!!.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Private stories show private_share_msg. Any other status opens the share popup with the
         * holder's tv_share_count view and the row index.
         */
        private fun shareClick(fragment: FragmentHelp, position: Int, holder: ViewHolder, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    if (fragment.allstorylist!![position].story_status == NetworkUtility.Private) {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.private_share_msg),
                            Toast.LENGTH_LONG).show()
                    } else {
                        fragment.showsharepopup(holder.tv_share_count, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * The title opens StoryDetailsActivity on its about tab; any "From" other than "comment"
         * selects it.
         */
        private fun detailsClick(fragment: FragmentHelp, position: Int, view: View) {
            val intent = Intent(fragment.activity, StoryDetailsActivity::class.java)
            intent.putExtra("Story_Id", fragment.allstorylist!![position].story_id)
            intent.putExtra("From", "about")
            fragment.startActivity(intent)
        }

        /**
         * Asks for the story's sections; the reply plays the first published one in the
         * fragment's own player.
         */
        private fun storyClick(fragment: FragmentHelp, position: Int, view: View) {
            fragment.playStorySection(fragment.allstorylist!![position].story_id)
        }

        /**
         * Opens UserProfileActivity for the row's narrator, keyed by narrator_id.
         */
        private fun profileClick(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            val intent = Intent(fragment.activity, UserProfileActivity::class.java)
            intent.putExtra("userid", fragment.allstorylist!![position].narrator_id)
            fragment.startActivity(intent)
        }

        /**
         * The comment count opens StoryDetailsActivity on its comments tab.
         */
        private fun itemClick(fragment: FragmentHelp, position: Int, view: View) {
            val intent = Intent(fragment.activity, StoryDetailsActivity::class.java)
            intent.putExtra("Story_Id", fragment.allstorylist!![position].story_id)
            intent.putExtra("From", "comment")
            fragment.startActivity(intent)
        }

        /**
         * Public entry points for row views. Each forwards to a private handler, sometimes with
         * the holder and fragment arguments in a different order.
         */
        fun onClickPlayLater(fragment: FragmentHelp, position: Int, v: View) {

            playLaterClick(fragment, position, v)
        }

        fun onClickDetails(fragment: FragmentHelp, position: Int, view: View) {
            detailsClick(fragment, position, view)
        }

        fun onClickStory(fragment: FragmentHelp, position: Int, view: View) {
            storyClick(fragment, position, view)
        }

        fun onClickProfile(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            profileClick(holder, fragment, position, view)
        }

        fun onClickDownload(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            downloadClick(fragment, position, holder, view)

        }

        fun onClickReport(fragment: FragmentHelp, position: Int, view: View) {
            reportClick(fragment, position, view)
        }

        fun onClickFollow(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            followClick(fragment, holder, position, view)
        }

        fun onClickRate(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            rateClick(fragment, position, holder, view)
        }

        fun onRatingChanged(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                            rb_set_rating: RatingBar, rating: Float, fromUser: Boolean) {
            ratingChanged(fragment, position, holder, rb_set_rating, rating, fromUser)
        }

        fun onClickShare(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            shareClick(fragment, position, holder, view)
        }

        fun onClickItem(fragment: FragmentHelp, position: Int, view: View) {
            itemClick(fragment, position, view)
        }

        /**
         * Throws if allstorylist is still null when the list view asks for the row count.
         */
        override fun getCount(): Int {
            return allstorylist!!.size

        }


        override fun getItem(position: Int): Any {
            return allstorylist!![position]
        }

        /**
         * Every row reports the same id, 0.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

    }


    /**
     * Every field is nullable and starts as null, so code must assign each view before it reads
     * it.
     */
    class ViewHolder {
        var short_name: TextView? = null
        var tick: ImageButton? = null
        var moderate: TextView? = null
        var iv_story_image: ImageView? = null
        var tv_story_title: TextView? = null
        var tv_narrator_name: TextView? = null
        var iv_start_story: ImageView? = null
        var cmt: TextView? = null
        var disk_img: ImageView? = null
        var tv_age_restriction: TextView? = null
        var imageSlider: SliderView? = null
        var rb_set_rating: RatingBar? = null
        var layoutProductSlider: RelativeLayout? = null
        var ll_comment_count: LinearLayout? = null
        var ll_share_count: LinearLayout? = null
        var ll_show_rating_bar: LinearLayout? = null
        var ll_rating: LinearLayout? = null
        var playicon: ImageButton? = null
        var name_lay: LinearLayout? = null
        var title_lay: LinearLayout? = null
        var rlay: RelativeLayout? = null
        var pb: ProgressBar? = null

        var iv_genre: ImageView? = null
        var tv_story_rating_count: TextView? = null
        var tv_no_of_follower: TextView? = null
        var tv_publication_date: TextView? = null
        var tv_language: TextView? = null

        var tv_listen_count: TextView? = null
        var tv_comment_count: TextView? = null
        var tv_share_count: TextView? = null
        var abt_story: TextView? = null
        var txt_listen_count: TextView? = null
        var txt_follow: ImageView? = null
        var civ_narrator_profile_photo: CircleImageView? = null
        var iv_country: CircleImageView? = null
        var rb_rating: RatingBar? = null

        var downloaded: TextView? = null
        var remainder: TextView? = null
        var playlater: TextView? = null

    }

    /**
     * The body is empty. MainActivity hands back presses to doBack, not to this method.
     */
    fun onBackPressed() {

    }





    inner class MyDragListener : View.OnDragListener {
        /**
         * Being an inner class, it reads the fragment's resources when it is built, so the
         * fragment must be attached to a context at that moment.
         */
        private var normalShape: Drawable? = resources.getDrawable(R.drawable.button_layout_blue)

        // Returns true for every event, including ACTION_DRAG_STARTED. Under the Android drag
        // contract, this keeps the view receiving the later location, drop and end events of the
        // same drag.
        override fun onDrag(v: View, event: DragEvent): Boolean {
            val action = event.action
            when (action) {
                // The cast requires the target to sit in a LinearLayout. It runs outside the try
                // below, so a different parent type would throw out of onDrag.
                DragEvent.ACTION_DRAG_STARTED -> layoutParams = v.layoutParams as LinearLayout.LayoutParams

                // Wraps all drop handling, so any exception during a drop is only printed and
                // onDrag still returns true.
                DragEvent.ACTION_DROP -> try {
                    // Guest users only get the guest popup
                    if (preferences != null && preferences!!.getString("gest_user") == "true") {
                        guest_User_Popup()
                    } else {

                        //drop is a LinearLayout Parent of image layout
                        if (v == drop || v == gdropla || v == fdropla || v == atdropla) {

                            val draggedView = event.localState as View

                            // Remove the dropped language from the selection
                            if (draggedView.tag == "l1") {
                                // With one language left, the drop does nothing, so the language
                                // list can never be emptied through the first slot.
                                if (selLang.size == 1) {

                                } else {

                                    // The entry equal to langIdNow cannot be removed. The user
                                    // only sees a toast, and the list stays unchanged.
                                    if (selLang[0] == langIdNow) {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()

                                    } else {
                                        // removeAt shifts every later id down by one, so after
                                        // this the tags l2 to l5 point one entry earlier until the
                                        // views are rebuilt.
                                        selLang.removeAt(0)
                                        var l = ""
                                        // Joins the ids with commas and no trailing comma. For
                                        // example, ["3","7"] gives "3," at i=0 and then "3,7" at
                                        // i=1, the last index.
                                        for (i in selLang.indices) {
                                            l = if (i == selLang.size - 1) l + selLang[i] else "$l${selLang[i]}" + ","
                                        }
                                        // An empty join is never saved. This only happens if the
                                        // list became empty, which the size guard above rules out
                                        // for slot l1.
                                        if (l != "") setUserLanguagePreferences(l)
                                    }
                                }

                            }

                            // Tags l2 to l5 read indices 1 to 4 directly, with no size check. A
                            // shorter list throws IndexOutOfBoundsException, which the catch below
                            // absorbs, so nothing is removed or saved.
                            if (draggedView.tag == "l2") {
                                if (selLang[1] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    // Same removal and join as slot l1, applied to index 1. The
                                    // remaining ids keep their relative order.
                                    selLang.removeAt(1)
                                    var l = ""
                                    for (i in selLang.indices) {
                                        l = if (i == selLang.size - 1) l + selLang[i] else "$l${selLang[i]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Index 2. The checks are separate ifs rather than else-ifs, but a
                            // view carries one tag, so at most one branch runs per drop.
                            if (draggedView.tag == "l3") {
                                if (selLang[2] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(2)
                                    var l = ""
                                    for (i in selLang.indices) {
                                        l = if (i == selLang.size - 1) l + selLang[i] else "$l${selLang[i]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }

                            }

                            // Index 3, following the same guard, remove and save steps.
                            if (draggedView.tag == "l4") {
                                if (selLang[3] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(3)
                                    var l = ""
                                    for (i in selLang.indices) {
                                        l = if (i == selLang.size - 1) l + selLang[i] else "$l${selLang[i]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Index 4, the last language slot. After removal, the joined string
                            // lists at most the ids that were before and after it.
                            if (draggedView.tag == "l5") {
                                if (selLang[4] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(4)
                                    var l = ""
                                    for (i in selLang.indices) {
                                        l = if (i == selLang.size - 1) l + selLang[i] else "$l${selLang[i]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Remove the dropped genre from the selection

                            if (draggedView.tag == "gl1") {
                                // Genres follow the same rule as languages: the last remaining
                                // genre cannot be removed through slot gl1, and the drop is
                                // ignored.
                                if (selGenre.size == 1) {

                                } else {

                                    // The genre equal to genreIdNow is protected. Dropping it only
                                    // shows the toast.
                                    if (selGenre[0] == genreIdNow) {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()

                                    } else {
                                        // Removal shifts later genres down one position in
                                        // selGenre.
                                        selGenre.removeAt(0)
                                        var g = ""
                                        for (i in selGenre.indices) {
                                            // For example, ["2","5","8"] becomes "2,5,8": a comma
                                            // follows every entry except the one at the last
                                            // index.
                                            g = if (i == selGenre.size - 1) g + selGenre[i] else "$g${selGenre[i]}" + ","
                                        }
                                        // Only a non-empty string reaches setUserGenrePreference.
                                        if (g != "") setUserGenrePreference(g)
                                    }
                                }

                            }

                            // Tags gl2 to gl5 map to indices 1 to 4 without a size check. An
                            // out-of-range index ends in the catch below with no save.
                            if (draggedView.tag == "gl2") {
                                if (selGenre[1] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    // Same remove, join and save as gl1, applied to index 1.
                                    selGenre.removeAt(1)
                                    var g = ""
                                    for (i in selGenre.indices) {
                                        g = if (i == selGenre.size - 1) g + selGenre[i] else "$g${selGenre[i]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 2, handled the same way.
                            if (draggedView.tag == "gl3") {
                                if (selGenre[2] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(2)
                                    var g = ""
                                    for (i in selGenre.indices) {
                                        g = if (i == selGenre.size - 1) g + selGenre[i] else "$g${selGenre[i]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 3, handled the same way.
                            if (draggedView.tag == "gl4") {
                                if (selGenre[3] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(3)
                                    var g = ""
                                    for (i in selGenre.indices) {
                                        g = if (i == selGenre.size - 1) g + selGenre[i] else "$g${selGenre[i]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 4, the last genre slot.
                            if (draggedView.tag == "gl5") {
                                if (selGenre[4] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(4)
                                    var g = ""
                                    for (i in selGenre.indices) {
                                        g = if (i == selGenre.size - 1) g + selGenre[i] else "$g${selGenre[i]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Remove the dropped following entry from the selection
                            if (draggedView.tag == "fl1" && selFollowing != null) {
                                // The size check only rejects an empty list. The index read on the
                                // next line can still be past the end, and that exception is
                                // caught below.
                                if (selFollowing!!.size > 0) {
                                    // Unlike the language and genre branches, the removal comes
                                    // first and the toast for the protected followingIdNow comes
                                    // in the else.
                                    if (selFollowing!![0] != followingIdNow) {
                                        // Following has no minimum-size rule, so this branch can
                                        // remove the only entry and leave the list empty.
                                        selFollowing!!.removeAt(0)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // If removal emptied the list, xn is saved instead when it
                                        // is non-empty. For example, ["9"] minus index 0 joins to
                                        // "" and falls back to xn. If xn is also empty, nothing is
                                        // saved.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Tags fl2 to fl5 index positions 1 to 4, with the same null and
                            // emptiness guards as fl1.
                            if (draggedView.tag == "fl2" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![1] != followingIdNow) {
                                        selFollowing!!.removeAt(1)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Same fallback: the joined ids, else xn, else no save.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 2, with identical guard, removal and fallback.
                            if (draggedView.tag == "fl3" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![2] != followingIdNow) {
                                        selFollowing!!.removeAt(2)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // The saved value is the join when non-empty, otherwise xn
                                        // when non-empty.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 3, handled the same way.
                            if (draggedView.tag == "fl4" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![3] != followingIdNow) {
                                        selFollowing!!.removeAt(3)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Same three-way outcome: the join, xn, or no call.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 4, the last following slot.
                            if (draggedView.tag == "fl5" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![4] != followingIdNow) {
                                        selFollowing!!.removeAt(4)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Spells out the same fallback as the shorter branches. f
                                        // is reassigned to xn only so that one call saves it, and
                                        // an empty xn means no save.
                                        if (f == "") {
                                            if (xn != "") {
                                                f = xn
                                                setUserFollowingPreference(f)
                                            }
                                        } else {
                                            setUserFollowingPreference(f)
                                        }
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                        } else {

                            // if dropped to other view item

                            val draggedView = event.localState as View
                            // Sets the dragged item visible, so it shows again even if it was
                            // hidden when the drag began.
                            draggedView.visibility = View.VISIBLE
                            // Fixed literal message, shown for a drop on any view outside the four
                            // targets.
                            Toast.makeText(
                                activity, "You can't llLanguageFilter the image here", Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only logged. The user gets no message, and any list change made
                    // before the exception stays in memory unsaved.
                    e.printStackTrace()
                }

                // No cleanup on drag end. Actions not listed, such as location or exit events,
                // fall through the when without any effect.
                DragEvent.ACTION_DRAG_ENDED -> {}
            }
            // Always true, for handled and unhandled actions alike, so the framework treats each
            // event as consumed by this view.
            return true
        }

        fun setNormalShape(normalShape: Drawable?) {
            this.normalShape = normalShape
        }

    }


    /**
     * Implements MainActivity.OnBackPressedListenerLocal so MainActivity can hand back presses to this
     * fragment.
     */

    /*******************  Grid adapter for the language picker ************/
    inner class MypopupAdapter : BaseAdapter() {

        /**
         * Rebuilds langarr in place from type_name_filter3 and redraws the grid; for example, "EN"
         * becomes "en" and keeps a language whose name or code contains it, while native_name is
         * matched without changing its case.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            langarr!!.clear()
            if (charText.isEmpty()) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(charText) ||
                        wp.native_name.contains(charText) ||
                        wp.lang_code.lowercase(Locale.getDefault()).contains(charText)
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Caps the grid at nine cells: with 12 languages it returns 9, with 4 it returns 4, and
         * with a null langarr it still returns 9.
         */
        override fun getCount(): Int {
            var showCount = 9
            if (langarr != null && langarr!!.size < 9) {
                showCount = langarr!!.size
            }
            return showCount
        }

        override fun getItem(position: Int): Any {
            return langarr!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Builds one cell: on page 1 it shows langarr[position], and on later pages
         * langarr[gridflagc + position], then sets the tick and the click handler.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new view is inflated for every call and convertView is never reused, so each cell
            // has its own tick and listener.
            val view = requireActivity().layoutInflater.inflate(R.layout.griditems, null)
            val holder = view.findViewById<View>(R.id.glangimg) as Button
            val title = view.findViewById<View>(R.id.glang) as TextView
            val countryname = view.findViewById<View>(R.id.nativename) as TextView
            val tickmark = view.findViewById<View>(R.id.langtick) as ImageView
            val langview = view.findViewById<View>(R.id.glanglayout) as LinearLayout
            langview.visibility = View.VISIBLE
            if (pageno == 1) {
                val gridcount = langarr!!.size
                title.text = (langarr!![position]).lang_name
                countryname.text = (langarr!![position]).native_name
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.OVAL
                // The stored hex gets a leading "#"; Color.parseColor throws
                // IllegalArgumentException if the result is not a valid colour.
                shape.setColor(Color.parseColor("#" + langarr!![position].color_code_hex))
                shape.setStroke(3, Color.parseColor("#" + langarr!![position].color_code_hex))
                holder.setBackgroundDrawable(shape)
                holder.text = langarr!![position].lang_code
                holder.setTextColor(Color.parseColor("#" + langarr!![position].lang_foregroundcolor))
            } else if (pageno > 1) {
                // later pages read their items from gridflagc onwards
                if (langarr!!.size <= gridflagc + position) {
                    // Hides the cell when the page offset runs past the end of the list, e.g.
                    // gridflagc 9 with 12 languages hides positions 3 to 8.
                    langview.visibility = View.GONE
                } else {
                    title.text = (langarr!![gridflagc + position]).lang_name
                    countryname.text = (langarr!![gridflagc + position]).native_name
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.OVAL
                    shape.setColor(Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    shape.setStroke(
                        3,
                        Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex)
                    )
                    holder.setBackgroundDrawable(shape)
                    holder.text = langarr!![gridflagc + position].lang_code
                    holder.setTextColor(Color.parseColor("#" + langarr!![gridflagc + position].lang_foregroundcolor))
                }
            }
            // The tick is shown if any selected id matches; the loop stops at the first match,
            // otherwise it leaves the tick INVISIBLE, and with no selections the layout's default
            // stays.
            for (x in selLang.indices) {
                if (pageno == 1) {
                    if ((langarr!![position]).lang_id == selLang[x]) {
                        tickmark.visibility = View.VISIBLE
                        break
                    } else {
                        tickmark.visibility = View.INVISIBLE
                    }
                } else {
                    // On later pages the tick looks up index (pageno - 1) * 9 + position, e.g.
                    // page 3, position 2 gives 20; an out-of-range index is caught and only
                    // printed.
                    try {
                        if ((langarr!![(pageno - 1) * 9 + position]).lang_id == selLang[x]) {
                            tickmark.visibility = View.VISIBLE
                            break
                        } else {
                            tickmark.visibility = View.INVISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The shared list is replaced with an empty one each time a cell is built.
            langdragdropImg = ArrayList()
            // toggles the tick and the selection; at most 5 languages can be selected
            langview.setOnClickListener(HelpImageClickRouter(tickmark, this@FragmentHelp, position))
            return view
        }

        /** The language cell's tap, reached through HelpImageClickRouter's icon-first form. */
        fun onLanguageTickClick(tickmark: ImageView, help: FragmentHelp, position: Int, view: View) {
            langdragdropImg!!.size
            // A visible tick means the language is already selected, so this click deselects
            // it.
            if (tickmark.visibility == View.VISIBLE) {
                tickmark.visibility = View.INVISIBLE
                langdragdropImg!!.remove(langimg!![position])
                if (pageno == 1) {
                    selLang.remove((langarr!![position]).lang_id)
                } else {
                    selLang.remove(
                        (langarr!![(pageno - 1) * 9 + position]).lang_id
                    )
                }
            } else if (selLang.size < 5) {
                // Selects only while fewer than five ids are held; the page index rule matches
                // the tick lookup above.
                tickmark.visibility = View.VISIBLE
                langdragdropImg!!.add(langimg!![position])
                if (pageno == 1) {
                    selLang.add((langarr!![position]).lang_id)
                } else {
                    selLang.add(
                        (langarr!![(pageno - 1) * 9 + position]).lang_id
                    )
                }
            } else {
                // A sixth selection is refused and only a short toast is shown.
                RequestHelpers.showToast(
                    resources,
                    R.string.langmaxcount,
                    activity,
                    Toast.LENGTH_SHORT
                )
            }
        }
    }


    /**
     * Implements MainActivity.OnBackPressedListenerLocal so the activity can route back presses here.
     * The inner adapters need the fragment attached, since every getView calls requireActivity(),
     * which throws when detached.
     */



    //==============ADAPTERGENRENAME==========
    inner class MyAdapterGenre : BaseAdapter() {

        override fun getCount(): Int {
            // Caps the grid at nine rows, the same page size used in the (pagenog - 1) * 9 offset.
            // With fewer than nine genres, only that many rows are built.
            return if (genre1 != null && genre1!!.size < 9) genre1!!.size else 9
        }

        override fun getItem(position: Int): Any {
            // Reads genre1 by raw position with no page offset, unlike getView past the first
            // page.
            return genre1!![position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0, so row ids cannot tell rows apart.
            return 0
        }

        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
            val gView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_genre_row, parent, false
            )
            val genreImg = gView.findViewById(R.id.iv_genre_row) as ImageView
            val genreNameTxt = gView.findViewById(R.id.tv_genre_row) as TextView
            val genreSelImg = gView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = gView.findViewById(R.id.ll_genre_row) as LinearLayout

            gridLayout.visibility = View.VISIBLE

            // Shows the tick when this row's genre id is in selGenre. The loop breaks on the first
            // match so later mismatches cannot hide it again. With an empty selGenre the loop
            // never runs and the tick keeps its layout default.
            for (pos in 0 until selGenre.size) {
                if (pagenog == 1) {
                    if (genre1!![i].genre_id == selGenre[pos]){
                        genreSelImg.visibility = View.VISIBLE
                        break
                    }else{
                        genreSelImg.visibility = View.INVISIBLE
                    }
                }else {
                    try {
                        // Past the first page the index is (pagenog - 1) * 9 + i; for example page
                        // 3, row 4 gives 22. An index beyond genre1 throws and is caught, leaving
                        // the tick unchanged.
                        if (genre1!![(pagenog - 1) * 9 + i].genre_id == selGenre[pos]) {
                            genreSelImg.visibility = View.VISIBLE
                            break
                        } else {
                            genreSelImg.visibility = View.INVISIBLE
                        }
                    }catch (err : Exception){
                        err.printStackTrace()
                    }
                }

            }

            genredragdropImg = ArrayList()
            try {
                // The row's click is handed to ErrorResponseListener along with the name text, the tick
                // view and the row position i.
                gridLayout.setOnClickListener(
                    ErrorResponseListener(
                        genreNameTxt,
                        this@FragmentHelp,
                        genreSelImg,
                        i,
                        1
                    )
                )
            }
            catch (err : Exception){
                err.printStackTrace()
            }

            genre1!!.size


            // On the first page the row shows genre1[i] directly. On later pages it reads
            // genre1[gridflagcg + i] and hides the whole row when that index is past the end, so a
            // short last page shows only genres that exist.
            if (pagenog == 1) {
                Picasso.get().load(genre1!![i].genre_image).fit().into(genreImg)
                genreNameTxt.text = genre1!![i]!!.genre_name
            }else if (pagenog > 1){
                if (genre1!!.size <= (gridflagcg + i)){
                    gridLayout.visibility = View.GONE
                }
                else {
                    Picasso.get().load(genre1!![gridflagcg + i].genre_image).fit()
                        .into(genreImg)
                    genreNameTxt.text = genre1!![gridflagcg + i]!!.genre_name
                }
            }

            return gView
        }
        fun onGenreRowClick(tvGenreRow: TextView, help: FragmentHelp, ivGenreTick: ImageView, i: Int, view: View) {
            // When AppData.age is under 18, ticking the genre whose displayed name is exactly
            // "Erotica" is refused with a toast. The check compares the shown text, not the genre
            // id.
            if (AppData.age < 18 && tvGenreRow.text.toString() == "Erotica") {
                RequestHelpers.showToast(resources, R.string.agerestriction,activity,Toast.LENGTH_SHORT)
            } else {
                // Past the first page, the row index is offset by nine genres per page
                if (ivGenreTick.visibility == View.VISIBLE) {
                    // A visible tick means the genre is already selected, so the click deselects
                    // it. The tick is hidden and the matching id is removed from selGenre.
                    ivGenreTick.visibility = View.INVISIBLE
                    if (pagenog == 1) {
                        selGenre.remove(genre1!![i].genre_id)
                    } else {
                        selGenre.remove(genre1!![(pagenog - 1) * 9 + i].genre_id)
                    }
                    try {
                        // Removes the entry at row index i from genredragdropImg. An out-of-range
                        // index or a null list throws and is caught, and selGenre stays already
                        // updated.
                        genredragdropImg!!.removeAt(i)

                    } catch (err: Exception) {
                        err.printStackTrace()
                    }
                } else if (selGenre.size < 5) {
                    // Selects only while fewer than five genres are chosen. A sixth attempt falls
                    // through to the genremaxcount toast.
                    ivGenreTick.visibility = View.VISIBLE
                    if (pagenog == 1) {
                        selGenre.add(genre1!![i].genre_id)
                    } else {
                        selGenre.add(genre1!![(pagenog - 1) * 9 + i].genre_id)
                    }
                } else
                    RequestHelpers.showToast(resources, R.string.genremaxcount,activity,Toast.LENGTH_SHORT)
            }
        }
        //filter code
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            // Rebuilds genre1 in place from type_name_filter4, which must be a separate list
            // holding every genre; clearing genre1 first would otherwise empty the source as well.
            // Matching is a case-insensitive substring test in the default locale: "dra" keeps
            // "Drama", and an empty query restores the full list.
            genre1!!.clear()
            if (charText.isEmpty())
                genre1!!.addAll(type_name_filter4!!)
            else {
                for (wp in type_name_filter4!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText))
                        genre1!!.add(wp)
                }
            }
            notifyDataSetChanged()
        }
    }
    //==============ADAPTERGENRENAME_END==========


    //==============ADAPTERFOLLOWINGNAME==========
    inner class MyAdapterFollow : BaseAdapter() {

        override fun getCount(): Int {
            // One row per entry in followingarr, with no paging or cap.
            return followingarr!!.size
        }

        override fun getItem(position: Int): Any {
            return followingarr!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {


            val view = requireActivity().layoutInflater.inflate(
                R.layout.follopopup_item, parent, false
            )

            val genreImg = view.findViewById(R.id.follimg) as CircleImageView
            val genreNameTxt = view.findViewById(R.id.tv_follo_name) as TextView
            val genreSelImg = view.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = view.findViewById(R.id.ll_genre_row) as LinearLayout
            val shor_name = view.findViewById(R.id.sht_name) as TextView



            gridLayout.visibility = View.VISIBLE
            var getfollowermodel = Getfollowermodel()
            getfollowermodel = followingarr!![i]

            // Same first-match rule as the genre grid, comparing this user's following_id against
            // selFollowing.
            for (pos in 0 until selFollowing!!.size) {
                if (followingarr!![i].following_id == selFollowing!![pos]) {
                    genreSelImg.visibility = View.VISIBLE
                    break
                } else {
                    genreSelImg.visibility = View.INVISIBLE
                }
            }

            // The row's click goes to HelpImageClickRouter with the fragment, the row position and
            // its tick view.
            gridLayout.setOnClickListener(
                    HelpImageClickRouter(
                        this@FragmentHelp,
                        i,
                        genreSelImg,
                        0
                    )
            )


            genreNameTxt.isSelected = true
            genreNameTxt.text = getfollowermodel!!.following_name

            // An empty profile_photo switches to the initials look. short_name is drawn in the
            // foreground colour over the default picture tinted with the background colour, both
            // parsed from colour-code strings.
            val getImagechecker = getfollowermodel.profile_photo.equals("")
            // Clears any tint before choosing a path, so only the initials path applies a colour
            // filter.
            genreImg.colorFilter = null
            if (getImagechecker){
                shor_name.visibility = View.VISIBLE
                shor_name.text = getfollowermodel.short_name
                shor_name.setTextColor(Color.parseColor(getfollowermodel.foreground_color_code))
                genreImg.setColorFilter(Color.parseColor(getfollowermodel.background_color_code))
                Picasso.get().load(R.drawable.default_pic).fit().into(genreImg)
            }else{
                // With a photo, Glide loads it with the default picture as placeholder and error
                // image, caches on disk and fits it to the view.
                var options: RequestOptions = RequestOptions()
                shor_name.visibility = View.GONE
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()

                Glide.with(requireActivity())
                    .load(getfollowermodel.profile_photo)
                    .apply(options)
                    .into(genreImg)
            }


            // Records the most recently rendered row. Lists may build rows in any order, so this
            // is not necessarily the last position in the list.
            currentpos = i
            return view
        }
        /**
         * The tick's visibility is the selection state here: a visible tick deselects, and a
         * hidden one selects if fewer than five users are chosen, otherwise it shows the
         * followingmaxcount toast.
         */
        fun onFollowRowClick(ivGenreTick: ImageView, help: FragmentHelp, i: Int, view: View) {
            var getfollowermodel = Getfollowermodel()
            getfollowermodel = followingarr!![i]
            if (ivGenreTick.visibility == View.VISIBLE) {
                ivGenreTick.visibility = View.INVISIBLE
                // Removes only the first entry equal to this user's following_id. The loop
                // variable i shadows the row index parameter.
                for (i in 0 until selFollowing!!.size) {
                    if (selFollowing!![i]
                            .equals(getfollowermodel.following_id)
                    ) {
                        selFollowing!!.removeAt(i)
                        break
                    }
                }
            } else if (selFollowing!!.size < 5) {
                ivGenreTick.visibility = View.VISIBLE

                selFollowing!!.add(getfollowermodel.following_id)
            } else
                RequestHelpers.showToast(resources, R.string.followingmaxcount, activity, Toast.LENGTH_LONG)
        }
        //filter code
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            // Same in-place rebuild as the genre filter, taking from type_name_filter5 and
            // matching on following_name.
            followingarr!!.clear()
            if (charText.isEmpty())
                followingarr!!.addAll(type_name_filter5!!)
            else {
                for (wp in type_name_filter5!!) {
                    if (wp.following_name.lowercase(Locale.getDefault())
                            .contains(charText)
                    )
                        followingarr!!.add(wp)
                }
            }
            notifyDataSetChanged()
        }
    }
    //==============ADAPTERFOLLOW_END==========

    //==============ADAPTERLANGUAGENAME==========
    inner class MyAdapterLanguage : BaseAdapter() {

        override fun getCount(): Int {
            // The language grid always has one row per entry of languageName.
            return languageName.size
        }

        override fun getItem(position: Int): Any {
            return languageName[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
            val langView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_language_row, parent, false
            )
            val languageImg = langView.findViewById(R.id.iv_genre_row) as ImageView
            val languageNameTxt = langView.findViewById(R.id.tv_genre_row) as TextView
            val languageSelImg = langView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = langView.findViewById(R.id.ll_genre_row) as LinearLayout

            // Only the row at index itemFlagLang shows a tick. Other rows keep the layout's
            // default, since each row is freshly inflated.
            if (itemFlagLang == i) {
                languageSelImg.visibility = View.VISIBLE
            }
            // languageImg is indexed in parallel with languageName, so it must have at least as
            // many entries.
            languageImg.setImageResource(this@FragmentHelp.languageImg[i])
            languageNameTxt.text = languageName[i]
            return langView
        }
    }
    //==============ADAPTERLANGUAGENAME_END==========

    //==============ADAPTERFOLLOWINGNAME==========

    inner class MyAdapterFollowing : BaseAdapter() {

        override fun getCount(): Int {
            // Row count and items come from languageName, so this grid has the same number of rows
            // as the language grid.
            return languageName.size
        }

        override fun getItem(position: Int): Any {
            return languageName[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
            val langView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_following_row, parent, false
            )
            val languageImg =
                langView.findViewById(R.id.iv_genre_row) as CircleImageView
            val languageNameTxt = langView.findViewById(R.id.tv_foll_row) as TextView
            languageNameTxt!!.isSelected = true
            val languageSelImg =
                langView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = langView.findViewById(R.id.ll_genre_row) as LinearLayout
            // Only the row equal to itemFlagFollow is ticked; no name or image is set on these
            // rows.
            if (itemFlagFollow == i) {
                languageSelImg.visibility = View.VISIBLE
            }
            return langView
        }
    }


    // This excerpt shows part of the class FragmentHelp: the adapters for its hour and minute
    // picker, its genre grid and its circle list with filtering. The members it uses from other parts:
    // private fun dialog_circle_members()
    // val hour: Array<String>
    // val timeflag: Int

    /**
     * One adapter serves both pickers. timeflag picks the data source for counting, binding and
     * the click result, so the list needs notifying if timeflag changes.
     */
    internal inner class MyAdapterRecycler: RecyclerView.Adapter<MyAdapterRecycler.ViewHolder>()
    {
        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ViewHolder {
            // create a new view
            val inflater = requireActivity().layoutInflater
            // Passing the parent with attach false gives the row the parent's layout params and
            // leaves attaching to RecyclerView.
            val mView: View= inflater.inflate(R.layout.recyclerview_hourmin_row,parent ,false)
            val vh = ViewHolder(mView);
            return  vh
        }


        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            if (timeflag === 1) holder.tv_rv_row.setText("" + hour[position])
            // Any other timeflag value leaves the row text as inflated, while getItemCount still
            // reports min.size.
            if (timeflag === 2) holder.tv_rv_row.setText("" + min[position])

            // A fresh listener is attached on every bind, so a recycled holder carries the
            // listener made for its current row.
            holder.tv_rv_row.setOnClickListener(ActionClickListener(4,this@FragmentHelp,holder))
        }

        override fun getItemCount(): Int
        {
            // For example, timeflag 1 gives hour.size rows, and timeflag 2 gives 12.
            return if (timeflag === 1) hour.size else min.size
        }

        /**
         * Copies the tapped row's text with a " >" suffix into the matching label, so row "15"
         * with timeflag 2 sets tv_min to "15 >". tv_hour, tv_min and rv_hour_min must already be
         * set, or the !! calls throw.
         */
        fun onRowClicked(context: FragmentHelp,holder:MyAdapterRecycler.ViewHolder,view:View)                   //when user selected a hour/min ortemperature row
        {
            rv_hour_min!!.visibility = View.GONE
            if (timeflag === 1) {
                tv_hour!!.setText("" + holder.tv_rv_row.text + " >")
            }
            if (timeflag === 2) {
                tv_min!!.setText("" + holder.tv_rv_row.text + " >")

            }
        }

        // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
        internal inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
            var tv_rv_row: TextView

            init {
                // The row layout must contain tv_rv_row, or the cast fails at holder creation.
                tv_rv_row = itemView.findViewById<View>(R.id.tv_rv_row) as TextView
            }

        }
    }

    /**
     * Grid of genre cells whose only state is each cell's tick visibility. getItem and getItemId
     * return constants.
     */
    inner class AtAdapterGenre : BaseAdapter() {                    // gridview adapter   for genere

        override fun getCount(): Int {

            // Fixed at five cells, so the grid never depends on any data list.
            return 5
        }

        override fun getItem(position: Int): Any {
            return  ""
        }

        override fun getItemId(position: Int): Long {
            return  0
        }

        /**
         * convertView is ignored and a new row is inflated on every call. A tick set by a click
         * lives only on that row object, and a rebuilt row starts from the layout default.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = requireActivity().layoutInflater
            val row = inflater.inflate(R.layout.gridview_genre_row, parent, false);
            val tv_cat = row.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre = row.findViewById<View>(R.id.iv_genre_row) as ImageView
            val iv_genre_tick = row.findViewById<View>(R.id.iv_genre_tick) as ImageView             //----this tickmark is shown when item is selected
            val ll_Genre_row = row.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            ll_Genre_row.visibility = View.VISIBLE
            try
            {
                // The listener receives this row's tick view, so a click can flip it without
                // looking up the row.
                ll_Genre_row.setOnClickListener(ImageGenreClickRouter(iv_genre_tick,0));

            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            return row
        }
    }

    internal inner class MyCirclelistAdp_new :
            BaseAdapter() {
        override fun getCount(): Int {
            // Counts the filtered list, so the row count follows filter.
            return arr_circle_n!!.size                                                  // FolcircleList.size();
        }

        override fun getItem(i: Int): Any {
            return arr_circle_n!![i]
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = requireActivity().layoutInflater
            val row = inflater.inflate(R.layout.gridview_search_row, parent, false);


            val iv_genre = row.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = row.findViewById<View>(R.id.iv_genre_tick) as ImageView             //----this tickmark is shown when item is selected
            val iv_groupphoto = row.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_foll_rowr = row.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val tv_foll_shrt = row.findViewById<View>(R.id.sht_name) as TextView



            // Ticks the row when its circle_id is in selFollowerscircle. An empty
            // selFollowerscircle skips the loop and leaves the layout's default.
            for (k in selFollowerscircle!!.indices) {                                        //------setting the ---tick visibility for the circles that are already subscribed....editing of the selected cirlce is...which are already following
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![k]) {
                    iv_genre_tick.visibility = View.VISIBLE                                                               //------ticking the previous followers while editing it
                    break
                } else {

                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            ///--------------------------------------for setting the tick mark, if all the followers are in selection eaither in selfolList or circleFollowers list......
            circle_foll_back.clear()
            // Rebuilds circle_foll_back with this circle's follower ids for the check below.
            val size = arr_circle_n!![position].follower_details.size
            for (i in 0 until size) {
                circle_foll_back.add(arr_circle_n!![position].follower_details[i].follower_id)
            }


            // This result always overwrites the tick set by the loop above. With followers [a,b],
            // selFollowers [a,b,c] shows the tick and [a] hides it. A circle with no followers
            // gives an empty list, so containsAll is true and the tick shows.
            if (selFollowers!!.containsAll(circle_foll_back)) {           //-----checking whether the selfolList has all the followrs of the current circle
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }
            //-----------------------------------------------------------------------------------



            iv_genre?.setOnClickListener(HelpImageClickRouter(this@FragmentHelp,iv_genre_tick,position,3))
            tv_foll_rowr?.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp,position,8))
            // The circle name is concatenated into markup, so any HTML characters in it are read
            // as tags.
            tv_foll_rowr.text = Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>")
            val chk_circle_photo = arr_circle_n!![position].group_photo
            // An empty photo string shows the bundled group drawable. Anything else goes to Glide.
            val isEmpty = chk_circle_photo == ""

            // Clears any color filter so the image is drawn untinted.
            iv_groupphoto.colorFilter = null
            if (isEmpty) {
                iv_groupphoto.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                val options = RequestOptions()
                options.placeholder(R.drawable.loadstory)
                options.error(R.drawable.loadstory)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()
                // Glide gets the activity, so the load is tied to the activity's lifecycle.
                Glide.with(requireActivity()).load(arr_circle_n!![position].group_photo).apply(options).into(iv_groupphoto)
            }

            return row
        }

        /**
         * Flips the tick and keeps the three selection lists in step. Unticking removes the circle
         * id and one occurrence of each of its followers. Ticking appends the id and every
         * follower except the current user.
         */
        fun toggleCircleSelection(iv_genre_tick: ImageView, context: FragmentHelp, position: Int, view: View) {
            chnagefollow=true
            if (iv_genre_tick.visibility == View.VISIBLE) {
                iv_genre_tick.visibility = View.INVISIBLE

                for (i in selFollowerscircle!!.indices) {                                            //deleting that circle and its follwers from the selected list of circleList and folList

                    if (selFollowerscircle!![i] == arr_circle_n!![position].circle_id)
                    {
                        // Breaking right after removeAt stops the loop from reading indices that
                        // shifted after the removal.
                        selFollowerscircle!!.removeAt(i) //---------i used here becuase i has the positiosn of the selected if then it will be deselected/removed from the selected list


                        for (j in arr_circle_n!![position].follower_details.indices) {     //-----removing all the followers of the selected circle while deselecting
                            // remove by value drops only the first matching id.
                            selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details[j].follower_id)                                           //------removing the followers of the deselected circle from the followers selected from circles
                            selFollowers!!.remove(arr_circle_n!![position].follower_details[j].follower_id)                            //---------and from the selected followers
                        }
                        break
                    }
                }
            } else {
                iv_genre_tick.visibility = View.VISIBLE
                selFollowerscircle!!.add(arr_circle_n!![position].circle_id)
                for (j in arr_circle_n!![position].follower_details.indices)             //-------adding all the followers of the selected circle while selecting
                {
                    // The current user's own id is never added to the selections.
                    if (AppPreferences.getInstance().getuser_id() != arr_circle_n!![position].follower_details[j].follower_id) {
                        selfollower_fromcircle!!.add(arr_circle_n!![position].follower_details[j].follower_id)                                        //-----------------selected followers from a circle
                        selFollowers!!.add(arr_circle_n!![position].follower_details[j].follower_id)                                //---------as here follwoers from a circl eis added so it is also added in the followers selected list
                    }
                }
            }
        }


        /**
         * Copies this circle's followers into a new arr_members before the dialog runs.
         */
        fun showCircleMembers(context: FragmentHelp,position: Int,view:View)                   //     shows all the follers of the clicked CircleList
        {
            arr_members = ArrayList()
            arr_members!!.addAll(arr_circle_n!![position].follower_details)
            dialog_circle_members()
        }


        /**
         * Runs at construction. arr_circle_backup and arr_circle_n must both be non-null, or the
         * !! calls throw.
         */
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        /**
         * Lowercases the search text in the default locale, then rebuilds arr_circle_n from the
         * backup. Empty text restores every circle.
         */
        fun filter(charText: String
        ) {


            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            arr_circle_n!!.clear()
            if (charText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                // For "Family" with text "fa", both cuts give "fa", which contains "fa", so it is
                // kept. With "familyx", the cuts give "family", which cannot contain the longer
                // text, so it is dropped.
                for (wp in arr_circle_backup!!) {

                    // keeps the circles whose name starts with the search text, ignoring case
                    if (wp.circle_name.substring(0, Math.min(0 + charText.length, wp.circle_name.length)).lowercase(Locale.getDefault())
                                    .substring(0, Math.min(wp.circle_name.length + 0, charText.length)).lowercase(Locale.getDefault())
                                    .contains(charText)) {

                        arr_circle_n!!.add(wp)
                    }
                }
            }
        // Redraws the list, since getCount and getView read arr_circle_n, which was just rebuilt.
        notifyDataSetChanged()
        }
    }

    // Grid of followers; tapping a row toggles its tick and its id in selFollowers.
    inner class MyGvAdapter_c : BaseAdapter() {
        override fun getCount(): Int {
            return followerarr!!.size
        }

        override fun getItem(position: Int): Any {
            return followerarr!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so tick and tint are always
         * rebuilt from the data.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            fm = Getfollowermodel()
            fm = followerarr!![position]
            val v: View = requireActivity().layoutInflater
                .inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val im_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_circle = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val genreImage = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name_tv = v.findViewById<View>(R.id.sht_name) as TextView
            // With an empty selFollowers the loop never runs and the tick keeps the layout
            // default. Example: with ["7","9"] and row id "9", the first pass hides the tick, then
            // the second shows it and breaks.
            for (i in selFollowers!!.indices) {
                if (followerarr!![position].following_id == selFollowers!![i]) {
                    im_tick.visibility = View.VISIBLE
                    break
                } else {
                    im_tick.visibility = View.INVISIBLE
                }
            }

            // The tick's visibility serves as the row's selection state, so it must agree with
            // selFollowers. The listener uses a local copy because the field fm will point at
            // another row by the time of the tap.
            llGenreRow.setOnClickListener(HelpImageClickRouter(this@FragmentHelp, position, im_tick, 4))
            // Reads the field fm, which was set to this position a few lines above and still
            // matches here.
            tv_circle.text = fm!!.following_name
            // An empty photo string selects the initials fallback. Color.parseColor throws
            // IllegalArgumentException if either colour code is malformed.
            if (fm!!.profile_photo == "") {
                genreImage.setColorFilter(
                    Color.parseColor(fm!!.background_color_code)
                )
                sht_name_tv.visibility = View.VISIBLE
                sht_name_tv.text = fm!!.short_name
                sht_name_tv.setTextColor(
                    Color.parseColor(
                        fm!!.foreground_color_code
                    )
                )
            } else {
                // Removes the tint so the loaded photo shows in its own colours.
                genreImage.setColorFilter(null)
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                // Glide ties the load to the activity lifecycle and shows default_pic both while
                // loading and on failure.
                Glide.with(requireActivity())
                    .load(fm!!.profile_photo)
                    .apply(requestOptions)
                    .into(genreImage)
                // GONE rather than INVISIBLE, so the initials take no space over the photo.
                sht_name_tv.visibility = View.GONE
            }

            return v
        }

        /** The follower row's tap, reached through HelpImageClickRouter kind 4. */
        fun onFollowerRowClick(im_tick: ImageView, help: FragmentHelp, position: Int, view: View) {
            var fm = Getfollowermodel()
            fm = followerarr!![position]
            chnagefollow = true
            if (im_tick.visibility == View.VISIBLE) {
                im_tick.visibility = View.INVISIBLE
                // Walk backwards so removals do not shift the indices still to be checked.
                for (i in selFollowers!!.size - 1 downTo 0) {
                    if (selFollowers!![i] == fm.following_id) {
                        selFollowers!!.removeAt(i)
                    }
                }
            } else {
                im_tick.visibility = View.VISIBLE
                selFollowers!!.add(fm.following_id)
            }
        }
    }

    // Grid of circle members; the current user's own row shows the admin icon and cannot be toggled.
    internal inner class MyCircleDetailsAdp : BaseAdapter() {
        override fun getCount(): Int {
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any {
            return arr_members!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Same inflate-per-call approach as MyGvAdapter_c, keyed on follower_id instead of
         * following_id.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v: View = requireActivity().layoutInflater
                .inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val im_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_circle = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val genreImage = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name_tv = v.findViewById<View>(R.id.sht_name) as TextView
            // Each non-matching entry also tests whether this row is the current user, and if so
            // shows the c_admin icon. Example: user "3", selFollowers ["5"], row "3" gives a
            // mismatch, then the admin icon. With an empty selFollowers nothing runs, so the admin
            // icon does not appear.
            for (i in selFollowers!!.indices) {
                if (arr_members!![position].follower_id == selFollowers!![i]) {
                    im_tick.visibility = View.VISIBLE
                    break
                } else {
                    im_tick.visibility = View.INVISIBLE
                    if (AppPreferences.getInstance().getuser_id() == arr_members!![position].follower_id
                    ) {
                        im_tick.visibility = View.VISIBLE
                        im_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            // On the user's own row both branches are skipped, so the tap leaves selFollowers
            // unchanged but still sets chnagefollow.
            llGenreRow.setOnClickListener(HelpImageClickRouter(this@FragmentHelp, position, im_tick, 2))
            // Reads arr_members directly at position each time instead of caching the row in a
            // field.
            tv_circle.text = arr_members!![position].follower_name
            // Same fallback as the follower grid: an empty photo string draws tinted initials, and
            // a malformed colour code throws.
            if (arr_members!![position].profile_photo == "") {

                genreImage.setColorFilter(
                    Color.parseColor(
                        arr_members!![position].background_color_code
                    )
                )
                sht_name_tv.visibility = View.VISIBLE
                sht_name_tv.text = arr_members!![position].short_name
                sht_name_tv.setTextColor(
                    Color.parseColor(
                        arr_members!![position].foreground_color_code
                    )
                )
            } else {
                genreImage.setColorFilter(null)
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                Glide.with(requireActivity())
                    .load(
                        arr_members!![position].profile_photo
                    )
                    .apply(requestOptions)
                    .into(genreImage)
                sht_name_tv.visibility = View.GONE
            }
            return v
        }

        /** The member row's tap, reached through HelpImageClickRouter kind 2. */
        fun onMemberRowClick(im_tick: ImageView, help: FragmentHelp, position: Int, view: View) {
            chnagefollow = true
            if (im_tick.visibility == View.VISIBLE) {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    im_tick.visibility = View.INVISIBLE
                    // Walk backwards so removals do not shift the indices still to be checked.
                    for (i in selFollowers!!.size - 1 downTo 0) {
                        if (selFollowers!![i] == arr_members!![position].follower_id) {
                            selFollowers!!.removeAt(i)
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    im_tick.visibility = View.VISIBLE
                    selFollowers!!.add(arr_members!![position].follower_id)
                }
            }
        }
    }


    /**
     * A simple [Fragment] subclass.
     */

    /**
     * Reads the enclosing fragment's arr_foll_details and selFollowers directly, so changing those
     * lists changes what the next getView shows.
     */
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_foll_details?.size!!
        }
        override fun getItem(position: Int): Any {
            return arr_foll_details!!.get(position)
        }


        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre = view.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = view.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_genre = view.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = view.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = view.findViewById<View>(R.id.sht_name) as TextView
            // The tick shows once the row's id matches an entry. For each entry that does not
            // match, the helper's return value is compared with follower_id, and an equal value
            // shows the tick with the c_admin drawable. When selFollowers is empty, neither check
            // runs and the tick keeps its inflated state.
            for (i in 0 until this@FragmentHelp.selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    if(RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE)==arr_foll_details!![position].follower_id)
                    {
                        iv_genre_tick.visibility=View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))

                    }
                }
            }
            ll_genre.setOnClickListener(HelpImageClickRouter(this@FragmentHelp, position, iv_genre_tick, 1))
            tv_genre.text = arr_foll_details!![position].follower_name
            // When profile_photo is empty, short_name is drawn over a background colour.
            // parseColor throws if foreground_color_code is not a valid colour string.
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))

                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)


            } else {
                // The placeholder and the error image are both default_pic, so a failed load looks
                // the same as one still in progress.
                val options: BaseRequestOptions<*> = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, View.GONE)
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()

                Glide.with(this@FragmentHelp.requireActivity()).load(arr_foll_details!![position].profile_photo)
                        .apply(options)
                        .into(iv_genre_row)
            }
            return view

        }

        // Example: with selFollowers ["7","9"], tapping the ticked row "9" hides the tick and
        // leaves ["7"]. Tapping an unticked row "5" then appends it. A tap on the logged-in user's
        // own row never toggles it.
        fun onFollowerTickClick(fragHelp: FragmentHelp, iv: ImageView, i: Int, view: View) {
            fragHelp.chnagefollow = true
            if (iv.visibility == View.VISIBLE) {
                if (AppPreferences.getInstance().getuser_id() != fragHelp.arr_foll_details!![i].follower_id) {
                    iv.visibility = View.INVISIBLE
                    for (j in 0 until fragHelp.selFollowers!!.size) {
                        if (fragHelp.selFollowers!![j] == fragHelp.arr_foll_details!![i].follower_id) {

                            fragHelp.selFollowers!!.removeAt(j)
                            break
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != fragHelp.arr_foll_details!![i].follower_id) {
                    iv.visibility = View.VISIBLE
                    fragHelp.selFollowers!!.add(fragHelp.arr_foll_details!![i].follower_id)
                }
            }
        }
    }

    //==============ADAPTERFOLLOWING_END==========


//-----------------------------------------------------=============================================================================


}
