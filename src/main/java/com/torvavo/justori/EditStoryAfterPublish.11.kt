package com.torvavo.justori

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import java.io.FileOutputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for editing a story that is already published. imgFilePathArray holds one entry per image
 * row; desc_changed and cover_changed are expected to stay index-aligned with it, because removal
 * drops the same position from all three lists.
 */
class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var btn_add_image: Button? = null
    private var d3: Dialog? = null
    private var flagTab: Int = 0
    var lv_add_image: ListView? = null
    var sv_publish_story: ScrollView? = null
    private var REQUEST_CODE_GALLERY = 2
    private var REQUEST_CODE_PDF = 10
    /**
     * Row order here is display order. MyAdapterAddImage reads it by position, and rows store
     * their position as a string tag.
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()

    val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()
    /**
     * Server ids of images the user removed. Only images that carried a non-empty image_id are
     * recorded here; images added in this session have no id and are simply dropped from the list.
     */
    private var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    private val SELECT_AUDIO_REQUEST: Int = 0

    /**
     * Handles the follower listing reply. A "success" of "0" with "blocked" equal to "Y" sends the
     * user to login and clears stored preferences. A "success" of "1" is checked for "blocked"
     * again before followers are read. Any missing key throws JSONException, which is only logged.
     */
    private fun onSelectedFollowerDetailsResponse(response: String) {
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    // Preferences are cleared after finish(). finish() does not stop this method,
                    // so the clear still runs.
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                if (jobj.getString("blocked") == "Y") {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    arr_foll_details = ArrayList()
                    val jsonArray = jobj.getJSONArray("followers_listing")
                    for (i in 0 until jsonArray.length()) {
                        val model = CircleInnerFolModel()
                        model.follower_id = jsonArray.getJSONObject(i).getString("follower_id")
                        model.follower_name = jsonArray.getJSONObject(i).getString("follower_name")
                        model.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        model.background_color_code = jsonArray.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code")
                        model.follower_email = jsonArray.getJSONObject(i).getString("follower_email")
                        model.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        arr_foll_details!!.add(model)
                    }
                    // The confirm dialog opens only when at least one follower came back. An empty
                    // listing shows nothing.
                    if (arr_foll_details != null && arr_foll_details!!.size > 0) {
                        dialog_circle_confirm()
                        closeLoader()
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Runs on every path, including after a JSONException, so the loader never stays up. On
        // some paths it runs twice.
        closeLoader()
    }

    private fun onSelectedFollowerDetailsError(e: VolleyError?) {
        closeLoader()
        // Timeouts and missing connectivity get the no-internet message. Every other Volley
        // failure, including a null error, gets the generic server message.
        if (e !is TimeoutError && e !is NoConnectionError) {
            Toast.makeText(this, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        }
    }

    // Removes the image at the given position, remembering already uploaded ones for deletion
    private fun removeImageFromPopup(popup: PopupWindow, pos: Int) {
        popup.dismiss()
        try {
            val inner_storyimages_model = Inner_storyimages_model()
            val image_id = imgFilePathArray!![pos].image_id
            if (image_id != null && image_id != "") {
                Arrdeletedimgids!!.add(image_id)
            }
            // The image list and both side lists are trimmed at the same index. If a side list is
            // shorter than pos, removeAt throws. The catch below then leaves imgFilePathArray
            // already shortened while the list view is not rebuilt.
            imgFilePathArray!!.removeAt(pos)
            desc_changed.removeAt(pos)
            cover_changed.removeAt(pos)
            // A fresh adapter is set instead of notifying the old one, so every row is rebuilt
            // with positions matching the trimmed list. The height is then recomputed for the list
            // inside the scroll view.
            lv_add_image!!.adapter = MyAdapterAddImage()
            justifyListViewHeightBasedOnChildren(lv_add_image)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openGallery() {
        if (checkSelfPermission()) {
            val intent: Intent
            intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
            } else {
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI
                )
            }
            intent.type = "pdf/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CODE_PDF)
        }
    }

    /**
     * Opens the Dropbox app's content picker if the app is installed. Otherwise it opens the store
     * listing: first with a market: URI, falling back to the web URL when no app handles market:
     * links.
     */
    private fun openGalleryDropbox() {
        if (checkSelfPermission()) {
            try {
                val appName = "com.dropbox.android"
                if (checkAppAvailability(appName)) {
                    val intent: Intent
                    intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        )
                    } else {
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.INTERNAL_CONTENT_URI
                        )
                    }
                    intent.type = "document/*"
                    intent.setPackage(appName)
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.putExtra("return-data", true)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The result arrives with SELECT_AUDIO_REQUEST (0), not REQUEST_CODE_PDF, so
                    // onActivityResult must tell the two pickers apart by that code.
                    startActivityForResult(intent, SELECT_AUDIO_REQUEST)
                } else {
                    try {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$appName")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=$appName")
                            )
                        )
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun openGalleryToLoadImage() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickIntent, REQUEST_CODE_GALLERY)
    }

    private fun openImageSourceDialog() {
        val imageSourceDialog = Dialog(this@EditStoryAfterPublish)
        imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show, with no default dialog
        // frame.
        imageSourceDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        imageSourceDialog.setContentView(R.layout.dialog_add_image)
        val openCameraButton = imageSourceDialog.findViewById(R.id.btn_open_camera) as Button
        val openGalleryButton = imageSourceDialog.findViewById(R.id.btn_open_gallery) as Button

        // Each button dismisses the dialog after launching its action. The capture or pick result
        // comes back later through the activity.
        openCameraButton.setOnClickListener {
            captureAndSavePhoto()
            imageSourceDialog.dismiss()
        }

        openGalleryButton.setOnClickListener {
            openGalleryToLoadImage()
            imageSourceDialog.dismiss()
        }

        imageSourceDialog.show()
        imageSourceDialog.setCancelable(true)
    }

    private fun dismissCircleFollowerDialog() {
        d3!!.dismiss()
    }

    // Switches the follower selection dialog to the frequent followers tab
    private fun selectFrequentTab(
        et_search_voice_note: EditText, tv_frequent_tab: LinearLayout, tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout, iv_frequent_arrow: ImageView, iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView
    ) {
        flagTab = 0
        et_search_voice_note.visibility = View.VISIBLE
        // A colour of 0 is fully transparent, which clears the highlight on the selected tab. The
        // other two tabs are painted white.
        tv_frequent_tab.setBackgroundColor(0)
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.VISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.INVISIBLE
        // Reloads frequent followers with "0" and an empty search string each time this tab is
        // chosen.
        get_my_frequent_followers_c("0", "")
    }


    /**
     * Rewrites the file at imagePath in place and always returns the same path. A degree of zero
     * or less leaves the file untouched. The bitmap is rotated only when it is wider than tall, so
     * a portrait image is re-encoded unrotated. For example, a 4000x3000 image with degree 90 is
     * saved as 3000x4000.
     */
    private fun rotateImage(degree: Int, imagePath: String?): String? {
        var returnedpath = imagePath
        if (degree <= 0) {
        } else {
            try {
                var b = BitmapFactory.decodeFile(imagePath)
                val matrix = Matrix()

                if (b.width > b.height) {
                    matrix.setRotate(degree.toFloat())
                    b = Bitmap.createBitmap(b, 0, 0, b.width, b.height,
                        matrix, true)
                }
                // imagePath is opened twice for writing. The bitmap is compressed into the second
                // stream, while only the first stream is flushed and closed.
                val outputStream = FileOutputStream(imagePath)
                val strpath = imagePath!!.substring(imagePath.lastIndexOf("/") + 1)
                var imageExtension = strpath.substring(strpath.lastIndexOf(".") + 1)

                val out = FileOutputStream(imagePath)
                // Only png, jpg and jpeg extensions are re-encoded, at quality 100. Any other
                // extension leaves the file truncated by the opened streams.
                if (imageExtension.equals("png", ignoreCase = true)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out)
                } else if (imageExtension.equals("jpeg", ignoreCase = true) || imageExtension.equals("jpg", ignoreCase = true)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
                outputStream.flush()
                outputStream.close()
                b.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return returnedpath
    }

    private fun sendpush(user_id: String, push_data: JSONObject) {
        val URL = NetworkUtility.send_notification
        val listener_push = Response.Listener<String> { s ->
            try {
                JSONObject(s)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val listener_push_error = Response.ErrorListener { error -> }
        val newpush = SendPushStringRequest(push_data, user_id, URL, listener_push, listener_push_error)
        val push = Volley.newRequestQueue(this)
        push.add(newpush)
        // Zero retries with a backoff multiplier of 1.0, so a push request is attempted exactly
        // once within NetworkUtility.timeouttime. The response body is parsed only to log
        // malformed JSON.
        newpush.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f))


    }

    /**
     * Orientation correction runs off the main thread. If getRightAngleImage throws, the original
     * path b is used unchanged.
     */
    private fun setCapturedImage(b: String) {
        object : AsyncTask<Void, Void, String>() {


            override fun doInBackground(vararg params: Void): String? {
                var CapturedImage: String? = b
                try {
                    CapturedImage = getRightAngleImage(b)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                return CapturedImage
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)

                // The corrected path becomes CURRENT_IMAGE_DIRECTORY before galleryAddPic reads
                // it, so this order matters.
                CURRENT_IMAGE_DIRECTORY = result
                galleryAddPic()

                val inner_storyimages_model = Inner_storyimages_model()
                inner_storyimages_model.image_name = CURRENT_IMAGE_DIRECTORY
                // A new image has no image_id, so removing it later never adds to
                // Arrdeletedimgids. No desc_changed or cover_changed entry is added here.
                imgFilePathArray!!.add(inner_storyimages_model)
                lv_add_image!!.adapter = MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                // 130 is View.FOCUS_DOWN, which scrolls to the bottom so the newly added row and
                // the add button are visible.
                sv_publish_story!!.fullScroll(130)
            }
        }.execute()
    }

    /**
     * Rows are rebuilt from imgFilePathArray on every call. The cover flag is kept on the model as
     * the strings "yes" and "no", and only one item should hold "yes".
     */
    inner class MyAdapterAddImage : BaseAdapter() {

        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
        var ed_coverpage: RadioButton? = null
        override fun getView(i1: Int, convertView: View?, parent: ViewGroup): View {
            var viewadd: View? = convertView
            if (convertView == null) {
                val li = layoutInflater
                viewadd = li.inflate(R.layout.linear_add_image_row, parent, false)
            }
            val img_view = viewadd!!.findViewById(R.id.img_add_image) as ImageView
            val btn_remove_add_image = viewadd.findViewById(R.id.btn_remove_add_image) as Button
            btn_remove_add_image.setTypeface(btn_remove_add_image.getTypeface(), Typeface.BOLD)

            img_view.setTag(i1.toString() + "")

            Glide.with(this@EditStoryAfterPublish).load(imgFilePathArray!![i1].image_name).into(img_view)
            btn_remove_add_image.setTag(i1.toString() + "")

            val cb_set_cover = viewadd.findViewById(R.id.chk_cover_pic) as RadioButton
            ed_coverpage = viewadd.findViewById(R.id.ed_coverpage) as RadioButton


            // With a single image the cover option is hidden and disabled, since that image is the
            // only choice.
            if (imgFilePathArray!!.size == 1) {
                if (cb_set_cover != null) {
                    cb_set_cover.visibility = View.GONE
                }

            } else {
                cb_set_cover.visibility = View.VISIBLE
                if (imgFilePathArray!![i1].cover_image == "yes") {
                    cb_set_cover.isChecked = true
                } else {
                    cb_set_cover.isChecked = false
                }
            }
            cb_set_cover.tag = i1.toString() + ""
            // Also stores the parent list under the R.string.my key, so the radio button can reach
            // its ListView.
            cb_set_cover.setTag(R.string.my, parent)


            if (ed_coverpage != null) {
                // Selecting a row as cover sets "no" on every other item and "yes" on this one.
                // Unchecking does nothing. The listener is installed on the shared ed_coverpage
                // field, which points at the row bound most recently.
                ed_coverpage!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, b ->
                    if (b == false) {
                    } else {
                        for (z in imgFilePathArray!!.indices) {
                            if (z != i1) {
                                imgFilePathArray!![z].cover_image = "no"
                            } else {

                                ed_coverpage!!.isChecked = true
                                imgFilePathArray!![z].cover_image = "yes"
                                coverpageedit_tag = 1
                            }
                        }
                    }


                })
            }

            if (imgFilePathArray!!.size == 1) {
                cb_set_cover.isEnabled = false
            } else {
                cb_set_cover.isEnabled = true
            }

            val ed_description = viewadd.findViewById(R.id.ed_add_image_decription) as EditText

            val cl_description = viewadd.findViewById(R.id.cl_description) as RelativeLayout

            // Measures the description block with unbounded specs, then uses its natural height as
            // bottom padding.
            cl_description.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))


            val height = cl_description.measuredHeight


            cl_description.setPadding(0, 0, 0, height)



                // Unchecking the cover re-enables description editing and sets coverpageedit_tag
                // to 0. Checking it locks the field and makes this item the only cover.
                cb_set_cover.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, b ->

                if (b == false) {
                    ed_description.isFocusable = true
                    ed_description.isFocusableInTouchMode = true
                    ed_description.isClickable = true
                    // TEXT_DIRECTION_LTR and TEXT_DIRECTION_RTL are direction constants passed to
                    // textAlignment, where their numeric values are read as alignment values.
                    ed_description.textAlignment = View.TEXT_DIRECTION_LTR
                    cl_description.visibility = View.VISIBLE
                    coverpageedit_tag = 0
                } else {
                    ed_description.isFocusable = false
                    ed_description.isFocusableInTouchMode = false
                    ed_description.isClickable = false
                    ed_description.textAlignment = View.TEXT_DIRECTION_RTL
                    coverpageedit_tag = 1

                    for (z in imgFilePathArray!!.indices) {
                        if (z != i1) {
                            imgFilePathArray!![z].cover_image = "no"
                        } else {

                            ed_description.requestFocus()
                            ed_coverpage!!.isChecked = true
                            imgFilePathArray!![z].cover_image = "yes"
                            coverpageedit_tag = 1
                        }
                    }
                }

            })

            // Both branches lock the description field. Only a checked cover also hides the
            // description block.
            if (cb_set_cover.isChecked) {
                ed_description.isFocusable = false
                ed_description.isFocusableInTouchMode = false
                ed_description.isClickable = false
                ed_description.textAlignment = View.TEXT_DIRECTION_RTL
                cl_description.setVisibility(View.GONE)
            } else {
                ed_description.isFocusable = false
                ed_description.isFocusableInTouchMode = false
                ed_description.isClickable = false
                ed_description.textAlignment = View.TEXT_DIRECTION_RTL
            }

            if (imgFilePathArray!!.size == 1) {
                ed_description.isFocusable = false
                ed_description.isFocusableInTouchMode = false
                ed_description.isClickable = false
                ed_description.textAlignment = View.TEXT_DIRECTION_RTL
            }

            if (!StringUtils.isEmpty(imgFilePathArray!![i1].image_desc) ) {
                ed_description.setText(imgFilePathArray!![i1].image_desc)
            } else {
                ed_description.setText("")
            }
            // Adds an entry on every getView call, including rebinds and scrolls. desc_changed
            // therefore grows beyond the image count and does not track positions one-to-one.
            desc_changed.add("")

            // The last row gets a Done action and 100dp of bottom padding; other rows get Next and
            // 20dp. The padding is converted with display density, so 100dp becomes 300px at
            // density 3.0. The remove button is hidden on every row.
            if (i1 == imgFilePathArray!!.size - 1) {
                btn_remove_add_image.visibility = View.GONE
                ed_description.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE)
                ed_description.inputType = InputType.TYPE_TEXT_VARIATION_NORMAL

                viewadd.findViewById<View>(R.id.ll_add_image_ex).setPaddingRelative(0, 0, 0, (100 * this@EditStoryAfterPublish.resources.displayMetrics.density).toInt())
            } else {
                btn_remove_add_image.visibility = View.GONE
                ed_description.setImeActionLabel("Next", EditorInfo.IME_ACTION_NEXT)

                ed_description.inputType = InputType.TYPE_TEXT_VARIATION_NORMAL
                ed_description.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                viewadd.findViewById<View>(R.id.ll_add_image_ex).setPaddingRelative(0, 0, 0, (20 * this@EditStoryAfterPublish.resources.displayMetrics.density).toInt())
            }
            btn_remove_add_image.setOnClickListener(OnClickListener { view ->
                val pos = view.tag.toString().toInt()

                val popupMenu = PopupMenu(this@EditStoryAfterPublish, view)
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {

                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when (item.itemId) {
                            R.id.figma_menu_discard -> {
                                try {
                                    val inner_storyimages_model = Inner_storyimages_model()
                                    // Same removal steps as removeImageFromPopup: remember the
                                    // server id if there is one, then trim all three lists at the
                                    // same index.
                                    if (imgFilePathArray!![pos].image_id != null && imgFilePathArray!![pos].image_id != "") {

                                        Arrdeletedimgids!!.add(imgFilePathArray!![pos].image_id)
                                    }
                                    imgFilePathArray!!.removeAt(pos)
                                    desc_changed.removeAt(pos)
                                    cover_changed.removeAt(pos)

                                    lv_add_image!!.adapter = MyAdapterAddImage()
                                    justifyListViewHeightBasedOnChildren(lv_add_image)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                true
                            }


                            else -> true
                        }
                    }
                })
                //inflating menu from xml resource
                popupMenu.inflate(R.menu.delete_popup)
                //displaying the popup
                popupMenu.show()
            })

            // Tapping a description moves focus request toward the add button, to keep the scroll
            // view's focus handling anchored to it.
            viewadd.findViewById<EditText>(R.id.ed_add_image_decription).setOnClickListener { view -> btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image) }

            return viewadd
        }


    }

    companion object {
        private var myPick: mkPickFile? = null
        lateinit var jobj_push: JSONObject
        /**
         * Sets the list to WRAP_CONTENT so it can size itself inside the scroll view. It does
         * nothing if the list has no adapter yet, and throws if listView is null.
         */
        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {

            val adapter = listView!!.adapter ?: return

            val par = listView.layoutParams
            par.height = LayoutParams.WRAP_CONTENT

            listView.layoutParams = par
            listView.requestLayout()
        }
    }
}
