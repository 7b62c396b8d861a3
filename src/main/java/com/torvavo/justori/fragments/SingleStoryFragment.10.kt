/*
 * Turns the server's JSON replies for one story into lists of section models, starts playlist
 * playback, confirms "play later" requests, sends push notifications and shows error toasts. Each
 * response handler first checks whether the account is blocked. If success is "0" and blocked is
 * "Y", it sets AppData.blocked, opens LoginActivity, finishes the host activity and clears the
 * stored preferences. The parsed results live in fields that later steps read: the section lists,
 * the last-played section values and the total section count. The playback handler passes its list
 * to MainActivity, so the fragment must be hosted by that activity.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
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
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import java.util.Random
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment : Fragment(){

    /**
     * Layout whose height the animation callback drives; it is dereferenced with !!, so it must be
     * set before the first animation frame arrives.
     */
    var folllay: LinearLayout? = null

    /**
     * Playlist given to MainActivity; each successful play response replaces it with a new list,
     * so sections from an earlier story never carry over, and it holds only Published sections.
     */
    private var allStorySectionList = ArrayList<PlayStorySectionListModel>()

    /**
     * Published sections from the listing response; stays null until a successful, unblocked
     * response arrives.
     */
    private var allStorySection: ArrayList<StorySectionListModel>? = null

    /**
     * setPic reads this list by position, so it must be set and long enough for the index it is
     * given.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null

    /**
     * The close handler dismisses this with !!, so the dialog must be assigned before that click
     * can happen.
     */
    private var d3: Dialog? = null

    /**
     * Set to 0 when the frequent tab is selected.
     */
    private var flagTab = 0

    private var size = 0

    /**
     * Both values are stored exactly as the play response gives them, as strings, with no parsing.
     */
    private var last_played_section_id = "";
    private var last_played_section_duration = "";

    /**
     * Counts every entry in the play response, including unpublished ones, so it can be larger
     * than allStorySectionList.size.
     */
    private var total_section_count = 0;

    /**
     * Written with !! by the listing handler, so it must be bound before that response arrives.
     */
    private var tv_total_time: TextView? = null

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
        d3!!.dismiss()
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

            // When success is "1" but blocked is "Y", the user is sent to login without setting
            // AppData.blocked or clearing preferences.
            if (jobj.getString("success") == "1") {
                if (jobj.getString("blocked") == "Y") {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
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
        } catch (e2: Exception) {
            e2.printStackTrace()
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
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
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
        } catch (e2: Exception) {
            e2.printStackTrace()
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

        // Adding request to volley request queue
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        // Uses the shared timeout, no retries, and the default backoff multiplier.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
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
        } catch (e2: Exception) {
            e2.printStackTrace()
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
        } catch (e2: Exception) {
            e2.printStackTrace()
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
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        closeLoader()
    }

    /* Confirms that the story was added to the play later list */
    private fun onPlayLaterResponse(storytitle: String, s: String?) {
        try {
            // The loader is closed on every path that parses, but not when a JSONException is
            // thrown.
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
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    requireActivity().finish()
                }
            }
            closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the same toasts as the other error handlers but does not call closeLoader.
     */
    private fun onPlayLaterError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }
}
