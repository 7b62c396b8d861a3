/*
 * Holds the state of a fragment that also registers as MainActivity's local back-press listener:
 * view references, model lists, paging counters, selection ids and flags, all kept as mutable
 * fields. Each explicit setter stores its argument in one private field and does nothing else, so
 * a caller fills those fields from outside; no setter checks, copies or reacts to the value.
 * Public fields are reached directly through Kotlin's generated accessors instead. Three lateinit
 * arrays have no initial value, so their setters must run before anything reads them.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.util.SecurePreferences
import com.android.volley.RequestQueue
import com.github.ksoichiro.android.observablescrollview.ObservableListView

/**
 * Most view fields start as null and are only filled by assignment, so code that reads them must
 * handle null until a view has been stored.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    var gv_followers_list: GridView? = null
    /**
     * Holds the 24 hour labels as two-digit strings, so the index equals the hour: hour[9] is "09"
     * and hour[23] is "23". setHour can swap in any array, after which that index rule holds only
     * if the new array keeps it.
     */
    private var hour: Array<String> = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
        "15", "16", "17", "18", "19", "20", "21", "22", "23")
    var arr_foll_details: java.util.ArrayList<CircleInnerFolModel>? = null
    var dur: Int? = null
    private var pos: Int? = null
    var genre1: java.util.ArrayList<Getgenremodel>? = null
    var back: Button? = null
    var forward: Button? = null
    var flay: FrameLayout? = null

    var d3: Dialog? = null
    var disk_img: ImageView? = null
    var ctime: TextView? = null
    var autotunes: TextView? = null
    private var rootView: View? = null
    /**
     * Declared with the fully qualified kotlin.Int, which is the same type as plain Int; it starts
     * at 0 rather than null, unlike the nullable pos and dur.
     */
    var currentpos: kotlin.Int = 0
    var following: TextView? = null
    var genre: TextView? = null
    var gv_genre: GridView? = null
    var img_all: ImageView? = null
    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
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
    var fimgall: ImageView? = null
    var fsht1: TextView? = null
    var fsht2: TextView? = null
    var fsht3: TextView? = null
    var fsht4: TextView? = null
    var fsht5: TextView? = null
    var attext1: TextView? = null
    var attext2: TextView? = null
    var attext3: TextView? = null
    var attext4: TextView? = null
    var attext5: TextView? = null
    var gridflag: kotlin.Int = 0
    var iv_array: java.util.ArrayList<TextView>? = null
    var iv_array_following: java.util.ArrayList<ImageView>? = null
    var iv_array_followingID: java.util.ArrayList<String>? = null
    var iv_array_following_tv: java.util.ArrayList<TextView>? = null

    var iv_array_genre: java.util.ArrayList<ImageView>? = null
    var flagTab: Int = 0
    var drop: LinearLayout? = null
    var gdropla: LinearLayout? = null
    var fdropla: LinearLayout? = null
    var atdropla: LinearLayout? = null
    var folllay: LinearLayout? = null

    var genlay: LinearLayout? = null
    var atlay: LinearLayout? = null

    var iv_back: ImageView? = null
    var flag: Boolean = false
    var flagfollo: Boolean = false
    var flaggenre: Boolean = false
    var flagautotune: Boolean = false
    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null
    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null
  var name_layflag: Boolean = false
    private var name_lay_userid: String? = null
    private var lv1: View? = null
    private var lv2: View? = null
    private var lv3: View? = null
    private var lv4: View? = null
    private var newStoryFlag: Int = 0
    private var langarr: java.util.ArrayList<GetLangmodel>? = null

    private var ll_header: LinearLayout? = null
    private var ll_footer: LinearLayout? = null

    private var iv_resume_playback: ImageView? = null
    var iv_pause_playback: ImageView? = null
    var iv_play_prev: ImageView? = null
    var iv_play_next: ImageView? = null
    /**
     * Reading min before setMin has run throws UninitializedPropertyAccessException, and a
     * lateinit property cannot hold null, so setMin takes a non-null array.
     */
    private lateinit var min: Array<String>
    private var lang: TextView? = null
    private var langlay: LinearLayout? = null
    /**
     * The IdNow strings start empty rather than null; langIdNow is private and changed only
     * through setLangIdNow, while genreIdNow and followingIdNow are public and assigned directly.
     */
    private var langIdNow = ""
    var genreIdNow = ""
    var followingIdNow = ""
    var itemFlagLang = 11111
    var itemFlagGenre = 11111
    var itemFlagFollow = 11111


    private var lv: ObservableListView? = null

    private var myDb: DataBaseHelper? = null
    var followerarr: java.util.ArrayList<Getfollowermodel>? = null
    var followname: java.util.ArrayList<String>? = null


    private var pb_loading: ProgressBar? = null
    private var pb_loading_down: ProgressBar? = null
    var avi: ProgressBar? = null
    private var mga: MyAdapterGenre? = null
    private var preferences: SecurePreferences? = null
    private var pd1: ProgressDialog? = null
    private var pd: Dialog? = null


    /**
     * The paging counters below all start at 0 and have no bounds check; each private one is
     * changed from outside only through its setter, which accepts any Int, including negatives.
     */
    private var pageno: Int = 0
    private var pagenog: Int = 0
    private var page: Int= 0
    var flaglan = true
    private var nar_id: String? = null


    /**
     * checkdownload and followingarr start as empty lists, not null, even though their types allow
     * null, so they can be appended to at once; the nullable type still lets a caller assign null
     * later.
     */
    var checkdownload: ArrayList<String>? = ArrayList()
    var followingarr: java.util.ArrayList<Getfollowermodel>? = ArrayList()

    var fm: Getfollowermodel? = null

    private var nofpage: Int = 0
    private var no_txt: TextView? = null
    private var langname: java.util.ArrayList<String>? = null
    private var langimg: java.util.ArrayList<Int>? = null


    /**
     * Both arrays are lateinit like min, so setLanguageName and setLanguageImg must run before
     * either is read; nothing ties their lengths together, so pairing a name with an image by
     * index needs arrays of equal size.
     */
    private lateinit var languageName: Array<String>
    private lateinit var languageImg: IntArray
    private var ltime: TextView? = null
    /**
     * Starts as a fresh model instance, so it is never null and can be read before any story has
     * been kept.
     */
    var guslmkeep: GetUserStoryListingModel = GetUserStoryListingModel()
    private var ll_player: LinearLayout? = null
    private var ll_mp: LinearLayout? = null
    private var positionkeep: Int = 0

    private var mpa: MypopupAdapter? = null

    private var lang_lay: LinearLayout? = null
    private var posFlag: Int = 0
    /**
     * These id strings start empty rather than null, so string operations on them work before any
     * id has been stored.
     */
    var followingIds: String = ""
    var followersIds: String = ""
    var circleIds: String = ""


    private var requestQueue: RequestQueue? = null
    private var playListPos: Int = 0
    var gv_voice_note: GridView? = null
    private var page_no_followlist: Int = 0
    private var page_no_follower: Int = 0

    private var arr_members: java.util.ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_members: java.util.ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_n: java.util.ArrayList<GetCircleModel>? = null
    private var arr_circle: java.util.ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: java.util.ArrayList<GetCircleModel>? = null
    private var page_no_followlist_circle: Int = 0

    /**
     * Created up front and non-null, so adding to it needs no null check; replacing it requires
     * assigning another non-null list.
     */
    var circle_foll_back = java.util.ArrayList<String>()


    /**
     * setBroadCastNewMessage swaps in another instance. Android unregisters receivers by instance,
     * so a receiver already registered must be unregistered before it is replaced here, or the old
     * one stays registered.
     */
    private var broadCastNewMessage: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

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
}
