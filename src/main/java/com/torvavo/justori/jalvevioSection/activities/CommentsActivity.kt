/*
 * Shows one review with its attachments, rating and close-job status, and lists its comments. It
 * lets the user post, reply to or delete comments, and close the job with a like or dislike,
 * remarks and a rating. onCreate reads the review id and a JSON copy of the review from the
 * intent, starts the comment listing request, then fills the review header and wires click
 * listeners. Posting, replying and deleting all go through callSendComments. That path is steered
 * by the reply, delete and type fields, which the adapter callbacks and click handlers set and
 * each response or failure clears. The close-job choice lives in an IntRef shared by the like,
 * dislike and submit handlers, and a successful close restarts the screen with the updated status.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.adapter.CommentsDateAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.interfaces.ReviewReplyListner
import com.torvavo.justori.jalvevioSection.model.comments.CommentListingModel
import com.torvavo.justori.jalvevioSection.model.comments.SendCommentModel
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.util.errorToast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.kodmap.app.library.PopopDialogBuilder
import com.rajat.pdfviewer.PdfViewerActivity

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.internal.Ref

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import org.apache.commons.text.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the ReviewReplyListner for CommentsDateAdapter, so reply and delete taps in the list
 * come back here as getDataForReply and getDataForDeleteCmmnt. Click handlers live as lambdas in
 * the companion object and receive this instance as their first argument.
 */
