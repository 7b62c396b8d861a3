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
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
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
import java.io.FileOutputStream
import org.json.JSONException
import org.json.JSONObject

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {	

	var lv_add_image: ListView? = null
	var sv_publish_story: ScrollView? = null
	var btn_add_image: Button? = null
	 
	private var REQUEST_CODE_GALLERY = 2
	private var REQUEST_CODE_PDF = 10
	var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
	private var Arrdeletedimgids: ArrayList<String>? = ArrayList()
	private var model: Inner_storyimages_model? = null
	private var followerDialog: Dialog? = null
	private var rd_private: RadioButton? = null
	private var rd_business: RadioButton? = null
	private var rd_public: RadioButton? = null
	private var circle_info_txt: ImageView? = null
	private var flagTab = 0
	val desc_changed = ArrayList<String>()
	private val cover_changed = ArrayList<String>()
	private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null

	/* Picks a document from storage */
	private fun openGallery() {
		if (checkSelfPermission()) {
			val intent: Intent
			intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
				Intent(
					Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				)
			else
				Intent(
					Intent.ACTION_PICK,
					MediaStore.Video.Media.INTERNAL_CONTENT_URI
				)
			intent.type = "document/*"
			// Setting the type clears the MediaStore URI given to the constructor, and the action
			// becomes GET_CONTENT, so the picker goes by the MIME type alone and the storage-state
			// check above does not change the result.
			intent.action = Intent.ACTION_GET_CONTENT
			intent.putExtra("return-data", true)
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			startActivityForResult(
				intent,
				REQUEST_CODE_PDF
			)
		}
	}

	private val SELECT_AUDIO_REQUEST = 0

	/*
	 * Picks an audio file from Google Drive, or opens the store page of Google
	 * Drive when it is not installed
	 */
	private fun openGalleryDrive() {
		if (checkSelfPermission()) {
			val string_app_name = "com.google.android.apps.docs"
			if (checkAppAvailability(string_app_name)) {
				val intent: Intent
				intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
					Intent(
						Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					)
				else
					Intent(
						Intent.ACTION_PICK,
						MediaStore.Video.Media.INTERNAL_CONTENT_URI
					)
				intent.type = "audio/*"
				// Restricting to the Drive package means only Drive can answer. Its availability
				// is checked first so this does not fail.
				intent.setPackage(string_app_name)
				intent.action = Intent.ACTION_GET_CONTENT
				intent.putExtra("return-data", true)
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				startActivityForResult(
					intent,
					SELECT_AUDIO_REQUEST
				)
			} else {
				try {
					startActivity(
						Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=$string_app_name")
						)
					)
				} catch (e: ActivityNotFoundException) { //if GooglePlay app is not installed , this exception occurs it will take action to open google play using default browser
					startActivity(
						Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=$string_app_name")
						)
					)
				}
			}
		}
	}

	/*
	 * Picks a document from Dropbox, or opens the store page of Dropbox when it
	 * is not installed
	 */
	private fun openGalleryDropbox() {
		if (checkSelfPermission()) {
			try {
				val string_app_name = "com.dropbox.android"
				if (checkAppAvailability(string_app_name)) {
					val intent: Intent
					intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
						Intent(
							Intent.ACTION_PICK,
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						)
					else
						Intent(
							Intent.ACTION_PICK,
							MediaStore.Video.Media.INTERNAL_CONTENT_URI
						)

					intent.type = "document/*"
					intent.setPackage(string_app_name)
					intent.action = Intent.ACTION_GET_CONTENT
					intent.putExtra("return-data", true)
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					// This shares request code 0 with the Drive pick, so both results arrive under
					// the same code.
					startActivityForResult(
						intent,
						SELECT_AUDIO_REQUEST
					)
				} else {
					try {
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=$string_app_name")
							)
						)
					} catch (e: ActivityNotFoundException) { //if GooglePlay app is not installed , this exception occurs it will take action to open google play using default browser
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=$string_app_name")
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
		startActivityForResult(
			Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI
			),
			REQUEST_CODE_GALLERY
		)
	}

	// Lets the user choose the image source: camera or gallery
	private fun openImageSourceDialog() {
		val d = Dialog(this)
		d.requestWindowFeature(Window.FEATURE_NO_TITLE)
		val window = d.window
		// A transparent window background lets the rounded layout of dialog_add_image show without
		// the default frame.
		window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		d.setContentView(R.layout.dialog_add_image)
		val btn_capture_photo =
			d.findViewById<Button>(R.id.btn_open_camera)
		val btn_gallery =
			d.findViewById<Button>(R.id.btn_open_gallery)

		// Capture photo click
		btn_capture_photo.setOnClickListener {
			// The picker or camera is launched before the dialog is dismissed. The result comes
			// back to this activity, not the dialog.
			captureAndSavePhoto()
			d.dismiss()
		}

		//Open Gallery click
		btn_gallery.setOnClickListener {
			openGalleryToLoadImage()
			d.dismiss()
		}

		d.show()
		d.setCancelable(true)
	}

	/*
	 * Rewrites the image file at imagePath, rotated by degree when the image is
	 * wider than it is high, and returns the same path
	 */
	private fun rotateImage(degree: Int, imagePath: String): String {
		// A degree of zero or less returns the path untouched, without reading or rewriting the
		// file.
		if (degree <= 0) {
			return imagePath
		}
		try {
			var b =
				BitmapFactory.decodeFile(imagePath)
			val matrix = Matrix()
			// Only landscape bitmaps are rotated. Others are still re-encoded in place below.
			if (b.width > b.height) {
				matrix.setRotate(degree.toFloat())

				b = Bitmap.createBitmap(
					b, 0, 0, b.width,
					b.height, matrix, true
				)
			}
			val fOut =
				FileOutputStream(imagePath)

			val imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1)
			val imageExtension =
				imageName.substring(imageName.lastIndexOf(".") + 1)

			val out = FileOutputStream(imagePath)

			// Only png, jpg and jpeg extensions are compressed. Other extensions get no image data
			// written.
			if (imageExtension.equals("png", ignoreCase = true)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out)
			} else if (imageExtension.equals("jpeg", ignoreCase = true) || imageExtension.equals("jpg", ignoreCase = true)) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, out)
			}

			fOut.flush()
			fOut.close()

			b.recycle()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return imagePath
	}

	private fun sendpush(user_id: String, push_data: JSONObject, story_id: String) {
		val sendpushUrl =
			NetworkUtility.send_background_push_multi_users
		val req = SendPushStringRequest(
			story_id,
			this,
			sendpushUrl,
			Response.Listener<String> { response ->
				try {
					// The response is parsed only to confirm it is JSON. Its content is not used.
					JSONObject(response)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			},
			Response.ErrorListener { error ->
				Log.d("eror", error.toString())
			}
		)
		val requestQueue = Volley.newRequestQueue(this)
		requestQueue.add(req)
		// Zero retries with a backoff of 1 means one attempt within NetworkUtility.timeouttime.
		req.retryPolicy = DefaultRetryPolicy(
			NetworkUtility.timeouttime,
			0, 1f
		)
	}

	internal fun setCapturedImage(photoPath: String) {

		object : AsyncTask<Void, Void, String>() {

			/**
			 * This runs off the UI thread. If getRightAngleImage throws, the original path is used
			 * unchanged.
			 */
			override fun doInBackground(vararg params: Void): String {
				var photoPathcpy = photoPath

				try {

					photoPathcpy = getRightAngleImage(photoPathcpy)
				} catch (e: Throwable) {
					e.printStackTrace()
				}
				return photoPathcpy
			}

			/**
			 * This runs on the UI thread, so the list, adapter and scroll view can be touched
			 * here.
			 */
			override fun onPostExecute(result: String) {
				val photoPathcpy = result
				super.onPostExecute(photoPathcpy)
				CURRENT_IMAGE_DIRECTORY = photoPathcpy

				galleryAddPic()
				val STARTIMG =
					Inner_storyimages_model()
				STARTIMG.image_name = CURRENT_IMAGE_DIRECTORY
				imgFilePathArray!!.add(STARTIMG)

				// A fresh adapter is set and the ListView height is recomputed because the list
				// sits inside a ScrollView.
				lv_add_image!!.adapter = MyAdapterAddImage()
				justifyListViewHeightBasedOnChildren(lv_add_image!!)
				// Focusing the add button and scrolling to the bottom keeps the newly added image
				// and the button in view.
				btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
				sv_publish_story!!.fullScroll(View.FOCUS_DOWN)
			}
		}.execute()
	}

	private fun showError(errorMessage: String) {
		val toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
		toast.show()
	}

	private fun showLongToast(msg: String) {
		val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG)
		toast.show()
	}

	companion object {
		private fun handleSelefollowerDetails(activity: PublishStoryActivity, response: String) {
			try {
				val jobj = JSONObject(response)
				// getString throws JSONException when a key is absent, which skips straight to the
				// catch below.
				val success = jobj.getString("success")
				// A blocked user here also sets AppData.blocked before being sent to login with
				// preferences cleared. The success "1" branch below logs out without setting it.
				if (jobj.getString("success") == "0") {
					val blocked =
						jobj.getString("blocked")
					if (blocked == "Y") {
						AppData.blocked = true
						activity.startActivity(
							Intent(
								activity,
								LoginActivity::class.java
							)
						)
						activity.finish()
						AppPreferences.getInstance().clearAppPrefernces()
					}
				}

				 
				if (success == "1") {
					val blocked =
						jobj.getString("blocked")
					if (blocked == "Y") {
						activity.startActivity(
							Intent(
								activity,
								LoginActivity::class.java
							)
						)
						activity.finish()
						AppPreferences.getInstance().clearAppPrefernces()
					} else {
						activity.arr_foll_details= ArrayList()
						val followers =
							jobj.getJSONArray("followers_listing")
						for (i in 0 until followers.length()) {
							val FollMainlesson =
								CircleInnerFolModel()

							FollMainlesson.follower_id = followers.getJSONObject(i).getString("follower_id")
							FollMainlesson.follower_name = followers.getJSONObject(i).getString("follower_name")
							FollMainlesson.short_name = followers.getJSONObject(i).getString("short_name")
							FollMainlesson.background_color_code = followers.getJSONObject(i).getString("background_color_code")
							FollMainlesson.foreground_color_code = followers.getJSONObject(i).getString("foreground_color_code")
							FollMainlesson.follower_email = followers.getJSONObject(i).getString("follower_email")
							FollMainlesson.profile_photo = followers.getJSONObject(i).getString("profile_photo")
							activity.arr_foll_details!!.add(FollMainlesson)
						}
						// The confirm dialog opens only when at least one follower came back. An
						// empty list just closes the loader.
						if (activity.arr_foll_details != null) {
							if (activity.arr_foll_details!!.size > 0) {
								activity.dialog_circle_confirm()
								 
								activity.closeLoader()
							}
						}
					}
				}
				else {
					activity.closeLoader()
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			 
			// This runs on every path, including after a JSONException, so the loader is closed
			// even when an earlier branch already closed it.
			activity.closeLoader()
		}

		private fun handleSelefollowerError(activity: PublishStoryActivity, error: VolleyError) {
			activity.closeLoader()
			var errormsg: String
			// Timeouts and missing connections show the no-internet message. Every other Volley
			// error shows the server error message.
			errormsg = if (error is TimeoutError || error is NoConnectionError) {
				activity.resources.getString(R.string.nointernetmsg)
			} else {
				activity.resources
					.getString(R.string.servererrormsg)
			}
			val errormsgdisp = errormsg
			Toast.makeText(activity,errormsgdisp,Toast.LENGTH_LONG).show()

		}

		// Removes the story image at pos from the list and remembers its id for deletion
		private fun handleRemoveImageClick(popup: PopupWindow, activity: PublishStoryActivity, pos: Int, view: View) {
			popup.dismiss()
			try {
				var removedModel = Inner_storyimages_model()
				removedModel = activity.imgFilePathArray!![pos]
				val imgid_to_delete = removedModel.image_id
				// Only images that already have a server id are queued for deletion; newly added
				// local images have none and are just dropped from the list.
				if (imgid_to_delete != null && imgid_to_delete != "") {
					activity.Arrdeletedimgids!!.add(imgid_to_delete)
				}

				// These three lists are index-parallel, so the same pos must be removed from each
				// to keep descriptions and cover flags aligned with their images.
				activity.imgFilePathArray!!.removeAt(pos)
				activity.desc_changed.removeAt(pos)
				activity.cover_changed.removeAt(pos)
				activity.lv_add_image!!.adapter = activity.MyAdapterAddImage()
				activity.justifyListViewHeightBasedOnChildren(activity.lv_add_image!!)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		private fun handleCircleInfoClick(activity: PublishStoryActivity, view: View) {
			val circleInfo = activity.resources.getString(R.string.circle_info)
			activity.ShowInfoPopupWindow(view, circleInfo)
		}

		// Closes the follower dialog and falls back to the public option
		private fun handleFollowerDialogClose(activity: PublishStoryActivity, view: View) {
			// Closing without choosing followers resets the audience to public, so private or
			// business is never left selected with no followers.
			activity.followerDialog!!.dismiss()
			activity.rd_private!!.isChecked = false
			activity.rd_business!!.isChecked = false
			activity.rd_public!!.isChecked = true
		}

		private fun handleFrequentTabClick(
			activity: PublishStoryActivity,
			et_search_voice_note: EditText,
			tv_frequent_tab: LinearLayout,
			tv_circle_tab: LinearLayout,
			tv_search_tab: LinearLayout,
			iv_frequent_arrow: ImageView,
			iv_circle_arrow: ImageView,
			iv_search_arrow: ImageView,
			view: View
		) {
			activity.circle_info_txt!!.visibility = View.GONE
			// A flagTab of 0 marks the frequent tab as active. The selected tab is drawn
			// transparent and the others white.
			activity.flagTab = 0
			et_search_voice_note.visibility = View.VISIBLE
			tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT)
			tv_circle_tab.setBackgroundColor(activity.resources.getColor(R.color.white))
			tv_search_tab.setBackgroundColor(activity.resources.getColor(R.color.white))
			iv_frequent_arrow.visibility = View.VISIBLE
			iv_circle_arrow.visibility = View.INVISIBLE
			iv_search_arrow.visibility = View.INVISIBLE
			activity.get_my_frequent_followers_c("0", "")
		}
	}
}
