/*
 * Shows a user's stories in a list through an inner BaseAdapter whose helpers handle taps on a
 * row: rating, sharing, downloading, opening the story's PDF and showing or hiding a slider. Each
 * helper reads the story at its row position from allstorylist and checks preferences to send
 * guest users to a guest popup instead. Downloads go through Downloadservice, and the shared
 * AppData.checkd flag lets only one run at a time, while AppData.downpos and AppData.dowloc record
 * which row and screen started it. A long-click listener and a drag listener let a view be dragged
 * by its tag and dropped into another LinearLayout, which takes it from its old parent.
 */
package com.torvavo.justori.fragments

import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.R
import com.torvavo.justori.justori
import com.torvavo.justori.mkUtil.MKSlider
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.service.Downloadservice
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.rajat.pdfviewer.PdfViewerActivity
import kotlin.jvm.internal.Ref

class SingleStoryFragment : Fragment() {
    /**
     * Holds the rows the adapter shows, and each helper finds its story here by row position, so
     * it must be set before the adapter is used.
     */
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var preferences: SecurePreferences? = null
    private var size = 0

    inner class MyAdp : BaseAdapter() {
        override fun getCount(): Int {
            // The non-null assertion throws if allstorylist was never set, so the list has to be
            // assigned before the adapter is attached.
            return allstorylist!!.size
        }
        override fun getItem(position: Int): Any? {
            return null
        }
        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * The rating bar and its layout come wrapped in Ref.ObjectRef and are cast from element
         * when used, so they must be a RatingBar and a LinearLayout.
         */
        private fun ratingClick(
            fragment: SingleStoryFragment,
            position: Int,
            rbSetRating: Ref.ObjectRef<*>,
            llRating: Ref.ObjectRef<*>,
            view: View
        ) {
            try {
                // A guest is marked by the stored string "true" under "gest_user". If preferences
                // is null, the user is treated as a signed-in user.
                if (fragment.preferences != null && fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    // Narrators cannot rate their own story
                    if (AppPreferences.getInstance()
                            .getuser_id() ==
                                fragment.allstorylist!!.get(position!!)
                                    .narrator_id
                    ) {
                        // When the logged-in user id equals the story's narrator_id, the rating
                        // panel stays hidden.
                        return
                    }
                    // Tracking has its own try, so a failed event does not stop the rating panel
                    // from opening.
                    try {
                        justori.getInstance()!!
                            .trackEvent("Rate", "Rating", fragment.allstorylist!!.get(position!!)
                                .story_title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (rbSetRating.element as RatingBar).rating = fragment.allstorylist!!.get(position!!)
                        .my_rating.toFloat()
                    (llRating.element as LinearLayout).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Any exception, including one from a null preferences, is caught and printed, and then no
         * popup or toast appears.
         */
        private fun shareStory(fragment: SingleStoryFragment, position: Int, tvShareCount: Ref.ObjectRef<*>, view: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    // A private story never reaches the share popup. A toast explains why instead.
                    if (fragment.allstorylist!!.get(position!!).story_status == NetworkUtility.Private) {
                        Toast.makeText(fragment.activity, fragment.resources.getString(R.string.private_share_msg), Toast.LENGTH_LONG).show()
                    } else {
                        // The share-count view is passed along so the popup can work with the
                        // counter of this row.
                        fragment.showsharepopup(tvShareCount.element as View?, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only one story downloads at a time; AppData.checkd tells whether the slot is free
        private fun downloadClick(downpos: Int, fragment: SingleStoryFragment, downloaded: Ref.ObjectRef<*>, view: View) {
            // The flag is true when the slot is free. With a second tap while a download runs,
            // only the short "please wait" toast is shown.
            if (AppData.checkd) {
                AppData.downpos = downpos
                Toast.makeText(fragment.activity, "Story is Downloading", Toast.LENGTH_LONG).show()
                var guslm = GetUserStoryListingModel()
                guslm = fragment.allstorylist!!.get(downpos)
                fragment.guslmkeep = guslm
                fragment.positionkeep = downpos
                // The flag is cleared before the service starts, so no other row can start a
                // download in the meantime.
                AppData.checkd = false
                val intent = Intent(fragment.activity, Downloadservice::class.java)
                intent.putExtra("position", downpos)
                intent.putExtra("guslm", guslm)
                // The service gets the row position and the story model as extras, and the row's
                // button is then disabled and dimmed so it cannot be tapped again.
                fragment.requireActivity().startService(intent)
                (downloaded.element as TextView).text = "Downloading"
                (downloaded.element as TextView).alpha = 0.5f
                (downloaded.element as TextView).isClickable = false
                (downloaded.element as TextView).isEnabled = false
                // Records that this download was started from the single-story screen.
                AppData.dowloc = "singlestory"
            } else {
                Toast.makeText(fragment.activity, "Please Wait...Another story is downloading", Toast.LENGTH_SHORT).show()
            }
        }

        private fun openPdfClick(fragment: SingleStoryFragment, position: Int, view: View) {
            try {
                // Opens the story_file URL in the PDF viewer with the story title as its heading.
                // A failure to launch is only printed.
                fragment.startActivity(
                    PdfViewerActivity.launchPdfFromUrl(
                        fragment.requireContext(),
                        fragment.allstorylist!!.get(position).story_file,
                        fragment.allstorylist!!.get(position).story_title,
                        "",
                        false
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun toggleSliderClick(mkSlider: Ref.ObjectRef<*>, view: View) {
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so two taps
            // always end with the slider shown or gone.
            val visibility = (mkSlider.element as MKSlider).visibility
            (mkSlider.element as MKSlider).visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

    }

    class ViewHolder

    internal inner class MyClickListener : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {

            // The view's tag must be a CharSequence. Any other tag makes this cast throw, and
            // nothing catches it.
            val data = ClipData.Item(v.tag as CharSequence)

            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val dragdata = ClipData(v.tag.toString(), mimeTypes, data)

            val shadowBuilder = View.DragShadowBuilder(v)

            // Passing v as the local state is what lets the drop handler find the dragged view
            // again.
            v.startDrag(dragdata, shadowBuilder, v, 0)

            return true
        }
    }

    internal inner class MyDragListener : View.OnDragListener {

        /**
         * The drawable is loaded through the fragment's resources when the listener is built, so
         * the listener must be created while the fragment is attached.
         */
        private val normalShape = resources.getDrawable(
            R.drawable.
            button_layout_blue)
        override fun onDrag(v: View, event: DragEvent): Boolean {

            when (event.action) {
                // Returning true for this event, as every branch does, is what makes the view keep
                // receiving the later drag events.
                DragEvent.ACTION_DRAG_STARTED -> {
                }
                // Entering and exiting set the same drawable, so hovering gives no visual change.
                DragEvent.ACTION_DRAG_ENTERED -> v.background = normalShape
                DragEvent.ACTION_DRAG_EXITED -> v.background = normalShape
                DragEvent.ACTION_DROP -> {

                    try {
                        // The dragged view travels as the drag's local state
                        val view = event.localState as View
                        // The view must leave its old parent before it is added, because a view
                        // with a parent cannot be added to another. The drop target is cast to
                        // LinearLayout.
                        val owner = view.parent as ViewGroup
                        owner.removeView(view)
                        (v as LinearLayout).addView(view)
                        view.visibility = View.VISIBLE

                    } catch (e: Exception) {

                        e.printStackTrace()
                    }
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    v.background = normalShape
                }
                else -> {
                }
            }
            return true
        }
    }
}
