/*
 * Holds the state for a story list, its filter selections and an inline audio player, and sends
 * user actions to the server as Volley POST requests. Each request method builds a form parameter
 * map through RequestHelpers with the same common fields plus one action-specific field. It then
 * queues the request on a new queue for the hosting activity and routes replies to
 * HelpResponseListener, tagged with an integer, or to FragmentHelpPositionResponseListener, tagged
 * with a list position. Shared fields must be set before the methods that read them:
 * share_user_story reads share_story_id, updatefollowlist reads posFlag, allstorylist and lv's
 * adapter, and showsharepopup indexes allstorylist by position.
 */
package com.torvavo.justori.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.justori
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.github.ksoichiro.android.observablescrollview.ObservableListView

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    var v: View? = null
    var v1: View? = null
    var v2: View? = null
    var type_name_filter: ArrayList<String>? = null
    var type_name_filter1: ArrayList<String>? = null
    var type_name_filter2: ArrayList<String>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<Getgenremodel>? = null
    /**
     * Null until assigned; showsharepopup indexes it by the popup position and updatefollowlist by
     * posFlag, so both need it filled first.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null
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
    var vw_flaggall_foll: View? = null
    var vw_flaggall: View? = null
    var selLang = ArrayList<String>()
    var selGenre = ArrayList<String>()
    var selFollowing: ArrayList<String>? = ArrayList()
    var rv_hour_min: RecyclerView? = null
    private var lv: ObservableListView? = null
    var sc: ScrollView? = null
    var size: Int = 0
    var sharingIntent: Intent? = null
    var tagList = ArrayList<String>()
    var storyid_share: String? = null
    var xn = "clear"
    var tv_stop_playback: TextView? = null
    var sb_player: SeekBar? = null
    private var ctime: TextView? = null
    private var ll_player: LinearLayout? = null
    /**
     * Index of the current playlist section; stopPlayback with call 0 moves playback on to the
     * section after it.
     */
    private var playListPos: Int = 0
    var type_name_filter5 = ArrayList<Getfollowermodel>()
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    var selFollowers: ArrayList<String>? = ArrayList()
    var timeflag: Int = 0
    /**
     * Set to null once stopPlayback has released it, so the null check there tells whether a live
     * player still exists.
     */
    private var mPlayer: MediaPlayer? = null
    var run: Runnable? = null
    var tabFlag: Int = 0
    /**
     * Row index whose narrator follow state updatefollowlist toggles; it must point inside
     * allstorylist.
     */
    private var posFlag: Int = 0
    var tv_total_time: TextView? = null
    var share_story_id: String? = null
    var tv_story_name: TextView? = null
    var tv_story_speaker: TextView? = null
    var tv_nsf: TextView? = null
    var tv_header_title: TextView? = null
    var tv_new_story: TextView? = null
    var tv_hour: TextView? = null
    var tv_min: TextView? = null
    var vn_pb_loading: ProgressBar? = null
    /**
     * Set to true whenever stopPlayback releases a live player.
     */
    private var flag = false
    var share_count_pos: Int = 0

    /**
     * Sends s as following_filter; replies go to HelpResponseListener tag 11, and failures go to
     * tag 15.
     */
    fun setUserFollowingPreference(s: String) {
        val url = NetworkUtility.set_user_following_preference
        val responseListener = HelpResponseListener(this, 11)
        val errorListener = HelpResponseListener(this, 15)

        val stringRequest = object : StringRequest(Request.Method.POST, url, responseListener, errorListener) {

            // Volley calls getParams when it builds the request body, so s and the helper values
            // are read at send time, not when this method runs.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                RequestHelpers.putUserIdFrom("getInstance().getuser_id()", params, "user_id")
                val checkToken = NetworkUtility.check_token
                RequestHelpers.putAppVersion(checkToken, "check_token", params, "check_token", checkToken, "getInstance().getappversion()", "app_version")
                val platform = NetworkUtility.platform
                RequestHelpers.putLangAndDeviceId(platform, "platform", params, "platform", platform, "getInstance().getlangcode()", "lang_code", "getInstance().getdeviceid()", "device_id")
                params["following_filter"] = s
                return params
            }
        }

        // Each call creates its own RequestQueue tied to the current activity rather than reusing
        // a shared one.
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        // One retry; with a backoff multiplier of 1 Volley adds the current timeout to itself, so
        // the retry waits twice as long as the first attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)

    }

    /**
     * Sends s as genre_filter; replies go to tag 7, and failures go to tag 9, the same tag that
     * setUserLanguagePreferences uses for replies.
     */
    fun setUserGenrePreference(s: String) {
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
                params["genre_filter"] = s
                return params
            }
        }

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)

    }

    /**
     * Sends s as lang_filter to the help-story language endpoint; replies go to tag 9, and
     * failures go to tag 13.
     */
    fun setUserLanguagePreferences(s: String) {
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
                params["lang_filter"] = s

                return params
            }
        }

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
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

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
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

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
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

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        // A retry count of 0 means a single attempt, so a timeout goes straight to the error
        // listener.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1f)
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

        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
    }
}
