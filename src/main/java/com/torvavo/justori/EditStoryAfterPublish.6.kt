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

/**
 * Screen for editing a published story. Server replies are handled by the private lambda methods,
 * which take the activity as an explicit parameter instead of using this.
 */
class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var et_new_author: TextView? = null
    private var genre: ArrayList<Getgenremodel>? = null
    private var dialog: Dialog? = null
    private var langarr: ArrayList<GetLangmodel>? = null

    private var gv_voice_note: GridView? = null

    private var mdialog: AlertDialog? = null
    private var pickiT: PickiT? = null
    private var REQUEST_CODE = 1
    private var srchf: EditText? = null
    private var param_author_name = ""
    private var param_author_id = ""
    private var CURRENT_IMAGE_DIRECTORY: kotlin.String? = null
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 0
    private var vn_pb_loading: ProgressBar? = null
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null
    private var type_name_filter1: ArrayList<Getgenremodel>? = null

    private fun getGenrelistLambda22(publish: EditStoryAfterPublish, s1: String) {
        try {
            val obj = JSONObject(s1)

            // A blocked account can come back with success "0". This branch also clears the stored
            // preferences, unlike the blocked branch under success "1", which only goes to login.
            if (obj.getString("success") == "0") {
                val blockd = obj.getString("blocked")
                if (blockd == "Y") {
                    AppData.blocked = true
                    publish.startActivity(
                            Intent(
                                    publish,
                                    LoginActivity::class.java
                            )
                    )
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            // This is checked even if the block above already called finish(), because finish()
            // does not return early.
            if (obj.getString("success") == "1") {
                val blockd = obj.getString("blocked")
                if (blockd == "Y") {

                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                } else {
                    // New lists are made on each reply, so a repeated call replaces the data
                    // rather than appending to it.
                    publish.genre = ArrayList<Getgenremodel>()
                    publish.type_name_filter1 = ArrayList<Getgenremodel>()

                    // A missing "genre_list" or field throws JSONException, which skips the rest
                    // of the loop. The items already added stay in the lists.
                    val jsonarr = obj.getJSONArray("genre_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = Getgenremodel()
                        val genre_id = jsonarr.getJSONObject(i).getString("genre_id")
                        val genre_name = jsonarr.getJSONObject(i).getString("genre_name")
                        val genre_image = jsonarr.getJSONObject(i).getString("genre_image")

                        type.genre_id = genre_id
                        type.genre_name = genre_name
                        type.genre_image = genre_image
                        publish.genre!!.add(type)

                        // genre and type_name_filter1 hold the same model objects, so editing an
                        // item through one list changes it in the other too.
                        publish.type_name_filter1!!.add(type)
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // Reached on every path, including a parse failure, a non-"1" reply and the blocked
        // redirect, so the language request always follows the genre request.
        publish.GetLanglist()

    }

    private fun getGenrelistLambda23(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    private fun getLanglistLambda26(publish: EditStoryAfterPublish, s1: String) {
        try {
            val obj = JSONObject(s1)
            if (obj.getString("success") == "1") {
                val blockd = obj.getString("blocked")
                if (blockd == "Y") {

                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    publish.langarr = ArrayList<GetLangmodel>()
                    publish.type_name_filter3 = ArrayList<GetLangmodel>()
                    // All three lists share the same GetLangmodel instances.
                    publish.type_name_filter4 = ArrayList<GetLangmodel>()

                    val jsonarr = obj.getJSONArray("language_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = GetLangmodel()
                        val lang_id = jsonarr.getJSONObject(i).getString("lang_id")
                        val lang_name = jsonarr.getJSONObject(i).getString("lang_name")
                        val native_name = jsonarr.getJSONObject(i).getString("native_name")
                        val color_code_hex = jsonarr.getJSONObject(i).getString("color_code_hex")
                        val lang_code = jsonarr.getJSONObject(i).getString("lang_code")
                        // Each language must carry a nested "lang_locale" object. Without it the
                        // whole parse stops at that entry.
                        val lang_locale = jsonarr.getJSONObject(i).getJSONObject("lang_locale")
                        val country_id = lang_locale.getString("country_id")
                        val country_name = lang_locale.getString("country_name")
                        val country_flag = lang_locale.getString("country_flag")

                        type.lang_id = lang_id
                        type.lang_name = lang_name
                        type.native_name = native_name
                        type.color_code_hex = color_code_hex
                        type.lang_code = lang_code
                        type.country_id = country_id
                        type.country_name = country_name
                        type.country_flag = country_flag
                        type.lang_foregroundcolor =
                                jsonarr.getJSONObject(i).getString("lang_foregroundcolor")

                        publish.langarr!!.add(type)

                        publish.type_name_filter3!!.add(type)
                        publish.type_name_filter4!!.add(type)
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        // Like GetLanglist above, these run even after an error or a blocked redirect, so both
        // must cope with langarr and the filter lists being null or holding the previous load.
        publish.Accentlist()
        publish.Setprefield()
    }

    private fun getLanglistLambda27(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    // Takes the typed author name as a new author (id "0")
    private fun openDialogLambda30(publish: EditStoryAfterPublish, view: View) {
        // Only an exactly empty field is rejected. A name of spaces passes and is saved as typed.
        if (publish.srchf!!.text.toString() == "") {
            Toast.makeText(publish, publish.resources.getString(R.string.addauthmsg), Toast.LENGTH_SHORT).show()
        } else {
            publish.et_new_author!!.text = publish.srchf!!.text.toString()
            // The name is written to preferences as well as to the fields used for the request.
            AppPreferences.getInstance().saveauthorname(publish.srchf!!.text.toString())
            publish.param_author_name = publish.srchf!!.text.toString()
            publish.param_author_id = "0"
            publish.dialog!!.dismiss()
        }
    }

    private fun openDialogLambda31(publish: EditStoryAfterPublish, view: View) {
        publish.dialog!!.dismiss()
    }

    private fun pickiTonStartListenerLambda0(publish: EditStoryAfterPublish, view: View) {
        // The pick task is cancelled before its progress dialog is closed. The dialog is only
        // cancelled while it is showing.
        publish.pickiT!!.cancelTask()
        if (publish.mdialog != null) {
            if (publish.mdialog!!.isShowing) {
                publish.mdialog!!.cancel()
            }
        }
    }

    private fun searchFollowerlistCLambda64(publish: EditStoryAfterPublish, s1: String) {
        // The inline spinner is hidden first, so it disappears even when parsing fails.
        if (publish.vn_pb_loading != null) {
            publish.vn_pb_loading!!.visibility = View.GONE
        }
        try {
            val obj = JSONObject(s1)
            val success = obj.getString("success")

            if (obj.getString("success") == "0") {
                val blockd = obj.getString("blocked")
                if (blockd == "Y") {
                    AppData.blocked = true
                    publish.startActivity(
                            Intent(
                                    publish,
                                    LoginActivity::class.java
                            )
                    )
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                val blockd = obj.getString("blocked")
                if (blockd == "Y") {
                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                } else {
                    // The existing list is cleared and reused rather than replaced, so an adapter
                    // holding it sees the new results.
                    if (publish.followerarr == null) {
                        publish.followerarr = ArrayList<Getfollowermodel>()
                    } else {
                        publish.followerarr!!.clear()
                    }

                    val jsonarr = obj.getJSONArray("followers_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = Getfollowermodel()
                        // The follower_* reply keys are stored in the following_* fields of
                        // Getfollowermodel.
                        type.following_id = jsonarr.getJSONObject(i).getString("follower_id")
                        type.blocked = jsonarr.getJSONObject(i).getString("blocked")
                        type.following_email = jsonarr.getJSONObject(i).getString("follower_email")
                        type.following_name = jsonarr.getJSONObject(i).getString("follower_name")
                        type.profile_photo = jsonarr.getJSONObject(i).getString("profile_photo")
                        type.profile_photo_thumb =
                                jsonarr.getJSONObject(i).getString("profile_photo_thumb")
                        type.background_color_code =
                                jsonarr.getJSONObject(i).getString("background_color_code")
                        type.foreground_color_code =
                                jsonarr.getJSONObject(i).getString("foreground_color_code")
                        type.short_name = jsonarr.getJSONObject(i).getString("short_name")
                        publish.followerarr!!.add(type)
                    }

                    // An empty result removes the adapter, so the grid shows nothing instead of
                    // the previous search.
                    if (publish.followerarr!!.size > 0) {
                        publish.gv_voice_note!!.adapter = publish.MyGvAdapter_c()
                    } else {
                        publish.gv_voice_note!!.adapter = null
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        // The loader is always closed here, even when a branch above already closed it.
        publish.closeLoader()
    }

    private fun searchFollowerlistCLambda65(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    private fun captureAndSavePhoto() {

        // Lets a file:// uri be handed to the camera app
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // This is called through reflection because the method is not in the public API. A
                // failure is only logged, and the camera intent is still sent.
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // With a unique name each capture gets its own file in the shared Pictures folder.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getUniqueImageName())
        val tempuri = Uri.fromFile(file)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri)
        // The path is kept because the camera result does not return the file; the result handler
        // has to read it from here.
        CURRENT_IMAGE_DIRECTORY = file.absolutePath

        startActivityForResult(cameraIntent, REQUEST_CODE)
    }
    /**
     * Returns false when the write permission is missing and starts an asynchronous request for
     * both write and read. The caller must wait for the permission result before retrying.
     */
    private fun checkSelfPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        return true
    }
}
