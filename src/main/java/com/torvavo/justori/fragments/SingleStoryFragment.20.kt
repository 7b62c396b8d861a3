/*
 * Removes entries from three selection lists (languages, genres and following) when a view is
 * dragged onto one of four drop zones. The nested drag listener reads the tag of the dragged view,
 * which the drag carries as its local state, and removes the list position that the tag's number
 * names. It then joins the remaining entries with commas and stores the result in the matching
 * preference string. The lists and preference strings are shared with the code that fills and
 * reads them, so list order and tag numbering must stay in step. A drop outside the zones makes
 * the dragged view visible again and shows a toast.
 */
package com.torvavo.justori.fragments

import android.graphics.drawable.Drawable
import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import com.torvavo.justori.R
import java.util.ArrayList

/**
 * Holds the drop-zone reference and the following list that the nested listener changes; the
 * listener is an inner class so it can reach these fields and the fragment's resources and
 * activity.
 */
class SingleStoryFragment : Fragment() {

    /**
     * One of the four views accepted as a drop target; it is compared by identity (===), so it
     * must be the exact view object that receives the drop.
     */
    var drop: LinearLayout? = null
    /**
     * Set from the target view each time a drag starts; the cast requires that view's layout
     * params to be LinearLayout.LayoutParams.
     */
    private var layoutParams: LinearLayout.LayoutParams? = null
    private var size = 0
    /**
     * Following entries in display order: tags fl1 to fl5 map to indices 0 to 4, and a removal
     * shifts later entries down by one. It is nullable, so every following branch checks it before
     * use.
     */
    var selFollowing: ArrayList<String>? = ArrayList()

