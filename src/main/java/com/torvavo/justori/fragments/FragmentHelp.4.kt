/*
 * Click handlers in the companion object toggle the story-list filters for followed users and
 * genres on a FragmentHelp instance passed in explicitly. Each handler clears every highlight in
 * its group of tiles and hides the sibling flag views, then reads its own flag's visibility to
 * decide which way to toggle. When the flag is visible, the handler clears its filter id, reloads
 * the listing and saves 0 and "" to AppPreferences. Otherwise it highlights its tile, takes the id
 * from selFollowing or selGenre, shows a toast with the matching name, reloads, shows the flag and
 * saves the id. The flag views, rootView and the selection lists must be assigned before any
 * handler runs, because every access uses !!.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import java.util.ArrayList

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    companion object {
        // Toggles the filter on the first followed user
        private fun onFollowingFirstClick(help: FragmentHelp, view: View) {
            // Every tile background in the following group is reset to the transparent ARGB value
            // 0x00000000 first, so at most one tile stays highlighted after the click.
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            // The first-user flag is not hidden here because its visibility is read just below as
            // the toggle state.
            help.vw_flagf2!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            help.vw_flaggall_foll!!.visibility = View.INVISIBLE

            // A visible flag means this user is the active filter, so this click deselects it.
            if (help.vw_flagf1!!.visibility == View.VISIBLE) {
                help.page = 1
                // An empty id removes only the following filter; langIdNow and genreIdNow are
                // passed through unchanged, so the other filters stay applied.
                help.followingIdNow = ""
                help.vw_flaggall!!.visibility
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flagf1!!.visibility = View.INVISIBLE
                // The pair 0 and "" is how the cleared following filter is persisted.
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // This needs selFollowing to hold at least one entry, or the read throws
                // IndexOutOfBoundsException.
                help.followingIdNow = help.selFollowing!![0]
                // The scan is used only to find a name for the toast: the first matching id wins,
                // and if nothing matches no toast appears but the filter is still applied.
                for (i in help.followingarr!!.indices) {
                    if (help.followingarr!![i].following_id == help.selFollowing!![0]) {
                        Toast.makeText(
                            help.activity,
                            help.followingarr!![i].following_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagf1!!.visibility = View.VISIBLE

                // toInt throws NumberFormatException for a non-numeric id; an id of "42" saves
                // followingView 42 and followingIdNow "42".
                AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on the second followed user
        private fun onFollowingSecondClick(help: FragmentHelp, view: View) {
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            // This mirrors the first-user handler, except that the second flag is left alone
            // because it carries the toggle state.
            help.vw_flagf1!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            help.vw_flaggall_foll!!.visibility = View.INVISIBLE

            if (help.vw_flagf2!!.visibility == View.VISIBLE) {
                help.page = 1
                help.followingIdNow = ""
                help.vw_flaggall!!.visibility
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flagf2!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // This reads index 1, so selFollowing must hold at least two entries.
                help.followingIdNow = help.selFollowing!![1]
                for (i in help.followingarr!!.indices) {
                    if (help.followingarr!![i].following_id == help.selFollowing!![1]) {
                        Toast.makeText(
                            help.activity,
                            help.followingarr!![i].following_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagf2!!.visibility = View.VISIBLE

                // As with the first user, the id must parse as an Int before it can be saved as
                // the view value.
                AppPreferences.getInstance().save_followingView(help.followingIdNow.toInt())
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on all followed users; 100 is saved as the "all" view marker
        private fun onFollowingAllClick(help: FragmentHelp, view: View) {
            help.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(0x00000000)
            help.vw_flagf2!!.visibility = View.INVISIBLE
            help.vw_flagf3!!.visibility = View.INVISIBLE
            help.vw_flagf4!!.visibility = View.INVISIBLE
            help.vw_flagf5!!.visibility = View.INVISIBLE
            // All five single-user flags are hidden, so only the "all" flag is left to decide the
            // toggle direction.
            help.vw_flagf1!!.visibility = View.INVISIBLE

            if (help.vw_flaggall_foll!!.visibility == View.VISIBLE) {
                help.page = 1
                help.followingIdNow = ""
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flaggall_foll!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_followingView(0)
                AppPreferences.getInstance().save_followingIdNow("")

            } else {

                help.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.parseColor("#ebdafc"))

                help.page = 1
                // "all" is a literal marker rather than a numeric id, which is why this branch
                // saves a fixed view value instead of calling toInt, which would throw on it.
                help.followingIdNow = "all"
                Toast.makeText(help.activity, help.resources.getString(R.string.allfollowing), Toast.LENGTH_LONG).show()
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)

                help.vw_flaggall_foll!!.visibility = View.VISIBLE

                AppPreferences.getInstance().save_followingView(100)
                AppPreferences.getInstance().save_followingIdNow(help.followingIdNow)

            }
        }

        // Toggles the filter on the fifth genre
        private fun onGenreFifthClick(help: FragmentHelp, view: View) {
            // The genre tiles are cleared in the same way; the following tiles and flags are left
            // untouched, so the following filter survives a genre click.
            help.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0x00000000)
            help.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0x00000000)
            // Flags one to four and the genre "all" flag are hidden, while flag five is kept for
            // the toggle test.
            help.vw_flagg1!!.visibility = View.INVISIBLE
            help.vw_flagg2!!.visibility = View.INVISIBLE
            help.vw_flagg3!!.visibility = View.INVISIBLE
            help.vw_flagg4!!.visibility = View.INVISIBLE
            help.vw_flaggall!!.visibility = View.INVISIBLE

            if (help.vw_flagg5!!.visibility == View.VISIBLE) {
                help.page = 1
                help.genreIdNow = ""
                // The empty string passed here matches the genreIdNow value cleared on the line
                // above.
                help.getUserStoryListing("1", help.langIdNow, "", help.followingIdNow)
                help.vw_flagg5!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_genreView(0)
                AppPreferences.getInstance().save_genreIdNow("")

            } else {
                help.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                help.page = 1
                // selGenre always exists but must hold at least five entries for index 4 to be
                // read.
                help.genreIdNow = help.selGenre[4]
                // genre1 starts as null, so this lookup throws until a genre list has been
                // assigned.
                for (i in help.genre1!!.indices) {
                    if (help.genre1!![i].genre_id== help.selGenre[4]) {
                        Toast.makeText(
                            help.activity,
                            help.genre1!![i].genre_name + " " + help.resources.getString(R.string.selected),
                            Toast.LENGTH_LONG
                        ).show()
                        break
                    }
                }
                help.getUserStoryListing("1", help.langIdNow, help.genreIdNow, help.followingIdNow)
                help.vw_flagg5!!.visibility = View.VISIBLE

                // The genre id is persisted as both an Int view value and a string, so it must be
                // numeric.
                AppPreferences.getInstance().save_genreView(help.genreIdNow.toInt())
                AppPreferences.getInstance().save_genreIdNow(help.genreIdNow)
            }
        }
    }

    // selection flag views
    private var vw_flagg1: View? = null
    private var vw_flagg2: View? = null
    private var vw_flagg3: View? = null
    private var vw_flagg4: View? = null
    private var vw_flagg5: View? = null
    /**
     * This is the genre-group "all" flag, which the genre handler hides.
     */
    private var vw_flaggall: View? = null
    /**
     * The visibility of these five following flags records which single followed user is the
     * active filter.
     */
    private var vw_flagf1: View? = null
    private var vw_flagf2: View? = null
    private var vw_flagf3: View? = null
    private var vw_flagf4: View? = null
    private var vw_flagf5: View? = null
    /**
     * This is the following-group "all" flag, and its visibility marks the "all" filter as active.
     */
    private var vw_flaggall_foll: View? = null
    /**
     * The handlers find the tile views through this root, so it must be set before any click
     * arrives.
     */
    private var rootView: View? = null
    private var size = 0
    /**
     * Every handler resets this to 1 whenever a filter changes.
     */
    private var page = 1
    /**
     * Every handler passes this unchanged into the listing call.
     */
    private var langIdNow = ""
    /**
     * This holds "" when no genre is selected, or a numeric id string otherwise.
     */
    private var genreIdNow = ""
    /**
     * This holds "", a numeric id string, or the marker "all".
     */
    private var followingIdNow = ""
    /**
     * This holds the genre ids by tile position; the fifth-genre handler reads index 4.
     */
    private var selGenre: ArrayList<String> = ArrayList()
    /**
     * This holds the genre models searched by genre_id to get the name shown in the toast.
     */
    private var genre1: ArrayList<Getgenremodel>? = null
    /**
     * This holds the followed-user ids by tile position, read at indices 0 and 1.
     */
    private var selFollowing: ArrayList<String>? = ArrayList()
    /**
     * This holds the followed-user models searched by following_id to get the name shown in the
     * toast.
     */
    private var followingarr: ArrayList<Getfollowermodel>? = ArrayList()

}
