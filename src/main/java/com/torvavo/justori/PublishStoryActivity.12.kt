package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    private var storyPdfFile: File? = null
    private var myPdfPath: String? = null
    private var pdf_path: TextView? = null
    private var pdf_delete: TextView? = null
    private var view_file: TextView? = null
    private var ed_story_me: EditText? = null
    val ACTIVITY_CHOOSE_FILE = 0
    var ack_lay: LinearLayout? = null
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var privacy: String? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null
    private var rd_business: RadioButton? = null
    private var rd_adult: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_everybody: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_ownwords: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null
    var acklay: LinearLayout? = null
    var age_restriction: String? = null
    private var original: String? = null
    private var translation: String? = null
    private var publising: String? = null
    private var raedout: String? = null
    private var told: String? = null
    private var other_media: String? = null
    private var readouttext: String = ""

    private var pd: Dialog? = null
    private var progressBar: ProgressDialog? = null
    var addimg_info: ImageView? = null
    var deletd_imageids: String? = null
    var add_img_txt: TextView? = null
    var addimageslay: LinearLayout? = null
    var mystoryid: String? = null

    private var mProgressBar: ProgressBar? = null
    private var percentText: TextView? = null
    private var mdialog: AlertDialog? = null

    /**
     * Items are matched by their displayed title, so the check follows the current language's
     * strings. Unmatched titles are still reported as handled.
     */
    private fun browseMenuItemHandler(item: MenuItem): Boolean {
        if (item.title == resources.getString(R.string.browse_file)) {
            pickPdf()
        } else if (item.title == resources.getString(R.string.dropbox)) {
            openGallery()
        }
        return true
    }

    private fun updatestorysearch(story_id: String) {
        val url = NetworkUtility.update_full_story_search
        val stringRequest = StorySearchUpdateRequest(
            story_id,
            url,
            Response.Listener<String> { response -> updateStorySearchSuccess(response) },
            Response.ErrorListener { error -> updateStorySearchError(error) }
        )
        // Creating a Request Queue
        val requestQueue = Volley.newRequestQueue(this)
        // Adding request to request queue
        requestQueue.add(stringRequest)
        // One retry is allowed, with a backoff multiplier of 1.0, so the retry waits the same
        // timeout again.
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /**
     * Returns null when the file is accepted and an error message otherwise. With an extension,
     * the file must be readable and the extension must be "pdf" in any case. Without one, any uri
     * containing "pdf" passes with no readability check.
     */
    private fun validateFile(uri: Uri): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val file = File(uri.path)

        //Check if it is PDF file using extension, or the uri itself when there is no extension
        if (extension.trim { it <= ' ' } != "") {
            if (file.canRead() && extension.lowercase(Locale.getDefault()) == "pdf") {
                return null
            }
        } else {
            val name = uri.toString()
            if (name.lowercase(Locale.getDefault()).contains("pdf")) {
                return null
            }
        }
        // trimIndent removes the shared leading whitespace, so the message shows as two lines with
        // the selected path on the first.
        return """
                    File selected: ${uri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
    }

    fun DeleteImages() {
        val url = NetworkUtility.delete_story_image
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url,
            PublishResponseRouter(this, 5),
            ErrorRouter(this, 7)
        ) {
            // Volley calls this when it sends the request, so mystoryid and deletd_imageids must
            // be non-null by then, or the !! throws on the network path.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                RequestHelpers.putAppVersion(
                    NetworkUtility.check_token,
                    "check_token",
                    params,
                    "check_token",
                    NetworkUtility.check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    NetworkUtility.platform,
                    "platform",
                    params,
                    "platform",
                    NetworkUtility.platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                params["user_id"] = user_id
                params["story_id"] = mystoryid!!
                params["image_ids"] = deletd_imageids!!
                return params
            }
        }

        // Creating a Request Queue
        val requestQueue = Volley.newRequestQueue(this)
        // Adding request to request queue
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    fun DeletePdf() {
        val url = NetworkUtility.delete_story_file
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url,
            PublishResponseRouter(this, 0),
            ErrorRouter(this, 0)
        ) {
            // mystoryid must be set before this request is sent, or the !! throws.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                RequestHelpers.putAppVersion(
                    NetworkUtility.check_token,
                    "check_token",
                    params,
                    "check_token",
                    NetworkUtility.check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    NetworkUtility.platform,
                    "platform",
                    params,
                    "platform",
                    NetworkUtility.platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                params["user_id"] = user_id
                params["story_id"] = mystoryid!!
                return params
            }
        }

        // Creating a Request Queue
        val requestQueue = Volley.newRequestQueue(this)
        // Adding request to request queue
        requestQueue.add(stringRequest)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /**
     * Each follower call replaces this field with a new queue, so only the latest queue stays
     * referenced.
     */
    private var requestQueue: RequestQueue? = null
    /**
     * pageno is passed to the response router so the handler knows which page it received.
     */
    fun GetFollowerlist_forcircle(pageno: String) {
        val url = NetworkUtility.user_followers_listing
        val stringRequest = FollowerListRequest(
            pageno,
            url,
            PageResponseRouter(this, pageno, 0),
            ErrorRouter(this, 1)
        )
        // Creating a Request Queue
        requestQueue = Volley.newRequestQueue(this)
        // Adding request to request queue
        requestQueue!!.add(stringRequest)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /**
     * Closes the percent dialog first, so it never outlives the pick, whether or not the pick
     * succeeds. A null path on success throws at the !! below, and the catch swallows it.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        reason: String?
    ) {
        if(mdialog!=null){
            if (mdialog!!.isShowing()) mdialog!!.cancel()
        }

        if (wasSuccessful) {
            try {
                val myTopic: String = path!!
                val toastMessage: String?

               //check here file is pdf file or not
                if(myTopic.contains("pdf")) {
                    val newPath: String = path.substring(path.lastIndexOf("/") + 1)
                    val uri: Uri = Uri.parse(myTopic)
                    toastMessage = validateFile(uri)
                    if (toastMessage == null) {
                        storyPdfFile = File(myTopic)
                        // pdf_path is hidden but still given the path, so later code can read the
                        // chosen file from it.
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        // For a plain file path with no scheme, the parsed uri path equals the
                        // input. For example, "/sdcard/a.pdf" stays "/sdcard/a.pdf".
                        myPdfPath = Uri.parse(myTopic).path
                        pdf_path!!.text = myPdfPath
                    } else {
                        Toast.makeText(applicationContext, toastMessage, Toast.LENGTH_LONG).show()
                    }
                }else{
                    toastMessage = "" + getString(R.string.uploadmsgpdf)
                    Toasty.error(this, "" + toastMessage, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLongToast("Error, please see the log..")
        }
    }

    override fun PickiTonProgressUpdate(progress: Int) {
        percentText!!.text = "$progress%"
        mProgressBar!!.progress = progress
    }

    /**
     * This expects PickiTonUriReturned to have created progressBar first; otherwise the !! throws.
     * The waiting dialog is closed here, so only the percent dialog stays on screen.
     */
    override fun PickiTonStartListener() {
        if (progressBar!!.isShowing()) progressBar!!.cancel()
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dailog_layout, null)
        percentText = dialogView.findViewById(R.id.percentText)
        percentText!!.setOnClickListener(CloseClickListener(this, 0))
        mProgressBar = dialogView.findViewById(R.id.mProgressBar)
        // The percentage reported by PickiTonProgressUpdate runs 0 to 100 to match this max.
        mProgressBar!!.max = 100
        builder.setView(dialogView)
        mdialog = builder.create()
        mdialog!!.show()
    }

    override fun PickiTonUriReturned() {
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        // The user cannot dismiss this dialog. It is closed only when PickiTonStartListener
        // cancels it.
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    fun SearchFollowerlist_c(searchkey: String) {
        val url = NetworkUtility.search_followers_list
        val stringRequest = SearchFollowerListRequest(
            searchkey,
            url,
            PublishResponseRouter(this, 2),
            ErrorRouter(this, 3)
        )
        // Creating a Request Queue
        requestQueue = Volley.newRequestQueue(this)
        // Adding request to request queue
        requestQueue!!.add(stringRequest)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    fun ShowInfoPopupWindow(v: View?, msg: String) {
        val popWindow = PopupWindow(this)
        val layout = layoutInflater.inflate(R.layout.popup_at_info, null)
        val popup_txt = layout.findViewById<View>(R.id.popup_txt) as TextView
        // A blank message keeps the default text from the popup layout.
        if (msg.trim { it <= ' ' }.length > 0) {
            popup_txt.text = msg
        }
        popWindow.contentView = layout
        popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow.isFocusable = true
        // Setting a background lets the focusable popup close on an outside touch on older
        // platform versions.
        popWindow.setBackgroundDrawable(BitmapDrawable())

        popWindow.showAsDropDown(v)
        YoYo.with(Techniques.BounceInUp)
            .duration(800)
            .playOn(layout)
    }

    /**
     * Any selection other than the three options leaves privacy as an empty string. Private takes
     * its value from NetworkUtility, while the other two are literals.
     */
    fun checkprivacystatus() {
        privacy = if (rd_public!!.isChecked()) {
            "Public"
        } else if (rd_private!!.isChecked()) {
            NetworkUtility.Private
        } else if (rd_business!!.isChecked()) {
            "Business"
        } else {
            ""
        }
    }

    /**
     * With no option checked, this falls back to "all", the same as "everybody".
     */
    fun checkstorysuitable() {
        age_restriction = if (rd_adult!!.isChecked()) {
            "above_18"
        } else if (rd_everybody!!.isChecked()) {
            "all"
        } else if (rd_teen!!.isChecked()) {
            "above_13"
        } else {
            "all"
        }
    }

    /**
     * Each contribution flag is sent as "Y" or "N" and is never null after this runs.
     */
    fun checrackcontribution() {
        original = if (chk_original!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
        translation = if (chk_tranlating!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
        publising = if (chk_publish!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
    }

    /**
     * The order of these checks matters, because each later checked option overwrites readouttext.
     * "Told in other media" also blanks raedout. When that option is unchecked, other_media
     * becomes "" rather than "N". If nothing is checked, readouttext keeps its previous value.
     */
    fun checreadoutstatus() {
        if (rd_readout!!.isChecked()) {
            raedout = "Y"
            readouttext = "The story is Read out from text by " + ed_story_me!!.text
        } else {
            raedout = "N"
        }
        if (rd_ownwords!!.isChecked()) {
            told = "Y"
            readouttext = "The story is Told in own words by " + ed_story_me!!.text
        } else {
            told = "N"
        }
        if (rd_told_oth_media!!.isChecked()) {
            other_media = "Y"
            raedout = ""
            readouttext = "The story is Told in other media by " + ed_story_me!!.text
        } else {
            other_media = ""
        }
    }

    /**
     * Does nothing when no loader has been created.
     */
    fun closeLoader() {
        if (pd != null) pd!!.dismiss()
    }

    companion object {
        @JvmStatic
        fun handleEventClick(activity: PublishStoryActivity, view: View) {
            eventClickHandler(activity, view)
        }

        @JvmStatic
        fun onToggleChanged(
            activity: PublishStoryActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            toggleChangeHandler(activity, button, isChecked)
        }

        @JvmStatic
        fun openCircleFollowerDialog(activity: PublishStoryActivity, view: View) {
            circleFollowerDialogHandler(activity, view)
        }

        @JvmStatic
        fun onBrowseMenuItemClick(activity: PublishStoryActivity, item: MenuItem): Boolean {
            return activity.browseMenuItemHandler(item)
        }

        @JvmStatic
        fun confirmCircleDialog(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            dialogCircleConfirm(activity, dialog, view)
        }

        @JvmStatic
        fun onFrequentFollowersResponse(
            activity: PublishStoryActivity,
            pageno: String,
            response: String
        ) {
            frequentFollowersHandler(activity, pageno, response)
        }

        @JvmStatic
        fun onFollowerListError(activity: PublishStoryActivity, e: VolleyError) {
            followerListErrorHandler(activity, e)
        }

        /**
         * The response is parsed only to confirm it is JSON; the result is discarded, and a parse
         * failure is only logged.
         */
        private fun updateStorySearchSuccess(response: String) {
            try {
                JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private fun updateStorySearchError(error: VolleyError) {
            Log.e("error", error.toString())
        }

        private fun imageResolutionWarningDismiss(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * finish() only schedules the close, so the dismiss that follows still runs.
         */
        private fun imageResolutionWarningExit(
            activity: PublishStoryActivity,
            dialog: Dialog,
            view: View
        ) {
            activity.finish()
            dialog.dismiss()
        }
    }
}
