/*
 * Binds a list of business reviews to RecyclerView rows: reviewer avatar or initials, trimmed post
 * date, unescaped comment text, business name, attachments, like and comment counts. Rows with
 * attachments page their image files in a carousel, rows without fall back to the business cover
 * photo or a default drawable, and a PDF attachment shows an icon that opens it in a viewer. A
 * like tap flips the item's state and count locally, redraws, then posts to the API through
 * callUserLikeUnlikeApi, whose failure callback flips them back. allReviewList is the shown list
 * and is changed in place by filter and the like handlers, while AppData.allReviewList_back,
 * filled in init, holds the full copy that filter reads from.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.annotation.SuppressLint
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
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
import com.torvavo.justori.jalvevioSection.model.LikeUnlikeModel
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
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
 * allReviewList is held by reference, so filter() and the like handlers also change the caller's
 * list. The context is a FragmentActivity because the row handlers use its layoutInflater and
 * startActivityForResult.
 */
class AllReviewsAdapter(var context: FragmentActivity,var allReviewList: MutableList<AllReviewList>,var section_name: String):
    RecyclerView.Adapter<AllReviewsAdapter.ViewHolder>(){
    /**
     * One spinner is shared by every carousel image as both placeholder and error image.
     */
    var circularProgressDrawable: CircularProgressDrawable
    /**
     * Looks up each row view once per inflated row; the holder is then rebound for other positions
     * as rows recycle.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var carouselView: CarouselView = v.findViewById<CarouselView>(R.id.carouselView)
        var propic: CircleImageView = v.findViewById<CircleImageView>(R.id.propic);
        var reviewer_name: TextView = v.findViewById<TextView>(R.id.reviewer_name);
        var date_tv: TextView = v.findViewById<TextView>(R.id.date_tv)
        var review_txt: TextView = v.findViewById<TextView>(R.id.review_txt);
        var short_name_lib: TextView = v.findViewById<TextView>(R.id.short_name_lib);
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
        var cmmnt_count_tv: TextView = v.findViewById<TextView>(R.id.cmmnt_count_tv);
        var pdfFile: ImageView = v.findViewById<ImageView>(R.id.pdfFile)

    }
    /**
     * Posts the like state for one review; islike is "Y" to like or "N" to unlike, and the caller
     * has already changed the item to match. getUserDetails()!! throws if no user details are
     * stored.
     */
    private fun callUserLikeUnlikeApi(islike:String,reviewId:String) {
        AppData
            .mApiService.callUserLikeUnlike_api(
                NetworkConstants.check_token,AppPreferences.getInstance().getdeviceid(),reviewId, islike,AppPreference.getInstance().getUserDetails()!!.userId,AppPreference.getInstance().apiToken)
            .enqueue(object : Callback<LikeUnlikeModel> {
                override fun onResponse(call: Call<LikeUnlikeModel>, response: Response<LikeUnlikeModel>) {
                    // A non-success HTTP status or a body whose success is not 1 only shows an
                    // error toast; the local toggle stays as the click left it.
                    if (response.isSuccessful) {
                        Log.e("Response",response.toString())
                        if (response.body()!!.success!=1) {
                            Toasty.error(
                                context,
                                "" + context.resources.getString(R.string.somewentwrong),
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    } else {
                        Toasty.error(
                            context,
                            "" + context.resources.getString(R.string.somewentwrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // A failure is reported and undoes the optimistic like toggle from the click.
                override fun onFailure(call: Call<LikeUnlikeModel>, t: Throwable) {
                    // Connectivity errors also print their stack trace; every failure then goes on
                    // to the revert below.
                    if (t is NoConnectivityException) {
                        t.printStackTrace()
                    }
                    // Items are matched by reviewId, not position, because the list can be
                    // filtered between the click and the callback. Example: an unlike sent with
                    // "N" after the count went from 7 to 6 restores alreadyLiked to "Y" and the
                    // count to 7.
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
    init {
        // creating a circular progress drawable object
        circularProgressDrawable =  CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        // Started once here so the shared drawable animates wherever it is shown.
        circularProgressDrawable.start();
        // The shared backup list is what filter() searches and restores from. Every new adapter
        // refills it, so entries from an earlier adapter don't stay searchable.
        AppData.allReviewList_back.clear()
        AppData.allReviewList_back.addAll(allReviewList)
    }

/**
 * Every row uses the same layout; viewType is ignored.
 */
override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllReviewsAdapter.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.review_library_row, parent, false)
    return ViewHolder(view)
}

    /**
     * Keeps only backup entries whose business name contains the text, compared in lower case
     * under the default locale; reviewer names and comments are not searched. Example: "CAFE"
     * becomes "cafe" and keeps a business named "Blue Cafe". Empty text restores every backup
     * entry.
     */
    fun filter(charText: String) {
        val text = charText.lowercase(Locale.getDefault());
        // The shown list is emptied first, which is why entries are always taken from the backup
        // rather than from this list.
        allReviewList.clear()
        if (text.length == 0) {
            allReviewList.addAll(AppData.allReviewList_back);
        }
        else
        {
            for (wp in AppData.allReviewList_back) {
                if (wp.businessOwnerDetails.name.lowercase(Locale.getDefault()).contains(text)) {
                    allReviewList.add(wp);
                }
            }
        }
        notifyDataSetChanged()
    }
    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: AllReviewsAdapter.ViewHolder, position: Int) {

        // This row's PDF URL, set by the attachment loop below and read later by the PDF icon's
        // click handler; each bind gets its own captured copy.
        var pdfFilePath = "";

        holder.side_lay.setVisibility(View.GONE)
        // A failure in the avatar step is logged and binding goes on with the rest of the row.
        try {
        // A photo value longer than five characters is loaded; anything shorter shows the first
        // two letters of the name in upper case, for example "ab cd" gives "AB".
        if(allReviewList[position].reviewerDetails.profilePhoto.length>5){
            // Clears the tint a recycled row may still carry from showing initials.
            holder.propic.setColorFilter(null);
            holder.short_name_lib.visibility = View.GONE
            Glide.with(context)
                .load(allReviewList[position].reviewerDetails.profilePhoto)
                .into(holder.propic)
        }else{
            holder.propic.setColorFilter(Color.parseColor("#9C27B0"));
            holder.short_name_lib.visibility = View.VISIBLE
            holder.short_name_lib.setTextColor(Color.parseColor("#FFFFFF"))
            holder.short_name_lib.setText(allReviewList[position].reviewerDetails.name.take(2).uppercase(Locale.getDefault()))
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hidden on every bind so a recycled row doesn't keep a PDF icon; the attachment loop
        // shows it again when a PDF is found.
        holder.pdfFile.setVisibility(View.GONE);
        holder.reviewer_name.setText(allReviewList[position].reviewerDetails.name)
        val order_string = allReviewList[position].datePost
        // Cuts off the last space-separated token of datePost: for "x y z", parts_order is " z"
        // and datetime is "x y".
        val parts_order = order_string.substring(order_string.lastIndexOf(" "))
        val datetime = order_string.removeSuffix(parts_order)
        holder.date_tv.setText(datetime)
        // Java-style escape sequences in the comment text are turned into their characters before
        // display.
        holder.review_txt.setText(StringEscapeUtils.unescapeJava(allReviewList[position].comments))
        holder.business_name.setText(allReviewList[position].businessOwnerDetails.name)
        // Original-case image URLs for this row, read by the carousel's image listener and by the
        // full-screen viewer.
        var carouselImages = ArrayList<String>();


        // Keeps the play button drawn above the cover and carousel views.
        holder.rl_main.bringToFront()
        holder.rl_main.bringChildToFront(holder.fab_play)
        // With no attachments, the cover photo is used when its value is longer than two
        // characters, else the default drawable.
        if(allReviewList[position].reviewAttachments.size==0){
            holder.sample_cover_iv.setVisibility(View.VISIBLE);
            holder.carouselView.setVisibility(View.GONE);
            if(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length>2){
                Glide.with(context)
                    .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                    .into(holder.sample_cover_iv);
            }else{
                Glide.with(context)
                    .load(R.drawable.review_default)
                    .into(holder.sample_cover_iv);
            }
        }else {
            holder.carouselView.setVisibility(View.VISIBLE);
            holder.sample_cover_iv.setVisibility(View.GONE);
            // Each attachment is sorted by its lowercased extension; visibility ends as set by
            // whichever branch ran last, so a trailing non-image file hides the carousel. Example:
            // "a/b/Photo.JPG" gives extension "jpg" and adds "a/b/Photo.JPG" to carouselImages.
            for (j in 0 until allReviewList[position].reviewAttachments.size) {
                val attachment = allReviewList[position].reviewAttachments[j].lowercase(Locale.getDefault())
                // With no dot, lastIndexOf returns -1, the whole string counts as the extension
                // and the else branch handles it.
                val extension =
                    attachment.substring(attachment.lastIndexOf(".") + 1)
                Log.e("extension", extension)
                when (extension) {
                    "jpg", "pdf", "png", "jpeg" -> {
                        if (allReviewList[position].reviewAttachments.size >= 1) {
                            if (extension.equals("pdf")) {
                                // Only the last PDF in the list is kept.
                                pdfFilePath = allReviewList[position].reviewAttachments[j];
                                holder.pdfFile.setVisibility(View.VISIBLE);
                                // A single PDF attachment has no images to page through, so the
                                // cover image view is shown instead of the carousel.
                                if (allReviewList[position].reviewAttachments.size == 1) {
                                    holder.carouselView.setVisibility(View.GONE);
                                    holder.sample_cover_iv.setVisibility(View.VISIBLE);
                                    if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                                        Glide.with(context)
                                            .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                            .into(holder.sample_cover_iv);
                                    } else {
                                        Glide.with(context)
                                            .load(R.drawable.review_default)
                                            .into(holder.sample_cover_iv);
                                    }
                                }
                            } else {
                                // The original attachment string is added, not the lowercased copy
                                // used only for the extension test.
                                carouselImages.add(allReviewList[position].reviewAttachments[j]);
                            }
                        } else {
                            holder.carouselView.setVisibility(View.GONE);
                            holder.sample_cover_iv.setVisibility(View.VISIBLE);
                            if (extension.equals("pdf")) {
                                pdfFilePath = attachment;
                                holder.pdfFile.setVisibility(View.VISIBLE);
                            }
                            if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length > 2) {
                                Glide.with(context)
                                    .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                    .into(holder.sample_cover_iv);
                            } else {
                                Glide.with(context)
                                    .load(R.drawable.review_default)
                                    .into(holder.sample_cover_iv);
                            }
                        }
                    }
                    else -> {
                        holder.carouselView.setVisibility(View.GONE);
                        holder.sample_cover_iv.setVisibility(View.VISIBLE);
                        if (allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto.length >2) {
                            Glide.with(context)
                                .load(allReviewList[position].businessOwnerDetails.businessOwnerCoverPhoto)
                                .into(holder.sample_cover_iv);
                        } else {
                            Glide.with(context)
                                .load(R.drawable.review_default)
                                .into(holder.sample_cover_iv);
                        }
                    }
                }
            }
            // Pages are filled on demand: each page loads carouselImages at its index with the
            // shared spinner as placeholder and error image.
            val imageListener: ImageListener =
                object : ImageListener {
                    override fun setImageForPosition(positions: Int, imageView: ImageView) {
                        val options = RequestOptions()
                        options.placeholder(circularProgressDrawable);
                        options.error(circularProgressDrawable);
                        Glide.with(context)
                            .load(carouselImages[positions])
                            .apply(options)
                            .into(imageView);
                    }
                }
        // Page count equals the number of image files, so a PDF or unknown file adds no page.
        holder.carouselView.setPageCount(carouselImages.size)
        holder.carouselView.setImageListener(imageListener)
        }

        // Plays reviewFile as a one-item playlist in a bottom sheet that back presses and outside
        // touches cannot dismiss; the close button kills the player before dismissing so playback
        // stops with the sheet.
        holder.fab_play.setOnClickListener {
            val sheetView: View = context.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(false)
            dialog.setContentView(sheetView)
            // Both lookups use !!, so the sheet layout must contain these ids or the tap throws.
            var jcplayerView: MKPlayerView = dialog.findViewById<MKPlayerView>(R.id.jcplayer)!!;
            val close_btn: ImageView = dialog.findViewById<View>(R.id.close_btn)!! as ImageView
            val playlist = ArrayList<MKAudio>()
            playlist.add(MKAudio.createFromURL(allReviewList[position].reviewFile))
            jcplayerView.initPlaylist(playlist, null)
            jcplayerView.initAnonPlaylist(playlist)
            close_btn.setOnClickListener {
                jcplayerView.kill();
                dialog.dismiss();
            }
            dialog.show()
        }
        // An empty like count hides the label rather than showing a blank one.
        if(allReviewList[position].likeCount.toString()==""){
            holder.like_count.visibility = View.GONE;
        }else {
            holder.like_count.visibility = View.VISIBLE;
            holder.like_count.text = allReviewList[position].likeCount.toString()
        }
        holder.cmmnt_count_tv.text = allReviewList[position].commentCount.toString();
        // Any alreadyLiked value other than "Y" shows the not-liked icon.
        if (allReviewList[position].alreadyLiked == "Y") {
            holder.like_img.setImageResource(R.drawable.love_red); } else { holder.like_img.setImageResource(R.drawable.love_nored); }

        // Opens pdfFilePath with ACTION_VIEW; a value of one character or less means the row has
        // no PDF, and a missing viewer app raises an exception that is caught and logged.
        holder.pdfFile.setOnClickListener {
            try {
                // view the document
                if (pdfFilePath.length > 1) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pdfFilePath))
                    context.startActivity(intent)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Optimistic toggle: a liked item with count "7" becomes "N" and "6", the list is redrawn,
        // and the API is called with "N"; an unliked item goes the other way and is sent "Y". The
        // failure callback reverses this.
        holder.like_img.setOnClickListener {
            var regain_like_status="Y";
            if(allReviewList[position].alreadyLiked.equals("Y")){
                allReviewList[position].alreadyLiked="N"
                regain_like_status="N"
                // An empty or non-numeric count counts as zero.
                allReviewList[position].likeCount = (((allReviewList[position].likeCount.toIntOrNull() ?: 0)-1).toString())
            }else{
                allReviewList[position].alreadyLiked="Y"
                allReviewList[position].likeCount = (((allReviewList[position].likeCount.toIntOrNull() ?: 0)+1).toString())
            }
            notifyDataSetChanged();
            // The id is read after the toggle; the request carries it together with the new state.
            val review_id = allReviewList[position].reviewId;
            callUserLikeUnlikeApi(regain_like_status, review_id)
        }
        // The share text joins the business name, reviewer name and reviewWeblink; 5 is the
        // request code passed to startActivityForResult.
        holder.share_ll.setOnClickListener {

            try {
                val text = "Listen -" + allReviewList[position].businessOwnerDetails.name + " reviewed by " + allReviewList[position].reviewerDetails.name+". "+allReviewList[position].reviewWeblink+" Download Talewave app for better experience.";
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
                context.startActivityForResult(Intent.createChooser(sharingIntent, "Share using"), 5)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // imgList belongs to this bind; clearing it before copying keeps repeated taps from piling
        // up entries, so three images give three slides on every tap, not six.
        var imgList = ArrayList<String>();
        holder.carouselView.setImageClickListener {
            // The viewer is handed only the carousel images, matching the carousel pages.
            if (imgList.size > 0) {
                imgList.clear();
            }
            imgList.addAll(carouselImages);
            openImageSliderFull(position, imgList);
        }
        // Setting an empty listener makes the cover clickable, so taps on it are taken and do
        // nothing.
        holder.sample_cover_iv.setOnClickListener { }
        // MenuBuilder and MenuPopupHelper are restricted appcompat classes, hence the suppression
        // on onBindViewHolder; no item-selected listener is set on the menu here.
        holder.more_option_iv.setOnClickListener {
            val menuBuilder = MenuBuilder(context)
            val inflater = MenuInflater(context)
            inflater.inflate(R.menu.more_menu, menuBuilder)
            val optionsMenu =
                MenuPopupHelper(context, menuBuilder, holder.more_option_iv)
            optionsMenu.setForceShowIcon(true)

            // Display the menu
            optionsMenu.show()
        }
        // The comments screen is handed only the review id under the key "review_id".
        holder.cmmnt_ll.setOnClickListener {
            val intent = Intent(context, CommentsActivity::class.java)
            intent.putExtra("review_id", allReviewList[position].reviewId)
            context.startActivity(intent)
        }

    }
    override fun getItemCount(): Int {
        return allReviewList.size;
    }

    /**
     * Builds a full-screen, zoomable slider with a thumbnail strip over imgList, passing its size
     * as the count; position is not used here.
     */
    private fun openImageSliderFull(position: Int,imgList: ArrayList<String>) {
        val mDialog = PopopDialogBuilder(context);
                mDialog.setList(imgList, imgList.size)
                .setHeaderBackgroundColor(R.color.colorPrimaryDark)
                .setDialogBackgroundColor(R.color.white)
                .setCloseDrawable(com.kodmap.app.library.R.drawable.ic_close_white_24dp)
                .setLoadingView(R.layout.loading_view)
                .setDialogStyle(R.style.DialogStyle)
                .showThumbSlider(true)
                .setIsZoomable(true)
                .setSliderImageScaleType(ScaleType.CENTER_INSIDE)
                .build().show();
            }

    /**
     * Static forms of row actions that take the adapter, holder or a Ref.ObjectRef box in place of
     * a row's local variables. The boxes must hold an MKPlayerView or a String respectively, else
     * the casts throw ClassCastException.
     */
    companion object {
        /** A tap that needs no action. */
        @JvmStatic
        fun doNothing(view: View) {
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun closePlayerDialog(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        /** Opens the review's PDF in a viewer, as the row's PDF icon does; a path of one character or less means there is none. */
        @JvmStatic
        fun openPdf(pdfPath: Ref.ObjectRef<*>, adapter: AllReviewsAdapter, view: View?) {
            try {
                // A non-String element throws on this cast, and the catch below logs it like a
                // failed launch.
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
        fun showMoreMenu(adapter: AllReviewsAdapter, holder: ViewHolder, view: View?) {
            val menuBuilder = MenuBuilder(adapter.context)
            MenuInflater(adapter.context).inflate(R.menu.more_menu, menuBuilder)
            val optionsMenu = MenuPopupHelper(adapter.context, menuBuilder, holder.more_option_iv)
            optionsMenu.setForceShowIcon(true)
            optionsMenu.show()
        }
    }
}
