/*
 * Shows a list of stories and handles each row's actions through the inner adapter MyAdp. Each
 * public onClick method forwards to a private handler. Most handlers first check the "gest_user"
 * preference and call guest_User_Popup for guests, then act on the story at the given index in
 * allstorylist. Both preferences and allstorylist must be set before any handler runs: they are
 * dereferenced with !!, and the resulting exception is caught and printed, so the tap does
 * nothing. Downloads share the global AppData.checkd flag with Downloadservice. Ratings write
 * my_rating back into the list and refresh the adapter before calling userRateStory.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import android.widget.BaseAdapter
import android.widget.RatingBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.Report_Story
import com.torvavo.justori.justori
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.service.Downloadservice
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.github.ksoichiro.android.observablescrollview.ObservableListView

// Fragment that lists stories. Its adapter handles each row's rating, reporting,
// play-later, download, share and follow actions.
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Handlers compare the stored "gest_user" value with the string "true", so any other value is
     * treated as a registered user.
     */
    private var preferences: SecurePreferences? = null
    private var lv: ObservableListView? = null
    /**
     * Row positions index straight into this list, and getCount returns its size, so every
     * position a handler receives must be below that size.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null

    private var size: Int = 0


    /**
     * getCount and getItem read the outer allstorylist directly, so changes to the list only
     * appear on screen after notifyDataSetChanged.
     */
    inner class MyAdp : BaseAdapter() {

        /**
         * On success, stores the row index in AppData.downpos, guslmkeep and positionkeep, clears
         * the download flag, starts Downloadservice and greys out the row's downloaded view.
         * Guests get the popup instead, and a busy flag gets a toast.
         */
        private fun downloadClick(fragment: FragmentHelp, downpos: Int, viewHolder: ViewHolder, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()

                } else {

                    // Only one download may run at a time
                    if (AppData.checkd) {
                        AppData.downpos = downpos
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.download_msg),
                            Toast.LENGTH_LONG).show()
                        var morelist = GetUserStoryListingModel()
                        // This model object is put into the service intent as "guslm", so its type
                        // must be Serializable or Parcelable for putExtra to accept it.
                        morelist = fragment.allstorylist!![downpos]
                        fragment.guslmkeep = morelist
                        fragment.positionkeep = downpos

                        // Cleared before the service starts, so a second tap on any row shows
                        // another_download_msg until AppData.checkd is set back to true.
                        AppData.checkd = false

                        val intent = Intent(fragment.activity, Downloadservice::class.java)
                        intent.putExtra("position", downpos)
                        intent.putExtra("guslm", morelist)
                        fragment.requireActivity().startService(intent)


                        // Disabling the view stops a repeat tap on the same row. The label is a
                        // fixed literal, not a string resource.
                        viewHolder.downloaded!!.text = "Downloading"
                        viewHolder.downloaded!!.alpha = 0.5f
                        viewHolder.downloaded!!.isClickable = false
                        viewHolder.downloaded!!.isEnabled = false

                        // Records "lib_help" in the shared AppData state as the place this
                        // download came from.
                        AppData.dowloc = "lib_help"

                    } else {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.another_download_msg),
                            Toast.LENGTH_SHORT).show()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * Only a play_later value of "N" sends a request. "Y" shows a toast naming the story, and
         * any other value does nothing.
         */
        private fun playLaterClick(fragment: FragmentHelp, position: Int, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {

                    if (fragment.allstorylist!![position].play_later == "N") {
                        // The loader opens before set_play_later runs, and this handler does not
                        // close it.
                        fragment.OpenLoader(fragment.activity)
                        fragment.set_play_later(fragment.allstorylist!![position].story_id,
                            position)

                    } else if (fragment.allstorylist!![position].play_later == "Y") {
                        Toast.makeText(fragment.activity,
                            fragment.allstorylist!![position].story_title + " " + fragment.resources.getString(
                                R.string.playlatermsg),
                            Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Blocks narrators from reporting their own stories. Any other user opens Report_Story
         * with the story's title and id as extras.
         */
        private fun reportClick(fragment: FragmentHelp, position: Int, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {

                    // Compares the current user's id with the story's narrator_id. If they are
                    // equal, the report screen is never opened.
                    if (AppPreferences.getInstance().getuser_id() == fragment.allstorylist!![position].narrator_id) {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.sameuserreportmsg),
                            Toast.LENGTH_LONG).show()

                    } else {
                        val intent = Intent(fragment.activity, Report_Story::class.java)
                        intent.putExtra("storytitle", fragment.allstorylist!![position].story_title)
                        intent.putExtra("storyid", fragment.allstorylist!![position].story_id)
                        fragment.startActivity(intent)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Records the row in posFlag and calls follow_unfollow_user with the opposite of the
         * current follow_yn value. For example, "Y" sends "N" to unfollow.
         */
        private fun followClick(fragment: FragmentHelp, holder: ViewHolder, position: Int, v: View) {

            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()

                } else {
                    // Hides txt_follow and shows the holder's pb view before the request is sent.
                    holder.pb!!.visibility = View.VISIBLE
                    holder.txt_follow!!.visibility = View.GONE
                    fragment.posFlag = position
                    if (fragment.allstorylist!![position].follow_yn == "Y") {
                        fragment.follow_unfollow_user(fragment.allstorylist!![position].narrator_id,
                            "N")

                    } else if (fragment.allstorylist!![position].follow_yn == "N") {
                        fragment.follow_unfollow_user(fragment.allstorylist!![position].narrator_id,
                            "Y")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Only opens the rating panel and preloads it with the saved rating. The new rating is
         * applied later in ratingChanged. For example, my_rating "3.5" sets the bar to 3.5. A
         * non-numeric my_rating throws in toFloat and is caught, so the panel stays hidden.
         */
        private fun rateClick(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                              v: View) {

            try {
                // Unlike the other handlers, a null preferences is allowed here: it skips the
                // guest check rather than throwing.
                if (fragment.preferences != null) {
                    if (fragment.preferences!!.getString("gest_user") == "true") {
                        fragment.guest_User_Popup()
                        return
                    }
                }

                // Narrators cannot rate their own stories
                if (AppPreferences.getInstance()
                       .getuser_id() != fragment.allstorylist!![position].narrator_id) {
                    try {
                        // Tracking has its own try block so an analytics failure does not stop the
                        // panel from opening.
                        justori.instance!!.trackEvent("Rate",
                            "Rating",
                            fragment.allstorylist!![position].story_title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    holder.rb_set_rating!!.rating =
                        fragment.allstorylist!![position].my_rating.toFloat()
                    holder.ll_rating!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Setting the bar's rating in code, as rateClick does, fires this listener with fromUser
         * false. That path is ignored, so preloading the bar never saves a rating.
         */
        private fun ratingChanged(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                                  rb_set_rating: RatingBar, rating: Float, fromUser: Boolean) {

            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    if (fromUser) {
                        fragment.posFlag = position
                        // A zero rating skips saving, but the panel still closes below.
                        if (rating != 0f) {

                            // Stored as the Float's string form, for example 4.0f becomes "4.0",
                            // which rateClick turns back into a float.
                            fragment.allstorylist!![position].my_rating = rating.toString() + ""

                            // Refreshes the adapter taken from lv so the row shows the new rating
                            // before the request is sent.
                            val adapter = fragment.lv!!.adapter as BaseAdapter
                            adapter.notifyDataSetChanged()

                            fragment.userRateStory(fragment.allstorylist!![position].story_id, rating)
                        }


                        holder.ll_rating!!.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Private stories show private_share_msg. Any other status opens the share popup with the
         * holder's tv_share_count view and the row index.
         */
        private fun shareClick(fragment: FragmentHelp, position: Int, holder: ViewHolder, v: View) {
            try {
                if (fragment.preferences!!.getString("gest_user") == "true") {
                    fragment.guest_User_Popup()
                } else {
                    if (fragment.allstorylist!![position].story_status == NetworkUtility.Private) {
                        Toast.makeText(fragment.activity,
                            fragment.resources.getString(R.string.private_share_msg),
                            Toast.LENGTH_LONG).show()
                    } else {
                        fragment.showsharepopup(holder.tv_share_count, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Public entry points for row views. Each forwards to a private handler, sometimes with
         * the holder and fragment arguments in a different order.
         */
        fun onClickPlayLater(fragment: FragmentHelp, position: Int, v: View) {

            playLaterClick(fragment, position, v)
        }

        fun onClickDetails(fragment: FragmentHelp, position: Int, view: View) {
            detailsClick(fragment, position, view)
        }

        fun onClickStory(fragment: FragmentHelp, position: Int, view: View) {
            storyClick(fragment, position, view)
        }

        fun onClickProfile(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            profileClick(holder, fragment, position, view)
        }

        fun onClickDownload(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            downloadClick(fragment, position, holder, view)

        }

        fun onClickReport(fragment: FragmentHelp, position: Int, view: View) {
            reportClick(fragment, position, view)
        }

        fun onClickFollow(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            followClick(fragment, holder, position, view)
        }

        fun onClickRate(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            rateClick(fragment, position, holder, view)
        }

        fun onRatingChanged(fragment: FragmentHelp, position: Int, holder: ViewHolder,
                            rb_set_rating: RatingBar, rating: Float, fromUser: Boolean) {
            ratingChanged(fragment, position, holder, rb_set_rating, rating, fromUser)
        }

        fun onClickShare(holder: ViewHolder, fragment: FragmentHelp, position: Int, view: View) {
            shareClick(fragment, position, holder, view)
        }

        fun onClickItem(fragment: FragmentHelp, position: Int, view: View) {
            itemClick(fragment, position, view)
        }

        /**
         * Throws if allstorylist is still null when the list view asks for the row count.
         */
        override fun getCount(): Int {
            return allstorylist!!.size

        }


        override fun getItem(position: Int): Any {
            return allstorylist!![position]
        }

        /**
         * Every row reports the same id, 0.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }


    }
}
