/*
 * Fragment that fills in-memory language and follower lists, sends Volley requests for followers,
 * followings, genres, languages and follower search, gathers stored story ids from the local
 * database, and turns date strings into readable text. Each request method builds a new
 * RequestQueue from the host activity and stores it in requestQueue, replacing the one before.
 * Every request gets a DefaultRetryPolicy built from NetworkUtility.timeouttime with Volley's
 * default retry count and backoff. The pd dialog is closed by closeLoader, and myDb must be
 * assigned before checkdownload() runs.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.torvavo.justori.R
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class SingleStoryFragment : Fragment() {

    /**
     * Holds only the queue from the most recent request method, because each of those methods
     * overwrites it.
     */
    private var requestQueue: RequestQueue? = null
    private var myDb: DataBaseHelper? = null
    private var followname: ArrayList<String>? = null
    private var langimg: ArrayList<Int>? = null
    private var langname: ArrayList<String>? = null
    private var pd: Dialog? = null
    /**
     * Starts as an empty list, so checkdownload() can add to it on its first call without a null
     * check.
     */
    private var checkdownload: ArrayList<String>? = ArrayList()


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

        val url = NetworkUtility.user_followers_listing
        // The page number and the constants 0 and 1 go to the listener classes unchanged, so what
        // they mean is set inside those classes.
        val d = StringResponseListener(pageno, 0)
        val v = ErrorResponseListener(5)
        val request = FollowersForCircleRequest(pageno, url, d, v)
        // Needs a non-null activity, so this should run only while the fragment is attached.
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(request)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }

    fun GetFollowinglist(pageno: String) {
        val url = NetworkUtility.user_followings_listing
        val d =  StringResponseListener(pageno, 1)
        val v = ErrorResponseListener(6)
        val request = FollowingsRequest(pageno, url, d, v)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(request)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }

    fun GetGenrelist() {

        val url = NetworkUtility.genre_list
        val v = ErrorResponseListener(1)
        val v2 = ErrorResponseListener(1)
        val request = GenreRequest( url, v, v2)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(request)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }

    fun GetLanglist() {
        // Only this request method calls OpenLoader before sending, so closeLoader is its
        // counterpart.
        OpenLoader(activity)

        val url = NetworkUtility.language_list
        val v = ErrorResponseListener(11)
        val v2 = ErrorResponseListener(15)
        val request = LanguageRequest(url, v, v2)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(request)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }

    fun SearchFollowerlist_c(searchkey: String) {


        val url = NetworkUtility.search_followers_list
        val v = ErrorResponseListener(2)
        val v2 = ErrorResponseListener(2)

        val request = SearchFollowersRequest(searchkey, url, v, v2)
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(request)
        request.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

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
}
