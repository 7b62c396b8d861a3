package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import java.io.File
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var dialogBusiness: Dialog? = null
    private var CURRENT_IMAGE_DIRECTORY: String? = null


    /**
     * Asks the media scanner to index the file at CURRENT_IMAGE_DIRECTORY so it shows up in the
     * gallery. The path must be set before this runs, because File(null) throws.
     */
    private fun galleryAddPic() {
        val mediaScanIntent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri: Uri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }


    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    private lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    private var businessarr: ArrayList<BusinessOwnerList>? = null
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null

    private var no_txt: TextView? = null
    private var gv_voice_note: GridView? = null
    private var vn_pb_loading: ProgressBar? = null

    /**
     * Reads the EXIF orientation tag and passes the matching rotation in degrees to rotateImage,
     * returning whatever path that gives back. On any exception, including a null photoPath, it
     * returns the input path unchanged, which may be null.
     */
    private fun getRightAngleImage(photoPath: String?): String? {
        return try {
            val ei = ExifInterface(photoPath!!)
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // A missing tag reads as ORIENTATION_NORMAL, so such files get 0 degrees.
            var degree = 0
            when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED -> degree = 0
                ExifInterface.ORIENTATION_NORMAL -> degree = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> degree = 90
            }
            rotateImage(degree, photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
            photoPath
        }
    }


    /**
     * Looks for businesses whose set_state is 1; a null set_state counts as not selected. The
     * selection is cleared before each match is added, so it holds one entry, and
     * dialog_business_confirm runs once per match. With two matches the confirm dialog is called
     * twice, and the list ends holding only the second.
     */
    private fun onBusinessPopupItemClick(
        activity: EditStoryAfterPublish,
        business_owner_logo_path: String,
        view: View,
    ) {
        for (i in activity.businessarr!!.indices) {
            if (activity.businessarr!![i].set_state != null) {
                if (activity.businessarr!![i].set_state == 1) {
                    activity.selectedBusinessArr!!.clear()
                    activity.selectedBusinessArr!!.add(activity.businessarr!![i])
                    activity.dialog_business_confirm(
                        business_owner_logo_path,
                        activity.selectedBusinessArr!!
                    )
                }
            }
        }
    }

    /**
     * Dismissing the popup also empties the selection, so the next time it opens nothing is
     * preselected.
     */
    private fun onBusinessPopupDismissClick(
        activity: EditStoryAfterPublish,
        view: View,
    ) {
        activity.dialogBusiness!!.dismiss()
        activity.selectedBusinessArr!!.clear()
    }

    /**
     * A reply with success "0" and blocked "Y" sets AppData.blocked, clears preferences and
     * returns to login. With success "1" and blocked "Y" the user is also sent to login, but
     * AppData.blocked is not set. Any other success value only closes the loader.
     */
    private fun onCircleListLoaded(activity: EditStoryAfterPublish, response: String?) {
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Both lists are rebuilt on every successful load. arr_circle_backup is
                    // created empty here and nothing is added to it in this method.
                    arr_circle_n = ArrayList()
                    arr_circle_backup = ArrayList()
                    val circle_list = jobj.getJSONArray("circle_list")

                    for (i in 0 until circle_list.length()) {
                        val cm = GetCircleModel()
                        cm.circle_id = circle_list.getJSONObject(i).getString("circle_id")
                        cm.circle_name = circle_list.getJSONObject(i).getString("circle_name")
                        cm.group_photo = circle_list.getJSONObject(i).getString("group_photo")
                        val follower_details =
                            circle_list.getJSONObject(i).getJSONArray("follower_details")
                        val arr_folo = ArrayList<CircleInnerFolModel>()
                        for (j in 0 until follower_details.length()) {
                            val cfm = CircleInnerFolModel()
                            cfm.follower_id =
                                follower_details.getJSONObject(j).getString("follower_id")
                            cfm.follower_name =
                                follower_details.getJSONObject(j).getString("follower_name")
                            cfm.short_name =
                                follower_details.getJSONObject(j).getString("short_name")
                            cfm.background_color_code =
                                follower_details.getJSONObject(j).getString("background_color_code")
                            cfm.foreground_color_code =
                                follower_details.getJSONObject(j).getString("foreground_color_code")
                            cfm.follower_email =
                                follower_details.getJSONObject(j).getString("follower_email")
                            cfm.profile_photo =
                                follower_details.getJSONObject(j).getString("profile_photo")
                            cfm.is_admin = follower_details.getJSONObject(j).getString("is_admin")
                            // Only non-admin members are listed in the circle
                            if (follower_details.getJSONObject(j).getString("is_admin") == "N") {
                                arr_folo.add(cfm)
                            }
                        }
                        // A circle is kept even when all of its members are admins. In that case
                        // its follower_details list is empty.
                        cm.follower_details = arr_folo
                        arr_circle_n!!.add(cm)
                    }
                    // The grid adapter is replaced only when at least one circle was parsed. With
                    // zero circles the grid is cleared and the "no circle" text is shown.
                    if (arr_circle_n != null && arr_circle_n!!.size > 0) {
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                        gv_voice_note!!.adapter = MyCirclelistAdp_new()
                        closeLoader()
                    } else {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text = resources.getString(R.string.nocirclemsg)
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs on every path, including after a JSONException, so the loader is always
        // dismissed. On some paths closeLoader runs twice.
        closeLoader()
    }

    private fun onCircleListError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        // Timeouts and missing connectivity show the no-internet message. Every other Volley
        // error, including a null one, shows the server-error message.
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Fills folloerarr_grid from followers_listing. Only this method initialises that lateinit
     * list, so reading it before a successful, non-blocked reply throws.
     */
    private fun onPrefilledFollowersLoaded(activity: EditStoryAfterPublish, response: String?) {
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The list is replaced rather than appended, so each successful load holds
                    // only the latest server response.
                    folloerarr_grid = ArrayList<Getfollowermodel>()
                    val followers_listing = jobj.getJSONArray("followers_listing")

                    for (i in 0 until followers_listing.length()) {
                        val gm = Getfollowermodel()
                        gm.following_id = followers_listing.getJSONObject(i).getString("follower_id")
                        gm.following_name =
                            followers_listing.getJSONObject(i).getString("follower_name")
                        gm.short_name = followers_listing.getJSONObject(i).getString("short_name")
                        gm.background_color_code =
                            followers_listing.getJSONObject(i).getString("background_color_code")
                        gm.foreground_color_code =
                            followers_listing.getJSONObject(i).getString("foreground_color_code")
                        gm.following_email =
                            followers_listing.getJSONObject(i).getString("follower_email")
                        gm.profile_photo =
                            followers_listing.getJSONObject(i).getString("profile_photo")
                        folloerarr_grid.add(gm)
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onPrefilledFollowersError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Loads one page of frequent followers. When offset_foll is "0", an existing list is cleared
     * first. Any other offset appends the new page to what is already loaded.
     */
    private fun onFrequentFollowersLoaded(
        activity: EditStoryAfterPublish,
        offset_foll: String,
        response: String?,
    ) {
        try {
            // The bottom progress bar is hidden before parsing, so it disappears even when the
            // response cannot be parsed.
            if (vn_pb_loading != null) {
                vn_pb_loading!!.visibility = View.GONE
            }
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The list is created on the first load. After that, an offset of "0" clears
                    // it so a refresh does not duplicate rows, for example two loads of 10 at
                    // offset "0" still leave 10 rows.
                    if (followerarr == null) {
                        followerarr = ArrayList<Getfollowermodel>()
                    } else if (offset_foll == "0") {
                        followerarr!!.clear()
                    }
                    val frequent_followers = jobj.getJSONArray("frequent_followers")
                    for (i in 0 until frequent_followers.length()) {
                        val gm = Getfollowermodel()
                        gm.following_id =
                            frequent_followers.getJSONObject(i).getString("follower_id")
                        gm.following_email =
                            frequent_followers.getJSONObject(i).getString("follower_email")
                        gm.background_color_code =
                            frequent_followers.getJSONObject(i).getString("background_color_code")
                        gm.following_name =
                            frequent_followers.getJSONObject(i).getString("follower_name")
                        gm.foreground_color_code =
                            frequent_followers.getJSONObject(i).getString("foreground_color_code")
                        gm.profile_photo =
                            frequent_followers.getJSONObject(i).getString("profile_photo")
                        gm.short_name = frequent_followers.getJSONObject(i).getString("short_name")
                        gm.blocked = frequent_followers.getJSONObject(i).getString("blocked")
                        gm.follow_yn = frequent_followers.getJSONObject(i).getString("follow_yn")
                        followerarr!!.add(gm)
                    }
                    // The total count decides how the grid updates. From 1 to 19 a new adapter is
                    // attached. At 0 the grid is cleared and the empty message is shown. At 20 or
                    // more the existing adapter is cast to BaseAdapter and notified, so an adapter
                    // must already be attached; for example, a first page of 25 with no adapter
                    // yet throws ClassCastException or NullPointerException, neither of which the
                    // JSONException catch handles.
                    if (followerarr!!.size > 0 && followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = MyGvAdapter_c()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    } else if (followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.text = resources.getString(R.string.nofrequentfollowermsg)
                            no_txt!!.visibility = View.VISIBLE
                        }
                    } else {
                        (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs after both parse success and JSONException, so the loader closes even on
        // malformed replies.
        closeLoader()
    }

    /**
     * Same mapping as the other error handlers: TimeoutError and NoConnectionError mean no
     * internet, and anything else is reported as a server error.
     */
    private fun onFrequentFollowersError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
