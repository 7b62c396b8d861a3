/*
 * A fragment that is also the activity's local back-press listener, and it holds a view-holder
 * class and two gesture listeners. A long press on a view starts a drag whose clip data is built
 * from that view's tag. The drag listener accepts every drag event it receives. The view holder
 * only groups nullable view references.
 */
package com.torvavo.justori.fragments

import android.content.ClipData
import android.content.ClipDescription
import android.view.DragEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.smarteist.autoimageslider.SliderView
import de.hdodenhof.circleimageview.CircleImageView

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    private var disk_img: ImageView? = null


    /**
     * Every field is nullable and starts as null, so code must assign each view before it reads
     * it.
     */
    class ViewHolder {
        var short_name: TextView? = null
        var tick: ImageButton? = null
        var moderate: TextView? = null
        var iv_story_image: ImageView? = null
        var tv_story_title: TextView? = null
        var tv_narrator_name: TextView? = null
        var iv_start_story: ImageView? = null
        var cmt: TextView? = null
        var disk_img: ImageView? = null
        var tv_age_restriction: TextView? = null
        var imageSlider: SliderView? = null
        var rb_set_rating: RatingBar? = null
        var layoutProductSlider: RelativeLayout? = null
        var ll_comment_count: LinearLayout? = null
        var ll_share_count: LinearLayout? = null
        var ll_show_rating_bar: LinearLayout? = null
        var ll_rating: LinearLayout? = null
        var playicon: ImageButton? = null
        var name_lay: LinearLayout? = null
        var title_lay: LinearLayout? = null
        var rlay: RelativeLayout? = null
        var pb: ProgressBar? = null

        var iv_genre: ImageView? = null
        var tv_story_rating_count: TextView? = null
        var tv_no_of_follower: TextView? = null
        var tv_publication_date: TextView? = null
        var tv_language: TextView? = null

        var tv_listen_count: TextView? = null
        var tv_comment_count: TextView? = null
        var tv_share_count: TextView? = null
        var abt_story: TextView? = null
        var txt_listen_count: TextView? = null
        var txt_follow: ImageView? = null
        var civ_narrator_profile_photo: CircleImageView? = null
        var iv_country: CircleImageView? = null
        var rb_rating: RatingBar? = null

        var downloaded: TextView? = null
        var remainder: TextView? = null
        var playlater: TextView? = null

    }

    /**
     * The body is empty, so a call through the back-press listener interface takes no action here.
     */
    override fun onBackPressed() {

    }

    // Starts a drag carrying the view's tag as plain text.
    inner class MyClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // Precondition: the view's tag must be a non-null CharSequence, or this cast throws
            // before any drag starts.
            val item = ClipData.Item(view.tag as CharSequence)

            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)

            // The clip label is the tag's string form, and the description declares one plain-text
            // MIME type for the single item.
            val data = ClipData(view.tag.toString(), mimeTypes, item)
            val dragshadow = View.DragShadowBuilder(view)

            // The dragged view is passed as local state so a drop target can read it from the
            // DragEvent, and flags are 0; returning true consumes the long press.
            view.startDrag(data, dragshadow, view, 0)
            return true
        }
    }





    inner class MyDragListener : View.OnDragListener {
        /**
         * Being an inner class, it reads the fragment's resources when it is built, so the
         * fragment must be attached to a context at that moment.
         */
        val normalShape = resources.getDrawable(R.drawable.button_layout_blue)

        /**
         * Returning true for every event, including the drag-start event, keeps this view
         * receiving the rest of that drag's events.
         */
        override fun onDrag(v: View, event: DragEvent): Boolean {
            return true
        }
    }
}
