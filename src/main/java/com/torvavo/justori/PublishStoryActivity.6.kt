package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.view.View
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    /**
     * Absolute path of the file passed to the last camera capture. It stays empty until a capture
     * starts.
     */
    private var CURRENT_IMAGE_DIRECTORY: String = ""
    /**
     * The camera result is matched against this code.
     */
    private var REQUEST_CODE = 1
    private var d3: Dialog? = null
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var gv_voice_note: GridView? = null
    private var vn_pb_loading: ProgressBar? = null
    private var no_txt: TextView? = null
    private var mdialog: AlertDialog? = null
    private var pickiT: PickiT? = null
    private fun captureAndSavePhoto() {
        // Lets the camera app receive a file:// output Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is static and called by reflection with a null receiver. Any failure
                // is only logged and the capture still starts.
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var currentImageDirectory = ""
        var uri: Uri? = null
        // From Android Q the file goes in the app's own external "temp" folder. Earlier versions
        // write to the shared Pictures folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uploadFolder =
                File(this.getExternalFilesDir("temp").toString() + "/" + getUniqueImageName())
            uri = Uri.fromFile(uploadFolder)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            currentImageDirectory = uploadFolder.absolutePath
        } else {
            val uploadFolder = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), getUniqueImageName()
            )
            uri = Uri.fromFile(uploadFolder)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            currentImageDirectory = uploadFolder.absolutePath
        }
        // The path is stored in both places before launching. With EXTRA_OUTPUT the camera writes
        // to that file and does not return its location.
        CURRENT_IMAGE_DIRECTORY = currentImageDirectory
        AppData.imgdirectory = currentImageDirectory
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Opens the path with whatever app handles ACTION_VIEW for it. If no app does, startActivity
     * throws ActivityNotFoundException.
     */
    private fun CustomDialogViewSolution(pdfpath: String) {
        val trainingmanual = Intent(Intent.ACTION_VIEW)
        trainingmanual.data = Uri.parse(pdfpath)
        startActivity(trainingmanual)
    }

    /**
     * Needs outWidth and outHeight already filled, as after a bounds-only decode. Example: a
     * 4000x3000 image with a 500x375 request gives halves of 2000x1500, which double the sample
     * size to 2 and then 4, stopping when 500 is not greater than 500. That decodes at 1000x750.
     * An image already within the request returns 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int,
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * The handlers live here and take the activity as a parameter, so each one reads and changes
     * that instance's fields directly.
     */
    companion object {
        /**
         * Timeouts and missing connections show the no-internet message, and every other Volley
         * error shows the server-error message. The loader closes in both cases.
         */
        private fun onCircleFollowersError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        /**
         * A JSON parse failure, including a missing "success" or "blocked" key, reaches
         * closeLoader twice. When "blocked" is neither "Y" nor "N", only the loader is closed.
         */
        private fun deleteImagesResponse(activity: PublishStoryActivity, response: String) {
            try {
                val obj = JSONObject(response)
                val status = obj.getString("success")
                val blocked = obj.getString("blocked")
                if (blocked == "N") {
                    if (status == "1") {
                    }
                } else if (blocked == "Y") {
                    // The login screen starts before this activity finishes, and stored
                    // preferences are cleared afterwards.
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        private fun deleteImagesError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        /**
         * A blocked account is sent to login here too. Unlike image deletion, AppPreferences is
         * not cleared.
         */
        private fun deletePdfResponse(activity: PublishStoryActivity, response: String) {
            try {
                val obj = JSONObject(response)
                val status = obj.getString("success")
                val blocked = obj.getString("blocked")
                if (blocked == "N") {
                    if (status == "1") {
                    }
                } else if (blocked == "Y") {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        private fun deletePdfError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        private fun circleFollowersResponse(
            activity: PublishStoryActivity,
            pageno: String,
            response: String
        ) {
            try {
                if (activity.vn_pb_loading != null) {
                    activity.vn_pb_loading!!.visibility = View.GONE
                }
                val dmVgResponse = JSONObject(response)
                val result = dmVgResponse.getString("success")
                if (dmVgResponse.getString("success") == "0") {
                    if (dmVgResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // A blocked account is handled under both success values. With "0" it also sets
                // AppData.blocked and clears preferences, while with "1" it only returns to login.
                if (result == "1") {
                    if (dmVgResponse.getString("blocked") == "Y") {
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                    } else {
                        // Page 1 starts a fresh list and later pages append to it. For pageno
                        // above 1, followerarr and the grid's adapter must already exist, or the
                        // non-null assertions throw. pageno must parse as an Int, and a
                        // NumberFormatException is not caught here.
                        if (pageno.toInt() == 1) activity.followerarr = ArrayList()
                        // The server's follower_* keys fill the model's following_* fields. A
                        // missing key throws JSONException and skips the rest of the page, but
                        // entries already added stay in the list.
                        val follower = dmVgResponse.getJSONArray("followers_list")
                        val temp = follower.length()
                        for (i in 0 until temp) {
                            val tool: Getfollowermodel = Getfollowermodel()
                            tool.following_id =
                                follower.getJSONObject(i).getString("follower_id")
                            tool.blocked =
                                follower.getJSONObject(i).getString("blocked")
                            tool.following_email =
                                follower.getJSONObject(i).getString("follower_email")
                            tool.following_name =
                                follower.getJSONObject(i).getString("follower_name")
                            tool.profile_photo =
                                follower.getJSONObject(i).getString("profile_photo")
                            tool.profile_photo_thumb =
                                follower.getJSONObject(i).getString("profile_photo_thumb")
                            tool.background_color_code =
                                follower.getJSONObject(i).getString("background_color_code")
                            tool.foreground_color_code =
                                follower.getJSONObject(i).getString("foreground_color_code")
                            tool.short_name = follower.getJSONObject(i).getString("short_name")
                            tool.person = follower.getJSONObject(i).getString("person")
                            activity.followerarr!!.add(tool)
                        }
                        try {
                            // The empty-list message is only toggled when no_txt exists. Any
                            // failure here is logged and does not stop the grid update below.
                            if (activity.followerarr != null && activity.followerarr!!.size > 0) {
                                if (activity.no_txt != null) activity.no_txt!!.visibility = View.GONE
                            } else {
                                if (activity.no_txt != null) activity.no_txt!!.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // On page 1 an open dialog has its grid refreshed in place and a closed
                        // one is opened. Later pages only tell the existing adapter to redraw.
                        // Zero or negative pages leave the grid untouched.
                        if (pageno.toInt() == 1) {
                            if (activity.d3 != null && activity.d3!!.isShowing && activity.gv_voice_note != null) {
                                if (activity.d3!!.isShowing) {
                                    if (activity.followerarr != null && activity.followerarr!!.size > 0) {
                                        activity.no_txt!!.visibility = View.GONE
                                        activity.gv_voice_note!!.adapter = activity.MyGvAdapter_c()
                                    } else {
                                        activity.gv_voice_note!!.adapter = null
                                        activity.no_txt!!.visibility = View.VISIBLE
                                        activity.no_txt!!.text =
                                            activity.resources.getString(R.string.followenotexitsmsg)
                                    }
                                } else {
                                    activity.opencircle_follower_SelectDialog()
                                }
                            } else {
                                activity.opencircle_follower_SelectDialog()
                            }
                        } else if (pageno.toInt() > 1) {
                            val adapter: BaseAdapter =
                                activity.gv_voice_note!!.adapter as BaseAdapter
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    activity.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        /**
         * Any running PickiT task is cancelled before an open mdialog is dismissed. pickiT must be
         * non-null.
         */
        private fun pickiTStartBody(activity: PublishStoryActivity, view: View) {
            activity.pickiT!!.cancelTask()
            activity.mdialog?.let {
                if (activity.mdialog!!.isShowing) {
                    activity.mdialog!!.cancel()
                }
            }
        }

        /**
         * The progress bar is hidden before parsing, so it disappears even when the response is
         * malformed.
         */
        private fun followerSearchResponse(activity: PublishStoryActivity, response: String) {
            if (activity.vn_pb_loading != null) activity.vn_pb_loading!!.visibility =
                View.GONE
            try {
                val obj = JSONObject(response)
                val status = obj.getString("success")
                if (status == "0") {
                    if (obj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (status == "1") {
                    if (obj.getString("blocked") == "Y") {
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                    } else {
                        // A search always replaces the whole list, whatever page the grid was
                        // showing. An empty result clears the adapter but leaves no_txt as it was.
                        if (activity.followerarr == null) {
                            activity.followerarr = ArrayList()
                        } else activity.followerarr!!.clear()
                        val imageobject = obj.getJSONArray("followers_list")
                        for (i in 0 until imageobject.length()) {
                            val tool: Getfollowermodel = Getfollowermodel()
                            tool.following_id = imageobject.getJSONObject(i).getString("follower_id")
                            tool.blocked = imageobject.getJSONObject(i).getString("blocked")
                            tool.following_email = imageobject.getJSONObject(i).getString("follower_email")
                            tool.following_name = imageobject.getJSONObject(i).getString("follower_name")
                            tool.profile_photo = imageobject.getJSONObject(i).getString("profile_photo")
                            tool.profile_photo_thumb =
                                imageobject.getJSONObject(i).getString("profile_photo_thumb")
                            tool.background_color_code =
                                imageobject.getJSONObject(i).getString("background_color_code")
                            tool.foreground_color_code =
                                imageobject.getJSONObject(i).getString("foreground_color_code")
                            tool.short_name = imageobject.getJSONObject(i).getString("short_name")
                            tool.person = imageobject.getJSONObject(i).getString("person")
                            activity.followerarr!!.add(tool)
                        }
                        if (activity.followerarr!!.size > 0) {
                            val adapter = activity.MyGvAdapter_c()
                            // gv_voice_note must be non-null here, so the search grid has to be
                            // shown before a search response arrives.
                            activity.gv_voice_note!!.adapter = adapter
                        } else {
                            activity.gv_voice_note!!.adapter = null
                        }
                    }
                } else {
                    activity.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        private fun followerSearchError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }
    }
}
