/*
 * Lets a tap on one of four genre flags, or on the all-genres flag, act as a toggle for the story
 * genre filter. Every handler first clears the highlight backgrounds and hides the other flag
 * views, then reads its own flag's visibility to decide which way to go. When the flag was hidden,
 * the handler selects that genre: it highlights the row, shows a toast, reloads page one of the
 * listing and saves the choice to AppPreferences. When the flag was visible, the handler clears
 * the filter, reloads page one unfiltered and saves the reset values. The flag views, rootView,
 * selGenre and genre1 must all be set before any handler runs, because every access uses !!.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.ToastHelper
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences

// Click handlers for the genre filter flags: each one clears the highlights and flag views, then
// either resets the genre filter or applies the chosen genre and reloads the story listing.
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Every handler looks up the gimgl rows through this view, so it must already hold the
     * inflated layout.
     */
    private var rootView: View? = null
    /**
     * Every handler sets this back to 1 before reloading, so a change of filter always restarts
     * paging.
     */
    private var page = 1
    /**
     * Passed through unchanged to every getUserStoryListing call, so the current language filter
     * survives a genre change.
     */
    private var langIdNow = ""
    private var vw_flagg1: View? = null
    private var vw_flagg2: View? = null
    private var vw_flagg3: View? = null
    private var vw_flagg4: View? = null
    private var vw_flagg5: View? = null
    private var vw_flaggall: View? = null
    /**
     * Genre ids by flag position: onGenreNClick reads index N-1. The list must hold at least that
     * many entries, or get throws IndexOutOfBoundsException.
     */
    private var selGenre = ArrayList<String>()
    /**
     * Id and name pairs that are searched only to find the display name for the selection toast.
     */
    private var genre1: ArrayList<Getgenremodel>? = null
    private var size:  Int = 0
    /**
     * Holds a numeric genre id, the value "all", or an empty string when no genre filter applies.
     */
    private var genreIdNow = ""
    /**
     * Passed through unchanged to the listing reload, so the following filter is kept across genre
     * changes.
     */
    private var followingIdNow = ""


    // onClick for genre1
    private fun onGenre1Click(holder: FragmentHelp, view: View) {
        // A colour of 0 is fully transparent, so these six calls remove the highlight from every
        // row, including the one being tapped.
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
        // Only the other flags are hidden here, so the visibility check below still shows whether
        // this genre was already selected.
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // A hidden flag means this genre was not active, so the tap selects it. A visible flag
        // means it was active, so the tap clears the filter.
        if (vw_flagg1!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Position 0 of selGenre matches flag 1. For example, if selGenre is ["7", "3", ...],
            // this filter becomes "7".
            genreIdNow = selGenre.get(0)
            page = 1
            // This is a linear search for the first entry with a matching id, used only to name
            // the genre. If no entry matches, no toast appears, but the listing still reloads.
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(0)) {
                    // The genre name is passed with a trailing space as the argument for the
                    // R.string.selected resource.
                    UiHelpers.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            // The "1" matches page = 1 above, so the reload starts from the first page with the
            // new genre.
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            // The helper is passed 0, which is the value of View.VISIBLE, and its result stores
            // the id as an int. For example, "7" is stored as 7. A non-numeric id would make
            // parseInt throw NumberFormatException.
            UiHelpers.setVisibilityAndGetPreferences(vw_flagg1, 0).save_genreView(Integer.parseInt(genreIdNow))
            // The id is stored as a string as well, beside the int view value saved on the
            // previous line.
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            // Reset branch: an empty genreIdNow reloads page one with no genre filter.
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg1!!.visibility = View.INVISIBLE
            // 0 is the genre-view value stored when no filter is active, and the empty id matches
            // it.
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


    // onClick for genre2
    private fun onGenre2Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // Same toggle as genre 1, using flag 2 and selGenre index 1.
        if (vw_flagg2!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Index 1 belongs to the second flag, so selGenre needs at least two entries here.
            genreIdNow = selGenre.get(1)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(1)) {
                    UiHelpers.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            UiHelpers.setVisibilityAndGetPreferences(vw_flagg2, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg2!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }

    // onClick for genre3
    private fun onGenre3Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        // Same toggle using flag 3. Index 2 of selGenre and of the saved id both come from this
        // position.
        if (vw_flagg3!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
            genreIdNow = selGenre.get(2)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(2)) {
                    UiHelpers.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            UiHelpers.setVisibilityAndGetPreferences(vw_flagg3, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg3!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }

    // onClick for genre4
    private fun onGenre4Click(holder: FragmentHelp, view: View) {
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
        vw_flagg1!!.visibility = View.INVISIBLE
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flaggall!!.visibility = View.INVISIBLE

        if (vw_flagg4!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
            // Index 3 of selGenre belongs to flag 4, so the list needs at least four entries for
            // this tap.
            genreIdNow = selGenre.get(3)
            page = 1
            for (i in 0 until genre1!!.size) {
                if (genre1!!.get(i).genre_id == selGenre.get(3)) {
                    UiHelpers.showResourceToast(resources, R.string.selected, StringBuilder().append(genre1!!.get(i).genre_name).append(' '), activity, 1)
                    break
                }
            }
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            UiHelpers.setVisibilityAndGetPreferences(vw_flagg4, 0).save_genreView(Integer.parseInt(genreIdNow))
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flagg4!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


    // onClick for all genres
    private fun onAllClick(holder: FragmentHelp, view: View) {
        // vw_flaggall is left out of the hiding below, so its current visibility can still choose
        // which way the toggle goes.
        rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(0)
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(0)
        vw_flagg2!!.visibility = View.INVISIBLE
        vw_flagg3!!.visibility = View.INVISIBLE
        vw_flagg4!!.visibility = View.INVISIBLE
        vw_flagg5!!.visibility = View.INVISIBLE
        vw_flagg1!!.visibility = View.INVISIBLE

        // A hidden all-genres flag means the tap turns on the "all" filter. A visible one means
        // the tap clears it back to no filter.
        if (vw_flaggall!!.visibility != View.VISIBLE) {
            rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
            // "all" is sent as the genre argument in place of a numeric id, so no lookup in genre1
            // is needed.
            genreIdNow = "all"
            page = 1
            // The all-genres choice uses its own fixed string resource, because there is no single
            // genre name to show.
            ToastHelper.showResourceToast(resources, R.string.allgenre, activity, 1)
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flaggall!!.visibility = View.VISIBLE
            // Here 100 is stored instead of a parsed id, because "all" is not numeric and
            // Integer.parseInt would throw on it.
            AppPreferences.getInstance().save_genreView(100)
            AppPreferences.getInstance().save_genreIdNow(genreIdNow)

        } else {
            // Clearing the all-genres filter mirrors the per-genre reset: empty id, page one
            // reload, flag hidden, and 0 with an empty id saved.
            page = 1
            genreIdNow = ""
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
            vw_flaggall!!.visibility = View.INVISIBLE
            AppPreferences.getInstance().save_genreView(0)
            AppPreferences.getInstance().save_genreIdNow("")
        }
    }


}
