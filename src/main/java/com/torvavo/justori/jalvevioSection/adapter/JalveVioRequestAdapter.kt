/*
 * Binds each AllReviewList entry to a row that shows the reviewer, date, text, business name,
 * attachments, like count and comment count. In the "JalveVio Request" section it also shows a
 * status strip and an options menu. The like heart flips the flag and count on the row right away,
 * then calls the like API. An options-menu choice opens actionPopup, whose button sends a status
 * change through callStatusChangeForRequestOrQuery. filter() rebuilds the shown list from
 * AppData.allReviewList_back, which init fills, so the adapter must be built before filtering.
 * requestList is read by index: entries 0 to 3 give status labels, requests take ids from entries
 * 1 to 3, and queries take ids from entries 5 to 7.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.annotation.SuppressLint
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.fragments.JalveVioRequestQueryFragment
import com.torvavo.justori.jalvevioSection.model.LikeUnlikeModel
import com.torvavo.justori.jalvevioSection.model.Request
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLabelStatus
import com.torvavo.justori.model.ActionLebel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.kodmap.app.library.PopopDialogBuilder
import com.kodmap.app.library.constant.ScaleType
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.util.Locale


import org.apache.commons.text.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * allReviewList is both the list on screen and the list filter() clears and refills in place, so
 * the caller's list changes when filtering. requestList needs at least eight entries for query
 * actions and four for everything else. requestSuggestions feeds up to three quick-note chips, and
 * contactInfo pre-fills the regards text in the action sheet.
 */
