package com.torvavo.justori

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.io.FileOutputStream
import org.json.JSONException
import org.json.JSONObject

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var mymod: Inner_storyimages_model? = null
    private var REQUEST_CODE_GALLERY: Int = 2


    var lv_add_image: ListView? = null
    var btn_add_image: Button? = null
    var sv_publish_story: ScrollView? = null

    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()

    private val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()
    private var Arrdeletedimgids: ArrayList<String>? = ArrayList()

    private var d3: Dialog? = null
    private var flagTab: Int = 0
    private val SELECT_AUDIO_REQUEST = 0



    private fun onShowPopupWindow(activity: EditBusinessStoryAfterPublish, pos: Int, ivImgOption: ImageView) {
        val inflater = activity
            .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val user_option = inflater.inflate(
            R.layout.profile_img_option_layout, null
        )

        val popup = PopupWindow(
            user_option,
            ivImgOption.width,
            ivImgOption.height
        )

        val iv_delete_img = user_option
            .findViewById<View>(R.id.iv_delete_img) as ImageView

        popup.showAsDropDown(ivImgOption, 0, 10)

        iv_delete_img.setOnClickListener {
            popup.dismiss()
            try {
                Inner_storyimages_model()
                val image_id = imgFilePathArray!![pos].image_id
                // Only images that already have a server id are recorded for deletion. Images
                // added locally in this session have no id and just disappear from the list.
                if (image_id != null && image_id != "") {
                    Arrdeletedimgids!!.add(image_id)
                }
                imgFilePathArray!!.removeAt(pos)

                // desc_changed and cover_changed are indexed in step with imgFilePathArray, so all
                // three must drop the same position. Removing from only one would shift later
                // entries onto the wrong image.
                desc_changed.removeAt(pos)
                cover_changed.removeAt(pos)
                // The adapter is rebuilt rather than notified, then the list height is recomputed
                // so it still fits inside the enclosing ScrollView.
                lv_add_image!!.adapter = MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun openGallery() {
        if (checkSelfPermission()) {
            val intent: Intent
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            } else {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
            }
            // The type and action are replaced after construction, so the result is a GET_CONTENT
            // chooser, not a pick from the MediaStore URI chosen above.
            intent.type = "document/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, SELECT_AUDIO_REQUEST)
        }
    }

    private fun openGalleryDropbox() {
        if (checkSelfPermission()) {
            try {
                if (checkAppAvailability("com.dropbox.android")) {
                    val intent: Intent
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    } else {
                        intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
                    }
                    intent.type = "document/*"
                    // Restricting to the Dropbox package means the chooser only offers Dropbox.
                    // Availability is checked first so the start does not fail.
                    intent.setPackage("com.dropbox.android")
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.putExtra("return-data", true)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(intent, SELECT_AUDIO_REQUEST)
                } else {
                    // Dropbox is not installed: open its store page
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dropbox.android")))
                    } catch (e: ActivityNotFoundException) {
                        // The web store page is the fallback when no app handles market: links.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dropbox.android")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun openGalleryToLoadImage() {
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            REQUEST_CODE_GALLERY
        )
    }

    private fun openImageSourceDialog() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_add_image)
        val btn_open_camera = d.findViewById<View>(R.id.btn_open_camera) as Button
        val btn_open_gallery = d.findViewById<View>(R.id.btn_open_gallery) as Button
        btn_open_camera.setOnClickListener {
            captureAndSavePhoto()
            d.dismiss()
        }
        btn_open_gallery.setOnClickListener {
            openGalleryToLoadImage()
            d.dismiss()
        }
        d.show()
        // Made cancelable after showing, so touching outside or pressing back closes the chooser
        // without any action.
        d.setCancelable(true)
    }

    // Close button and "frequent" tab of the follower selection dialog
    private fun setFollowerDialogListeners(
        iv_close: View,
        et_search_voice_note: EditText,
        tv_frequent_tab: LinearLayout,
        tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout,
        iv_frequent_arrow: ImageView,
        iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView
    ) {
        iv_close.setOnClickListener {
            d3!!.dismiss()
        }
        tv_frequent_tab.setOnClickListener {
            // flagTab 0 marks the frequent tab as active. Its background is cleared while the
            // other tabs turn white, and only its arrow stays visible.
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
    }

    private fun rotateImage(degree: Int, imagePath: String?): String? {
        // A zero or negative degree returns the path untouched, without decoding the file.
        if (degree <= 0) {
            return imagePath
        }
        try {
            var bitmap = BitmapFactory.decodeFile(imagePath)
            val matrix = Matrix()
            // The image is rotated only when it is landscape. A portrait image is re-encoded
            // unrotated at full quality.
            if (bitmap.width > bitmap.height) {
                matrix.setRotate(degree.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            val fOut = FileOutputStream(imagePath)
            val imageName = imagePath!!.substring(imagePath.lastIndexOf("/") + 1)
            val imageType = imageName.substring(imageName.lastIndexOf(".") + 1)
            val out = FileOutputStream(imagePath)
            // The file is only rewritten for png, jpeg and jpg extensions. Any other extension
            // leaves it as it was, after the streams opened on it.
            if (imageType.equals("png", ignoreCase = true)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            } else if (imageType.equals("jpeg", ignoreCase = true) || imageType.equals("jpg", ignoreCase = true)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            fOut.flush()
            fOut.close()
            out.close()
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imagePath
    }

    private fun sendpush(user_id: String, push_data: JSONObject) {
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, NetworkUtility.send_notification,
            Response.Listener { response ->
                try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = user_id
                params["push_data"] = push_data.toString()
                return params
            }
        }
        // A new request queue is created for every push. The response is only parsed to log
        // malformed JSON, and errors are ignored.
        val queue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        queue.add(stringRequest)
        // The request is already queued when the policy is set, but Volley reads the policy when
        // the request runs, so it still applies. With zero retries a timeout is reported once and
        // not resent.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f)
    }

    private fun setCapturedImage(imagePath: String) {
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void): String {
                var path = imagePath
                try {
                    // If the correction throws, the original path is still returned, so the image
                    // is added unrotated instead of being lost.
                    path = getRightAngleImage(path)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return path
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                // onPostExecute runs on the main thread, so the list and scroll view can be
                // updated here. The new image is appended at the end, and the view scrolls down to
                // show it.
                CURRENT_IMAGE_DIRECTORY = result
                galleryAddPic()
                val inner_storyimages_model = Inner_storyimages_model()
                inner_storyimages_model.image_name = CURRENT_IMAGE_DIRECTORY
                imgFilePathArray!!.add(inner_storyimages_model)
                lv_add_image!!.adapter = MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)
                // Focusing the add button and scrolling fully down keeps the newly added row in
                // view.
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                sv_publish_story!!.fullScroll(View.FOCUS_DOWN)
            }
        }.execute()
    }

    private fun setPic(pos: Int, width: Int, height: Int): Bitmap {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        // This bounds-only decode reads the dimensions without allocating pixels. It uses mymod,
        // not pos, so mymod must be set before calling.
        BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        // inSampleSize is the integer ratio of the photo to the target size, taking the smaller of
        // the two axes so neither side ends up below the target. For example, a 4000x3000 photo
        // into 400x400 gives min(10, 7) = 7. If the photo is smaller than the target on either
        // side, the ratio is 0, which the decoder treats like 1.
        val scaleFactor = Math.min(photoW / width, photoH / height)
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        return BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
    }

    private fun showLongToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    private fun showbrowsepopup(view: View) {
        val popup = PopupMenu(this, view)
        popup.menu.add(resources.getString(R.string.browse_file))
        popup.menu.add(resources.getString(R.string.dropbox))
        popup.setOnMenuItemClickListener { item ->
            if (item.title == resources.getString(R.string.browse_file)) {
                pickPdf()
            } else if (item.title == resources.getString(R.string.dropbox)) {
                // The Dropbox menu entry calls openGallery, the generic picker, not
                // openGalleryDropbox.
                openGallery()
            }
            true
        }
        popup.show()
    }

    private fun updatestorysearch(story_id: String) {
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, NetworkUtility.update_full_story_search,
            Response.Listener { response ->
                try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["story_id"] = story_id
                return params
            }
        }
        // Like sendpush, this is fire-and-forget. The reply is not used beyond checking that it
        // parses, and this request keeps Volley's default retry policy.
        val queue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        queue.add(stringRequest)
    }
}
