package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import es.dmoral.toasty.Toasty
import java.io.File

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var requestQueue: RequestQueue? = null


    private var progressBar: ProgressDialog? = null
    var mystoryid: String? = null
    var srchf: EditText? = null
    private var pdf_delete: TextView? = null
    private var pdf_path: TextView? = null
    private var view_file: TextView? = null
    private var myPdfPath: String? = null
    private var storyPdfFile: File? = null
    var deletd_imageids:String?=null


    /**
     * Each list loader replaces requestQueue with a new queue. Requests already queued keep
     * running on the queue they were added to.
     */
    fun Accentlist() {
        requestQueue = Volley.newRequestQueue(this)
        val listener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 2)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 2)
        val jsonRequest = AccentlistStringRequest(
            NetworkUtility.country_list,
            listener,
            errorListener
        )

        requestQueue?.add(jsonRequest)
        // The retry policy is set after add(). It still applies because Volley reads it when the
        // request is dispatched, which happens asynchronously. Each policy allows one retry with a
        // backoff multiplier of 1.0, so the timeout stays the same on the retry.
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
    }

    /**
     * Deletes the images listed in deletd_imageids from the story. mystoryid and deletd_imageids
     * must both be set before the queue calls getParams, or the non-null assertions throw on the
     * request thread. Success is routed to listener mode 7 and errors to mode 9.
     */
    fun DeleteImages() {

        val strReq1: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.delete_story_image, /*
                 * Success listener
                 */
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 7),
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 9)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = NetworkUtility.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        NetworkUtility.getInstance().getlangcode()
                    params["device_id"] = NetworkUtility.getInstance().getdeviceid()
                    params["user_id"] = NetworkUtility.getInstance().getuser_id()
                    // The params are built lazily when Volley sends the request, so they reflect
                    // field values at that moment, not at call time.
                    params["story_id"] = mystoryid!!
                    params["image_ids"] =deletd_imageids!!

                    return params
                }

        }

        // A new local queue is created for each call, separate from the requestQueue field.
        val requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(strReq1)

        strReq1.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )



    }
    /**
     * Removes the story's attached file. Success uses listener mode 9, the same mode DeleteImages
     * uses for its errors, and failure uses mode 11.
     */
    fun DeletePdf() {

        val strReq1: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.delete_story_file, /*
                 * Success listener
                 */
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 9),
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 11)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = NetworkUtility.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        NetworkUtility.getInstance().getlangcode()
                    params["device_id"] = NetworkUtility.getInstance().getdeviceid()
                    params["user_id"] = NetworkUtility.getInstance().getuser_id()
                    params["story_id"] = mystoryid!!

                    return params
                }

        }

        val requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(strReq1)

        strReq1.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )



    }

/**
 * Saving is delegated to an async task, and a new instance is executed on each call.
 */