    // Drag-and-drop listener that updates the language, genre and following preferences
    // when an item is dropped on one of the drop zones.
    inner class MyDragListener : View.OnDragListener {
        // Read when the listener is constructed; Fragment.resources throws IllegalStateException
        // unless the fragment is attached to a context, so create the listener only after
        // attachment.
        var normalShape: Drawable =
            resources.getDrawable(R.drawable.button_layout_blue)

        // Returns true for every event; returning true from ACTION_DRAG_STARTED is what keeps this
        // view receiving the later events of the same drag, including ACTION_DROP.
        override fun onDrag(v: View, event: DragEvent): Boolean {
            when (event.action) {

                DragEvent.ACTION_DROP -> {
                    // Only the four zone views count as valid targets. Each tag check below is a
                    // separate if, but the tags differ, so at most one branch runs per drop.
                    if (v === drop || v === gdropla || v === fdropla || v === atdropla) {
                        // The drag must have been started with the dragged View as its local
                        // state; any other object makes this cast throw ClassCastException.
                        val view = event.localState as View
                        if (view.tag == "l1") {
                            // The size guard keeps the last language, so dropping l1 with one
                            // entry left changes nothing. Example: selLang ["en","fr","de"] with
                            // l1 becomes ["fr","de"] and the preference becomes "fr,de".
                            if (selLang.size != 1) {
                                selLang.removeAt(0)
                                var vv = ""
                                // Joins the remaining entries, adding a comma after every entry
                                // except the last, so the result has no trailing separator.
                                for (f in selLang.indices) {
                                    vv = if (f == selLang.size - 1) {
                                        vv + selLang[f]
                                    } else {
                                        "$vv${selLang[f]},"
                                    }
                                }
                                // If the list ends up empty, the join gives an empty string and
                                // the previous preference value is kept, not cleared.
                                if (vv != "") {
                                    userLanguagePreferences = vv
                                }
                            }
                        }
                        if (view.tag == "l2") {
                            // There is no size guard here, so index 1 must exist or removeAt
                            // throws IndexOutOfBoundsException. Example: ["en","fr","de"] with l2
                            // becomes ["en","de"], stored as "en,de".
                            selLang.removeAt(1)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                userLanguagePreferences = vv
                            }
                        }
                        if (view.tag == "l3") {
                            // Tag l3 removes index 2 and needs at least three entries; later
                            // entries move down one place.
                            selLang.removeAt(2)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                userLanguagePreferences = vv
                            }
                        }
                        if (view.tag == "l4") {
                            // Tag l4 removes index 3 and needs at least four entries.
                            selLang.removeAt(3)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                userLanguagePreferences = vv
                            }
                        }
                        if (view.tag == "l5") {
                            // Tag l5 removes index 4 and needs at least five entries.
                            selLang.removeAt(4)
                            var vv = ""
                            for (f in selLang.indices) {
                                vv = if (f == selLang.size - 1) {
                                    vv + selLang[f]
                                } else {
                                    "$vv${selLang[f]},"
                                }
                            }
                            if (vv != "") {
                                userLanguagePreferences = vv
                            }
                        }
                        if (view.tag == "gl1") {
                            // Same rule as l1: removing the first genre is skipped when it is the
                            // only one, so at least one genre always remains.
                            if (selGenre.size != 1) {
                                selGenre.removeAt(0)
                                var vv = ""
                                for (f in selGenre.indices) {
                                    vv = if (f == selGenre.size - 1) {
                                        vv + selGenre[f]
                                    } else {
                                        "$vv${selGenre[f]},"
                                    }
                                }
                                if (vv != "") {
                                    userGenrePreference = vv
                                }
                            }
                        }
                        if (view.tag == "gl2") {
                            // Tags gl2 to gl5 map to indices 1 to 4, with the same precondition as
                            // the language branches. Example: ["a","b"] with gl2 becomes ["a"],
                            // stored as "a".
                            selGenre.removeAt(1)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                userGenrePreference = vv
                            }
                        }
                        if (view.tag == "gl3") {
                            selGenre.removeAt(2)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                userGenrePreference = vv
                            }
                        }
                        if (view.tag == "gl4") {
                            selGenre.removeAt(3)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                userGenrePreference = vv
                            }
                        }
                        if (view.tag == "gl5") {
                            selGenre.removeAt(4)
                            var vv = ""
                            for (f in selGenre.indices) {
                                vv = if (f == selGenre.size - 1) {
                                    vv + selGenre[f]
                                } else {
                                    "$vv${selGenre[f]},"
                                }
                            }
                            if (vv != "") {
                                userGenrePreference = vv
                            }
                        }
                        // Unlike the language and genre branches, this guard only requires a
                        // non-empty list, so the last following entry can be removed.
                        if (view.tag == "fl1" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                selFollowing!!.removeAt(0)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                // If the removal empties the list, the preference is set to xn
                                // when xn is non-empty; otherwise it keeps its old value.
                                if (vv != "") {
                                    userFollowingPreference = vv
                                } else if (xn != "") {
                                    userFollowingPreference = xn
                                }
                            }
                        }
                        if (view.tag == "fl2" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Only non-emptiness is checked, yet removeAt(1) still needs at
                                // least two entries; the same holds for indices 2 to 4 below.
                                selFollowing!!.removeAt(1)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    userFollowingPreference = vv
                                } else if (xn != "") {
                                    userFollowingPreference = xn
                                }
                            }
                        }
                        if (view.tag == "fl3" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl3 removes index 2; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(2)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    userFollowingPreference = vv
                                } else if (xn != "") {
                                    userFollowingPreference = xn
                                }
                            }
                        }
                        if (view.tag == "fl4" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl4 removes index 3; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(3)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    userFollowingPreference = vv
                                } else if (xn != "") {
                                    userFollowingPreference = xn
                                }
                            }
                        }
                        if (view.tag == "fl5" && selFollowing != null) {
                            if (selFollowing!!.size > 0) {
                                // Tag fl5 removes index 4; the join and fallback rules match fl1.
                                selFollowing!!.removeAt(4)
                                var vv = ""
                                for (f in selFollowing!!.indices) {
                                    vv = if (f == selFollowing!!.size - 1) {
                                        vv + selFollowing!![f]
                                    } else {
                                        "$vv${selFollowing!![f]},"
                                    }
                                }
                                if (vv != "") {
                                    userFollowingPreference = vv
                                } else if (xn != "") {
                                    userFollowingPreference = xn
                                }
                            }
                        }
                    } else {
                        // A drop on any view other than the four zones changes no list; it only
                        // makes the dragged view visible again and shows a long toast.
                        val view = event.localState as View
                        view.visibility = View.VISIBLE
                        Toast.makeText(
                            activity, "You can't "
                                    + "llLanguageFilter the image here", Toast.LENGTH_LONG
                        ).show()
                    }
                }
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Runs on every view that uses this listener when any drag begins, so the
                    // field holds the layout params of whichever view was notified last.
                    layoutParams = v.layoutParams as LinearLayout.LayoutParams
                }
            }
            return true
        }

    }}
