/*
 * Binds each AllReviewList entry to a jalvevio_review_row card and turns taps on the card into
 * dialogs, screens and network calls. onBindViewHolder fills the card and sets listeners that
 * capture the row's position. The companion functions receive the adapter, holder or Ref holders
 * they need as arguments. A like changes allReviewList and redraws at once, and
 * callUserLikeUnlikeApi then sends it and flips the same row back if the call fails. A status
 * change goes from showMoreOptionsMenu to actionPopup to callStatusChangeForReview, whose success
 * asks the fragment to reload rather than editing the list itself.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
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

import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.fragments.JalveVioReviewFragment
import com.torvavo.justori.jalvevioSection.model.LikeUnlikeModel
import com.torvavo.justori.jalvevioSection.model.Review
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLabelStatus
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import kotlin.jvm.internal.Ref

import org.apache.commons.text.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The business owner's reviews in the JalveVio inbox: play, like, comments, the PDF attachment and
 * the review status (publish, defer, decline) with the owner's suggestion labels as note texts.
 */
class JalveVioReviewAdapter(var context: FragmentActivity, var allReviewList: MutableList<AllReviewList>,
                            var section_name: String, var reviewSuggestions: List<Review>,
                            var fragmentJalvevio: JalveVioReviewFragment) : RecyclerView.Adapter<JalveVioReviewAdapter.ViewHolder>() {

    /**
     * Looks up every view of the row once, when the row is inflated, so binding a recycled row
     * reuses these references instead of searching the layout again.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var propic: CircleImageView = v.findViewById(R.id.propic)
        var reviewer_name: TextView = v.findViewById(R.id.reviewer_name)
        var date_tv: TextView = v.findViewById(R.id.date_tv)
        var review_txt: TextView = v.findViewById(R.id.review_txt)
        var short_name_lib: TextView = v.findViewById(R.id.short_name_lib)
        var like_count: TextView = v.findViewById(R.id.like_count)
        var like_img: ImageView = v.findViewById(R.id.like_img)
        /**
         * A TextView used only for its background, which onBindViewHolder sets to one of four
         * drawables.
         */
        var side_lay: TextView = v.findViewById(R.id.side_lay)
        var business_name: TextView = v.findViewById(R.id.business_name)
        var fab_play: ImageView = v.findViewById(R.id.fab_playbtn)
        var sample_cover_iv: ImageView = v.findViewById(R.id.sample_cover_iv)
        var more_option_iv: ImageView = v.findViewById(R.id.more_option_iv)
        var cmmnt_ll: LinearLayout = v.findViewById(R.id.cmmnt_ll)
        var cmmnt_count_tv: TextView = v.findViewById(R.id.cmmnt_count_tv)
        var pdfFile: ImageView = v.findViewById(R.id.pdfFile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.jalvevio_review_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Listeners set here capture the position passed in, and each tap reads allReviewList at that
     * index.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val review = allReviewList[position]

        // The strip beside the card shows the review status in the colours of the fragment's legend.
        when (review.reviewStatus) {
            "published" -> holder.side_lay.setBackgroundResource(R.drawable.bg_published)
            "deferred" -> holder.side_lay.setBackgroundResource(R.drawable.bg_deferred)
            "declined" -> holder.side_lay.setBackgroundResource(R.drawable.bg_declined)
            else -> holder.side_lay.setBackgroundResource(R.drawable.bg_considered)
        }

        // Any exception thrown while setting the avatar is printed, and binding goes on with the
        // name, date and the rest of the row.
        try {
            if (review.reviewerDetails.profilePhoto.length > 5) {
                // A recycled row may still carry the purple tint and the initials of a previous
                // reviewer without a photo, so both are cleared before the photo loads.
                holder.propic.colorFilter = null
                holder.short_name_lib.visibility = View.GONE
                Glide.with(context).load(review.reviewerDetails.profilePhoto).into(holder.propic)
            } else {
                holder.propic.setColorFilter(Color.parseColor("#9C27B0"))
                holder.short_name_lib.visibility = View.VISIBLE
                holder.short_name_lib.setTextColor(Color.parseColor("#FFFFFF"))
                // A reviewer called "maria" shows "MA"; a one-letter name shows that single letter
                // in upper case.
                holder.short_name_lib.text = review.reviewerDetails.name.take(2).uppercase()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.reviewer_name.text = review.reviewerDetails.name
        // The date is shown without its time, as in the request list.
        var date_x = review.datePost
        // The substring taken from the last space holds that space and the time after it, and
        // removeSuffix strips exactly that tail, leaving the text before the last space.
        date_x = date_x.removeSuffix(date_x.substring(date_x.lastIndexOf(" ")))
        holder.date_tv.text = date_x
        // Turns Java escape sequences stored in the comment, such as a backslash followed by n,
        // into the characters they stand for.
        holder.review_txt.text = StringEscapeUtils.unescapeJava(review.comments)
        holder.business_name.text = review.businessOwnerDetails.name

        // A cover path of two characters or fewer counts as absent, and the bundled default image
        // is shown instead.
        if (review.businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
            Glide.with(context).load(review.businessOwnerDetails.businessOwnerCoverPhoto).into(holder.sample_cover_iv)
        } else {
            Glide.with(context).load(R.drawable.review_default).into(holder.sample_cover_iv)
        }

        // The last PDF among the attachments is the one the pdf icon opens.
        val pdfPath = Ref.ObjectRef<String>()
        // Starts empty, so a review without a PDF keeps a path of length 0 and the icon is hidden.
        pdfPath.element = ""
        for (attachment in review.reviewAttachments) {
            // The check ignores case, so "b.PDF" counts. With attachments "a.jpg", "b.PDF" and
            // "c.pdf", the loop ends holding "c.pdf".
            if (attachment.lowercase().endsWith(".pdf")) {
                pdfPath.element = attachment
            }
        }
        holder.pdfFile.visibility = if (pdfPath.element.length > 1) View.VISIBLE else View.GONE
        // The Ref holder itself is passed, and openPdfFile reads its element when the icon is
        // tapped.
        holder.pdfFile.setOnClickListener { v -> openPdfFile(pdfPath, this, v) }

        holder.fab_play.setOnClickListener { showMediaDialog(position) }

        // An empty like count hides the number entirely rather than showing it blank.
        if (review.likeCount.toString().equals("")) {
            holder.like_count.visibility = View.GONE
        } else {
            holder.like_count.visibility = View.VISIBLE
            holder.like_count.text = review.likeCount.toString()
        }
        holder.cmmnt_count_tv.text = review.commentCount.toString()
        // Only the exact value "Y" shows the red heart; any other value, including null, shows the
        // outline.
        if (review.alreadyLiked.equals("Y")) {
            holder.like_img.setImageResource(R.drawable.love_red)
        } else {
            holder.like_img.setImageResource(R.drawable.love_nored)
        }
        holder.like_img.setOnClickListener { toggleLike(position) }

        holder.more_option_iv.setOnClickListener { view -> showMoreOptionsMenu(this, holder, position, view) }

        holder.cmmnt_ll.setOnClickListener { openComments(position) }
    }

    override fun getItemCount(): Int {
        return allReviewList.size
    }

    private fun showMediaDialog(position: Int) {
        // Inflated with no parent because the bottom sheet, not a list, becomes its container.
        val view = context.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
        val mBottomSheetDialog = BottomSheetDialog(context)
        // Only the close button, which stops playback first, closes the sheet.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(view)
        // The player view is held in a Ref so stopPlayerAndDismiss, which lives in the companion,
        // can reach it and stop it.
        val player = Ref.ObjectRef<View>()
        // The layout must contain jcplayer and close_btn; otherwise these !! lookups throw and the
        // sheet never opens.
        player.element = mBottomSheetDialog.findViewById<MKPlayerView>(R.id.jcplayer)!!
        val close_img: ImageView = mBottomSheetDialog.findViewById(R.id.close_btn)!!

        val jcAudios: ArrayList<MKAudio> = ArrayList()
        // The playlist holds a single entry, the review's own audio file URL, and both init calls
        // receive that same one-item list.
        jcAudios.add(MKAudio.createFromURL(allReviewList[position].reviewFile))
        (player.element as MKPlayerView).initPlaylist(jcAudios, null)
        (player.element as MKPlayerView).initAnonPlaylist(jcAudios)

        close_img.setOnClickListener { v -> stopPlayerAndDismiss(player, mBottomSheetDialog, v) }
        mBottomSheetDialog.show()
    }

    /**
     * The row changes at once and the like or unlike is sent after; a call that fails to reach the
     * server is rolled back.
     */
    private fun toggleLike(position: Int) {
        val review = allReviewList[position]
        // Flips the state. With likeCount "4" and alreadyLiked "N", islike becomes "Y", change is
        // +1 and the count becomes "5".
        val islike = if (review.alreadyLiked.equals("Y")) "N" else "Y"
        val change = if (islike == "Y") 1 else -1
        review.setAlreadyLiked(islike)
        // A count that does not parse as a number is treated as 0, so an empty count becomes "1"
        // on a like and "-1" on an unlike.
        review.setLikeCount(((review.likeCount.toIntOrNull() ?: 0) + change).toString())
        // Redraws every row, not only the one tapped.
        notifyDataSetChanged()
        callUserLikeUnlikeApi(islike, review.reviewId)
    }

    private fun openComments(position: Int) {
        val intent = Intent(context, CommentsActivity::class.java)
        // The review id travels on its own, and the whole row travels as Gson JSON under
        // "rcr_details".
        intent.putExtra("review_id", allReviewList[position].reviewId)
        intent.putExtra("rcr_details", Gson().toJson(allReviewList[position]))
        context.startActivity(intent)
    }

    /**
     * Opens the action sheet for a status: the owner's review suggestions fill the three rows, a
     * tap appends one to the note, and the button sends the status with the note.
     */
    private fun actionPopup(status: String, title: String, position: Int) {
        val view = context.layoutInflater.inflate(R.layout.action_bottom_sheet_dialog, null)
        val mBottomSheetDialog = BottomSheetDialog(context)
        // The sheet closes only through the cancel, close or action button, never by a tap outside
        // it or by the back key.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setContentView(view)

        // There are always exactly three suggestion rows in the layout, paired by index with the
        // three text views below.
        val suggestionRows = listOf<LinearLayout>(mBottomSheetDialog.findViewById(R.id.llSuggestion1)!!,
                mBottomSheetDialog.findViewById(R.id.llSuggestion2)!!, mBottomSheetDialog.findViewById(R.id.llSuggestion3)!!)
        val suggestionTexts = listOf<TextView>(mBottomSheetDialog.findViewById(R.id.tvSuggestion1)!!,
                mBottomSheetDialog.findViewById(R.id.tvSuggestion2)!!, mBottomSheetDialog.findViewById(R.id.tvSuggestion3)!!)
        val edtRegardsNotetext: TextView = mBottomSheetDialog.findViewById(R.id.edtRegardsNote)!!
        val edtActionNote: EditText = mBottomSheetDialog.findViewById(R.id.edtActionNote)!!
        val btn_action: Button = mBottomSheetDialog.findViewById(R.id.btnAction)!!
        val btn_cancel: Button = mBottomSheetDialog.findViewById(R.id.btnCancel)!!
        val close_btn: ImageView = mBottomSheetDialog.findViewById(R.id.close_btn)!!

        mBottomSheetDialog.findViewById<TextView>(R.id.tvActionText)!!.text = title
        // Filled from the fragment's adminSuggestionsDao, and a null contact info becomes an empty
        // text.
        edtRegardsNotetext.text = fragmentJalvevio.adminSuggestionsDao.contactInfo ?: ""
        // Only the first three suggestions can appear. With two suggestions, rows one and two are
        // shown and row three is hidden.
        for (i in 0..2) {
            if (i < reviewSuggestions.size) {
                suggestionRows[i].visibility = View.VISIBLE
                suggestionTexts[i].text = reviewSuggestions[i].lebelText
                suggestionTexts[i].setOnClickListener {
                    // Each tap appends a space and the label, so an empty note tapped with
                    // "Thanks" becomes " Thanks", and the same label can be added more than once.
                    edtActionNote.setText(edtActionNote.text.toString() + " " + suggestionTexts[i].text)
                }
            } else {
                suggestionRows[i].visibility = View.GONE
            }
        }

        btn_action.text = title
        btn_action.setOnClickListener {
            // The note and the contact text are trimmed here, which also removes the leading space
            // the first appended suggestion adds.
            callStatusChangeForReview(allReviewList[position].reviewId, status,
                    edtActionNote.text.toString().trim(), edtRegardsNotetext.text.toString().trim())
            // The sheet closes as soon as the request is queued, without waiting for the server's
            // answer.
            mBottomSheetDialog.dismiss()
        }
        btn_cancel.setOnClickListener { dismissDialog(mBottomSheetDialog, it) }
        close_btn.setOnClickListener { dismissDialog(mBottomSheetDialog, it) }
        mBottomSheetDialog.show()
    }

    private fun callStatusChangeForReview(reviewID: String, status: String, actionNote: String, contact_info: String) {
        // The !! throws when no user details are stored, so a signed-in user must be saved before
        // this call is made.
        val user_id = AppPreference.getInstance().getUserDetails()!!.userId
        val auth_token = RequestHelpers.getApiToken(AppPreference)

        // The arguments go in this order: check token, device id, review id, user id, auth token,
        // note, contact info, status.
        AppData.mApiService.callJusproReviewStatusChange(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(),
                reviewID, user_id, auth_token, actionNote, contact_info, status).enqueue(object : Callback<ActionLabelStatus> {
            override fun onResponse(call: Call<ActionLabelStatus>, response: Response<ActionLabelStatus>) {
                if (response.isSuccessful) {
                    // A successful HTTP answer is expected to carry a body; the !! throws if it is
                    // empty.
                    val resp = response.body()!!
                    // Only a success value of exactly 1 counts; null or any other value shows the
                    // server's msg as an error.
                    if (resp.success != null && resp.success == 1) {
                        Toasty.success(context, "" + resp.msg, Toast.LENGTH_LONG).show()
                        // The labels and then the reviews are loaded again, so the row shows its
                        // new status.
                        try {
                            fragmentJalvevio.getUserSuggestionLabelAndRegardsText()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toasty.error(context, "" + resp.msg, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Reached on a non-2xx HTTP status, and shows the generic error text instead
                    // of anything from the server.
                    Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<ActionLabelStatus>, t: Throwable) {
                // A missing connection is only printed and shows no toast; every other failure
                // shows the generic error.
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun callUserLikeUnlikeApi(islike: String, reviewId: String) {
        val user_id = AppPreference.getInstance().getUserDetails()!!.userId
        val auth_token = RequestHelpers.getApiToken(AppPreference)

        AppData.mApiService.callUserLikeUnlike_api(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(),
                reviewId, islike, user_id, auth_token).enqueue(object : Callback<LikeUnlikeModel> {
            override fun onResponse(call: Call<LikeUnlikeModel>, response: Response<LikeUnlikeModel>) {
                // A rejected or unsuccessful answer only shows an error; the row keeps the state
                // toggleLike already gave it.
                if (!response.isSuccessful || response.body()!!.success != 1) {
                    Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<LikeUnlikeModel>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
                // Runs for every failure, connectivity included, and inverts islike for each row
                // with this review id. After a like from 4 to 5, the row returns to "N" and 4.
                for (item in allReviewList) {
                    if (item.reviewId == reviewId) {
                        item.alreadyLiked = if (islike.equals("Y")) "N" else "Y"
                        val count = item.likeCount.toIntOrNull() ?: 0
                        item.likeCount = (if (islike.equals("Y")) count - 1 else count + 1).toString()
                    }
                }
                // Redraws the whole list so the rolled-back heart and count are shown.
                notifyDataSetChanged()
                Toasty.error(context, "" + context.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
            }
        })
    }

    companion object {
        @JvmStatic
        fun doNothing(view: View) {
        }

        /** Opens the review's PDF in a viewer; a path of one character or less means there is none. */
        @JvmStatic
        fun openPdfFile(pdfPath: Ref.ObjectRef<*>, adapter: JalveVioReviewAdapter, view: View?) {
            // A cast failure, or a startActivity with no app able to view the Uri, is printed
            // instead of crashing.
            try {
                val path = pdfPath.element as String
                if (path.length > 1) {
                    // ACTION_VIEW with the parsed path lets the system choose which installed app
                    // opens it.
                    adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Stops the player before closing its sheet, so the audio does not go on playing. */
        @JvmStatic
        fun stopPlayerAndDismiss(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissDialog(dialog: BottomSheetDialog, view: View?) {
            dialog.dismiss()
        }

        /** The menu offers the review statuses; each opens the action sheet for that status. */
        @JvmStatic
        fun showMoreOptionsMenu(adapter: JalveVioReviewAdapter, holder: ViewHolder, position: Int, view: View?) {
            // The menu is anchored to the tapped row's more-options icon.
            val popup = PopupMenu(adapter.context, holder.more_option_iv)
            popup.inflate(R.menu.review_menu)
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_publish -> adapter.actionPopup("published", menuItem.title.toString(), position)
                    R.id.menu_deferred -> adapter.actionPopup("deferred", menuItem.title.toString(), position)
                    // The menu_inactive item sends the status "declined".
                    R.id.menu_inactive -> adapter.actionPopup("declined", menuItem.title.toString(), position)
                }
                // Returns true for every item, so the click always counts as handled, even for an
                // id not listed above.
                true
            }
            popup.show()
        }
    }
}
