package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ListView
import android.widget.PopupWindow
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

class EditStoryAfterPublish : BaseActivity()
, PickiTCallbacks{

    /**
     * Request code for the file-chooser result. It must stay distinct from the other request codes
     * in this activity so results are routed correctly.
     */
    private val ACTIVITY_CHOOSE_FILE = 70
    private var ga: Mygenreadapter? = null
    private var countryarr: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null
    private var pdfUrl: String = ""
    private var storyTitle: String = ""
    private var folloerarr_grid: ArrayList<Getfollowermodel> = ArrayList()
    private var followersIds : String = ""
    private var circleIds : String = ""
    private var page_no_followlist = 1
    private var followerarr: ArrayList<Getfollowermodel>? = ArrayList()
    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()
    private var selFollowerscircle : ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    private var selFollowers : ArrayList<String>? = ArrayList()
    private var page_no_followlist_circle = 1
    private var circle_foll_back: ArrayList<String> = ArrayList()
    private var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()
    private val SELECT_AUDIO_REQUEST: Int = 777
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 22
    /**
     * Derived from the record-audio code, so it is 23. Changing 22 shifts this code too.
     */
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = PERMISSION_REQ_ID_RECORD_AUDIO + 1
    private val filePicker = FilePicker.getInstance(this)
    private var type_name_filter2: ArrayList<Getgenremodel>? = null
    private var author: ArrayList<Getgenremodel>? = null
    private var authorBack: ArrayList<Getgenremodel>? = null
    private var popup_list: ListView? = null
    private var no_txt: TextView? = null
    private var d3: Dialog? = null
    private var gv_voice_note: GridView? = null
    private var vn_pb_loading: ProgressBar? = null

    /**
     * Hands the path to any app that handles ACTION_VIEW for the parsed URI. If no app on the
     * device can handle it, startActivity throws ActivityNotFoundException.
     */
    private fun CustomDialogViewSolution(pdfpath: String) {
        // Open the PDF file using an external PDF viewer app
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pdfpath)))
    }

    /**
     * Parses the country list response. Both lists are rebuilt from scratch on each successful,
     * non-blocked response.
     */
    private fun accentlistLambda43(response: String) {
        try {

            val jsonobj = JSONObject(response)
            val StrSuccess = jsonobj.getString("success")
            if (StrSuccess == "1") {
                val blocked = jsonobj.getString("blocked")
                // A blocked account is sent to login. finish() does not stop this method, so the
                // preferences are still cleared after it.
                if (blocked == "Y") {
                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Both lists are filled with the same model objects, so the full list and the
                    // filtered list share entries.
                    countryarr = ArrayList()
                    type_name_filter4 = ArrayList()
                    (type_name_filter4 as ArrayList<GetLangmodel>).clear()
                    val array_country = jsonobj.getJSONArray("country_list")
                    val arrlength = array_country.length()
                    for (i in 0 until arrlength) {
                        val genremodel = GetLangmodel()
                        val id = array_country.getJSONObject(i).getString("country_id")
                        val name = array_country.getJSONObject(i).getString("country_name")
                        val country_flag = array_country.getJSONObject(i).getString("country_flag")

                        genremodel.country_id = id
                        genremodel.country_name = name
                        genremodel.country_flag = country_flag

                        countryarr!!.add(genremodel)
                        (type_name_filter4 as ArrayList<GetLangmodel>).add(genremodel)
                    }

                }
            } else {
                // A success flag other than "1" leaves the previous lists untouched.
                closeLoader()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        // Runs on every path, including after the catch and the else branch. The loader is
        // therefore closed more than once when parsing fails or success is not "1".
        closeLoader()
    }
    private fun accentlistLambda44(error: VolleyError) {
        // Timeouts and missing connections show the no-internet message. Every other Volley error
        // shows the generic server message.
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * This checks blocked before success. A blocked value other than "N" or "Y" does nothing
     * except close the loader.
     */
    private fun deleteImagesLambda45(response: String) {
        try {
            val jsonobj = JSONObject(response)

            val StrSuccess = jsonobj.getString("success")
            // Reading blocked throws JSONException when the key is absent, even if success is "1".
            // That exception lands in the catch block.
            val blocked = jsonobj.getString("blocked")

            if (blocked == "N") {
                if (StrSuccess == "1") {

                }

            } else if (blocked == "Y") {
                val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                startActivity(intent)
                finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        closeLoader()
    }
    private fun deleteImagesLambda46(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    private fun deletePdfLambda48(response: String) {
        try {
            val jsonobj = JSONObject(response)

            val StrSuccess = jsonobj.getString("success")
            val blocked = jsonobj.getString("blocked")

            if (blocked == "N") {
                if (StrSuccess == "1") {

                }

            } else if (blocked == "Y") {
                val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                startActivity(intent)
                finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        closeLoader()
    }
    private fun deletePdfLambda49(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Parses the author list into Getgenremodel objects so the shared genre adapter can display
     * authors.
     */
    private fun getAuthorlistLambda24(response: String) {
        try {
            val jsonobj = JSONObject(response)
            val StrSuccess = jsonobj.getString("success")
            if (StrSuccess == "1") {
                val blocked = jsonobj.getString("blocked")
                if (blocked == "Y") {
                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Both lists are reset only on a successful, non-blocked response. If parsing
                    // throws before this line, authorBack keeps its earlier contents and is
                    // rebound below.
                    authorBack = ArrayList()
                    type_name_filter2 = ArrayList()
                    val array_genre_list = jsonobj.getJSONArray("author_list")
                    val arrlength = array_genre_list.length()
                    for (i in 0 until arrlength) {
                        var genremodel = Getgenremodel()
                        val id = array_genre_list.getJSONObject(i).getString("author_id")
                        val name = array_genre_list.getJSONObject(i).getString("author_name")

                        // Author id and name go into the genre fields because Mygenreadapter reads
                        // those fields.
                        genremodel.genre_id = id
                        genremodel.genre_name = name

                        authorBack!!.add(genremodel)
                        type_name_filter2!!.add(genremodel)
                    }

                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        closeLoader()

        // A new adapter is created on every response, including failures. It is attached to the
        // list only when at least one author is present.
        ga = Mygenreadapter()

        if (authorBack != null) {
            if (authorBack!!.size > 0) {
                author = authorBack!!
                // popup_list must already be set by the time this response arrives, because it is
                // dereferenced with !!.
                popup_list!!.adapter = ga
            }
        }
    }
    private fun getAuthorlistLambda25(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Handles one page of the follower list for circle selection. pageNo is the page as a decimal
     * string, so parseInt throws on anything else.
     */
    private fun getFollowerlistForcircleLambda55(response: String, pageNo: String) {
        // Leaving this block early skips the list handling but still closes the loader below
        run {
            try {
                vn_pb_loading?.visibility = View.GONE!!

                val jsonobj = JSONObject(response)

                val StrSuccess = jsonobj.getString("success")
                // Success "0" with blocked "Y" clears preferences and goes to login. Execution
                // then continues to the success check below.
                if (jsonobj.getString("success") == "0") {

                    if (jsonobj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val intent2 = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                        startActivity(intent2)
                        finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (StrSuccess == "1") {
                    val blocked = jsonobj.getString("blocked")
                    if (blocked == "Y") {
                        val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                        // On a blocked success response this path skips clearing preferences and
                        // returns. The closeLoader call after the run block still executes.
                        return@run
                    } else {
                        // Page 1 starts a fresh list. Later pages append to the existing one, so
                        // requesting the same page twice duplicates entries.
                        if (Integer.parseInt(pageNo) == 1) {
                            followerarr = ArrayList()
                        }
                        val array_countries = jsonobj.getJSONArray("followers_list")
                        val arrlength = array_countries.length()

                        for (i in 0 until arrlength) {
                            val getfollowermodel = Getfollowermodel()
                            // Server follower fields are stored in the following_* fields of the
                            // model, which the adapters read.
                            getfollowermodel.following_id = array_countries.getJSONObject(i).getString("follower_id")
                            getfollowermodel.blocked = array_countries.getJSONObject(i).getString("blocked")

                            getfollowermodel.following_email = array_countries.getJSONObject(i).getString("follower_email")
                            getfollowermodel.following_name = array_countries.getJSONObject(i).getString("follower_name")
                            getfollowermodel.profile_photo = array_countries.getJSONObject(i).getString("profile_photo")
                            getfollowermodel.profile_photo_thumb = array_countries.getJSONObject(i).getString("profile_photo_thumb")
                            getfollowermodel.background_color_code = array_countries.getJSONObject(i).getString("background_color_code")
                            getfollowermodel.foreground_color_code = array_countries.getJSONObject(i).getString("foreground_color_code")
                            getfollowermodel.short_name = array_countries.getJSONObject(i).getString("short_name")
                            followerarr!!.add(getfollowermodel)
                        }

                    }
                } else {
                    closeLoader()
                    // A non-"1" success skips the list handling below, but the loader is still
                    // closed after the run block.
                    return@run
                }


                try {
                    // Shows the empty-text view only when no followers have been collected across
                    // all pages so far.
                    if (followerarr != null && (followerarr as ArrayList<Getfollowermodel>).size > 0) {
                        no_txt?.visibility = View.GONE
                    } else {
                        no_txt?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Page 1 either rebinds the grid in the already-open dialog or opens the dialog.
                if (Integer.parseInt(pageNo) == 1) {
                    // Passing the followerlist to popup window adapter
                    if (d3 != null && d3!!.isShowing && gv_voice_note != null && d3!!.isShowing) {
                        if (followerarr != null && (followerarr as ArrayList<Getfollowermodel>).size > 0) {
                            no_txt!!.visibility = View.GONE
                            gv_voice_note!!.adapter = MyGvAdapter_c()
                        } else {
                            gv_voice_note!!.adapter = null
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text =
                                resources.getString(R.string.followenotexitsmsg)
                        }
                    } else {
                        opencircle_follower_SelectDialog()
                    }
                } else if (Integer.parseInt(pageNo) > 1) {

                    (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                closeLoader()
            }
        }
        // This is reached after every path in the run block, including return@run.
        closeLoader()
    }
    private fun getFollowerlistForcircleLambda56(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }

    /**
     * Static entry points that take the activity explicitly and forward to its private handlers.
     * This lets callers outside the instance reach those handlers.
     */
    companion object {
        @JvmStatic
        fun handleClickListener(instance: EditStoryAfterPublish, view: View) {
            instance.clickListenerLambda19(view)
        }
        @JvmStatic
        fun handleEventListener(instance: EditStoryAfterPublish, view: View) {
            instance.eventListenerLambda3(view)
        }
        @JvmStatic
        fun loadSelectedFollowerDetails(instance: EditStoryAfterPublish, response: String) {
            instance.getSelefollowerDetailsLambda72((response))
        }
        @JvmStatic
        fun loadGenreList(instance: EditStoryAfterPublish, response: String) {
            instance.getGenrelistLambda22((response))
        }
        @JvmStatic
        fun handleClickAction(instance: EditStoryAfterPublish, view: View) {
            instance.clickListenerLambda16(view)
        }
        @JvmStatic
        fun handleEventAction(instance: EditStoryAfterPublish, view: View) {
            instance.eventListenerLambda4(view)
        }
        /**
         * Forwards a popup item click, with the popup it came from, to the activity's handler.
         */
        @JvmStatic
        fun onPopupItemClick(instance: PopupWindow, activity: EditStoryAfterPublish, position: Int, v: View) {
            activity.onShowPopupWindowLambda38(instance, position, v)
        }
    }
}
