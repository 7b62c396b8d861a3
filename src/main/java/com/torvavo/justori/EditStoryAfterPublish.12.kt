package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import es.dmoral.toasty.Toasty
import java.io.File
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    internal var requestQueue: RequestQueue? = null
    internal var pdf_path: TextView? = null
    internal var myPdfPath: String? = null
    internal var mymod: Inner_storyimages_model? = null
    internal var storyPdfFile: File? = null
    internal var pdf_delete: TextView? = null
    internal var view_file: TextView? = null
    internal var mProgressBar: ProgressBar? = null
    internal var mdialog: AlertDialog? = null
    internal var progressBar: ProgressDialog? = null
    internal var percentText: TextView? = null
    var mystoryid: String? = null
    var srchf: EditText? = null
    var deletd_imageids: String? = null
    /**
     * Decodes mymod's image file downsampled to roughly imgwidth x imgheight, in two passes over
     * the same file.
     */
    private fun setPic(img_position: Int, imgwidth: Int, imgheight: Int): Bitmap {
        val bmOptions = BitmapFactory.Options()
        // The first pass only fills outWidth/outHeight and allocates no pixels, so the sample size
        // can be picked before the real decode.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        // Integer division keeps the smaller whole ratio so neither side ends up below the target.
        // For example, a 4000x3000 photo into 1000x1000 gives min(4, 3) = 3. A photo smaller than
        // the target gives 0, which BitmapFactory treats like 1, meaning full size.
        val scaleFactor = Math.min(photoW / imgwidth, photoH / imgheight)
        // This flag must be reset, or the second decode would return no bitmap again.
        bmOptions.inJustDecodeBounds = false
        // BitmapFactory rounds the sample size down to a power of two, so 3 decodes at 1/2 scale.
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true

        return BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
    }

    private fun showLongToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }



    private fun updatestorysearch(story_id: String) {
        val url = NetworkUtility.update_full_story_search
        val listener = Response.Listener<String> { result ->
            try {
                JSONObject(result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val vollo = object : StringRequest(Request.Method.GET, url, listener, Response.ErrorListener { }) {

            override fun getParams(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["user_id"] = getLocalStorageInstance().getuser_id()
                map["check_token"] = NetworkUtility.check_token
                map["platform"] = NetworkUtility.platform
                map["lang_code"] = getLocalStorageInstance().getlangcode()
                map["device_id"] = getLocalStorageInstance().getdeviceid()
                map["app_version"] = getLocalStorageInstance().getappversion()
                map["story_id"] = story_id
                return map
            }
        }

        var requestQueue: RequestQueue? = null
        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(vollo)
    }

    // returns null for a PDF file, otherwise the message to show
    private fun validateFile(selectedFileUri: Uri): String? {

        //extension of the selected file, "" if there is none
        val extension = MimeTypeMap.getFileExtensionFromUrl(selectedFileUri.toString())

        //obtain the selected file with any extension
        val selFile = File(selectedFileUri.path)

        // getFileExtensionFromUrl gives an empty string when the URI has no dotted extension, as
        // with many content URIs. In that case the readable-file check below is skipped.
        if (extension.trim { it <= ' ' } == "") {
            //no extension found, look for pdf in the whole uri
            val selectFileName = selectedFileUri.toString().lowercase(Locale.getDefault())

            // This is a substring match, so any URI containing "pdf" anywhere, such as a folder
            // name, passes.
            return if (selectFileName.contains("pdf")) {
                null
            } else {
                """
                    File selected: ${selectedFileUri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
            }
        }
        // For a content URI, path is not a real file path, so canRead() is false and the file is
        // rejected even if its extension is pdf.
        if (selFile.canRead()) {
            if (extension.lowercase(Locale.getDefault()) == "pdf") {
                return null
            } else {
                return """
                    File selected: ${selectedFileUri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
            }
        }


        return """
            File selected: ${selectedFileUri.path}
            Please, select a PDF file from your SD card
            """.trimIndent()
    }

    //genre list volley call
    fun GetGenrelist() {
        // The loader opened here is expected to be closed by the listener for codes 6 and 7.
        OpenLoader(this)

        val jsonArrayRequest = NetworkUtility.genre_list
        // The listener code picks how the shared EditStoryVolleyListener handles the response. The
        // same code can appear in other calls, for example 6 here as success and in GetAuthorlist
        // as error.
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 6),
            EditStoryVolleyListener(this, 7)
        ) {

            // The form-urlencoded type matches how Volley encodes getParams() into a POST body.
            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue = Volley.newRequestQueue(this)

        requestQueue!!.add(stringRequest)

        // Volley reads the retry policy when the request is dispatched and on each retry. Here the
        // policy is assigned just after the request is queued.
        stringRequest.retryPolicy = policy
    }

    //country list volley call
    fun Accentlist() {
        val jsonArrayRequest = NetworkUtility.country_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 8),
            EditStoryVolleyListener(this, 10)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue = Volley.newRequestQueue(this)

        requestQueue!!.add(stringRequest)

        stringRequest.retryPolicy = policy
    }

    //Language list request
    fun GetLanglist() {
        val jsonArrayRequest = NetworkUtility.language_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 2),
            EditStoryVolleyListener(this, 2)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue = Volley.newRequestQueue(this)

        requestQueue!!.add(stringRequest)

        stringRequest.retryPolicy = policy
    }

    /**
     * PickiT calls these in order: UriReturned, then Start, then ProgressUpdate for copied files,
     * then Complete.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {
        // This closes the copy-progress dialog opened in PickiTonStartListener. It can be null
        // when no copy step ran.
        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
        if (wasSuccessful) {

            try {
                // Only paths containing "pdf" go on to validation. Anything else shows the upload
                // message instead.
                if (path!!.contains("pdf")) {

                    val url = path.substring(path.lastIndexOf("/") + 1)
                    val uri = Uri.parse(path)
                    //checker holds the validation message, null for a valid PDF
                    var checker: String? = null
                    checker = validateFile(uri)


                    //myPdfPath indicates the selected file
                    if (checker == null) {
                        storyPdfFile = File(path)
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        myPdfPath = Uri.parse(path).path
                        pdf_path!!.text = myPdfPath
                    } else {
                        val toast = Toast.makeText(applicationContext, checker, Toast.LENGTH_LONG)
                        toast.show()
                    }
                } else {
                    val toast = Toasty.error(this, ""+getString(R.string.uploadmsgpdf), Toast.LENGTH_LONG)
                    toast.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            showLongToast("Error, please see the log..")
        }

    }

    override fun PickiTonStartListener() {
        // This needs progressBar already created in PickiTonUriReturned. The waiting dialog is
        // swapped for the percentage dialog.
        if (progressBar!!.isShowing) {
            progressBar!!.cancel()
        }
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_layout, null)
        percentText =dialogView.findViewById(R.id.percentText);
        // Code 4 selects what EditStoryClickListener2 does when the percentage text is tapped.
        percentText!!.setOnClickListener(EditStoryClickListener2(this, 4))
        mProgressBar = dialogView.findViewById(R.id.mProgressBar);
        // Progress values are percentages, 0 to 100.
        mProgressBar!!.setMax(100);

        dialog.setView(dialogView)
        mdialog = dialog.create()
        mdialog!!.show()

    }

    override fun PickiTonUriReturned() {

        // A fresh non-cancelable dialog is made on each pick. It stays up until
        // PickiTonStartListener cancels it.
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    override fun PickiTonProgressUpdate(progress: Int) {
        // This needs the dialog views created in PickiTonStartListener.
        percentText!!.text = "$progress%"
        mProgressBar!!.progress = progress

    }

    private fun onWarningDismissClick(d5: Dialog, Dialog: View) {
        d5.dismiss()
    }

    private fun onWarningExitClick(
        From_activity: EditStoryAfterPublish,
        d5: Dialog,
        Dialog: View
    ) {
        // The activity is finished before the warning dialog is dismissed.
        From_activity.finish()
        d5.dismiss()
    }

    //Author list volley call
    fun GetAuthorlist() {
        val jsonArrayRequest = NetworkUtility.author_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 5),
            EditStoryVolleyListener(this, 6)
        ) {

            // search_key comes from srchf at send time, not when the request is built.
            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = getLocalStorageInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = getLocalStorageInstance().getlangcode()
                params["device_id"] = getLocalStorageInstance().getdeviceid()
                params["search_key"] =srchf!!.getText().toString()
                return params

            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // No new queue is made here. requestQueue must already be set by one of the other list
        // calls, or the !! throws.
        requestQueue!!.add(stringRequest)
        stringRequest.retryPolicy = policy

    }

    //Followerlist request for add circles
    fun GetFollowerlist_forcircle(pageno: String) {
        // pageno is handed to the response listener as well as sent, so results can be matched to
        // their page.
        val jsonArrayRequest = NetworkUtility.user_followers_listing
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryResponseListener(this, pageno, 1),
            EditStoryVolleyListener(this, 8)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = getLocalStorageInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = getLocalStorageInstance().getlangcode()
                params["device_id"] = getLocalStorageInstance().getdeviceid()
                params["user_id"] = getLocalStorageInstance().getuser_id()
                params["page_no"] = pageno
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue = Volley.newRequestQueue(this@EditStoryAfterPublish)
        requestQueue!!.add(stringRequest)

        stringRequest.retryPolicy = policy
    }

    //Search followerlist
    //Followerlist request for add circles
    fun SearchFollowerlist_c(searchkey: String) {
        val jsonArrayRequest = NetworkUtility.search_followers_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 1),
            EditStoryVolleyListener(this, 1)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = getLocalStorageInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = getLocalStorageInstance().getlangcode()
                params["device_id"] = getLocalStorageInstance().getdeviceid()
                params["user_id"] = getLocalStorageInstance().getuser_id()
                params["search_key"] = searchkey
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(stringRequest)

        stringRequest.retryPolicy = policy
    }

    fun DeletePdf() {
        val delete_story_file = NetworkUtility.delete_story_file
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            delete_story_file,
            EditStoryVolleyListener(this, 3),
            EditStoryVolleyListener(this, 3)
        ) {

            // mystoryid must be set before the request is sent. getParams runs on dispatch and
            // throws if it is null.
            override fun getParams(): Map<String, String>? {
                val params = java.util.HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = getLocalStorageInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = getLocalStorageInstance().getlangcode()
                params["device_id"] = getLocalStorageInstance().getdeviceid()
                params["user_id"] = getLocalStorageInstance().getuser_id()
                params["story_id"] = mystoryid!!
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        //Initialize the request queue, this is to add the request to queue
        val queue = Volley.newRequestQueue(this)
        queue.add(stringRequest)
        stringRequest.retryPolicy = policy

    }

    /**
     * Menu items are told apart by their title text against the string resources, so changing
     * those strings changes the matching. It always returns true to consume the click.
     */
    private fun onBrowsePopupMenuItem(From_activity: EditStoryAfterPublish, item: MenuItem): Boolean {
        if (item.title == From_activity.resources.getString(R.string.browse_file)) {

            From_activity.pickPdf()
        } else if (item.title == From_activity.resources.getString(R.string.dropbox)) {

            From_activity.openGallery()

        }
        return true
    }

    fun EditStoryfrompublish() {
        // The save runs in the SavePublishToServer task off the UI thread.
        SavePublishToServer().execute()
    }

    //Delete Images
    fun DeleteImages() {
        val jsonArrayRequest = NetworkUtility.delete_story_image
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 0),
            EditStoryVolleyListener(this, 0)
        ) {

            // image_ids is sent as the single string held in deletd_imageids. Both it and
            // mystoryid must be non-null when the request is dispatched.
            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = getLocalStorageInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = getLocalStorageInstance().getlangcode()
                params["device_id"] = getLocalStorageInstance().getdeviceid()
                params["user_id"] = getLocalStorageInstance().getuser_id()
                params["story_id"] = mystoryid!!
                params["image_ids"] = deletd_imageids!!
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        val queue = Volley.newRequestQueue(this@EditStoryAfterPublish)
        queue.add(stringRequest)

        stringRequest.retryPolicy = policy
    }
}
