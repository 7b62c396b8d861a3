package com.torvavo.justori

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var pickiT: PickiT? = null
    private var dialog: Dialog? = null
    private var genre: ArrayList<Getgenremodel>? = null

    private var langarr: ArrayList<GetLangmodel>? = null

    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var srchf: EditText? = null
    private var type_name_filter1: ArrayList<Getgenremodel>? = null
    private var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null

    private var param_author_name = ""
    private var param_author_id = ""

    private var gv_voice_note: GridView? = null
    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 0
    private var vn_pb_loading: ProgressBar? = null
    private var et_new_author: TextView? = null
    private var REQUEST_CODE = 1

    private var mdialog: AlertDialog? = null

    private fun saveAuthorFromDialog(publish: EditBusinessStoryAfterPublish, v: View) {

        // Only an exactly empty field is rejected; whitespace alone is accepted as an author name.
        if (srchf!!.text.toString() == "") {
            Toast.makeText(
                publish,
                resources.getString(R.string.addauthmsg),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            et_new_author!!.text = srchf!!.text.toString()

            AppPreferences.getInstance().saveauthorname(srchf!!.text.toString())

            param_author_name = srchf!!.text.toString()
            // An author typed by hand has no server id, so the id is set to the string "0".
            param_author_id = 0.toString()

            dialog!!.dismiss()

        }
    }

    private fun dismissDialog(publish: EditBusinessStoryAfterPublish, v: View) {
        dialog!!.dismiss()
    }

    private fun cancelPickiTTask(publish: EditBusinessStoryAfterPublish,v: View) {
        pickiT!!.cancelTask()
        // mdialog is only created elsewhere, so it can still be null when the pick is cancelled.
        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
    }

    private fun processFollowerSearchResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        val pb_loading = vn_pb_loading
        pb_loading?.visibility = View.GONE
        try {
            val json = JSONObject(result)

            // A "success" of "0" with "blocked" set to "Y" marks the account as blocked app-wide,
            // sends the user to login and wipes stored preferences; the "1" branch below redirects
            // without either of those steps.
            if (json.getString("success") == "0") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            // getString throws JSONException when "success" or "blocked" is absent, which lands in
            // the catch and only closes the loader, leaving the grid as it was.
            if (json.getString("success") == "1") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                } else {

                    // The list is reused and cleared rather than replaced, so an adapter already
                    // holding followerarr sees the new results once it is reset below.
                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        followerarr!!.clear()
                    }

                    val obj = json.getJSONArray("followers_list")
                    for (i in 0 until obj.length()) {
                        val model = Getfollowermodel()
                        model.following_id = obj.getJSONObject(i).getString("follower_id")
                        model.blocked = obj.getJSONObject(i).getString("blocked")
                        model.following_email = obj.getJSONObject(i).getString("follower_email")
                        model.following_name = obj.getJSONObject(i).getString("follower_name")
                        model.profile_photo = obj.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb = obj.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code = obj.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code = obj.getJSONObject(i).getString("foreground_color_code")
                        model.short_name = obj.getJSONObject(i).getString("short_name")

                        followerarr!!.add(model)
                    }

                    // An empty result clears the grid's adapter so rows from an earlier search do
                    // not stay on screen.
                    if (followerarr!!.size > 0) {

                        gv_voice_note!!.adapter = MyGvAdapter_c()
                    } else {
                        gv_voice_note!!.adapter = null
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        // closeLoader is reached on every path, so the calls inside the branches above make it run
        // twice there; it must tolerate being called when the loader is already closed.
        closeLoader()
    }

    private fun processFollowerSearchError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(
            publish,
            if (error is TimeoutError || error is NoConnectionError) resources.getString(
                R.string.nointernetmsg
            ) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG
        ).show()
        closeLoader()
    }

    private fun captureAndSavePhoto() {
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets a file:// Uri be handed to the camera app on API 24 and above
            try {
                // Looked up by reflection because the method is hidden from the public SDK; if the
                // lookup fails the exception is only logged and the camera launch goes ahead,
                // where the file Uri may then be refused.
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        val uniqueImageName = getUniqueImageName()

        val imgFile = File(storageDir, uniqueImageName)

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))

        // The absolute path is kept so the result handler can find the photo, since the camera
        // writes to EXTRA_OUTPUT instead of returning the image.
        CURRENT_IMAGE_DIRECTORY = imgFile.absolutePath

        startActivityForResult(cameraIntent, REQUEST_CODE)
    }

    /**
     * Returns false while the request is still pending; the caller has to wait for the permission
     * result rather than retry at once.
     */
    private fun checkSelfPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Read access is asked for together with write so a single prompt covers both.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        return true
    }

    private fun processGenrelistResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        try {
            val json = JSONObject(result)
            if (json.getString("success") == "0") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true

                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (json.getString("success") == "1") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                } else {
                    // Both lists are rebuilt from scratch on each successful reply and hold the
                    // same model objects, so editing an entry through one is seen through the
                    // other.
                    genre = ArrayList()
                    type_name_filter1 = ArrayList()
                    val obj = json.getJSONArray("genre_list")

                    for (i in 0 until obj.length()) {
                        val genremodel = Getgenremodel()
                        val genre_id = obj.getJSONObject(i).getString("genre_id")
                        val genre_name = obj.getJSONObject(i).getString("genre_name")
                        val genre_image = obj.getJSONObject(i).getString("genre_image")
                        genremodel.genre_id = genre_id
                        genremodel.genre_name = genre_name
                        genremodel.genre_image = genre_image
                        genre!!.add(genremodel)

                        type_name_filter1!!.add(genremodel)
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Runs even when the genre reply failed to parse or reported failure, so the language list
        // is always requested after a genre response; only the network error path stops the chain.
        GetLanglist()

    }

    private fun processGenrelistError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(
            publish,
            if (error is TimeoutError || error is NoConnectionError) resources.getString(
                R.string.nointernetmsg
            ) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG
        ).show()
        closeLoader()
    }

    //--Language Data hit
    private fun processLanglistResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        try {
            val json = JSONObject(result)
            // Unlike the genre and follower handlers, a reply with "success" of "0" is not checked
            // for a block here and only closes the loader.
            if (json.getString("success") == "1") {

                val blocked = json.getString("blocked")
                // A block here also clears preferences but leaves AppData.blocked untouched.
                if (blocked == "Y") {
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    langarr = ArrayList()
                    type_name_filter3 = ArrayList()
                    type_name_filter4 = ArrayList()


                    val obj = json.getJSONArray("language_list")
                    for (i in 0 until obj.length()) {
                        val chncatmodel = GetLangmodel()
                        val lang_id = obj.getJSONObject(i).getString("lang_id")
                        val lang_name = obj.getJSONObject(i).getString("lang_name")
                        val native_name = obj.getJSONObject(i).getString("native_name")
                        val color_code_hex = obj.getJSONObject(i).getString("color_code_hex")
                        val lang_code = obj.getJSONObject(i).getString("lang_code")
                        // Each language entry must carry a "lang_locale" object; a missing one
                        // throws and drops every entry after it while keeping those already added.
                        val objloclang = obj.getJSONObject(i).getJSONObject("lang_locale")

                        val country_id = objloclang.getString("country_id")
                        val country_name = objloclang.getString("country_name")
                        val country_flag = objloclang.getString("country_flag")
                        chncatmodel.lang_id = lang_id
                        chncatmodel.lang_name = lang_name
                        chncatmodel.native_name = native_name
                        chncatmodel.color_code_hex = color_code_hex
                        chncatmodel.lang_code = lang_code
                        chncatmodel.country_id = country_id
                        chncatmodel.country_name = country_name
                        chncatmodel.country_flag = country_flag
                        chncatmodel.lang_foregroundcolor = obj.getJSONObject(i).getString("lang_foregroundcolor")

                        langarr!!.add(chncatmodel)

                        type_name_filter3!!.add(chncatmodel)
                        type_name_filter4!!.add(chncatmodel)


                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        // Accentlist and Setprefield run after every language response, including a failed or
        // unparsable one, so they must cope with langarr and the filter lists being null or
        // holding the previous result.
        Accentlist()
        Setprefield()
    }

    private fun processLanglistError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(publish, if (error is TimeoutError || error is NoConnectionError) resources.getString(R.string.nointernetmsg) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
        closeLoader()
    }


}
