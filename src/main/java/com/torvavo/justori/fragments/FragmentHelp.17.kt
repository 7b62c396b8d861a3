/*
 * Builds a help screen fragment that fetches follower, following, genre and language lists over
 * Volley, plays one audio file at a time, and records which stories are already stored in the
 * local database. Each fetch pairs a request with numbered listeners that route the result or the
 * error back to this fragment. Playback keeps one MediaPlayer in mPlayer, with pos as the resume
 * point and pd1 shown while the file prepares. The view fields and pd1 must be assigned before
 * clicklistner, callPlayer or Resume run, because those methods dereference them with !!.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.a_2
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.MediaPreparedListener
import com.torvavo.justori.R
import com.torvavo.justori.ViewClickRouter
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {




    /* all variables declaration */
    var myDb: DataBaseHelper? = null
    var mPlayer: MediaPlayer? = null
    var pd: Dialog? = null



    var ll_player: LinearLayout? = null




    /**
     * Filled by checkdownload() with STORY_ID values from the main table; created non-null and
     * never reassigned here, so checkdownload() can add to it without a null check.
     */
    private var checkdownload: ArrayList<String?>? = ArrayList<String?>()
    /**
     * Set back to false by every callPlayer() before a new file is prepared.
     */
    private var flag: Boolean = false


    var followname: ArrayList<String>? = null
    var langimg: ArrayList<Int>? = null
    var langname: ArrayList<String>? = null


    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var img_all: ImageView? = null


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

    var atdropla: LinearLayout? = null
    var gdropla: LinearLayout? = null
    var fdropla: LinearLayout? = null
    var drop: LinearLayout? = null
    var tv_new_story: TextView? = null
    var iv_back: ImageView? = null

    // player layout
    var pos: Int? = null
    var run: Runnable? = null

    private var requestQueue: RequestQueue? = null

    var iv_pause_playback: ImageView? = null
    var iv_resume_playback: ImageView? = null
    var pd1: ProgressDialog? = null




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
        val uploadRequest = FollowerlistForCircleRequest(
            pageno,
            url,
            responseListener,
            errorListener
        )
        // Every call builds a new RequestQueue with Volley.newRequestQueue and replaces the field,
        // so earlier queues are no longer held here.
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(uploadRequest)
        // With DefaultRetryPolicy, the arguments are the timeout in milliseconds, one retry and a
        // backoff multiplier of 1, so the retry keeps the same timeout.
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))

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
        val uploadRequest = FollowinglistRequest(
            pageno,
            url,
            responseListener,
            errorListener
        )
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(uploadRequest)
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))

    }

    /**
     * Sends the search key instead of a page number, and both outcomes go to HelpResponseListener,
     * with code 1 on success and 0 on error.
     */
    fun SearchFollowerlist_c(searchkey: String) {


        val url = NetworkUtility.search_followers_list


        val responseListener = HelpResponseListener(
            this,
            1
        )
        val errorListener = HelpResponseListener(
            this,
            0
        )
        val uploadRequest = SearchFollowerlistRequest(
            searchkey,
            url,
            responseListener,
            errorListener
        )
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(uploadRequest)
        uploadRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))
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
        val genrelistRequest = GenrelistRequest(url, responseListener, errorListener)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(genrelistRequest)
        genrelistRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))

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
        val langlistRequest = LanglistRequest(url, responseListener, errorListener)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(langlistRequest)
        langlistRequest.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f))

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

            run = a_2(this, 2)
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
     * Gives each view a FragmentHelpClickListener with its own action code, except atdropla, which
     * uses ViewClickRouter(4); every view field must already be bound, or its !! throws.
     */
    fun clicklistner() {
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
        val str: String
        // Splits on the first space to drop the time part, then splits the date on "-"; an input
        // with fewer than three dash-separated parts throws an index error.
        val strArr: Array<String> =
            Regex(" ").split(dateString, 0).toTypedArray()
        val splitDate: Array<String> = Regex("-").split(strArr[0], 0).toTypedArray()
        val year = splitDate[0]
        val month = splitDate[1]
        val day = splitDate[2]
        var str2 = month
        when (month) {
            "01" -> str2 = "January"
            "02" -> str2 = "February"
            "03" -> str2 = "March"
            "04" -> str2 = "April"
            "05" -> str2 = "May"
            "06" -> str2 = "June"
            "07" -> str2 = "July"
            "08" -> str2 = "August"
            "09" -> str2 = "September"
            "10" -> str2 = "October"
            "11" -> str2 = "November"
            "12" -> str2 = "December"
        }
        // For example, year part Y, month "03" and day "07" give "07 March, Y"; the day keeps its
        // leading zero.
        str = "$day $str2, $year"
        return str
    }

    fun displayAddMob(rootView: View?){

    }

    companion object {

        /**
         * Kept in the companion object, so every FragmentHelp instance shares the last path given
         * to callPlayer().
         */
        private var filepath: String = ""
    }

}