class CommentsActivity : AppCompatActivity() ,
    ReviewReplyListner {
    /**
     * Filled in init from the "rcr_details" JSON extra and read by initRCRDetails and
     * refreshActivity. If init fails to parse it, the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var review_details: AllReviewList
    lateinit var circularProgressDrawable: CircularProgressDrawable
    /**
     * Id of the comment being replied to; when non-empty, the next send adds parent_id. It is
     * cleared by the reply-bar close button and by every send or close-job response and failure.
     */
    var comment_id_for_reply = ""
    /**
     * Id of the comment to delete; when non-empty, the next send adds flag=delete and comment_id.
     * It is cleared at the same points as the reply id.
     */
    var comment_id_for_delete = ""
    var cmmnt_flag = ""
    /**
     * Text of the comment being deleted; a delete request sends it as review_comment instead of
     * the input box text.
     */
    var cmmnt_txt = ""
    lateinit var review_id: String
    /**
     * Chooses the endpoint in callSendComments: "delete" goes to the delete call and any other
     * value to the send call. "reply" is stored for replies, but only the parent id changes the
     * request body.
     */
    var comment_type = ""

    /**
     * init must run before initRCRDetails because it parses review_details and sets review_id, and
     * the header code reads both.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_bsheet_dialog)
        init()
        eventListner()
        initRCRDetails()
    }

    /**
     * Wires the reply-bar close, screen close and send buttons to the companion lambdas, passing
     * this activity so they can reach its fields and views.
     */
    private fun eventListner() {
        findViewById<ImageView>(R.id.reply_close).setOnClickListener { view -> onReplyCloseClick(this, view) }

        findViewById<ImageView>(R.id.close_iv).setOnClickListener { view ->
            onCloseClick(this, view)
        }

        findViewById<ImageView>(R.id.cmmnt_send_btn).setOnClickListener { view ->
            onSendCommentClick(this, view)
        }
    }

    /**
     * Reads the extras, prepares a spinner drawable and starts loading comments. The listing runs
     * asynchronously, so its result can arrive after initRCRDetails has drawn the header.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun init() {

        // Both !! operators throw a NullPointerException when the screen is started without extras
        // or without a review_id.
        review_id = intent.extras!!.getString("review_id")!!

        // A malformed or missing rcr_details only prints a stack trace here; review_details then
        // stays unset, and initRCRDetails fails on its first read of it.
        try {
            val gson = Gson()
            val json = intent.extras!!.getString("rcr_details")!!
            review_details = gson.fromJson(json, AllReviewList::class.java)
        } catch (e: Exception) {
           e.printStackTrace()
        }

        // A spinning drawable with stroke width 5 and centre radius 30, started at once and given
        // to a Glide RequestOptions in initRCRDetails as placeholder and error image.
        circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        // The no-comments text starts hidden and becomes visible only when the listing returns an
        // empty list.
        findViewById<TextView>(R.id.nocomments_tv).visibility = View.GONE
        callAllCommentsApi(review_id)
    }

    /**
     * Draws the review header from review_details and creates two mutable holders shared by the
     * listeners: pdfPath for the PDF tap, and jobLiked for the like, dislike and submit taps. Each
     * holder is created once per screen, so every listener reads the latest value another listener
     * wrote.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    private fun initRCRDetails() {
        // An empty value means no PDF; onPdfClick ignores any path shorter than two characters.
        val pdfPath = ref("")

        findViewById<ImageView>(R.id.pdfFile).visibility = View.GONE
        // review data
        findViewById<TextView>(R.id.reviewer_name).text = review_details.reviewerDetails.name
        // date
        val postDate = review_details.datePost

        // Takes everything from the last space on, space included, as the time part. For a value
        // shaped "D T" this gives " T", and removing it leaves "D". datePost must contain a space,
        // because lastIndexOf would return -1 and substring would throw. replace removes every
        // occurrence of that text, not only the trailing one.
        val timePart = postDate.substring(postDate.lastIndexOf(" "))
        val dateOnly = postDate.replace(timePart, "")
        findViewById<TextView>(R.id.date_tv).text = dateOnly
        // Comments are sent Java-escaped by callSendComments, so unescaping turns sequences such
        // as a backslash followed by n back into a newline.
        findViewById<TextView>(R.id.review_txt).text =
            org.apache.commons.lang3.StringEscapeUtils.unescapeJava(review_details.comments)
        findViewById<TextView>(R.id.tv_business_name).text = review_details.businessOwnerDetails.name

        try {
            // Only the exact string "0.00" hides the bar. Any other value must parse as a float;
            // for example, "4.50" shows 4.5 stars.
            if (review_details.rating == "0.00") {
                findViewById<RatingBar>(R.id.ratingbar).visibility = View.GONE
            } else {
                findViewById<RatingBar>(R.id.ratingbar).visibility = View.VISIBLE
            }
            // review rating
            findViewById<RatingBar>(R.id.ratingbar).rating = review_details.rating.toFloat()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A rating that is not a number, such as an empty string, throws in toFloat and ends
            // up here, which hides the bar.
            findViewById<RatingBar>(R.id.ratingbar).visibility = View.GONE
        }
        try {
            val imgList = ArrayList<Any?>()
            // With no attachments, the file row is hidden. The cover image loads from the owner's
            // cover photo, or from the default drawable when that value is two characters or
            // shorter.
            if (review_details.reviewAttachments.size == 0) {
                findViewById<ImageView>(R.id.sample_cover_iv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_file).visibility = View.GONE

                if (review_details.businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                    Glide.with(this)
                        .load(review_details.businessOwnerDetails.businessOwnerCoverPhoto)
                        .into(findViewById<ImageView>(R.id.sample_cover_iv))
                } else Glide.with(this).load(R.drawable.review_default).into(findViewById<ImageView>(R.id.sample_cover_iv))
            } else {
                // With attachments, the image icon is shown and each attachment is sorted by its
                // extension in the loop below.
                findViewById<ImageView>(R.id.image_file).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.sample_cover_iv).visibility = View.GONE
                for (i in review_details.reviewAttachments.indices) {
                    // Case is folded only for the extension test; for example, ".../scan.PDF"
                    // gives "pdf". Without a dot, lastIndexOf returns -1, so the whole lowercased
                    // string becomes the extension and falls into the final else branch.
                    val ftype = (review_details.reviewAttachments[i].toString()).lowercase(Locale.getDefault())
                    val extension = ftype.substring(ftype.lastIndexOf(".") + 1)
                    // jpg, jpeg and png are collected into imgList, and pdf sets the PDF path and
                    // shows the PDF icon. Any other extension keeps the image icon shown and loads
                    // the cover image.
                    if (extension == "jpg" || extension == "jpeg" || extension == "png" || extension == "pdf") {
                        if (review_details.reviewAttachments.size >= 1) {
                            if (extension == "pdf") {
                                // With several PDFs, the last one in the list wins. The path keeps
                                // its original case; only the extension test uses lowercase.
                                pdfPath.element = review_details.reviewAttachments[i].toString()
                                findViewById<ImageView>(R.id.pdfFile).visibility = View.VISIBLE
                                if (review_details.reviewAttachments.size == 1) {
                                    findViewById<ImageView>(R.id.sample_cover_iv).visibility = View.GONE
                                }
                            } else {
                                imgList.add(review_details.reviewAttachments[i])
                            }
                        } else {
                            findViewById<ImageView>(R.id.sample_cover_iv).visibility = View.GONE
                            if (extension == "pdf") {
                                pdfPath.element = ftype
                                findViewById<ImageView>(R.id.pdfFile).visibility = View.VISIBLE
                            }
                            if (review_details.businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                                Glide.with(this)
                                    .load(review_details.businessOwnerDetails.businessOwnerCoverPhoto)
                                    .into(findViewById<ImageView>(R.id.sample_cover_iv))
                            } else Glide.with(this).load(R.drawable.review_default).into(findViewById<ImageView>(R.id.sample_cover_iv))
                        }
                    } else {
                        findViewById<ImageView>(R.id.sample_cover_iv).visibility = View.GONE
                        findViewById<ImageView>(R.id.image_file).visibility = View.VISIBLE
                        if (review_details.businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                            Glide.with(this)
                                .load(review_details.businessOwnerDetails.businessOwnerCoverPhoto)
                                .into(findViewById<ImageView>(R.id.sample_cover_iv))
                        } else Glide.with(this).load(R.drawable.review_default).into(findViewById<ImageView>(R.id.sample_cover_iv))
                    }
                }

                val requestOptions: RequestOptions = RequestOptions()
                requestOptions.placeholder(circularProgressDrawable)
                requestOptions.error(circularProgressDrawable)

            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        //on click of image or pdfFile
        findViewById<ImageView>(R.id.image_file).setOnClickListener { view -> onEmptyClick(view) }

        // The lambda reads pdfPath at tap time, so it sees the path left by the attachment loop
        // above.
        findViewById<ImageView>(R.id.pdfFile).setOnClickListener { view ->
            onPdfClick(pdfPath, this, view)
        }

        //close job
        val jobLiked = ref(-1)
        // softClosedStat picks the bottom area. "1" shows the close-job panel in place of the
        // comment bar. "2" and "3" show the comment bar plus a closed or not-satisfactory label in
        // its colour. Any other value, or null, shows only the comment bar. jobLiked starts at -1,
        // meaning neither like nor dislike has been chosen yet.
        if (review_details.softClosedStat != null) {
            when (review_details.softClosedStat) {
                "1" -> {
                    findViewById<LinearLayout>(R.id.ll_job_close).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).visibility = View.GONE

                }
                "2" -> {
                    //Closed
                    findViewById<LinearLayout>(R.id.ll_job_close).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).text =
                        getString(R.string.text_task_closed)
                    findViewById<AppCompatTextView>(R.id.tv_task_status).setTextColor(resources.getColor(R.color.closed))
                }
                "3" -> {
                    //not satisfactory, change to red text
                    findViewById<LinearLayout>(R.id.ll_job_close).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).text =
                        getString(R.string.text_task_not_satisfactory)
                    findViewById<AppCompatTextView>(R.id.tv_task_status).setTextColor(resources.getColor(R.color.button_red))
                }
                else -> {
                    //normal scenario
                    findViewById<LinearLayout>(R.id.ll_job_close).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_task_status).visibility = View.GONE
                }
            }
        } else {
            //normal scenario
            findViewById<LinearLayout>(R.id.ll_job_close).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_task_status).visibility = View.GONE
        }


        // liking shows the rating view; submit sends the like state and rating
        findViewById<ImageView>(R.id.iv_like).setOnClickListener { view ->
            onLikeClick(this, jobLiked, view)
        }

        findViewById<ImageView>(R.id.iv_dislike).setOnClickListener { view ->
            onDislikeClick(this, jobLiked, view)
        }

        findViewById<AppCompatTextView>(R.id.actv_submit).setOnClickListener { view ->
            onCloseJobSubmitClick(this, jobLiked, view)
        }

        findViewById<AppCompatTextView>(R.id.tv_write_comment).setOnClickListener { view ->
            onWriteCommentClick(this, view)
        }
    }

    /**
     * Called by the like and dislike handlers. The comment bar is always hidden, and the rating
     * panel is shown only for a like, which matches jobClosureRequest reading the rating only for
     * a like.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ResourceAsColor")
    private fun setAsLiked(status: Boolean) {
        findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
        if (status) {
            // when liked
            findViewById<LinearLayout>(R.id.ll_rating).visibility = View.VISIBLE
        } else {
            // when disliked
            findViewById<LinearLayout>(R.id.ll_rating).visibility = View.GONE
        }
    }

    /**
     * Called from the adapter. Stores the target comment and its text, then sends at once;
     * callSendComments adds the delete flag and comment id to the request.
     */
    override fun getDataForDeleteCmmnt(parent_id: String, comments: String) {
        cmmnt_flag = "delete"
        comment_id_for_delete = parent_id
        cmmnt_txt = comments
        comment_type = "delete"
        callSendComments()
    }

    /**
     * Called from the adapter. Shows the quoted comment above the input and remembers its id.
     * Nothing is sent until the send button is tapped, and the reply bar's close button cancels
     * the reply.
     */
    override fun getDataForReply(parent_id: String, comments: String) {
        findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cmmnttxt_forrply_tv).text =
            org.apache.commons.lang3.StringEscapeUtils.unescapeJava(comments)
        comment_id_for_reply = parent_id
        comment_type = "reply"
    }

    /**
     * Builds a full-screen, zoomable image slider with a thumbnail strip over the given URLs and
     * shows it.
     */
    private fun openImageSliderFull(imgList: ArrayList<String>) {
        val dialog: PopopDialogBuilder =
            com.kodmap.app.library.PopopDialogBuilder(this)
                .setList(imgList, imgList.size)
                .setHeaderBackgroundColor(R.color.colorPrimaryDark)
                .setDialogBackgroundColor(R.color.white)
                .setCloseDrawable(com.kodmap.app.library.R.drawable.ic_close_white_24dp)
                .setLoadingView(R.layout.loading_view)
                .setDialogStyle(R.style.DialogStyle)
                .showThumbSlider(true)
                .setIsZoomable(true)
                .setSliderImageScaleType(com.kodmap.app.library.constant.ScaleType.CENTER_INSIDE)
        dialog.build().show()
    }

    /**
     * Fetches the comments of a review and rebuilds the list. The user id and token come from
     * stored user details, and a null value for either throws before any request is made.
     */
    @SuppressLint("CheckResult")
    private fun callAllCommentsApi(reviewId: String) {
        val userId = AppPreference.getInstance().getUserDetails()!!.userId!!
        val apiToken = AppPreference.getInstance().getUserDetails()!!.apiToken!!

        // The fixed "1" and "30" arguments are passed unchanged on every call, including the
        // refresh after a send.
        AppData.mApiService.callReviewCommentsListing_api(
            NetworkConstants.check_token,
            AppData.getDeviceId(this),
            reviewId,
            userId,
            apiToken,
            "1",
            "30"
        ).enqueue(object : Callback<CommentListingModel> {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            @SuppressLint("WrongConstant", "SetTextI18n")
            override fun onResponse(
                call: Call<CommentListingModel>,
                response: Response<CommentListingModel>
            ) {
                // The spinner is hidden on a response and on failure.
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                // A non-2xx response and a success value other than 1 both show the same generic
                // error toast and leave the list as it was.
                if (response.isSuccessful) {
                    Log.e("Response", response.toString())
                    val responseBody = response.body()!!
                    when (responseBody.success) {
                        1 -> {
                            // With an empty list, the existing adapter is removed, so no old rows
                            // show under the no-comments text after the last comment is deleted.
                            if (responseBody.commentsList.size == 0) {
                                findViewById<TextView>(R.id.nocomments_tv).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_commentwidate).adapter = null
                            } else {
                                findViewById<TextView>(R.id.nocomments_tv).visibility = View.GONE
                                val layoutManager = LinearLayoutManager(
                                    this@CommentsActivity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                                findViewById<RecyclerView>(R.id.rv_commentwidate).layoutManager =
                                    layoutManager
                                // A new layout manager and adapter are created on every successful
                                // listing, replacing the old list wholesale. The listener is
                                // registered so that reply and delete taps on the new adapter
                                // reach this activity.
                                val commentsDateAdapter =
                                    CommentsDateAdapter(
                                        this@CommentsActivity,
                                        responseBody.commentsList
                                    )
                                findViewById<RecyclerView>(R.id.rv_commentwidate).adapter = commentsDateAdapter
                                commentsDateAdapter.setOnReplyListener(this@CommentsActivity)
                            }
                        }
                        else -> {
                            Toasty.error(
                                this@CommentsActivity,
                                "" + resources.getString(R.string.somewentwrong),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }

                } else {
                    Toasty.error(
                        this@CommentsActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }

            override fun onFailure(call: Call<CommentListingModel>, t: Throwable) {
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                // Both branches show the same toast; only the no-connectivity case prints the
                // stack trace.
                if (t is NoConnectivityException) {
                    // error due to network
                    t.printStackTrace()
                    Toasty.error(
                        this@CommentsActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()

                } else {
                    t.toString()
                    Toasty.error(
                        this@CommentsActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        })

    }

    /**
     * Builds a form map for a new comment, a reply or a delete, and sends it. A reply sends
     * review_comment from the input plus parent_id; a delete sends the deleted text plus
     * flag=delete and comment_id. The parent and delete keys are added independently, so a reply
     * id still pending when a delete arrives goes out with the delete.
     */
    @SuppressLint("CheckResult")
    private fun callSendComments() {
        val user_id = AppPreference.getInstance().getUserDetails()!!.userId!!
        val apiToken = AppPreference.getInstance().getUserDetails()!!.apiToken!!
        val param: HashMap<String, String> = HashMap()
        param["check_token"] = NetworkConstants.check_token
        param["device_id"] = AppData.getDeviceId(this)
        param["review_id"] = review_id
        param["user_id"] = user_id
        param["api_token"] = apiToken
        // escapeJava turns characters such as newlines and quotes into backslash sequences, which
        // the header and reply bar reverse with unescapeJava.
        if (comment_type == "delete") {
            param["review_comment"] = StringEscapeUtils.escapeJava(cmmnt_txt)
        } else
            param["review_comment"] =
                StringEscapeUtils.escapeJava(findViewById<AutoCompleteTextView>(R.id.cmmnt_edt).text.toString())


        // An empty string means no reply is pending.
        if (comment_id_for_reply != "") {
            param["parent_id"] = comment_id_for_reply
        }
        if (comment_id_for_delete != "") {
            param["flag"] = "delete"
            param["comment_id"] = comment_id_for_delete
        }
        // comment_type holds for this request only, so a later plain send goes to the send
        // endpoint again.
        val apiCall = if (comment_type == "delete") {
            AppData.mApiService.callDeleteComments_api(param)
        } else {
            AppData.mApiService.callSendComments_api(param)
        }
        comment_type = ""

        apiCall.enqueue(object : Callback<SendCommentModel> {
            @SuppressLint("WrongConstant")
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onResponse(
                call: Call<SendCommentModel>,
                response: Response<SendCommentModel>
            ) {
                // The reply and delete ids are cleared whether or not the server accepted the
                // request, so a reply whose request fails must be chosen again.
                this@CommentsActivity.comment_id_for_reply = ""
                this@CommentsActivity.comment_id_for_delete = ""
                if (findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.GONE
                }
                // Closes the loader that onSendCommentClick opened, before any toast is shown.
                AppData.closeLoader(this@CommentsActivity)
                if (response.isSuccessful) {
                    Log.e("Response", response.toString())
                    val responseBody = response.body()!!
                    when (responseBody.success) {
                        1 -> {
                            Toasty.success(
                                this@CommentsActivity,
                                "" + responseBody.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                            // On success, the input is cleared and the listing is requested again
                            // so the change appears.
                            findViewById<AutoCompleteTextView>(R.id.cmmnt_edt).setText("")
                            callAllCommentsApi(review_id)
                        }
                        else -> {
                            Toasty.error(
                                this@CommentsActivity,
                                "" + resources.getString(R.string.somewentwrong),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                } else {
                    Toasty.error(
                        this@CommentsActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }

            // A failure clears the same state as a response and also the deleted text. A
            // no-connectivity failure shows no toast.
            override fun onFailure(call: Call<SendCommentModel>, t: Throwable) {
                this@CommentsActivity.comment_id_for_reply = ""
                this@CommentsActivity.comment_id_for_delete = ""
                this@CommentsActivity.cmmnt_txt = ""
                if (findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.GONE
                }
                AppData.closeLoader(this@CommentsActivity)
                if (t is NoConnectivityException) {
                    // error due to network
                    t.printStackTrace()

                } else {
                    t.toString()
                    Toasty.error(
                        this@CommentsActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        })

    }

    /**
     * Maps the like state to the status sent to the server: 1 (like) gives "1" and 0 (dislike)
     * gives "2". Any other value returns without a request, and onCloseJobSubmitClick already
     * blocks those values.
     */
    private fun closeTheJob(likeState: Int) {
        val myJob = when (likeState) {
            1 -> {
                "1"
            }
            0 -> {
                "2"
            }
            else -> {
                return
            }
        }
        jobClosureRequest(myJob)
    }

    /**
     * Sends the close-job form for this review. For status "1" the rating is the job_rating star
     * count as a float string, so 4 stars gives "4.0"; for any other status the rating is "0".
     * Remarks are trimmed, and onCloseJobSubmitClick has already checked that they are not empty.
     */
    fun jobClosureRequest(closeStatus: String) {
        val user_id = AppPreference.getInstance().getUserDetails()!!.userId!!
        val apiToken = AppPreference.getInstance().getUserDetails()!!.apiToken!!
        val param: HashMap<String, String> = HashMap()
        param["check_token"] = NetworkConstants.check_token
        param["device_id"] = AppData.getDeviceId(this)
        param["review_id"] = review_id
        param["user_id"] = user_id
        param["api_token"] = apiToken
        param["like"] = closeStatus
        param["rating"] = if (closeStatus == "1") findViewById<MaterialRatingBar>(R.id.job_rating).rating.toString() else "0"
        param["remarks"] = findViewById<AppCompatEditText>(R.id.edt_close_job).text.toString().trim()

        // The response is read as SendCommentModel, and the callbacks clear the reply and delete
        // state just as the send callbacks do.
        AppData.mApiService.softCloseJob(param)
            .enqueue(object : Callback<SendCommentModel> {
                @SuppressLint("WrongConstant")
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onResponse(
                    call: Call<SendCommentModel>,
                    response: Response<SendCommentModel>
                ) {
                    comment_id_for_reply = ""
                    comment_id_for_delete = ""
                    if (findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.GONE
                    }
                    AppData.closeLoader(this@CommentsActivity)
                    if (response.isSuccessful) {
                        Log.e("Response", response.toString())
                        val responseBody = response.body()!!
                        when (responseBody.success) {
                            1 -> {
                                Toasty.success(
                                    this@CommentsActivity,
                                    "" + responseBody.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                                findViewById<AppCompatEditText>(R.id.edt_close_job).setText("")
                                // The restart is built from the review_details held when this
                                // screen was created, so softClosedStat is set first to the closed
                                // status ("2" liked, "3" not satisfactory) instead of the close-job
                                // panel. finish() runs before the extra comments request below,
                                // which then calls back into a finishing activity.
                                review_details.softClosedStat = if (closeStatus == "1") "2" else "3"
                                refreshActivity()
                                callAllCommentsApi(review_id)
                            }
                            else -> {
                                Toasty.error(
                                    this@CommentsActivity,
                                    "" + resources.getString(R.string.somewentwrong),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        Toasty.error(
                            this@CommentsActivity,
                            "" + resources.getString(R.string.somewentwrong),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

                // A failure leaves the close-job panel and remarks in place so the user can submit
                // again; only the no-connectivity case skips the toast.
                override fun onFailure(call: Call<SendCommentModel>, t: Throwable) {
                    comment_id_for_reply = ""
                    comment_id_for_delete = ""
                    cmmnt_txt = ""
                    if (findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.GONE
                    }
                    AppData.closeLoader(this@CommentsActivity)
                    if (t is NoConnectivityException) {
                        // error due to network
                        t.printStackTrace()

                    } else {
                        t.toString()
                        Toasty.error(
                            this@CommentsActivity,
                            "" + resources.getString(R.string.somewentwrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    /**
     * Restarts this screen with the current review_id and review_details serialized back to JSON,
     * so init in the new instance parses the updated status. finish() comes after startActivity,
     * so the old instance leaves the back stack once the new one is launched.
     */
    private fun refreshActivity() {
        startActivity(
            Intent(this, CommentsActivity::class.java)
            .putExtra("review_id", review_id)
            .putExtra("rcr_details", Gson().toJson(review_details)))
        finish()
    }

    /**
     * The ref helpers wrap a value in a mutable kotlin.jvm.internal holder, letting several
     * listener lambdas read and write one shared value.
     */
    companion object {
        private fun ref(initialValue: String): Ref.ObjectRef<String> = Ref.ObjectRef<String>().apply { element = initialValue }
        private fun ref(initialValue: Int): Ref.IntRef = Ref.IntRef().apply { element = initialValue }

        // Click handlers used by the listeners set up in this activity
        val onReplyCloseClick: (CommentsActivity, View) -> Unit = { activity, view ->
            activity.findViewById<LinearLayout>(R.id.cmmnttxt_forrply_ll).visibility = View.GONE
            activity.comment_id_for_reply = ""
            activity.comment_type = ""
        }
        /**
         * Closes the screen and discards any pending reply or unsent text.
         */
        val onCloseClick: (CommentsActivity, View) -> Unit = { activity, view ->
            activity.finish()
        }
        /**
         * Opens the loader first, and every callback of callSendComments closes it. The text sent
         * is whatever is in the input, with parent_id added when a reply is pending.
         */
        val onSendCommentClick: (CommentsActivity, View) -> Unit = { activity, view ->
            AppData.openLoader(activity)
            activity.callSendComments()
        }
        /**
         * Opens the stored URL with PdfViewerActivity's launcher; any exception thrown while
         * launching is printed and swallowed.
         */
        val onPdfClick: (Ref.ObjectRef<String>, CommentsActivity, View) -> Unit = { pdfPath, activity, view ->
            try {
                // A path of length 0 or 1 means "no PDF", and taps are ignored. The path itself
                // comes from the attachment loop in its original case.
                if (pdfPath.element!!.length > 1) {
                    activity.startActivity(
                        PdfViewerActivity.launchPdfFromUrl(
                            activity, pdfPath.element!!,
                            "", "", false
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Records a like (1), shows the rating panel through setAsLiked, and tints the two icons
         * so only the like icon is highlighted.
         */
        val onLikeClick: (CommentsActivity, Ref.IntRef, View) -> Unit = { activity, jobLiked, view ->
            activity.setAsLiked(true)
            activity.findViewById<ImageView>(R.id.iv_like).setColorFilter(
                Color.parseColor(
                    "#396bf2"
                )
            )
            activity.findViewById<ImageView>(R.id.iv_dislike).setColorFilter(
                Color.parseColor(
                    "#000000"
                )
            )
            jobLiked.element = 1
        }
        /**
         * Records a dislike (0), hides the rating panel, and highlights only the dislike icon; a
         * later like overwrites the value.
         */
        val onDislikeClick: (CommentsActivity, Ref.IntRef, View) -> Unit = { activity, jobLiked, view ->
            activity.setAsLiked(false)
            activity.findViewById<ImageView>(R.id.iv_dislike).setColorFilter(
                Color.parseColor(
                    "#FF5722"
                )
            )
            activity.findViewById<ImageView>(R.id.iv_like).setColorFilter(
                Color.parseColor(
                    "#000000"
                )
            )
            jobLiked.element = 0
        }
        /**
         * Remarks are required, and a like or dislike choice is required. With no choice,
         * an error is shown and no request is made.
         */
        val onCloseJobSubmitClick: (CommentsActivity, Ref.IntRef, View) -> Unit = { activity, jobLiked, view ->
            if (activity.findViewById<AppCompatEditText>(R.id.edt_close_job).text.toString().trim().isNotEmpty()) {
                // -1, the initial value, means no choice has been made yet.
                if (jobLiked.element != 1 && jobLiked.element != 0) {
                    errorToast(activity, "Please choose like or dislike")
                } else activity.closeTheJob(jobLiked.element)
            } else {
                // Empty or whitespace-only remarks show the feedback prompt as an error, and
                // nothing is sent.
                val noRemarks = activity.getString(R.string.write_your_feedback)
                errorToast(activity, noRemarks)
            }
        }
        /**
         * Only makes the comment bar visible again, for example after setAsLiked has hidden it;
         * the like state and rating panel are left unchanged.
         */
        val onWriteCommentClick: (CommentsActivity, View) -> Unit = { activity, view ->
            activity.findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
        }
        @JvmStatic
        fun onEmptyClick(view: View) {
            // tapping the image does nothing
        }
    }
}
