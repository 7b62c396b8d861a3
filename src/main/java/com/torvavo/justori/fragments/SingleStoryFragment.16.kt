/*
 * Holds the state of a single-story Fragment: view references, data lists, flags, paging counters
 * and fixed lookup arrays, with no methods of its own. The nullable view and list fields stay null
 * until they are assigned, so any code that reads them must check for null first. A few fields
 * start as empty non-null collections or strings instead, so they can be read right away. The name
 * and image arrays only line up when they are read with the same index.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.util.SecurePreferences
import com.android.volley.RequestQueue
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import java.util.ArrayList

/**
 * No lifecycle method is overridden, so every callback, onCreateView included, keeps the default
 * Fragment behaviour.
 */
class SingleStoryFragment : Fragment() {

    /**
     * Starts as a new model rather than null, so it can be read before any story is chosen.
     */
    var guslmkeep : GetUserStoryListingModel = GetUserStoryListingModel()

    /**
     * Stays null until a list is assigned; the field below has the same element type and also
     * starts null.
     */
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var allstorylistback: ArrayList<GetUserStoryListingModel>? = null
    var atdropla: LinearLayout? = null
    var atlay: LinearLayout? = null
    var attext1: TextView? = null
    var attext2: TextView? = null
    var attext3: TextView? = null
    var attext4: TextView? = null
    var attext5: TextView? = null
    var autotunes: TextView? = null
    var avi: ProgressBar? = null
    var ctime: TextView? = null
    var currentpos: Int = 0
    var d3: Dialog? = null
    var dur: Int? = null
    var flag: Boolean = false
    var flagfollo: Boolean = false
    var fdropla: LinearLayout? = null
    var fimg1: ImageView? = null
    var fimg2: ImageView? = null
    var fimg3: ImageView? = null
    var fimg4: ImageView? = null
    var fimg5: ImageView? = null
    var fimgall: ImageView? = null
    var fm: Getfollowermodel? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null
    var gdropla: LinearLayout? = null
    var genlay: LinearLayout? = null
    var genre1: ArrayList<Getgenremodel>? = null
    var gimg1: ImageView? = null
    var gimg2: ImageView? = null
    var gimg3: ImageView? = null
    var gimg4: ImageView? = null
    var gimg5: ImageView? = null
    var gridflag: Int = 0
    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null
    var flaglan: Boolean = true
    var flagTab: Int = 0
    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var img_all: ImageView? = null
    var img_logo: ImageView? = null
    var iv_array_genre: ArrayList<ImageView>? = null
    var iv_array: ArrayList<TextView>? = null
    var iv_play_next: ImageView? = null
    var iv_play_prev: ImageView? = null
    var iv_resume_playback: ImageView? = null
    var langarr: ArrayList<GetLangmodel>? = null
    var langimg: ArrayList<Int>? = null
    var langlay: LinearLayout? = null
    var langname: ArrayList<String>? = null
    var lv: ObservableListView? = null
    var requestQueue: RequestQueue? = null
    var ltime: TextView? = null
    var mga: MyAdapterGenre? = null
    var mpa: MypopupAdapter? = null
    var nofpage = 0
    var no_txt: TextView? = null
    var pd: Dialog? = null
    var pd1: ProgressDialog? = null
    /**
     * Starts at -1, which no list index can equal, so it matches no item until a real position is
     * stored.
     */
    var positionkeep: Int = -1
    var pro: ProgressBar? = null
    var rootView: View? = null
    var sc: ScrollView?=null
    var gv_voice_note: GridView? = null
    var gv_genre: GridView? = null
    /**
     * Holds 24 zero-padded entries from "00" to "23", so the index equals the hour: hour[9] is
     * "09".
     */
    var hour = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Holds 12 entries in steps of five minutes, so min[i] equals i*5: min[3] is "15". With hour,
     * this gives 24*12 = 288 possible times.
     */
    var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    var rv_hour_min: RecyclerView? = null

