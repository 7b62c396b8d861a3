/*
 * Fetches help-screen data for the signed-in user through Volley POST requests: following, genre
 * and language preferences, a paged help story listing, the user's circle, frequent followers and
 * selected followers' details. Every request builds its form parameters in getParams from the same
 * shared helpers, adds its own fields, and hands the reply to listener objects built with this
 * fragment and an integer code. The requests differ mainly in endpoint, listener codes and extra
 * fields. The requestQueue field links the calls: three methods replace it and getUserStoryListing
 * only reads it. Returning from activity request code 5 calls share_story again.
 */
package com.torvavo.justori.fragments

import android.app.Activity
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.widget.GridView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.horizontalgrid.TwoWayGridView
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Nullable queue shared by several request methods. get_my_circle_list_c,
     * get_my_frequent_followers_c and get_selefollower_details each replace it with a new queue.
     * getUserStoryListing reads it with !!, so one of those must have run first or a
     * NullPointerException is thrown.
     */
    private var requestQueue: RequestQueue? = null
    /**
     * The view fields from here down can be read from outside the fragment, but their setters are
     * private, so only the fragment can assign them.
     */
    var vn_pb_loading: ProgressBar? = null
        private set
    var xn = "clear"
        private set
    var v: View? = null
        private set
    var v1: View? = null
        private set
    var v2: View? = null
        private set
    var vw_flag1: View? = null
        private set
    var vw_flag2: View? = null
        private set
    var vw_flag3: View? = null
        private set
    var vw_flag4: View? = null
        private set
    var vw_flag5: View? = null
        private set
    var vw_flagf1: View? = null
        private set
    var vw_flagf2: View? = null
        private set
    var vw_flagf3: View? = null
        private set
    var vw_flagf4: View? = null
        private set
    var vw_flagf5: View? = null
        private set
    var vw_flagg1: View? = null
        private set
    var vw_flagg2: View? = null
        private set
    var vw_flagg3: View? = null
        private set
    var vw_flagg4: View? = null
        private set
    var vw_flagg5: View? = null
        private set
    var vw_flaggall_foll: View? = null
        private set
    var vw_flaggall: View? = null
        private set

    /**
     * Story id handed to share_story when the share screen returns; it is nullable and is passed
     * on as null if it was never assigned.
     */
    private var storyid_share: String? = null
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
            // A new RequestQueue is created for this single request and is not kept in
            // requestQueue.
            Volley.newRequestQueue(activity).add(volleyRequest)
            // One retry with backoff multiplier 1: after a timeout, Volley adds the current
            // timeout times the multiplier, so a timeouttime of 10000 ms gives the retry up to
            // 20000 ms. Every request in this fragment uses the same policy.
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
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
            Volley.newRequestQueue(activity).add(volleyRequest)
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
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
            Volley.newRequestQueue(activity).add(volleyRequest)
            volleyRequest.retryPolicy = DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1f
            )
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
        // The new queue is not kept; the request goes to the fragment's existing queue.
        if (activity != null) {
            Volley.newRequestQueue(activity)
        }
        // Throws NullPointerException if requestQueue was never set; see the field for which
        // methods set it.
        requestQueue!!.add(volleyRequest)
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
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
        // Assigning the field here means a later getUserStoryListing call adds its request to this
        // same queue.
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(volleyRequest)
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
    }

    /**
     * index must parse as an integer, or toInt throws NumberFormatException before any request is
     * built.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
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
            FragmentHelpResponseListener(
                this,
                2,
                index
            ),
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
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(volleyRequest)
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
    }

    /**
     * Private filter list; each listUpdate method takes a parameter with the same name, which
     * hides this field inside it.
     */
    private var type_name_filter: ArrayList<String>? = null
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
                // Adds followers_list, taken from getFollowersIds, on top of the common fields.
                headers["followers_list"] = getFollowersIds()
                return headers
            }
        }
        requestQueue = Volley.newRequestQueue(activity)
        requestQueue!!.add(volleyRequest)
        volleyRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            1,
            1f
        )
    }

    /**
     * Each call installs a freshly created adapter on the grid, so any state held by the previous
     * adapter is dropped.
     */
    fun listUpdate(type_name_filter: ArrayList<String>?, gv: GridView) {
        gv.adapter = MypopupAdapter()
    }

    fun listUpdate1(type_name_filter: ArrayList<String>?, gv: GridView) {
        gv.adapter = MyAdapterGenre()
    }

    /**
     * Same as listUpdate, but for the horizontal TwoWayGridView, which gets a new MyAdapterFollow.
     */
    fun listUpdate2(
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
}
