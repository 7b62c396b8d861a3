/*
 * Lists reviews in a RecyclerView, showing each one's date, unescaped comment text and a coloured
 * status badge. Tapping a row opens CommentsActivity. The play button opens a bottom sheet that
 * streams the review's audio file through an MKPlayerView. filter() narrows allReviewList by
 * business owner name, using the AppData.allReviewList_back copy that init refills, and it changes
 * the caller's list in place. The companion object holds static click handlers that receive their
 * state as parameters, some wrapped in Ref.ObjectRef holders.
 */
package com.torvavo.justori.jalvevioSection.adapter

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.view.menu.MenuBuilder
import android.view.MenuInflater
import android.net.Uri
import android.annotation.SuppressLint
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.model.ActionLebel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView

import java.util.Locale

import org.apache.commons.lang3.StringEscapeUtils

class MyReviewsAdapter(
    var context: FragmentActivity,
    var allReviewList: MutableList<AllReviewList>,
    var section_name: String,
    var requestList: ArrayList<ActionLebel>
) : RecyclerView.Adapter<MyReviewsAdapter.ViewHolder>() {
    lateinit var circularProgressDrawable: CircularProgressDrawable

    init {
        // The spinner is set up with a 5px stroke and a 30px centre radius and is started at once.
        circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.setStrokeWidth(5f)
        circularProgressDrawable.setCenterRadius(30f)
        circularProgressDrawable.start()
        // Full copy kept in AppData.allReviewList_back for filter(). It is refilled here each
        // time the adapter is created.
        AppData.allReviewList_back.clear()
        AppData.allReviewList_back.addAll(allReviewList)
    }

    // Filter Class
    fun filter(charText: String) {
        var charText = charText
        // Matching is a case-insensitive substring test on businessOwnerDetails.name; for example
        // "cafe" matches "Blue Cafe", and an empty query brings back every review.
        charText = charText.lowercase(Locale.getDefault())
        allReviewList.clear()
        if (charText.isEmpty()) {
            allReviewList.addAll(AppData.allReviewList_back)
        } else {
            for (wp in AppData.allReviewList_back) {
                if (wp.businessOwnerDetails.name.lowercase(Locale.getDefault())
                        .contains(charText)
                ) {
                    allReviewList.add(wp)
                }
            }
        }
        notifyDataSetChanged()
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The colour is applied to the view's existing GradientDrawable background. If that
        // background is another drawable type, the cast throws ClassCastException. If colorHash,
        // which is parsed as is and so must carry its own '#', fails to parse, the row falls back
        // to the white rounded background.
        try {
            val bgShape = holder.rcr_status.background as GradientDrawable
            bgShape.setColor(Color.parseColor(allReviewList[position].lastStatusBarDetails.colorHash))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.rcr_status.setBackgroundResource(R.drawable.round_text_view_white)
        }
        // datePost must contain a space, because without one indexOf gives -1 and substring
        // throws. time is everything from the first space on, and removing it leaves the part
        // before; for "day time" the shown date is "day".
        var dateTime = allReviewList[position].datePost
        var mIndex = dateTime.indexOf(" ")
        var time = dateTime.substring(mIndex)
        var date = dateTime.replace(time,"")
        holder.review_date.setText(date)
        var data = StringEscapeUtils.unescapeJava(allReviewList[position].comments)
        holder.review_txt.setText(data)
        holder.fab_playbtn.setOnClickListener {
            val bottomSheetView: View =
                context.getLayoutInflater().inflate(R.layout.media_bottom_sheet_dialog, null)
            // A fresh sheet is built on every tap. Because it is not cancelable, the back key and
            // outside taps do not close it. Only close_btn closes it, and it kills the player
            // first so playback stops along with the sheet.
            val mBottomSheetDialog = BottomSheetDialog(
                context
            )
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(bottomSheetView)
            val jcplayerView = mBottomSheetDialog.findViewById<View>(R.id.jcplayer)!!
            var close_btn = mBottomSheetDialog.findViewById<ImageView>(R.id.close_btn)!!
            val mList: ArrayList<MKAudio> = ArrayList()
            // The playlist holds a single track created from the reviewFile URL, and the same list
            // is passed to both init calls.
            mList.add(MKAudio.createFromURL(allReviewList[position].reviewFile))
            (jcplayerView as MKPlayerView).initPlaylist(mList, null)
            (jcplayerView as MKPlayerView).initAnonPlaylist(mList)
            close_btn.setOnClickListener {
                (jcplayerView as MKPlayerView).kill()
                mBottomSheetDialog.dismiss()
            }
            mBottomSheetDialog.show()
        }
        // The extra keys "review_id" and "rcr_details" must match the ones CommentsActivity reads.
        // The second key carries the whole review as Gson JSON.
        holder.rl_main.setOnClickListener {
            val intent = Intent(context, CommentsActivity::class.java)
            intent.putExtra("review_id", allReviewList.get(position).reviewId)
            intent.putExtra("rcr_details", Gson().toJson(allReviewList.get(position)))
            context.startActivity(intent)
        }
    }

    /**
     * Finds the six row views from review_library_row_new once, when the holder is created.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var review_date: TextView
        var review_txt: TextView
        var rcr_type: ImageView
        var rcr_status: TextView
        var fab_playbtn: ImageView
        var rl_main:LinearLayout

        init {
            review_date = v.findViewById(R.id.review_date)
            review_txt = v.findViewById(R.id.review_txt)
            rcr_type = v.findViewById(R.id.rcr_type)
            rcr_status = v.findViewById(R.id.rcr_status)
            fab_playbtn = v.findViewById(R.id.fab_playbtn)
            rl_main = v.findViewById(R.id.rl_main)


        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.review_library_row_new, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return allReviewList.size
    }

    /**
     * Each handler gets everything it touches as a parameter. A Ref.ObjectRef argument is a
     * mutable holder whose element must already be of the expected type, MKPlayerView, String or
     * List, or the cast throws.
     */
    companion object {
        /** A tap that needs no action. */
        @JvmStatic
        fun doNothing(view: View) {
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun dismissMediaSheet(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun closeMediaDialog(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            dialog.dismiss()
        }

        /** Opens the review's PDF in a viewer, as the row's PDF icon does; a path of one character or less means there is none. */
        @JvmStatic
        fun openPdf(pdfPath: Ref.ObjectRef<*>, adapter: MyReviewsAdapter, view: View?) {
            // Errors are printed and swallowed. A non-String element fails the cast, and an
            // ACTION_VIEW intent with no app to handle it throws ActivityNotFoundException; either
            // way the tap does nothing.
            try {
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
        fun showMoreMenu(adapter: MyReviewsAdapter, holder: ViewHolder, view: View?) {
            // MenuBuilder and MenuPopupHelper are restricted AppCompat APIs, hence the lint
            // suppression. setForceShowIcon(true) makes the popup draw the items' icons, and view
            // is the anchor, so it must not be null.
            val menuBuilder = MenuBuilder(adapter.context)
            MenuInflater(adapter.context).inflate(R.menu.more_menu, menuBuilder)
            val optionsMenu = MenuPopupHelper(adapter.context, menuBuilder, view!!)
            optionsMenu.setForceShowIcon(true)
            optionsMenu.show()
        }

        /** Loads carousel page position from the row's image attachments, which images holds. */
        @JvmStatic
        fun loadAttachment(adapter: MyReviewsAdapter, images: Ref.ObjectRef<*>, options: RequestOptions, position: Int, imageView: ImageView) {
            // position indexes images.element directly, so it must lie within 0 until the list's
            // size or get throws. Glide.with(adapter.context) ties the load to that activity's
            // lifecycle.
            Glide.with(adapter.context).load((images.element as List<*>)[position]).apply(options).into(imageView)
        }
    }
}
