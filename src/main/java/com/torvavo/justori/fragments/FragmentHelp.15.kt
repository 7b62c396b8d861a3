/*
 * Drives a story-browsing screen: it switches between filter tabs and animates their panels,
 * parses server replies that list a story's audio sections, sends push notifications and
 * downsamples profile photos. Volley callbacks feed JSON replies into the handlers, which update
 * views found through rootView and the list fields. Every reply handler first checks the success
 * and blocked flags: a blocked account is sent to LoginActivity, the host activity is finished and
 * stored preferences are cleared. The preference handlers then reset highlighted option views and
 * request fresh data, using the current langIdNow, genreIdNow and followingIdNow filters.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements MainActivity.OnBackPressedListenerLocal, so the host activity can hand back presses
 * to this fragment. Most handlers act on a FragmentHelp passed in rather than on this, and they
 * reach views through its nullable fields, so those fields must be set before any callback fires.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Inflated layout root; the preference handlers look up the fimgl and gimgl option views
     * through it, so it must be non-null when their replies arrive.
     */
    private var rootView: View? = null
    /**
     * Holds only the published sections of the last story-section reply; it is rebuilt from an
     * empty list on every successful reply.
     */
    private var allStorySection: ArrayList<StorySectionListModel>? = null
    /**
     * Indexed by setPic through pos, so pos must lie within this list's bounds.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Exactly one of the four tab flags is true after a tab click; the language tab starts
     * selected.
     */
    var flaglan: Boolean = true
    var flaggenre: Boolean = false
    var flagfollo: Boolean = false
    var flagautotune: Boolean = false
    var lang: TextView? = null
    var genre: TextView? = null
    var following: TextView? = null
    var autotunes: TextView? = null
    var langlay: LinearLayout? = null
    var genlay: LinearLayout? = null
    var folllay: LinearLayout? = null
    /**
     * Dialog that onFollowerDialogClose dismisses; calling that while it is null throws.
     */
    private var d3: Dialog? = null
    private var tv_total_time: TextView? = null
    var atlay: LinearLayout? = null
    var vw_flaggall: View? = null

    /**
     * Current language, genre and following filters, passed together to getUserStoryListing when
     * the genre preferences change.
     */
    var langIdNow = ""
    var genreIdNow = ""
    var followingIdNow = ""
    /**
     * Index of the selected tab in the voice-note picker; 0 is the frequent tab.
     */
    var flagTab = 0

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
        tv_frequent_tab.setBackgroundColor(0)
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
            // With success "1" but blocked "Y", the reply still goes to login and clears
            // preferences, but it does not set AppData.blocked.
            if (jobj.getString("success") == "1") {
                if (jobj.getString("blocked") == "Y") {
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
        // A new request queue is created on every call, tied to the fragment's current activity.
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(request)
        val socketTimeout = NetworkUtility.timeouttime
        // Zero retries with a backoff multiplier of 1.0 means a single attempt that waits up to
        // NetworkUtility.timeouttime milliseconds.
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            0,
            1.0f
        )
        request.retryPolicy = policy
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
                        fragment.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0)
                        fragment.getUserFollowingPreferences()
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
                        fragment.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
                        fragment.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
                        // The story list reloads before the genre preferences, and both use the
                        // filter ids stored on the fragment at reply time.
                        fragment.getUserStoryListing(
                            "1",
                            fragment.langIdNow,
                            fragment.genreIdNow,
                            fragment.followingIdNow
                        )

                        fragment.getUserGenrePreferences()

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

}
