/*
 * Binds a list of reviews or requests to RecyclerView rows and keeps a filterable copy of that
 * list in AppData.allReviewList_back. Each bind fills one row from allReviewList[position]:
 * reviewer photo or initials, date, text and business name, and, in the request section, a side
 * label coloured by the row's action label. Attachments are split into carousel images and one PDF
 * link, and the review audio plays in a bottom sheet. Likes change the shown list at once, then
 * callUserLikeUnlikeApi sends them and reverts them on a network failure. filter rebuilds the
 * shown list in place from the backup, so the backup must be filled before filtering.
 */
package com.torvavo.justori.adapters

import android.annotation.SuppressLint
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.fragments.MyRequestAndQueryFragment
import com.torvavo.justori.jalvevioSection.model.LikeUnlikeModel
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLebel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kodmap.app.library.PopopDialogBuilder
import com.kodmap.app.library.constant.ScaleType
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.util.Locale

import org.apache.commons.lang3.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * allReviewList is held by reference, so filter and the like toggle change the caller's list too.
 * requestList needs four entries for every side label colour. Fewer entries throw inside
 * onBindViewHolder, where the throw is caught.
 */
class MyRequestAdapter(
        var context: FragmentActivity,
        var allReviewList: MutableList<AllReviewList>,
        var section_name: String,
        var requestList: ArrayList<ActionLebel>,
        var fragmentJalvevio: MyRequestAndQueryFragment
) : androidx.recyclerview.widget.RecyclerView.Adapter<MyRequestAdapter.ViewHolder>() {

    /**
     * One spinner drawable is shared by every row as the placeholder and error image for carousel
     * pages. It is started once here and is never stopped by this adapter.
     */
    var circularProgressDrawable: CircularProgressDrawable

    init {
        circularProgressDrawable = CircularProgressDrawable(this.context!!)
        // Stroke width and radius are in pixels.
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()
        // The shared backup list is refilled here each time an adapter is created.
        AppData.allReviewList_back!!.clear()
        AppData.allReviewList_back!!.addAll(allReviewList)
    }

    /**
     * The like state has already been flipped locally when this runs; islike is the new state, "Y"
     * or "N". The user id and token come from stored preferences, and missing user details throw
     * before the request is sent.
     */
    private fun callUserLikeUnlikeApi(islike: String, reviewId: String) {

        var userId = AppPreference.getInstance()!!.getUserDetails()!!.userId
        var apiToken = AppPreference.getInstance()!!.apiToken

        AppData.mApiService!!.callUserLikeUnlike_api(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(), reviewId, islike, userId, apiToken).enqueue(object : Callback<LikeUnlikeModel?> {
            override fun onResponse(call: Call<LikeUnlikeModel?>, response: Response<LikeUnlikeModel?>) {
                if (response.isSuccessful) {

                    // A body with success other than 1 is reported as an error, and a null body
                    // throws here. None of these cases undo the optimistic like toggle; a network
                    // failure is reported and undoes it in onFailure.
                    if (response.body()!!.success != 1) {
                        Toasty.error(context, "" + context!!.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toasty.error(context, "" + context!!.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }

            }

            override fun onFailure(call: Call<LikeUnlikeModel?>, t: Throwable) {
                // Only a NoConnectivityException gets a stack trace, but every failure goes on to
                // the rollback below.
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
                // The rollback reverses the optimistic step for every shown item with this
                // reviewId. For example, a tap on an item at "N" with count "5" made it "Y"/"6"; a
                // failure turns it back to "N"/"5". Items not in the shown list at failure time
                // are not searched.
                for (item in allReviewList) {
                    if (item.reviewId == reviewId) {
                        item.alreadyLiked = if (islike.equals("Y")) "N" else "Y"
                        val count = item.likeCount.toIntOrNull() ?: 0
                        item.likeCount = (if (islike.equals("Y")) count - 1 else count + 1).toString()
                    }
                }
                // Rebinds every row so the reverted heart and count show.
                notifyDataSetChanged()
                Toasty.error(context, "" + context!!.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The match is a case-insensitive substring test on the business owner's name, lowercased with
     * the default locale. For example, "AB" matches "Tabla". An empty query restores the whole
     * backup. Matches keep the backup's order.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        // Clearing is sound because the backup is a separate list filled in init. Items added to
        // the shown list after construction are not in the backup and vanish on the next filter.
        allReviewList!!.clear()
        if (charText.length == 0) {
            allReviewList!!.addAll(AppData.allReviewList_back)
        } else {
            for (wp in AppData.allReviewList_back) {
                if (wp.businessOwnerDetails.name.lowercase(Locale.getDefault()).contains(charText)) {
                    allReviewList!!.add(wp)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The suppression covers the MenuBuilder and MenuPopupHelper calls in the more-button handler.
     */
    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Both sections are hidden on every bind, and nothing in this adapter shows them again.
        holder.like_ll.visibility = View.INVISIBLE
        holder.share_ll.visibility = View.INVISIBLE
        // This holds the last PDF attachment seen. The click handler below captures
        // it per bind.
        var pdfFilePath = ""

        // The section is chosen by comparing with the localized request string. Any other section
        // hides the more button and the side label.
        if (section_name.equals(context.getString(R.string.request))) {
            holder.like_comment_card.visibility = View.VISIBLE
            holder.side_lay.visibility = View.VISIBLE
            try {
                // The first of the four labels that matches wins. A label that matches none leaves
                // whatever background the recycled view already had. A null label text throws and
                // is caught below.
                if ((allReviewList!![position].requestQueryActionLabel.lebelText)!!.equals(requestList!![0].lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_received)
                } else if ((allReviewList!![position].requestQueryActionLabel.lebelText)!!.equals(requestList!![1].lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_work_in_progress)
                } else if ((allReviewList!![position].requestQueryActionLabel.lebelText)!!.equals(requestList!![2].lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_sent_to_client)
                } else if ((allReviewList!![position].requestQueryActionLabel.lebelText)!!.equals(requestList!![3].lebelText)) {
                    holder.side_lay.setBackgroundResource(R.drawable.round_text_view_closed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            holder.more_option_iv.visibility = View.GONE
            holder.like_comment_card.visibility = View.VISIBLE
            holder.side_lay.visibility = View.GONE
        }

        try {
            // A photo value of five characters or fewer is treated as absent, and the first two
            // letters of the name are shown instead. A name shorter than two characters shows
            // whatever letters it has.
            if ((allReviewList!![position].reviewerDetails.profilePhoto).length > 5) {
                // The tint is cleared because a recycled view may still carry the purple tint from
                // the initials case.
                holder.propic.colorFilter = null
                holder.short_name_lib.visibility = View.GONE

                Glide.with(context)
                        .load(allReviewList!![position].reviewerDetails.profilePhoto)
                        .into(holder.propic)
            } else {
                // The purple tint fills the circle behind the white initials.
                holder.propic.setColorFilter(Color.parseColor("#9C27B0"))
                holder.short_name_lib.visibility = View.VISIBLE
                holder.short_name_lib.setTextColor(Color.parseColor("#FFFFFF"))
                holder.short_name_lib.text = allReviewList!![position].reviewerDetails.name.take(2).uppercase()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The PDF icon starts hidden on each bind, and the attachment loop shows it only when a
        // PDF is found.
        holder.pdfFile.visibility = View.GONE

        holder.reviewer_name.text = allReviewList!![position].reviewerDetails.name
        var dates = allReviewList!![position].datePost
        // The date is the text before the last space. For example, "X Y" gives datetime " Y" and
        // dateOnly "X". A value with no space makes lastIndexOf return -1 and substring throw, and
        // nothing here catches it. replace removes every occurrence of the tail, not only the last
        // one.
        var datetime = dates.substring(dates.lastIndexOf(" "))
        var dateOnly = dates.replace(datetime, "")

        holder.date_tv.text = dateOnly
        // Escape sequences stored in the comment text, such as a backslash-n, become real
        // characters.
        holder.review_txt.text = StringEscapeUtils.unescapeJava(allReviewList!![position].comments)
        holder.business_name.text = allReviewList!![position].businessOwnerDetails.name
        var imgAttachments = ArrayList<String>()

        // Raises rl_main, and then the play button inside it, in drawing order so the button is
        // drawn above the images.
        holder.rl_main.bringToFront()
        holder.rl_main.bringChildToFront(holder.fab_play)
        // With no attachments the row shows the business cover photo. A cover value of two
        // characters or fewer counts as absent and shows the default image.
        if (allReviewList!![position].reviewAttachments.size == 0) {

            holder.sample_cover_iv.visibility = View.VISIBLE
            holder.carouselView.visibility = View.GONE

            if ((allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).length > 2) {
                Glide.with(context).load(allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).into(holder.sample_cover_iv)
            } else {
                Glide.with(context).load(R.drawable.review_default).into(holder.sample_cover_iv)
            }
        } else {

            holder.carouselView.visibility = View.VISIBLE
            holder.sample_cover_iv.visibility = View.GONE
            for (i in 0 until allReviewList!![position].reviewAttachments.size)
            {

                // The extension is the text after the last dot, lowercased. For example, "a.JPG"
                // gives "jpg". A name with no dot yields the whole lowercased name, which falls
                // into the unsupported branch.
                var ext = ((allReviewList!![position].reviewAttachments.get(i)) as String).lowercase().substring(((allReviewList!![position].reviewAttachments.get(i)) as String).lastIndexOf(".") + 1)
                if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("pdf")) {
                    if (allReviewList!![position].reviewAttachments.size >= 1) {
                        if (ext.equals("pdf")) {
                            pdfFilePath = (allReviewList!![position].reviewAttachments.get(i))
                            holder.pdfFile!!.visibility = View.VISIBLE
                            // A lone PDF leaves no images, so the cover is shown instead of an
                            // empty carousel. With ["a.pdf", "b.png"] the carousel stays visible
                            // with one page, and the PDF icon appears.
                            if (allReviewList!![position].reviewAttachments.size == 1) {
                                holder.carouselView.visibility = View.GONE
                                holder.sample_cover_iv.visibility = View.VISIBLE
                                if ((allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).length > 2) {
                                    Glide.with(context).load(allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).into(holder.sample_cover_iv)
                                } else {
                                    Glide.with(context).load(R.drawable.review_default).into(holder.sample_cover_iv)
                                }
                            }
                        } else {
                            // Only jpg, jpeg and png files become carousel pages.
                            imgAttachments.add(allReviewList!![position].reviewAttachments.get(i))
                        }
                    } else {
                        holder.carouselView.visibility = View.GONE
                        holder.sample_cover_iv.visibility = View.VISIBLE

                        if (ext.equals("pdf")) {
                            pdfFilePath = (allReviewList!![position].reviewAttachments.get(i)).lowercase()
                            holder.pdfFile!!.visibility = View.VISIBLE
                        }

                        if ((allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).length > 2) {
                            Glide.with(context).load(allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).into(holder.sample_cover_iv)
                        } else {
                            Glide.with(context).load(R.drawable.review_default).into(holder.sample_cover_iv)
                        }
                    }
                } else {
                    // One unsupported attachment switches the whole row to the cover view. Later
                    // images are still collected but stay hidden. For example, ["a.png", "b.mp3"]
                    // shows the cover, with a hidden one-page carousel.
                    holder.carouselView.visibility = View.GONE
                    holder.sample_cover_iv.visibility = View.VISIBLE
                    if ((allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).length > 2) {
                        Glide.with(context).load(allReviewList!![position].businessOwnerDetails.businessOwnerCoverPhoto).into(holder.sample_cover_iv)
                    } else {
                        Glide.with(context).load(R.drawable.review_default).into(holder.sample_cover_iv)
                    }

                }

            }
            val options = RequestOptions()
            options.placeholder(circularProgressDrawable)
            options.error(circularProgressDrawable)

            // The page count covers image attachments only, so PDFs and other files take no page.
            holder.carouselView.setPageCount(imgAttachments!!.size)
            // The lambda's position is the carousel page index into imgAttachments, not the row
            // position.
            holder.carouselView.setImageListener(ImageListener { position, imageView -> Glide.with(context).load(imgAttachments!![position]).apply(options).into(imageView) })
        }
        // The sheet is not cancelable, so only its close button dismisses it. That button kills
        // the player first. The playlist holds just this review's reviewFile, taken from the
        // bind-time position.
        holder.fab_play.setOnClickListener {
            val dialog = BottomSheetDialog(context!!)
            var view = context.getLayoutInflater().inflate(R.layout.media_bottom_sheet_dialog, null)
            dialog.setCancelable(false)
            dialog.setContentView(view)
            // The layout must contain jcplayer and close_btn; a missing one throws here or at the
            // cast below.
            val jcplayerView = dialog.findViewById<View>(R.id.jcplayer)!!
            val close_btn = dialog.findViewById<View>(R.id.close_btn)

            val jcAudios = ArrayList<MKAudio>()
            val audio: MKAudio
            audio = MKAudio.createFromURL(allReviewList!![position].reviewFile)

            jcAudios.add(audio)

            (jcplayerView as MKPlayerView).initPlaylist(jcAudios, null)
            (jcplayerView as MKPlayerView).initAnonPlaylist(jcAudios)

            var closeImage = close_btn!! as ImageView
            closeImage.setOnClickListener {
                (jcplayerView as MKPlayerView).kill()
                dialog.dismiss()
            }

            dialog.show()
        }

        // An empty likeCount hides the count. Any other text, numeric or not, is shown as it is.
        if (allReviewList!![position].likeCount.toString().equals("")) {
            holder.like_count.visibility = View.GONE
        } else {
            holder.like_count.visibility = View.VISIBLE
            holder.like_count.text = allReviewList!![position].likeCount.toString()
        }
        holder.cmmnt_count_tv.text = allReviewList!![position].commentCount.toString()

        // Only "Y" shows the red heart, and any other value counts as not liked.
        if (allReviewList!![position].alreadyLiked.equals("Y")) {
            holder.like_img.setImageResource(R.drawable.love_red)
        } else {
            holder.like_img.setImageResource(R.drawable.love_nored)
        }

        // The handler uses the pdfFilePath captured in this bind. A path of one character or less
        // is ignored. A missing viewer app throws, and the exception is caught and printed.
        holder.pdfFile.setOnClickListener(View.OnClickListener {
            try {
                if (pdfFilePath.length > 1) {
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfFilePath))
                    context!!.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

        // The like state and count are flipped locally before the request is sent, and a network
        // failure rolls them back. An empty or non-numeric likeCount counts as zero.
        // The position captured here is the bind-time position, which can be stale after filtering
        // until the next rebind.
        holder.like_img.setOnClickListener(View.OnClickListener {
            if (allReviewList!![position].alreadyLiked.equals("Y")) {
                allReviewList!![position].alreadyLiked = "N"
                allReviewList!![position].likeCount = ((allReviewList!![position].likeCount.toIntOrNull() ?: 0) - 1).toString()
                callUserLikeUnlikeApi("N", allReviewList!![position].reviewId)

            } else {
                allReviewList!![position].alreadyLiked = "Y"
                allReviewList!![position].likeCount = ((allReviewList!![position].likeCount.toIntOrNull() ?: 0) + 1).toString()

                callUserLikeUnlikeApi("Y", allReviewList!![position].reviewId)
            }
            // Rebinds all rows so the toggled heart and count appear before the server replies.
            notifyDataSetChanged()
        })
        // One list per bind is reused across taps. It is cleared before each refill so repeated
        // taps do not pile up entries.
        var imgList = ArrayList<String>()
        // Opens all attachments of this review, whichever carousel page was tapped
        holder.carouselView.setImageClickListener({ _ ->

            if (imgList.size > 0) {
                imgList.clear()
            }

            imgList.addAll(allReviewList!![position].reviewAttachments)
            openImageSliderFull(position, imgList)
        })

        holder.sample_cover_iv.setOnClickListener {
        }

        // The menu is built from the more_menu resource and anchored to the button, with icons
        // forced visible.
        holder.more_option_iv.setOnClickListener {

            val menuBuilder = MenuBuilder(context);
            val inflater = MenuInflater(context);
            inflater.inflate(R.menu.more_menu, menuBuilder);
            val optionsMenu = MenuPopupHelper(context, menuBuilder, holder.more_option_iv);
            optionsMenu.setForceShowIcon(true);

            // Show the popup menu.
            optionsMenu.show();
        }

        holder.cmmnt_ll.setOnClickListener(View.OnClickListener {

            // CommentsActivity receives the review id under the "review_id" extra.
            val intent = Intent(context, CommentsActivity::class.java)
            intent.putExtra("review_id", allReviewList!![position].reviewId)
            context!!.startActivity(intent)
        })
    }

    /**
     * The count follows the shown list, which filter may have shortened.
     */
    override fun getItemCount(): Int {
        return allReviewList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the row layout
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.review_library_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * The views are looked up once per inflated row. Each property is non-null, so a layout
     * missing one of these ids throws when the holder is created. side_lay is a TextView used as
     * the coloured label.
     */
    inner class ViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {

        var carouselView: CarouselView = v.findViewById<CarouselView>(R.id.carouselView)
        var propic: CircleImageView = v.findViewById<CircleImageView>(R.id.propic)
        var reviewer_name: TextView = v.findViewById<TextView>(R.id.reviewer_name)
        var date_tv: TextView = v.findViewById<TextView>(R.id.date_tv)
        var review_txt: TextView = v.findViewById<TextView>(R.id.review_txt)
        var short_name_lib: TextView = v.findViewById<TextView>(R.id.short_name_lib)
        var like_count: TextView = v.findViewById<TextView>(R.id.like_count)
        var like_img: ImageView = v.findViewById<ImageView>(R.id.like_img)
        var like_comment_card: LinearLayout = v.findViewById<LinearLayout>(R.id.like_cmmnt_card)
        var side_lay: TextView = v.findViewById<TextView>(R.id.side_lay)
        var business_name: TextView = v.findViewById<TextView>(R.id.business_name)
        var fab_play: ImageView = v.findViewById<ImageView>(R.id.fab_playbtn)
        var sample_cover_iv: ImageView = v.findViewById<ImageView>(R.id.sample_cover_iv)
        var rl_main: LinearLayout = v.findViewById<LinearLayout>(R.id.rl_main)
        var more_option_iv: ImageView = v.findViewById<ImageView>(R.id.more_option_iv)
        var like_ll: LinearLayout = v.findViewById<LinearLayout>(R.id.like_ll)
        var cmmnt_ll: LinearLayout = v.findViewById<LinearLayout>(R.id.cmmnt_ll)
        var share_ll: LinearLayout = v.findViewById<LinearLayout>(R.id.share_ll)
        var cmmnt_count_tv: TextView = v.findViewById<TextView>(R.id.cmmnt_count_tv)
        var pdfFile: ImageView = v.findViewById<ImageView>(R.id.pdfFile)
    }

    private fun openImageSliderFull(position: Int, imgList: java.util.ArrayList<String>) {
        // The popup gets the attachment list and its size, and shows a zoomable, centre-inside
        // slider with a thumbnail strip.
        val mSlider = PopopDialogBuilder(context!!).setList(imgList, imgList.size)
                .setHeaderBackgroundColor(R.color.colorPrimaryDark)
                .setDialogBackgroundColor(R.color.white)
                .setCloseDrawable(com.kodmap.app.library.R.drawable.ic_close_white_24dp)
                .setLoadingView(R.layout.loading_view)
                .setDialogStyle(R.style.DialogStyle)
                .showThumbSlider(true)
                .setIsZoomable(true)
                .setSliderImageScaleType(ScaleType.CENTER_INSIDE)
                .build()
        mSlider.show()
    }

    /**
     * Static entry points that mirror the row's click and image callbacks. They receive the
     * adapter, the holder or the shared values as explicit arguments, with mutable values passed
     * inside ObjectRef holders.
     */
    companion object {
        /** A tap that needs no action. */
        @JvmStatic
        fun ignoreClick(view: View) {
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun closePlayerDialog(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        /** Opens the review's PDF in a viewer, as the row's PDF icon does; a path of one character or less means there is none. */
        @JvmStatic
        fun openPdfFile(pdfPath: Ref.ObjectRef<*>, adapter: MyRequestAdapter, view: View?) {
            try {
                // A non-String element throws a ClassCastException, and the catch below handles it
                // like a failed launch.
                val path = pdfPath.element as String
                if (path.length > 1) {
                    adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Shows the row's more menu, as the row's more button does. */
        @SuppressLint("RestrictedApi")
        @JvmStatic
        fun showMoreMenu(adapter: MyRequestAdapter, holder: ViewHolder, view: View?) {
            // The menu is built the same way as in the row's own handler, anchored to the holder's
            // more button.
            val menuBuilder = MenuBuilder(adapter.context)
            MenuInflater(adapter.context).inflate(R.menu.more_menu, menuBuilder)
            val optionsMenu = MenuPopupHelper(adapter.context, menuBuilder, holder.more_option_iv)
            optionsMenu.setForceShowIcon(true)
            optionsMenu.show()
        }

        /** Loads carousel page position from the row's image attachments, which images holds. */
        @JvmStatic
        fun loadAttachmentImage(adapter: MyRequestAdapter, images: Ref.ObjectRef<*>, options: RequestOptions, position: Int, imageView: ImageView) {
            // The element is cast to a list and indexed by page position; an index past its end
            // throws.
            Glide.with(adapter.context).load((images.element as List<*>)[position]).apply(options).into(imageView)
        }
    }
}
