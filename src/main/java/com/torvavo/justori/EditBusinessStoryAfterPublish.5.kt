package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.atwa.filepicker.core.FilePicker
import org.json.JSONException
import org.json.JSONObject

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var countryarr: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null

    private var authorBack: ArrayList<Getgenremodel>? = null
    private var author: ArrayList<Getgenremodel>? = null
    private var type_name_filter2: ArrayList<Getgenremodel>? = null

    private var gv_voice_note: GridView? = null

    private var pdfUrl: String = ""
    private var storyTitle: String = ""

    private var dialog3: Dialog? = null
    private var popup_list: ListView? = null
    private var vn_pb_loading: ProgressBar? = null
    private var no_txt: TextView? = null

    private var genreAdapter: Mygenreadapter? = null

    private val ACTIVITY_CHOOSE_FILE = 10

    private val SELECT_AUDIO_REQUEST = 777

      private val PERMISSION_REQ_ID_RECORD_AUDIO = 22
    /**
     * This derives to 23, one above the audio-recording request code. That keeps the two
     * permission results distinguishable in the callback.
     */
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = PERMISSION_REQ_ID_RECORD_AUDIO + 1

    private fun CustomDialogViewSolution(pdfpath: String) {

        // The PDF link is handed to whatever app handles ACTION_VIEW for it. If no installed app
        // can open it, startActivity throws ActivityNotFoundException.
        val target = Intent(Intent.ACTION_VIEW)
        target.data = Uri.parse(pdfpath)
        startActivity(target)
    }


    /**
     * The public on* methods only forward to the private handlers, so callers outside this class
     * can trigger them without reaching the handler code directly.
     */
    fun onCircleMembersClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, view: View) {
        handleCircleMembersClick(dialog, publish, view)
    }

    private fun handleCountryListResponse(publish: EditBusinessStoryAfterPublish, response: String) {
        try {
            val jobj = JSONObject(response)
            val success_res = jobj.getString("success")
            if (success_res == "1") {
                val block = jobj.getString("blocked")
                // A blocked account is sent to login and this screen is finished before stored
                // preferences are wiped. Nothing after this point reads from them.
                if (block == "Y") {
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()

                } else {
                    // Both lists are rebuilt on each successful response, so repeated calls
                    // replace rather than grow them. They receive the same GetLangmodel instances,
                    // so a change to one model shows in both lists.
                    publish.countryarr = java.util.ArrayList()
                    publish.type_name_filter4 = java.util.ArrayList()
                    publish.type_name_filter4!!.clear()

                    val jsnarr = jobj.getJSONArray("country_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = GetLangmodel()
                        val country_id = jsnarr.getJSONObject(i).getString("country_id")
                        val countryname = jsnarr.getJSONObject(i).getString("country_name")
                        val countryflag = jsnarr.getJSONObject(i).getString("country_flag")
                        model.setCountry_id(country_id)
                        model.setCountry_name(countryname)
                        model.setCountry_flag(countryflag)
                        publish.countryarr!!.add(model)
                        publish.type_name_filter4!!.add(model)
                    }


                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
    }

    private fun handleCountryListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        // Timeouts and missing connectivity show the no-internet message. Every other Volley
        // failure, including HTTP error codes, shows the generic server error.
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    fun onDeletePdfError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        handleDeletePdfError(publish, error)
    }

    fun onDeletePdfResponse(publish: EditBusinessStoryAfterPublish, response: String) {
        handleDeletePdfResponse(publish, response)
    }

    fun onPickiTonStartClick(publish: EditBusinessStoryAfterPublish, view: View) {
        handlePickiTonStartClick(publish, view)
    }

    private fun handleDeleteImagesResponse(
        publish: EditBusinessStoryAfterPublish,
        response: String
    ) {

        // The defaults "N" and "" are kept only if parsing fails. "blocked" is read even when
        // success is not "1", so a response without that key ends in the JSONException branch.
        var block = "N"
        var success = ""
        try {
            val jobj = JSONObject(response)
            success = jobj.getString("success")
            block = jobj.getString("blocked")
            // A success or failure result for a non-blocked user changes nothing on screen here.
            // Only the blocked case acts.
            if (block == "N") {
                if (success == "1") {


                } else {

                }
            } else {
                if (block == "Y") {
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
    }

    /**
     * This is the same mapping as the other error handlers: connectivity problems show the
     * no-internet message, everything else shows the server error, and the loader is always
     * closed.
     */
    private fun handleDeleteImagesError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    private fun handleDeletePdfResponse(publish: EditBusinessStoryAfterPublish, response: String) {

        var block = "N"
        var success = ""
        try {
            val jobj = JSONObject(response)
            success = jobj.getString("success")
            block = jobj.getString("blocked")
            // This follows the same rule as the image-deletion handler: only blocked "Y" acts, and
            // any other value besides "N" is ignored.
            if (block == "N") {
                if (success == "1") {


                } else {

                }
            } else {
                if (block == "Y") {
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
    }

    private fun handleDeletePdfError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    fun onCircleConfirmClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, view: View) {
        handleCircleConfirmClick(publish, dialog, view)
    }

    fun onGenreListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        handleGenreListError(publish, error)
    }

    fun onFollowerSelectDialogClick(
        publish: EditBusinessStoryAfterPublish,
        editText: EditText,
        llFollTab: LinearLayout,
        llCircleTab: LinearLayout,
        llBusinessTab: LinearLayout,
        ivFollTick: ImageView,
        ivCircleTick: ImageView,
        ivBusinessTick: ImageView,
        view: View,
    ) {
        handleFollowerSelectDialogClick(
            publish, editText, llFollTab, llCircleTab, llBusinessTab,
            ivFollTick, ivCircleTick, ivBusinessTick, view
        )
    }

    private fun handleAuthorListResponse(publish: EditBusinessStoryAfterPublish, response: String) {
        try {
            val jobj = JSONObject(response)
            val success_res = jobj.getString("success")
            if (success_res == "1") {
                val block = jobj.getString("blocked")
                if (block == "Y") {
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()

                } else {
                    // Authors are parsed into Getgenremodel and stored through the genre setters,
                    // so the same adapter and model type serve the author picker.
                    publish.authorBack = java.util.ArrayList()
                    publish.type_name_filter2 = java.util.ArrayList()
                    val jsnarr = jobj.getJSONArray("author_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = Getgenremodel()
                        val author_id = jsnarr.getJSONObject(i).getString("author_id")
                        val authorname = jsnarr.getJSONObject(i).getString("author_name")
                        model.setGenre_id(author_id)
                        model.setGenre_name(authorname)
                        publish.authorBack!!.add(model)
                        publish.type_name_filter2!!.add(model)
                    }

                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
        // A new adapter is created on every response, even a failed one. It is attached to
        // popup_list only when at least one author was parsed, so an empty or failed reply leaves
        // the previous list contents untouched.
        publish.genreAdapter = publish.Mygenreadapter()
        if (publish.authorBack != null) {
            if (publish.authorBack!!.size > 0) {
                // author and authorBack refer to the same list, so filtering that reassigns author
                // can later restore the full set from authorBack.
                publish.author = publish.authorBack

                // popup_list must already be inflated when this response arrives; the non-null
                // assertion throws otherwise.
                publish.popup_list!!.adapter = publish.genreAdapter

            }
        }
    }

    private fun handleAuthorListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * followersIds and circleIds are public, so code outside this class can read or set the chosen
     * follower and circle IDs.
     */
    var folloerarr_grid = ArrayList<Getfollowermodel>()
    var followersIds: String = ""
    var circleIds: String = ""


    /**
     * Paging counters start at 1, which matches the page-1 reset rule in the follower response
     * handler.
     */
    private var page_no_followlist = 1
    private var followerarr: ArrayList<Getfollowermodel>? = ArrayList()
    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()
    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    private var selFollowers: ArrayList<String>? = ArrayList()
    private var page_no_followlist_circle = 1
    private var circle_foll_back: ArrayList<String> = ArrayList()
    private var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()

    /**
     * The picker is obtained when the activity object is constructed, before onCreate. That gives
     * it the chance to register for results before the activity starts.
     */
    private val filePicker = FilePicker.getInstance(this)

    private fun handleFollowerlistForCircleResponse(
        publish: EditBusinessStoryAfterPublish,
        pageNo: String,
        response: String,
    ) {
        try {

            if (publish.vn_pb_loading != null) {
                // The spinner is hidden before parsing, so it disappears even when the response
                // turns out to be malformed.
                publish.vn_pb_loading?.visibility = View.GONE
            }

            val jobj = JSONObject(response)
            var success = jobj.getString("success")
            // A blocked account can arrive with success "0". That case raises the global
            // AppData.blocked flag in addition to sending the user to login, which the success "1"
            // path below does not do.
            if (jobj.getString("success") == "0") {
                val block = jobj.getString("blocked")
                if (block == "Y") {

                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val block = jobj.getString("blocked")
                if (block == "Y") {
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()

                } else {


                    // pageNo must be a numeric string. Integer.parseInt throws
                    // NumberFormatException for anything else, and the JSONException handler does
                    // not catch that. Page 1 starts a fresh list; every later page appends to the
                    // existing followerarr.
                    if (Integer.parseInt(pageNo) == 1) {
                        publish.followerarr = java.util.ArrayList()

                    }

                    val jsnarr = jobj.getJSONArray("followers_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = Getfollowermodel()
                        model.following_id = jsnarr.getJSONObject(i).getString("follower_id")
                        model.blocked =
                            jsnarr.getJSONObject(i).getString("blocked")
                        model.following_email =
                            jsnarr.getJSONObject(i).getString("follower_email")
                        model.following_name =
                            jsnarr.getJSONObject(i).getString("follower_name")
                        model.profile_photo =
                            jsnarr.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb =
                            jsnarr.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code =
                            jsnarr.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code =
                            jsnarr.getJSONObject(i).getString("foreground_color_code")
                        model.short_name =
                            jsnarr.getJSONObject(i).getString("short_name")

                        publish.followerarr!!.add(model)

                    }

                    // The empty-state label tracks the whole accumulated list, not just this page.
                    // For example, an empty page 3 after 40 followers keeps the label hidden.
                    try {
                        if (publish.followerarr != null) {
                            if (publish.followerarr!!.size > 0) {
                                publish.no_txt?.visibility = View.GONE

                            } else {
                                publish.no_txt?.visibility = View.VISIBLE

                            }
                        } else {
                            publish.no_txt?.visibility = View.VISIBLE

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // On the first page there are two cases. If the picker dialog is already open
                    // with its grid, the grid is refreshed in place; otherwise the dialog is
                    // opened and builds its own view of followerarr.
                    if (Integer.parseInt(pageNo) == 1) {
                        if (publish.dialog3 != null) {
                            if (publish.dialog3?.isShowing == true && publish.gv_voice_note != null) {
                                if (publish.followerarr != null) {
                                    if (publish.followerarr!!.size > 0) {
                                        publish.no_txt!!.visibility = View.GONE
                                        publish.gv_voice_note!!.adapter = publish.MyGvAdapter_c()
                                    } else {

                                        // The adapter is cleared so that a grid left over from an
                                        // earlier search no longer shows stale followers next to
                                        // the "no followers" message.
                                        publish.gv_voice_note!!.adapter = null
                                        publish.no_txt!!.visibility = View.VISIBLE
                                        publish.no_txt!!.text =
                                            publish.resources.getString(R.string.followenotexitsmsg)
                                    }
                                } else {
                                    publish.gv_voice_note!!.adapter = null
                                    publish.no_txt!!.visibility = View.VISIBLE
                                    publish.no_txt!!.text =
                                        publish.resources.getString(R.string.followenotexitsmsg)
                                }
                            } else {
                                publish.opencircle_follower_SelectDialog()
                            }
                        } else {
                            publish.opencircle_follower_SelectDialog()
                        }
                    } else if (Integer.parseInt(pageNo) > 1) {
                        (publish.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                }
            } else {
                publish.closeLoader()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        // closeLoader runs on every path, including after the success, failure and parse-error
        // branches above, so the loader never outlives the request.
        publish.closeLoader()
    }

    private fun handleFollowerlistForCircleError(
        publish: EditBusinessStoryAfterPublish,
        error: VolleyError
    ) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }


}