fun EditStoryfrompublish() {

        SavePublishToServer().execute()

    }

    /**
     * Unlike the other list calls, this reuses the requestQueue field instead of creating a queue.
     * One of the other list loaders must run first, or the non-null assertion throws. srchf must
     * also be bound before getParams runs.
     */
    fun GetAuthorlist() {
        val strReq1: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.author_list, /*
                 * Success listener
                 */
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 4),
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 4)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = NetworkUtility.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        NetworkUtility.getInstance().getlangcode()
                    params["device_id"] = NetworkUtility.getInstance().getdeviceid()
                    // The author search sends device and app context plus search_key, but no
                    // user_id.
                    params["search_key"] = srchf!!.text.toString()


                    return params
                }

        }

        requestQueue!!.add(strReq1)

        strReq1.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )



    }

    /**
     * A page of followers is passed through to SuccessListener, so the response handler knows
     * which page it received. Errors go to mode 7.
     */
    fun GetFollowerlist_forcircle(pageno: String) {
        requestQueue = Volley.newRequestQueue(this)
        val listener =
            SuccessListener(this@EditBusinessStoryAfterPublish,pageno,0)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 7)
        val jsonRequest = FollowerlistForCircleStringRequest(pageno,
            NetworkUtility.user_followers_listing,
            listener,
            errorListener
        )

        requestQueue?.add(jsonRequest)
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
    }

    /**
     * The loader is opened before the request, so the mode 5 handler is expected to close it for
     * both success and error.
     */
    fun GetGenrelist(){

        OpenLoader(this)
        requestQueue = Volley.newRequestQueue(this)
        val listener = EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 5)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 5)
        val jsonRequest = GenrelistStringRequest(
            NetworkUtility.genre_list,
            listener,
            errorListener
        )
        requestQueue?.add(jsonRequest)
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )

    }

    fun GetLanglist() {
        requestQueue = Volley.newRequestQueue(this)
        val listener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 3)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 3)
        val jsonRequest = LanglistStringRequest(
            NetworkUtility.language_list,
            listener,
            errorListener
        )
        requestQueue?.add(jsonRequest)
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
    }

    fun SearchFollowerlist_c(searchkey: String) {
        requestQueue = Volley.newRequestQueue(this)
        val listener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 6)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 6)
        val jsonRequest = SearchFollowerlistStringRequest(searchkey,
            NetworkUtility.search_followers_list,
            listener,
            errorListener
        )
        requestQueue?.add(jsonRequest)
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
    }

    private var mdialog: AlertDialog? = null
    private var percentText: TextView? = null
    private var mProgressBar: ProgressBar? = null

    override fun PickiTonUriReturned() {
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    override fun PickiTonStartListener() {


        // This assumes PickiTonUriReturned already created progressBar. If the start callback
        // arrives first, the non-null assertion throws.
        if (progressBar!!.isShowing) {
            progressBar!!.cancel()
        }

        val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val inflater = LayoutInflater.from(this)
        val dialogView: View = inflater.inflate(R.layout.dailog_layout, null)
        percentText = dialogView.findViewById<View>(R.id.percentText) as TextView
        percentText!!.setOnClickListener(EditBusinessStoryClickListener(this, 9))
        mProgressBar = dialogView.findViewById<View>(R.id.mProgressBar) as ProgressBar
        // Progress values from PickiTonProgressUpdate are read as percentages, so the bar runs
        // from 0 to 100.
        mProgressBar!!.max = 100
        dialogBuilder.setView(dialogView)


        mdialog = dialogBuilder.create()
        mdialog!!.show()

    }

    /**
     * This runs only after PickiTonStartListener has set percentText and mProgressBar. An update
     * arriving earlier throws on the non-null assertions.
     */
    override fun PickiTonProgressUpdate(progress: Int) {
        // For example, a progress of 42 shows "42%" and fills the bar to 42 of 100.
        val percentage = progress.toString() + "%"
        percentText!!.text = percentage
        mProgressBar!!.progress = progress


    }

    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        reason: String?
    ) {

        // The progress dialog exists only if PickiTonStartListener ran, so it is checked for null
        // before being closed on every completion, successful or not.
        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
        if (wasSuccessful) {
            try {

                // Only the substring "pdf" is tested, so a path like "/docs/pdfnotes.txt" reaches
                // validateFile, where the extension check rejects it. A null path throws here and
                // is swallowed by the catch below, so no message is shown.
                if (path!!.contains("pdf")) {


                    val pathTemp = path.substring(path.lastIndexOf("/") + 1)

                    val myFileUri = Uri.parse(path)
                    val error = validateFile(myFileUri)

                    if (error == null) {
                        // On acceptance the chosen file is kept in storyPdfFile and the display
                        // path is stored. The path label and view link are hidden and only the
                        // delete control is shown.
                        storyPdfFile = File(path)
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        myPdfPath = Uri.parse(path).path
                        pdf_path!!.text = myPdfPath

                    } else {
                        Toast.makeText(applicationContext, error, Toast.LENGTH_LONG).show()
                    }
                } else {

                    Toasty.error(
                        this@EditBusinessStoryAfterPublish,
                        "" + getString(R.string.uploadmsgpdf),
                        Toast.LENGTH_LONG
                    ).show()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLongToast("Error, please see the log..")
        }


    }


    /**
     * Returns null when the URI passes as a PDF, otherwise a message naming the selected path.
     * With an extension in the URL, the file must be readable and the extension must be "pdf" in
     * any case. Without one, any "pdf" in the lowercased URI string is accepted and readability is
     * never checked.
     */
    private fun validateFile(uri: Uri): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        var error: String? = null
        val file = File(uri.path)

        // Without an extension in the URL, fall back to looking for "pdf" in the URI itself
        if (ext.trim { it <= ' ' } != "") {
            val isReadable = file.canRead()
            if (!isReadable) {
                error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
            } else if (ext.lowercase() == "pdf") {

            } else {
                error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
            }
        } else if (uri.toString().lowercase().contains("pdf")) {

        } else {
            error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
        }
        return error
    }


    companion object {
        /**
         * These companion entries let listener classes call back into the activity's private
         * helpers by passing the instance explicitly.
         */
        fun handleClick(publish: EditBusinessStoryAfterPublish, v: View) {
            clickListener(publish, v)
        }

        fun exitOnWarningClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, v: View) {
            exitWarningDialog(publish, dialog, v)
        }

        /**
         * The activity is finished before the dialog is dismissed. The dialog is still dismissed
         * after finish(), which keeps its window from leaking.
         */
        private fun exitWarningDialog(publish: EditBusinessStoryAfterPublish, exitWarningDialog: Dialog, v: View) {
            publish.finish()
            exitWarningDialog.dismiss()
        }

        private fun dismissWarningDialog(exitWarningDialog: Dialog, v: View) {
            exitWarningDialog.dismiss()
        }

        fun openFollowerSelectDialog(publish: EditBusinessStoryAfterPublish, v: View) {
            openCircleFollowerSelectDialog(publish, v)
        }

        fun onCircleMembersDone(dialog: Dialog, publish: EditBusinessStoryAfterPublish, v: View) {
            circleMembersDialog(dialog, publish, v)
        }

        fun onFollowerListResponse(
            publish: EditBusinessStoryAfterPublish,
            pageno: String,
            response: String?
        ) {
            followerListForCircle(publish, pageno, response)

        }

        fun onGenreListResponse(publish: EditBusinessStoryAfterPublish, response: String?) {
            genreListResponse(publish, response)
        }
    }

}
