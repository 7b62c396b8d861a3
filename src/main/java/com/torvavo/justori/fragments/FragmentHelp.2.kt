/*
 * Wires five language flag views so that at most one language is selected at a time, and each
 * change re-requests the story listing from its first page with the chosen language id plus the
 * current genre and following ids. The selection lives in three places that the handlers keep in
 * step: the visibility of the vw_flag marker views, the langIdNow field, and AppPreferences. Only
 * the marker visibility is read to decide whether a tap selects or clears. AppPreferences gets
 * both the numeric id and the string id, or 0 and an empty string when the filter is cleared.
 * rootView, the five markers, selLang and langarr are all accessed with !!, so they must be
 * assigned before clicklistner runs and before any flag is tapped.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.utility.AppPreferences

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    private var size: Int = 0
    private var rootView: View? = null

    /**
     * Read only to find the display name of a chosen id for the confirmation toast. It must be
     * non-null when a flag is selected; if no entry matches, no toast appears but the selection
     * still goes ahead.
     */
    private var langarr: ArrayList<GetLangmodel>? = null
    /**
     * Indexes 0 to 4 map to the eng, fr, sp, pt and hi flags in that order, so it needs at least
     * five entries. Each entry must parse as an Int, because selecting stores langIdNow.toInt().
     */
    private var selLang = ArrayList<String>()
    /**
     * Marker views for the five flags; their visibility is the selection state, where VISIBLE
     * means that flag is the current filter.
     */
    private var vw_flag1: View? = null
    private var vw_flag2: View? = null
    private var vw_flag3: View? = null
    private var vw_flag4: View? = null
    private var vw_flag5: View? = null

    /**
     * Reset to 1 on every filter change, matching the "1" passed as the first argument of
     * getUserStoryListing.
     */
    private var page = 1
    /**
     * An empty string means no language filter; otherwise it holds one of the selLang ids.
     */
    private var langIdNow = ""
    /**
     * Passed through unchanged on every language change, so the genre and following values survive
     * a switch of language.
     */
    private var genreIdNow = ""
    private var followingIdNow = ""

    // Language flags: tapping a flag filters the listing by that language, tapping the selected one clears the filter.
    private fun clicklistner() {
        // Every handler keeps the same order: clear all five backgrounds, hide the other four
        // markers, then test its own marker. Hiding the others first is what makes the flags
        // exclusive. The handler's own marker is left untouched until the test, so its visibility
        // still tells whether this flag was already chosen.
        rootView!!.findViewById<View>(R.id.eng).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            // Not VISIBLE means English was not the filter, so this tap selects it. Example: with
            // French selected, tapping English hides vw_flag2, finds vw_flag1 INVISIBLE and sets
            // langIdNow to selLang[0].
            if (vw_flag1!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(0)
                // Linear scan for the entry whose lang_id equals the chosen id; break stops at the
                // first match, so at most one toast is shown.
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(0)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                // Passes selLang[0] directly, which is the same value just stored in langIdNow.
                getUserStoryListing("1", selLang.get(0), genreIdNow, followingIdNow)
                // The marker is made VISIBLE through FragmentUtils, and the object it returns is
                // given the numeric id. This requires langIdNow to be numeric, and the conversion
                // happens after the listing request has already been made.
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag1, View.VISIBLE).save_langView_help(langIdNow.toInt())
                // The string form is saved alongside the numeric one so both preference entries
                // describe the same selection.
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                // A second tap on the selected flag lands here. The backgrounds were already
                // cleared above, so nothing stays highlighted, and the listing is re-requested
                // with an empty language id.
                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag1!!.visibility = View.INVISIBLE
                // 0 and an empty string are the values stored for no language filter.
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle as English, using selLang[1] and vw_flag2.
        rootView!!.findViewById<View>(R.id.fr).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag2!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(1)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(1)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(1), genreIdNow, followingIdNow);
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag2, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow);
                vw_flag2!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle, using selLang[2] and vw_flag3.
        rootView!!.findViewById<View>(R.id.sp).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag3!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(2)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(2)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(2), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag3, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {


                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag3!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }
        // Same toggle, using selLang[3] and vw_flag4.
        rootView!!.findViewById<View>(R.id.pt).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT)
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag5!!.visibility = View.INVISIBLE
            if (vw_flag4!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(3)
                // indices covers the same range as the 0 until size loops in the other handlers.
                for (i in langarr!!.indices) {
                    if (langarr!!.get(i).lang_id == selLang.get(3)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(3), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag4, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {
                page = 1
                langIdNow = ""
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag4!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }

        // Same toggle, using selLang[4], the highest index any handler reads, and vw_flag5.
        rootView!!.findViewById<View>(R.id.hi).setOnClickListener {


            rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT);
            rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT);
            vw_flag1!!.visibility = View.INVISIBLE
            vw_flag2!!.visibility = View.INVISIBLE
            vw_flag3!!.visibility = View.INVISIBLE
            vw_flag4!!.visibility = View.INVISIBLE
            if (vw_flag5!!.visibility != View.VISIBLE) {
                rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.parseColor("#ebdafc"))
                page = 1
                langIdNow = selLang.get(4)
                for (i in 0 until langarr!!.size) {
                    if (langarr!!.get(i).lang_id == selLang.get(4)) {
                        FragmentUtils.showResourceToast(resources, R.string.selected, StringBuilder().append(langarr!!.get(i).lang_name).append(' '), activity, Toast.LENGTH_LONG)
                        break
                    }
                }
                getUserStoryListing("1", selLang.get(4), genreIdNow, followingIdNow)
                FragmentUtils.setVisibilityAndGetPrefs(vw_flag5, View.VISIBLE).save_langView_help(langIdNow.toInt())
                AppPreferences.getInstance().save_langIdNow_help(langIdNow)
            } else {
                page = 1
                langIdNow = ""
                // Clearing leaves all five markers hidden, since the other four were hidden at the
                // top of the handler and this one is hidden next.
                getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
                vw_flag5!!.visibility = View.INVISIBLE
                AppPreferences.getInstance().save_langView_help(0)
                AppPreferences.getInstance().save_langIdNow_help("")
            }
        }
    }
}