    var ll_footer: LinearLayout? = null
    var iv_pause_playback: ImageView? = null
    var ll_header: LinearLayout? = null
    var lv1: View? = null
    var lv2: View? = null
    var lv3: View? = null
    var lv4: View? = null
    var folllay: LinearLayout? = null
    var following: TextView? = null
    var iv_array_following: ArrayList<ImageView>? = null
    var followname: ArrayList<String>? = null
    var iv_array_followingID: ArrayList<String>? = null
    /**
     * These id strings start empty, not null, so they can be concatenated or compared without a
     * null check.
     */
    var followingIdNow: String = ""
    var followingIds: String = ""
    var followersIds: String = ""
    var circleIds: String = ""
    var genre: TextView? = null
    var flagautotune: Boolean = false
    var genreIdNow: String = ""
    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var broadCastNewMessage: BroadcastReceiver
    var posFlag: Int = 0
    var pos: Int? = null
    var iv_back: ImageView? = null
    var drop: LinearLayout?=null
    /**
     * Starts as an empty list, so items can be added without first creating it.
     */
    var circle_foll_back: ArrayList<String> = ArrayList()

    /**
     * Holds 19 names, from index 0 ("Drama") to index 18 ("Novelty").
     */
    var genreName = arrayOf("Drama", "Horror", "Romance", "Action", "Detective", "History", "Fantasy", "Comedy", "Sports", "test1", "test2", "test3", "test4", "test4", "test5", "test6", "test7", "test8", "Novelty")
    /**
     * Holds 18 names that pair by index with the 18 drawables in languageImg: index 3 is "English"
     * and flag_english. Adding or removing an entry in one array without the other breaks this
     * pairing.
     */
    var languageName = arrayOf("Arabic", "Bengali", "Hindi", "English", "Gujarati", "Russian/ Slavic", "Singlish", "Turkish", "Catalan", "French", "German", "Greek", "Haryanvi", "Indonesian", "Japanese", "Javanese", "Korean/ Chinese", "Malay")
    var languageImg = intArrayOf(R.drawable.flag_arabic, R.drawable.flag_bengali, R.drawable.flag_hindi,
            R.drawable.flag_english, R.drawable.flag_gujrati, R.drawable.flag_russian, R.drawable.flag_singapore,
            R.drawable.flag_turkky, R.drawable.flag_catalan, R.drawable.flag_french, R.drawable.flag_german,
            R.drawable.flag_greek, R.drawable.flag_haryanavi, R.drawable.flag_indonesian, R.drawable.flag_matthew,
            R.drawable.flag_javor, R.drawable.flag_korean, R.drawable.flag_malay)

    /**
     * All three item flags start at the same value.
     */
    var itemFlagLang :Int = 11111
    var itemFlagGenre :Int =11111
    var itemFlagFollow :Int =11111

    var flaggenre: Boolean = false
    /**
     * Starts as an empty list, unlike followerarr, which starts null.
     */
    var followingarr: ArrayList<Getfollowermodel>? = ArrayList()

    var myDb: DataBaseHelper?=null
    var preferences: SecurePreferences? = null

    var pb_loading_down: ProgressBar? = null
    var pageno: Int = 0
    var pagenog: Int = 0

    var newStoryFlag: Int = 0
    var playListPos: Int = 0
    var run: Runnable? = null

    var page: Int = 0

    /**
     * Starts as an empty list, so entries can be checked or added before anything else fills it.
     */
    var checkdownload: ArrayList<String>? = ArrayList()

    /**
     * These three strings start empty until a narration or section is recorded.
     */
    var nar_id: String = ""
    var last_played_section_id: String = ""
    var last_played_section_duration: String = ""

    var selFollowers: ArrayList<String>? = null
    var selFollowerscircle: ArrayList<String>? = null

    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    /**
     * Starts as the string "0", while genreIdNow starts empty, so the two need different checks
     * for "nothing selected".
     */
    var langIdNow = "0"

    /**
     * The follow-list page counters start at 1, while pageno, pagenog and page start at 0.
     */
    var page_no_followlist: Int = 1
    var page_no_followlist_circle: Int = 1

    /**
     * Starts as an empty non-null list, so its size can be read and items added without a null
     * check.
     */
    var allStorySectionList : ArrayList<PlayStorySectionListModel> = ArrayList()

}
