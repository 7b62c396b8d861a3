/*
 * Shows a user's stories through an adapter whose rows carry four tap handlers: play the story,
 * open its detail screen, queue it to play later, or report it. Each handler looks up the tapped
 * row's entry in allstorylist by position i at tap time, so the list must be set before any tap.
 * Playing a story also overwrites the saved playlist in AppPreferences and clears
 * AppData.from_at_lib.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.R
import com.torvavo.justori.Report_Story
import com.torvavo.justori.StoryDetailsActivity
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.utility.AppPreferences

class SingleStoryFragment : Fragment() {
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var story_id: String? = ""

    inner class MyAdp : BaseAdapter() {

        /**
         * Uses the passed-in view as it is, without inflating a layout, so a null view throws at
         * the !! below.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            var juscastBannerUrl = ""

            view!!.findViewById<View>(R.id.more_for_me_image).setOnClickListener {
                // Resets the playlist position to 0, because the playlist saved below holds only
                // this one story, at index 0.
                setPlayListPos(0)
                playStorySection(allstorylist!![i].story_id, allstorylist!![i].story_title, allstorylist!![i].story_images, juscastBannerUrl, allstorylist!![i].author_name)
                // Replace the saved playlist with just this story
                val list = ArrayList<GetUserStoryListingModel>()
                list.add(allstorylist!![i])
                // Stores null first and then the one-story list.
                AppPreferences.getInstance().saveplaylistarray(null)
                AppPreferences.getInstance().saveplaylistarray(list)
                AppPreferences.getInstance().getplaylistarray()
                list.clear()
                AppData.from_at_lib = false
            }

            view.findViewById<View>(R.id.story_detail_link).setOnClickListener {
                val intent = Intent(activity, StoryDetailsActivity::class.java)
                intent.putExtra("Story_Id", allstorylist!![i].story_id)
                intent.putExtra("From", "title")
                startActivity(intent)
                System.gc()
            }

            view.findViewById<View>(R.id.more_for_me_play_later).setOnClickListener {
                // A play_later value of "N" shows the loader and queues the story, "Y" only shows
                // a toast, and any other value does nothing.
                if (allstorylist!![i].play_later == "N"){
                    OpenLoader(activity)
                    set_play_later(allstorylist!![i].story_id, allstorylist!![i].story_title)
                } else if (allstorylist!![i].play_later == "Y"){
                    Toast.makeText(activity, "${allstorylist!![i].story_title} " + resources.getString(R.string.playlatermsg), Toast.LENGTH_SHORT).show()
                }
            }

            view.findViewById<View>(R.id.text_a_report).setOnClickListener {
                // Users cannot report a story whose narrator_id equals their own user id. Other
                // stories open Report_Story with the story's title and id.
                if (AppPreferences.getInstance().getuser_id() == allstorylist!![i].narrator_id) {
                    Toast.makeText(activity, resources.getString(R.string.sameuserreportmsg), Toast.LENGTH_LONG).show()
                }
                else{
                    val intent = Intent(activity, Report_Story::class.java)
                    intent.putExtra("storytitle", allstorylist!![i].story_title)
                    intent.putExtra("storyid",allstorylist!![i].story_id)
                    startActivity(intent)
                }
            }

            return view
        }
    }
}