class JalveVioRequestAdapter(var context: FragmentActivity, var allReviewList: MutableList<AllReviewList>,
                           var section_name: String, var requestList: ArrayList<ActionLebel>,
                           var fragmentJalvevio: JalveVioRequestQueryFragment,
                           var requestSuggestions: List<Request>,var contactInfo:String   ) : RecyclerView.Adapter<JalveVioRequestAdapter.ViewHolder>() {

    /**
     * One spinner drawable is shared by every carousel page as both placeholder and error image,
     * so a page that fails to load keeps showing the spinner.
     */
    var circularProgressDrawable: CircularProgressDrawable

    init {
        circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        // The spinner is started once here, so every image load that uses it later shows it
        // already animating.
        circularProgressDrawable.start()
        // Keeps an unfiltered copy of every row so filter() can rebuild allReviewList from it. The
        // copy is shared through AppData and is reset here, so it holds only this adapter's rows.
        AppData.allReviewList_back.clear()
        // Items are added by reference, so this copy and allReviewList hold the same objects; a
        // like change made while a filter is active is still there after the filter is cleared.
        AppData.allReviewList_back.addAll(allReviewList)
    }

    /**
     * Looks up every row view once per inflated row. Each id must exist in jalvevio_request_row,
     * because a null lookup assigned to these non-null properties throws when the holder is built.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var propic: CircleImageView = v.findViewById(R.id.propic)
        var carouselView: CarouselView = v.findViewById(R.id.carouselView)
        var reviewer_name: TextView = v.findViewById(R.id.reviewer_name)
        var date_tv: TextView = v.findViewById(R.id.date_tv)
        var review_txt: TextView = v.findViewById(R.id.review_txt)
        var short_name_lib: TextView = v.findViewById(R.id.short_name_lib)
        var like_count: TextView = v.findViewById(R.id.like_count)
        var like_img: ImageView = v.findViewById(R.id.like_img)
        var like_comment_card: LinearLayout = v.findViewById(R.id.like_cmmnt_card)
        var side_lay: TextView = v.findViewById(R.id.side_lay)
        var business_name: TextView = v.findViewById(R.id.business_name)
        var fab_play: ImageView = v.findViewById(R.id.fab_playbtn)
        var sample_cover_iv: ImageView = v.findViewById(R.id.sample_cover_iv)
        var rl_main: LinearLayout = v.findViewById(R.id.rl_main)
        var more_option_iv: ImageView = v.findViewById(R.id.more_option_iv)
        var like_ll:LinearLayout = v.findViewById(R.id.like_ll)
        var cmmnt_ll:LinearLayout = v.findViewById(R.id.cmmnt_ll)
        var cmmnt_count_tv: TextView = v.findViewById(R.id.cmmnt_count_tv)
        var pdfFile: ImageView = v.findViewById(R.id.pdfFile)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalveVioRequestAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.jalvevio_request_row, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: JalveVioRequestAdapter.ViewHolder, position: Int) {

        // Hidden on every bind, so the like_ll block never shows, whatever a recycled holder
        // showed before.
        holder.like_ll.visibility = View.INVISIBLE
        var pdfFile = ""
        // An exact match on the section name picks the status-strip layout; any other section
        // hides the strip and the menu button.
        if (section_name.equals("JalveVio Request")) {
            holder.like_comment_card.visibility = View.VISIBLE
            holder.side_lay.visibility = View.VISIBLE
            try {
                // Compares the row's status label with requestList entries 0 to 3 in order, so the
                // first equal label decides the colour. If the list has fewer entries, the index
                // error is caught and the strip keeps whatever background the recycled holder had.
                if (allReviewList[position].requestQueryActionLabel.lebelText.equals(requestList.get(0).lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_received)
                } else if (allReviewList[position].requestQueryActionLabel.lebelText.equals(requestList.get(1).lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_work_in_progress)
                } else if (allReviewList[position].requestQueryActionLabel.lebelText.equals(requestList.get(2).lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_sent_to_client)
                } else if (allReviewList[position].requestQueryActionLabel.lebelText.equals(requestList.get(3).lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_closed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            holder.more_option_iv.visibility = View.VISIBLE
        } else {
            holder.more_option_iv.visibility = View.GONE
            holder.like_comment_card.visibility = View.VISIBLE
            holder.side_lay.visibility = View.GONE
        }

        try {
            //Reviewer pro pic
            if (allReviewList[position].reviewerDetails.profilePhoto.length > 5) {
                // The tint is cleared because a recycled holder may still carry the tint set for
                // an earlier row that had no photo.
                holder.propic.colorFilter = null
                holder.short_name_lib.visibility = View.GONE
                Glide.with(context)
                        .load(allReviewList[position].reviewerDetails.profilePhoto)
                        .into(holder.propic)
            } else {
                holder.propic.setColorFilter(Color.parseColor("#9C27B0"))
                holder.short_name_lib.visibility = View.VISIBLE
                holder.short_name_lib.setTextColor(Color.parseColor("#FFFFFF"))
                // Initials are the first two characters, uppercased: "ab cd" gives "AB", a
                // one-letter name gives one letter, and an empty name gives empty text.
                holder.short_name_lib.text = allReviewList[position].reviewerDetails.name.take(2).uppercase()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reset before the attachment loop, because a recycled holder may still show the PDF icon
        // from a previous row.
        holder.pdfFile.visibility=View.GONE
        holder.reviewer_name.text = allReviewList[position].reviewerDetails.name

        var date_x = allReviewList[position].datePost
        // Cuts datePost at its last space: a value shaped "X Y" gives " Y", which is removed,
        // leaving "X". A value with no space gives index -1, so datePost is expected to contain at
        // least one space.
        var date_x_sec = date_x.substring(date_x.lastIndexOf(" "))
        date_x = date_x.removeSuffix(date_x_sec)
        holder.date_tv.text = date_x


        holder.review_txt.text= StringEscapeUtils.unescapeJava(allReviewList[position].comments)
        holder.business_name.text = allReviewList[position].businessOwnerDetails.name

        // Collects only the jpg, jpeg and png attachment paths; its size becomes the carousel page
        // count, and the full-screen slider reads it too.
        var imgList = ArrayList<Any>()

        // Raises rl_main and then the play button inside it, so the button draws above the
        // overlapping cover image and carousel.
        holder.rl_main.bringToFront()
        holder.rl_main.bringChildToFront(holder.fab_play)

        // With no attachments, the cover image shows the business cover photo, or the default
        // drawable when that value is two characters or shorter.
        if (allReviewList[position].reviewAttachments.size == 0) {
            holder.sample_cover_iv.visibility = View.VISIBLE
            holder.carouselView.visibility = View.GONE
            if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                Glide.with(context)
                        .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                        .into(holder.sample_cover_iv)
            } else {
                Glide.with(context)
                        .load(R.drawable.review_default)
                        .into(holder.sample_cover_iv)
            }
        } else {
            holder.carouselView.visibility = View.VISIBLE
            holder.sample_cover_iv.visibility = View.GONE
            // Visibility is set per attachment, so a later attachment can undo an earlier one: for
            // [a.jpg, b.doc], a.jpg still enters imgList, but b.doc hides the carousel and shows
            // the cover image.
            for (i in allReviewList[position].reviewAttachments.indices) {
                val attachment = allReviewList[position].reviewAttachments[i].lowercase()
                //Check Attachment is usual Image(jpg/png/jpeg) OR pdf, then show cover image
                val extension = attachment.substring(attachment.lastIndexOf(".") + 1)
                Log.e("extension", extension)

                if (extension.equals("jpg") || extension.equals("jpeg")
                        || extension.equals("png") || extension.equals("pdf")) {

                    if (allReviewList[position].reviewAttachments.size >= 1) {
                        if (extension.equals("pdf")) {
                            // Each PDF overwrites pdfFile, so with several PDFs the icon opens the
                            // last one.
                            pdfFile = allReviewList[position].reviewAttachments[i]
                            holder.pdfFile.visibility=View.VISIBLE
                            // When the only attachment is a PDF, the carousel would have no pages,
                            // so the cover image is shown instead.
                            if (allReviewList[position].reviewAttachments.size == 1) {
                                holder.carouselView.visibility  = View.GONE
                                holder.sample_cover_iv.visibility  = View.VISIBLE
                                if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                                    Glide.with(context)
                                            .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                            .into(holder.sample_cover_iv)
                                } else {
                                    Glide.with(context)
                                            .load(R.drawable.review_default)
                                            .into(holder.sample_cover_iv)
                                }
                            }
                        } else {
                            imgList.add(allReviewList[position].reviewAttachments[i])
                        }
                    } else {
                        holder.carouselView.visibility  = View.GONE
                        holder.sample_cover_iv.visibility  = View.VISIBLE

                        if (extension.equals("pdf")) {
                            pdfFile = allReviewList[position].reviewAttachments[i]
                            holder.pdfFile.visibility=View.VISIBLE
                        }
                        if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                            Glide.with(context)
                                    .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                    .into(holder.sample_cover_iv)
                        } else {
                            Glide.with(context)
                                    .load(R.drawable.review_default)
                                    .into(holder.sample_cover_iv)
                        }
                    }
                } else {
                    // Any extension other than jpg, jpeg, png or pdf hides the carousel for this
                    // row, even if image attachments came earlier.
                    holder.carouselView.visibility  = View.GONE
                    holder.sample_cover_iv.visibility  = View.VISIBLE

                    if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                        Glide.with(context)
                                .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                .into(holder.sample_cover_iv)
                    } else {
                        Glide.with(context)
                                .load(R.drawable.review_default)
                                .into(holder.sample_cover_iv)
                    }
                }
            }

            // The carousel calls this with a page index from 0 to pageCount - 1; the index maps
            // straight into imgList, whose entries are all path strings.
            var imgListener = ImageListener { positions, imageView ->
                var options = RequestOptions()
                options.placeholder(circularProgressDrawable)
                options.error(circularProgressDrawable)
                Glide.with(context).load(imgList[positions] as String).apply(options).into(imageView)
            }
            // The page count comes from imgList after the loop has finished, so only image
            // attachments become pages.
            holder.carouselView.pageCount = imgList.size
            holder.carouselView.setImageListener(imgListener)

        }



        holder.fab_play.setOnClickListener {
            val view = context.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
            val mBottomSheetDialog = BottomSheetDialog(context)
            // The sheet cannot be cancelled by back or an outside tap, so it closes only through
            // close_img, which stops the player first.
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(view)
            var jcplayerView: MKPlayerView = mBottomSheetDialog.findViewById(R.id.jcplayer)!!
            val close_img: ImageView = mBottomSheetDialog.findViewById(R.id.close_btn)!!

            var jcAudios: ArrayList<MKAudio> = ArrayList()
            // Plays the row's reviewFile URL as a one-item playlist.
            jcAudios.add(MKAudio.createFromURL(allReviewList[position].reviewFile))
            jcplayerView.initPlaylist(jcAudios, null)
            jcplayerView.initAnonPlaylist(jcAudios)

            close_img.setOnClickListener {
                //stop
                jcplayerView.kill()
                mBottomSheetDialog.dismiss()
            }

            mBottomSheetDialog.show()
        }


        // likeCount is hidden only when it is exactly an empty string; "0" is still shown.
        if (allReviewList[position].likeCount.toString().equals("")) {
            holder.like_count.visibility = View.GONE
        } else {
            holder.like_count.visibility = View.VISIBLE
            holder.like_count.text = allReviewList[position].likeCount.toString()
        }
        holder.cmmnt_count_tv.text = allReviewList[position].commentCount.toString()

        //Set Like Image
        if (allReviewList[position].alreadyLiked.equals("Y")) {
            holder.like_img.setImageResource(R.drawable.love_red)
        } else {
            holder.like_img.setImageResource(R.drawable.love_nored)
        }

        // pdfFile is the local filled by the loop above for this bind, so the icon opens this
        // row's last PDF. A value of one character or less does nothing, and a failure to start a
        // viewer is caught and printed.
        holder.pdfFile.setOnClickListener {
            try {
                if (pdfFile.length > 1) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfFile))
                    context.startActivity(intent)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        holder.like_img.setOnClickListener {
            if (allReviewList[position].alreadyLiked.equals("Y")) {
                var islike = "N"
                allReviewList[position].setAlreadyLiked("N")
                // An empty or non-numeric likeCount counts as zero. The count and flag change
                // locally before the request is sent, so the heart and number update at once; a
                // call that fails to reach the server rolls them back.
                allReviewList[position].setLikeCount(((allReviewList[position].likeCount.toIntOrNull() ?: 0) - 1).toString())
                notifyDataSetChanged()
                // Sends "N" to unlike; the row has already been flipped above.
                callUserLikeUnlikeApi(islike, allReviewList[position].reviewId)

            } else {
                var islike = "Y"
                allReviewList[position].setAlreadyLiked("Y")
                allReviewList[position].setLikeCount(((allReviewList[position].likeCount.toIntOrNull() ?: 0) + 1).toString())
                notifyDataSetChanged()
                callUserLikeUnlikeApi(islike, allReviewList[position].reviewId)

            }
        }

        var imgList_grid = ArrayList<String>()

        // The list is cleared and rebuilt from imgList on each tap, so repeated taps open the
        // slider with the same pages rather than a growing list.
        holder.carouselView.setImageClickListener { img ->

            if (imgList_grid.size > 0) {
                imgList_grid.clear()
            }
            imgList_grid.addAll(imgList.filterIsInstance<String>())
            openImageSliderFull(position, imgList_grid)
        }

        // An empty listener makes taps on the cover image do nothing, so they are not passed to
        // the row.
        holder.sample_cover_iv.setOnClickListener { }

        holder.more_option_iv.setOnClickListener { view ->
            val popup = PopupMenu(context, holder.more_option_iv)
            //inflating menu from xml resource
            popup.inflate(R.menu.review_menu)
            // The three items are looked up by id, so their titles can be replaced with the status
            // labels from requestList entries 1 to 3.
            val publishItem = popup.menu.findItem(R.id.menu_publish)
            val deferredItem = popup.menu.findItem(R.id.menu_deferred)
            val inactiveItem = popup.menu.findItem(R.id.menu_inactive)
            try {
                Log.e("reviewType", "reviewType > " + allReviewList[position].reviewType)

                // Both "request" and "query" rows get the same three labels. Any other reviewType
                // keeps the titles from the menu resource, but a tap still sends requestList
                // labels to actionPopup.
                if (allReviewList[position].reviewType.equals("request")) {

                    publishItem.title = requestList[1].lebelText
                    deferredItem.title = requestList[2].lebelText
                    inactiveItem.title = requestList[3].lebelText
                } else if (allReviewList[position].reviewType.equals("query")) {

                    publishItem.title = requestList[1].lebelText
                    deferredItem.title = requestList[2].lebelText
                    inactiveItem.title = requestList[3].lebelText
                }
            }catch (e:Exception){
                e.printStackTrace()
            }


            //adding click listener
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem!!.itemId) {
                    // Each item passes the label text, not an id; actionPopup works out the action
                    // by comparing that text with requestList again.
                    R.id.menu_publish -> {
                        actionPopup(requestList[1].lebelText!!, position)
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_deferred -> {
                        actionPopup(requestList[2].lebelText!!, position)
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_inactive -> {
                        actionPopup(requestList[3].lebelText!!, position)

                        return@setOnMenuItemClickListener true
                    }
                }

                // Returns false for ids not handled above, so the menu treats them as unhandled.
                false
            }
            //displaying the popup
            popup.show()
        }

        holder.cmmnt_ll.setOnClickListener {
            val intent = Intent(context, CommentsActivity::class.java)
            // Passes the review id and the whole row serialised to JSON by Gson, so
            // CommentsActivity can show the review without fetching it again.
            intent.putExtra("review_id", allReviewList[position].reviewId)
            intent.putExtra("rcr_details", Gson().toJson(allReviewList[position]))
            context.startActivity(intent)
        }
    }

    /**
     * Matches the query against the business owner's name as a case-insensitive substring, using
     * the default locale on both sides. For example, "caf" keeps a row whose business is "Cafe
     * Corner". An empty query restores every row.
     */
    fun filter(charText: String) {
        val textWithLocale = charText.lowercase(Locale.getDefault())

        // Clearing is done only on the displayed list; the backup list is separate, so every row
        // can still be restored.
        allReviewList.clear()
        if (textWithLocale.isEmpty()) {
            allReviewList.addAll(AppData.allReviewList_back)
        } else {
            for (item in AppData.allReviewList_back) {
                if (item.businessOwnerDetails.name.lowercase(Locale.getDefault()).contains(textWithLocale)) {
                    allReviewList.add(item)
                }
            }
        }
        // Redraws the whole list, because rows may have been both removed and added.
        notifyDataSetChanged()
    }

        /**
         * Counts only the rows that pass the current filter.
         */
        override fun getItemCount(): Int {
        return allReviewList.size
    }

    /**
     * Builds the status-change sheet for one row. The label picked from the options menu chooses
     * the button colour, the button text and the actionID. The default note and up to three
     * suggestion chips fill the note field, which is sent with the regards text when the action
     * button is pressed.
     */
    private fun actionPopup(action: String, position: Int) {
        val view = context.getLayoutInflater().inflate(R.layout.action_bottom_sheet_dialog, null) //Action Bottom Sheet
        // Stays empty unless the label matches one of the branches below, so an unmatched label
        // sends an empty action id.
        var actionID = ""
        var actionNote = ""
        // The review id is read once, when the sheet opens, and the button sends that value.
        var reviewID = allReviewList[position].reviewId

        val mBottomSheetDialog = BottomSheetDialog(context)
        // Only the action, cancel and close buttons can dismiss this sheet.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(view)
        //Find View By Id
        val tv_action_text: TextView =
                mBottomSheetDialog.findViewById(R.id.tvActionText)!!

        val llSuggestion1: LinearLayout =
                mBottomSheetDialog.findViewById(R.id.llSuggestion1)!!
        val llSuggestion2: LinearLayout =
                mBottomSheetDialog.findViewById(R.id.llSuggestion2)!!
        val llSuggestion3: LinearLayout =
                mBottomSheetDialog.findViewById(R.id.llSuggestion3)!!
        val tvSuggestionText1: TextView =
                mBottomSheetDialog.findViewById(R.id.tvSuggestion1)!!
        val tvSuggestionText2: TextView =
                mBottomSheetDialog.findViewById(R.id.tvSuggestion2)!!
        val tvSuggestionText3: TextView =
                mBottomSheetDialog.findViewById(R.id.tvSuggestion3)!!
        val edtRegardsNotetext: TextView = mBottomSheetDialog.findViewById(R.id.edtRegardsNote)!!
        val edtActionNote: EditText = mBottomSheetDialog.findViewById(R.id.edtActionNote)!!
        val btn_action: Button = mBottomSheetDialog.findViewById(R.id.btnAction)!!
        val btn_cancel: Button = mBottomSheetDialog.findViewById(R.id.btnCancel)!!
        val close_btn: ImageView = mBottomSheetDialog.findViewById(R.id.close_btn)!!

        try {
            // Pre-fills the regards field with contactInfo; its text is read back and sent when
            // the action button is pressed.
            edtRegardsNotetext.text = contactInfo
        }catch (e:Exception){
            e.printStackTrace()
        }


        try {
            // Shows one chip per suggestion, up to three. Suggestions beyond the third are
            // ignored, and an empty list hides all chips.
            if (requestSuggestions.size >= 3) {
                llSuggestion1.visibility = View.VISIBLE
                llSuggestion2.visibility = View.VISIBLE
                llSuggestion3.visibility = View.VISIBLE
                tvSuggestionText1.text = requestSuggestions.get(0).lebelText
                tvSuggestionText2.text = requestSuggestions.get(1).lebelText
                tvSuggestionText3.text = requestSuggestions.get(2).lebelText

            } else if (requestSuggestions.size == 2) {
                llSuggestion1.visibility = View.VISIBLE
                llSuggestion2.visibility = View.VISIBLE
                llSuggestion3.visibility = View.GONE
                tvSuggestionText1.text = requestSuggestions.get(0).lebelText
                tvSuggestionText2.text = requestSuggestions.get(1).lebelText

            } else if (requestSuggestions.size == 1) {
                llSuggestion1.visibility = View.VISIBLE
                llSuggestion2.visibility = View.GONE
                llSuggestion3.visibility = View.GONE
                tvSuggestionText1.text = requestSuggestions.get(0).lebelText
            } else {
                llSuggestion1.visibility = View.GONE
                llSuggestion2.visibility = View.GONE
                llSuggestion3.visibility = View.GONE
            }
        } catch (e: Exception) {
            // If anything fails while filling the chips, all three chips are hidden rather than
            // left partly filled.
            e.printStackTrace()
            llSuggestion1.visibility = View.GONE
            llSuggestion2.visibility = View.GONE
            llSuggestion3.visibility = View.GONE
        }


        try {
            tvSuggestionText1.setOnClickListener {
                // A chip tap appends a space and the chip text to whatever the note holds, so "Hi"
                // followed by a tap on "Done" gives "Hi Done".
                edtActionNote.setText(edtActionNote.text.toString() + " " + tvSuggestionText1.text)
            }
            tvSuggestionText2.setOnClickListener {
                edtActionNote.setText(edtActionNote.text.toString() + " " + tvSuggestionText2.text)
            }
            tvSuggestionText3.setOnClickListener {
                edtActionNote.setText(edtActionNote.text.toString() + " " + tvSuggestionText3.text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // For request rows, the action id comes from the same requestList entry whose label
        // matched (entries 1 to 3).
        if (allReviewList[position].reviewType.equals("request")) {
            if (action.equals(requestList[1].lebelText)) {
                // The default note is 34 characters and ends with a space, so the cursor is placed
                // at 33, just before that trailing space.
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#cbc412"))
                btn_action.setText(requestList[1].lebelText)
                actionID = requestList[1].id!!
            } else if (action.equals(requestList[2].lebelText)) {
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#87CEEB"))
                btn_action.setText(requestList[2].lebelText)
                actionID = requestList[2].id!!
            } else if (action.equals(requestList[3].lebelText)) {
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#27b041"))
                btn_action.setText(requestList[3].lebelText)
                actionID = requestList[3].id!!
            } else if (action.equals("inactive")) {
                btn_action.setBackgroundColor(Color.parseColor("#354045"))
                btn_action.setText("")
            }
        } else if (allReviewList[position].reviewType.equals("query")) {

            // For query rows, the labels still come from entries 1 to 3, but the ids come from
            // entries 5, 6 and 7 in turn.
            if (action.equals(requestList[1].lebelText)) {
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#cbc412"))
                btn_action.setText(requestList[1].lebelText)
                actionID = requestList[5].id!!
            } else if (action.equals(requestList[2].lebelText)) {
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#87CEEB"))
                btn_action.setText(requestList[2].lebelText)
                actionID = requestList[6].id!!

            } else if (action.equals(requestList[3].lebelText)) {
                edtActionNote.setText("Thank you for reaching out to us. ")
                edtActionNote.setSelection(edtActionNote.text.toString().length - 1)

                btn_action.setBackgroundColor(Color.parseColor("#27b041"))
                btn_action.setText(requestList[3].lebelText)
                actionID = requestList[7].id!!
            } else if (action.equals("inactive")) {
                btn_action.setBackgroundColor(Color.parseColor("#354045"))
                btn_action.setText("")
            }

        }

        btn_action.setOnClickListener {
            // The note and regards text are trimmed, so text that is only whitespace is sent as an
            // empty string.
            actionNote = edtActionNote.text.toString().trim()
            val regardsNote = edtRegardsNotetext.text.toString().trim()
            callStatusChangeForRequestOrQuery(actionID, reviewID, actionNote, regardsNote)
            // The sheet closes as soon as the request is queued; the result appears only as a
            // toast from the callback.
            mBottomSheetDialog.dismiss()
        }
        btn_cancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
        }
        close_btn.setOnClickListener {
            mBottomSheetDialog.dismiss()
        }

        mBottomSheetDialog.show()
    }

    //Call status change api either for request or query
    private fun callStatusChangeForRequestOrQuery(actionID: String?, reviewID: String?, actionNote: String, contact_info: String) {
        // Expects a logged-in user; if getUserDetails() returns null, the !! throws before any
        // request is made.
        var user_id = AppPreference.getInstance().getUserDetails()!!.userId
        var auth_token = RequestHelpers.getApiToken(AppPreference)

        // reviewID and actionID are forced non-null here, but an empty actionID still passes and
        // is sent as it is.
        val call: Call<ActionLabelStatus> = AppData.mApiService.callJusproRequestQueryStatusChange(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid()
                , reviewID!!, user_id, auth_token, actionID!!, actionNote, contact_info)
        // Runs the call asynchronously; Retrofit on Android delivers both callbacks on the main
        // thread, so they can show toasts directly.
        call.enqueue(object : Callback<ActionLabelStatus> {
            override fun onResponse(call: Call<ActionLabelStatus>, response: Response<ActionLabelStatus>) {
                if (response.isSuccessful) {
                    Log.e("Response", response.toString())
                    var resp = response.body()!!
                    val success = resp.success
                    // Only a success value of exactly 1 counts as done; any other value, including
                    // null, shows the server's message as an error.
                    if (success != null && success == 1) {
                        Toasty.success(context, "" + resp.msg, Toast.LENGTH_LONG).show()
                        try {
                            // On success the adapter changes none of its own rows; it asks the
                            // fragment to reload its labels and regards text, and any failure
                            // there is caught and printed.
                            fragmentJalvevio.getUserSuggestionLabelAndRegardsText()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toasty.error(context, "" + resp.msg, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // A non-2xx response shows a generic error without reading the body.
                    Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
            }

            // Any failure shows an error message; lost connectivity is also printed.
            override fun onFailure(call: Call<ActionLabelStatus>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
                Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
            }
        })
    }


    //Method to call Like and Unlike api
    private fun callUserLikeUnlikeApi(islike: String, reviewId: String) {
        var user_id = AppPreference.getInstance().getUserDetails()!!.userId
        var auth_token = RequestHelpers.getApiToken(AppPreference)

        // islike is "Y" to like and "N" to unlike; the row's flag and count were already changed
        // before this call.
        val call: Call<LikeUnlikeModel> = AppData.mApiService.callUserLikeUnlike_api(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid()
                , reviewId, islike, user_id, auth_token)
        call.enqueue(object : Callback<LikeUnlikeModel> {
            override fun onResponse(call: Call<LikeUnlikeModel>, response: Response<LikeUnlikeModel>) {
                if (response.isSuccessful) {
                    Log.e("Response", response.toString())
                    var resp = response.body()!!
                    val success = resp.success
                    // Success needs no action, because the row was updated before the call was
                    // sent.
                    if (success != null && success == 1) {
                    } else {
                        // When the server answers but reports no success, only an error is shown;
                        // the local like change stays as it is.
                        Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()

                }
            }

            override fun onFailure(call: Call<LikeUnlikeModel>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
                // The rollback finds rows by reviewId in the displayed list and inverts what
                // islike set: a failed "Y" goes back to "N" with count - 1, and a failed "N" goes
                // back to "Y" with count + 1.
                for (item in allReviewList) {
                    if (item.reviewId == reviewId) {
                        item.alreadyLiked = if (islike.equals("Y")) "N" else "Y"
                        val count = item.likeCount.toIntOrNull() ?: 0
                        item.likeCount = (if (islike.equals("Y")) count - 1 else count + 1).toString()
                    }
                }
                notifyDataSetChanged()
                Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * Opens a full-screen slider over the given image paths, with thumbnails and zoom enabled.
     */
    private fun openImageSliderFull(position: Int, imgList: ArrayList<String>) {
        var popwindow = PopopDialogBuilder(context)
                .setList(imgList, imgList.size)
                .setHeaderBackgroundColor(R.color.colorPrimaryDark)
                .setDialogBackgroundColor(R.color.white)
                .setCloseDrawable(com.kodmap.app.library.R.drawable.ic_close_white_24dp)
                .setLoadingView(R.layout.loading_view)
                .setDialogStyle(R.style.DialogStyle)
                .showThumbSlider(true)
                .setIsZoomable(true)
                .setSliderImageScaleType(ScaleType.CENTER_INSIDE)
                .build()
        popwindow.show()

    }

    companion object {
        /** A tap that needs no action. */
        @JvmStatic
        fun onEmptyClick(view: View) {
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun onPlayerCloseClick(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        /** Opens the review's PDF in a viewer, as the row's PDF icon does; a path of one character or less means there is none. */
        @JvmStatic
        fun onPdfFileClick(pdfPath: Ref.ObjectRef<*>, adapter: JalveVioRequestAdapter, view: View?) {
            try {
                // The holder's element must be a String; anything else throws a
                // ClassCastException, which is caught below and printed.
                val path = pdfPath.element as String
                if (path.length > 1) {
                    adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
