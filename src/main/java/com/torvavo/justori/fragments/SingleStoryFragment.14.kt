/*
 * Keeps the state of a single-story screen and sends its server requests through Volley. Each
 * preference getter builds its request with a helper, wraps the success and error callbacks in
 * SingleStoryResponseRouter objects tagged with an integer code, makes a new request queue from
 * the host activity and enqueues the request. getUserStoryListing follows the same pattern, but
 * first shows a progress view and passes the page and filter ids to a StoryListResponseListener.
 * The many mutable fields hold views, the current filter choices and player flags, and other
 * members of the fragment read and change them.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.R
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.github.ksoichiro.android.observablescrollview.ObservableListView

class SingleStoryFragment : Fragment() {
    /************************************************
     * INIT VARIABLES
     */
    var lv1: View? = null
    var lv2: View? = null
    var lv3: View? = null
    var lv4: View? = null
    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null
    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null

    /**
     * A Unit-typed property whose getter does the work, so merely reading userFollowingPreferences
     * sends a new request each time; it yields no value, and results arrive only through the
     * router callbacks.
     */
    val userFollowingPreferences: Unit
        get() {
            val url = NetworkUtility.get_user_following_preference
            // The same router class handles success and failure; the integer passed with the
            // fragment (12 here, 16 for errors) is the only thing that tells the two instances
            // apart.
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 12)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 16)
            val getFollowingPreferenceRequest = userFollowingPreferencesRequest(url, listener, errorListener)
            // A fresh RequestQueue is built from the activity on every read instead of being
            // reused, so each call also creates its own queue.
            val requestQueue = Volley.newRequestQueue(activity)
            requestQueue.add(getFollowingPreferenceRequest)
            // Volley's DefaultRetryPolicy allows one retry and grows the timeout by the
            // multiplier, so if timeouttime were 10000 the first attempt waits 10000 ms and the
            // retry 20000 ms.
            getFollowingPreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        }

    /**
     * Works like userFollowingPreferences, but for genres: reading it sends the request, with code
     * 13 for success and 19 for errors.
     */
    val userGenrePreferences: Unit
        get() {
            val url = NetworkUtility.get_user_genre_preference
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 13)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 19)
            val getGenrePreferenceRequest = userGenrePreferencesRequest(url, listener, errorListener)
            val requestQueue = Volley.newRequestQueue(activity)
            requestQueue.add(getGenrePreferenceRequest)
            getGenrePreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        }

    /************************************************
     * ************************************************
     * ************************************************
     * ************WEB SERVICES************************
     * ************************************************
     */
    val userLanguagePreferences: Unit
        get() {
            // The language request gives both its success and its error router the same code, 0,
            // so the two outcomes reach the router under one tag.
            val url = NetworkUtility.get_user_language_preference
            val listener = SingleStoryResponseRouter(this@SingleStoryFragment, 0)
            val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 0)
            val getLanguagePreferenceRequest = userLanguagePreferencesRequest(url, listener, errorListener)
            val requestQueue = Volley.newRequestQueue(activity)
            requestQueue.add(getLanguagePreferenceRequest)
            getLanguagePreferenceRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime,
                    1, 1.0f)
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
        val listener = StoryListResponseListener(this@SingleStoryFragment, page_no, lang_id, genre_id, 1)
        val errorListener = SingleStoryResponseRouter(this@SingleStoryFragment, 18)
        val getUserStoryListingRequest = userStoryListingRequest(page_no, this, lang_id, genre_id, following_id, story_id, url, listener, errorListener)
        // The queue is rebuilt only while the fragment has an activity; otherwise the stored queue
        // is reused, and the !! throws if no queue was ever stored.
        if (activity != null) requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(getUserStoryListingRequest)
        getUserStoryListingRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /************************************************
     * ************************************************
     * ************************************************
     * ************TIME REFACTOR**********************
     * ************************************************
     */
    var ctime: TextView? = null
    var dur: Int? = null
    var ltime: TextView? = null
    /**
     * Twenty-four zero-padded hour labels indexed by the hour itself, so hour[7] is "07" and
     * hour[23] is "23".
     */
    var hour: Array<String> = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /************************************************
     * ************************************************
     * ************************************************
     * ************FILTER TAB REFACTORS****************
     * ************************************************
     */
    var flagTab: Int = 0
    /************************************************
     * ************************************************
     * ************************************************
     * ************FILTER REFACTORS********************
     * ************************************************
     */
    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var img_all: ImageView? = null
    /**
     * languageName and languageImg are parallel arrays read by the same index, so index 0 pairs
     * "Korean" with R.drawable.ko; adding to one without the other puts the names and icons out of
     * step.
     */
    var languageName: Array<String> = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
    var languageImg: IntArray = intArrayOf(R.drawable.ko, R.drawable.fr, R.drawable.sp, R.drawable.pt, R.drawable.bn)
    var flaglan: Boolean = true
    var langarr: ArrayList<GetLangmodel>? = null
    var langlay: LinearLayout? = null
    var langname: ArrayList<String>? = null
    var langimg: ArrayList<Int>? = null
    var itemFlagLang: Int = 11111
    var iv_array: ArrayList<TextView>? = null
    var flaggenre: Boolean = false
    /**
     * Nineteen genre labels; unlike the languages, there is no matching image array.
     */
    var genreName: Array<String> = arrayOf("Drama", "Horror", "Romance", "Action", "Detective", "History", "Fantasy", "Comedy",
            "Sports", "test1", "test2", "test3", "test4", "test4", "test5", "test6", "test7", "test8", "Novelty")
    var mga: MyAdapterGenre? = null
    var genre1: ArrayList<Getgenremodel>? = null
    var genlay: LinearLayout? = null
    var genre: TextView? = null
    var gimg1: ImageView? = null
    var gimg2: ImageView? = null
    var gimg3: ImageView? = null
    var gimg4: ImageView? = null
    var gimg5: ImageView? = null

    var itemFlagGenre: Int = 11111
    var itemFlagFollow: Int = 11111
    var fimg1: ImageView? = null
    var fimg2: ImageView? = null
    var fimg3: ImageView? = null
    var fimg4: ImageView? = null
    var fimg5: ImageView? = null
    var fimgall: ImageView? = null
    var flagfollo: Boolean = false
    var followerarr: ArrayList<Getfollowermodel>? = null
    var followname: ArrayList<String>? = null
    var fm: Getfollowermodel? = null
    var folllay: LinearLayout? = null
    /************************************************
     * ************************************************
     * ************************************************
     * ************VOICE NOTE PLAYER REFACTORS*********
     * ************************************************
     */
    var iv_play_prev: ImageView? = null
    var iv_play_next: ImageView? = null
    var iv_resume_playback: ImageView? = null
    var iv_pause_playback: ImageView? = null
    var currentpos: Int = 0
    var flagautotune: Boolean = false
    var following: TextView? = null
    var fdropla: LinearLayout? = null
    var img_logo: ImageView? = null
    var flag = false
    var ll_header: LinearLayout? = null
    var ll_footer: LinearLayout? = null
    var iv_back: ImageView? = null
    var gdropla: LinearLayout? = null
    var drop: LinearLayout? = null
    /**
     * langIdNow, genreIdNow and followingIdNow hold the filter ids currently applied, which
     * matches the lang_id, genre_id and following_id arguments that getUserStoryListing sends.
     */
    var langIdNow: String = ""
    var genreIdNow: String = ""
    var followingIdNow: String = ""
    /**
     * Unlike most lists in this class, followingarr, checkdownload and circle_foll_back start as
     * empty lists rather than null, so code can add to them without a null check.
     */
    var followingarr: ArrayList<Getfollowermodel>? = java.util.ArrayList()
    /**
     * Holds a GetUserStoryListingModel instance from construction on, so it is never null unless
     * reassigned.
     */
    var guslmkeep = GetUserStoryListingModel()
    var iv_array_following: ArrayList<ImageView>? = null
    var d3: Dialog? = null
    var iv_array_followingID: ArrayList<String>? = null
    var checkdownload: ArrayList<String>? = ArrayList()
    var circle_foll_back = java.util.ArrayList<String>()
    var iv_array_genre: ArrayList<ImageView>? = null
    /**
     * followingIds, followersIds and circleIds start as empty strings.
     */
    var followingIds = ""
    var followersIds = ""
    var circleIds = ""
    var gridflag = 0

    var gv_genre: GridView? = null

    var gv_voice_note: GridView? = null

    var lv: ObservableListView? = null
    var last_played_section_id = ""
    var last_played_section_duration = ""
}
