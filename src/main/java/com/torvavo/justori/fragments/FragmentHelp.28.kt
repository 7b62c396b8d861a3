/*
 * Handles drag-and-drop removal of a user's language, genre and following selections. When an item
 * view is dropped on one of four target layouts, the listener reads the item's tag to find its
 * list and position. It refuses to remove the entry equal to the current id, removes it otherwise,
 * and joins the remaining ids into a comma-separated string for the matching save call. Guest
 * users only get the guest popup. Drops anywhere else make the dragged view visible again and show
 * a toast. The lists and current ids are shared fragment state that every drop mutates in place,
 * so the order of drops affects which id sits at each index.
 */
package com.torvavo.justori.fragments

import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.util.SecurePreferences

/**
 * Drag-and-drop removal is handled by the inner MyDragListener, which reads and changes this
 * fragment's selection lists and calls its save methods.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * One of the four accepted drop targets. onDrag compares the receiving view against it with
     * ==, so it must hold the same view instance the listener is attached to.
     */
    var drop: LinearLayout? = null
    /**
     * Set from the target view on every ACTION_DRAG_STARTED, so it always holds the params of
     * whichever view got the latest start event.
     */
    private var layoutParams: LinearLayout.LayoutParams? = null
    /**
     * Read on each drop for the "gest_user" flag. When it is null, the guest check is skipped and
     * the drop is handled as for a regular user.
     */
    var preferences: SecurePreferences? = null
    private var size = 0
    /**
     * Following ids in display order. Tags fl1 to fl5 index it as positions 0 to 4, and removeAt
     * mutates it in place. When it is null, every following branch is skipped.
     */
    var selFollowing: ArrayList<String>? = ArrayList()


    // Handles drops of language, genre and following items and saves the updated selections.
    inner class MyDragListener : View.OnDragListener {
        // Returns true for every event, including ACTION_DRAG_STARTED. Under the Android drag
        // contract, this keeps the view receiving the later location, drop and end events of the
        // same drag.
        override fun onDrag(v: View, event: DragEvent): Boolean {
            val action = event.action
            when (action) {
                // The cast requires the target to sit in a LinearLayout. It runs outside the try
                // below, so a different parent type would throw out of onDrag.
                DragEvent.ACTION_DRAG_STARTED -> layoutParams = v.layoutParams as LinearLayout.LayoutParams

                // Wraps all drop handling, so any exception during a drop is only printed and
                // onDrag still returns true.
                DragEvent.ACTION_DROP -> try {
                    // Guest users only get the guest popup
                    if (preferences != null && preferences!!.getString("gest_user") == "true") {
                        guest_User_Popup()
                    } else {

                        //drop is a LinearLayout Parent of image layout
                        if (v == drop || v == gdropla || v == fdropla || v == atdropla) {

                            //view1 is the dragged image layout
                            val view1 = event.localState as View

                            // Remove the dropped language from the selection
                            if (view1.tag == "l1") {
                                // With one language left, the drop does nothing, so the language
                                // list can never be emptied through the first slot.
                                if (selLang.size == 1) {

                                } else {

                                    // The entry equal to langIdNow cannot be removed. The user
                                    // only sees a toast, and the list stays unchanged.
                                    if (selLang[0] == langIdNow) {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()

                                    } else {
                                        // removeAt shifts every later id down by one, so after
                                        // this the tags l2 to l5 point one entry earlier until the
                                        // views are rebuilt.
                                        selLang.removeAt(0)
                                        var l = ""
                                        // Joins the ids with commas and no trailing comma. For
                                        // example, ["3","7"] gives "3," at i5=0 and then "3,7" at
                                        // i5=1, the last index.
                                        for (i5 in selLang.indices) {
                                            l = if (i5 == selLang.size - 1) l + selLang[i5] else "$l${selLang[i5]}" + ","
                                        }
                                        // An empty join is never saved. This only happens if the
                                        // list became empty, which the size guard above rules out
                                        // for slot l1.
                                        if (l != "") setUserLanguagePreferences(l)
                                    }
                                }

                            }

                            // Tags l2 to l5 read indices 1 to 4 directly, with no size check. A
                            // shorter list throws IndexOutOfBoundsException, which the catch below
                            // absorbs, so nothing is removed or saved.
                            if (view1.tag == "l2") {
                                if (selLang[1] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    // Same removal and join as slot l1, applied to index 1. The
                                    // remaining ids keep their relative order.
                                    selLang.removeAt(1)
                                    var l = ""
                                    for (i5 in selLang.indices) {
                                        l = if (i5 == selLang.size - 1) l + selLang[i5] else "$l${selLang[i5]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Index 2. The checks are separate ifs rather than else-ifs, but a
                            // view carries one tag, so at most one branch runs per drop.
                            if (view1.tag == "l3") {
                                if (selLang[2] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(2)
                                    var l = ""
                                    for (i5 in selLang.indices) {
                                        l = if (i5 == selLang.size - 1) l + selLang[i5] else "$l${selLang[i5]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }

                            }

                            // Index 3, following the same guard, remove and save steps.
                            if (view1.tag == "l4") {
                                if (selLang[3] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(3)
                                    var l = ""
                                    for (i5 in selLang.indices) {
                                        l = if (i5 == selLang.size - 1) l + selLang[i5] else "$l${selLang[i5]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Index 4, the last language slot. After removal, the joined string
                            // lists at most the ids that were before and after it.
                            if (view1.tag == "l5") {
                                if (selLang[4] == langIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selLang.removeAt(4)
                                    var l = ""
                                    for (i5 in selLang.indices) {
                                        l = if (i5 == selLang.size - 1) l + selLang[i5] else "$l${selLang[i5]}" + ","
                                    }
                                    if (l != "") setUserLanguagePreferences(l)
                                }
                            }

                            // Remove the dropped genre from the selection

                            if (view1.tag == "gl1") {
                                // Genres follow the same rule as languages: the last remaining
                                // genre cannot be removed through slot gl1, and the drop is
                                // ignored.
                                if (selGenre.size == 1) {

                                } else {

                                    // The genre equal to genreIdNow is protected. Dropping it only
                                    // shows the toast.
                                    if (selGenre[0] == genreIdNow) {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()

                                    } else {
                                        // Removal shifts later genres down one position in
                                        // selGenre.
                                        selGenre.removeAt(0)
                                        var g = ""
                                        for (i5 in selGenre.indices) {
                                            // For example, ["2","5","8"] becomes "2,5,8": a comma
                                            // follows every entry except the one at the last
                                            // index.
                                            g = if (i5 == selGenre.size - 1) g + selGenre[i5] else "$g${selGenre[i5]}" + ","
                                        }
                                        // Only a non-empty string reaches setUserGenrePreference.
                                        if (g != "") setUserGenrePreference(g)
                                    }
                                }

                            }

                            // Tags gl2 to gl5 map to indices 1 to 4 without a size check. An
                            // out-of-range index ends in the catch below with no save.
                            if (view1.tag == "gl2") {
                                if (selGenre[1] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    // Same remove, join and save as gl1, applied to index 1.
                                    selGenre.removeAt(1)
                                    var g = ""
                                    for (i5 in selGenre.indices) {
                                        g = if (i5 == selGenre.size - 1) g + selGenre[i5] else "$g${selGenre[i5]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 2, handled the same way.
                            if (view1.tag == "gl3") {
                                if (selGenre[2] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(2)
                                    var g = ""
                                    for (i5 in selGenre.indices) {
                                        g = if (i5 == selGenre.size - 1) g + selGenre[i5] else "$g${selGenre[i5]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 3, handled the same way.
                            if (view1.tag == "gl4") {
                                if (selGenre[3] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(3)
                                    var g = ""
                                    for (i5 in selGenre.indices) {
                                        g = if (i5 == selGenre.size - 1) g + selGenre[i5] else "$g${selGenre[i5]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Index 4, the last genre slot.
                            if (view1.tag == "gl5") {
                                if (selGenre[4] == genreIdNow) {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.unselect_preference),
                                        Toast.LENGTH_LONG
                                    ).show()

                                } else {
                                    selGenre.removeAt(4)
                                    var g = ""
                                    for (i5 in selGenre.indices) {
                                        g = if (i5 == selGenre.size - 1) g + selGenre[i5] else "$g${selGenre[i5]}" + ","
                                    }
                                    if (g != "") setUserGenrePreference(g)
                                }
                            }

                            // Remove the dropped following entry from the selection
                            if (view1.tag == "fl1" && selFollowing != null) {
                                // The size check only rejects an empty list. The index read on the
                                // next line can still be past the end, and that exception is
                                // caught below.
                                if (selFollowing!!.size > 0) {
                                    // Unlike the language and genre branches, the removal comes
                                    // first and the toast for the protected followingIdNow comes
                                    // in the else.
                                    if (selFollowing!![0] != followingIdNow) {
                                        // Following has no minimum-size rule, so this branch can
                                        // remove the only entry and leave the list empty.
                                        selFollowing!!.removeAt(0)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // If removal emptied the list, xn is saved instead when it
                                        // is non-empty. For example, ["9"] minus index 0 joins to
                                        // "" and falls back to xn. If xn is also empty, nothing is
                                        // saved.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Tags fl2 to fl5 index positions 1 to 4, with the same null and
                            // emptiness guards as fl1.
                            if (view1.tag == "fl2" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![1] != followingIdNow) {
                                        selFollowing!!.removeAt(1)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Same fallback: the joined ids, else xn, else no save.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 2, with identical guard, removal and fallback.
                            if (view1.tag == "fl3" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![2] != followingIdNow) {
                                        selFollowing!!.removeAt(2)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // The saved value is the join when non-empty, otherwise xn
                                        // when non-empty.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 3, handled the same way.
                            if (view1.tag == "fl4" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![3] != followingIdNow) {
                                        selFollowing!!.removeAt(3)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Same three-way outcome: the join, xn, or no call.
                                        if (f != "") setUserFollowingPreference(f) else if (xn != "") setUserFollowingPreference(
                                            xn
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                            // Index 4, the last following slot.
                            if (view1.tag == "fl5" && selFollowing != null) {
                                if (selFollowing!!.size > 0) {
                                    if (selFollowing!![4] != followingIdNow) {
                                        selFollowing!!.removeAt(4)
                                        var f = ""
                                        for (i in selFollowing!!.indices) {
                                            f = if (i == selFollowing!!.size - 1) f + selFollowing!![i] else "$f${selFollowing!![i]}" + ","
                                        }
                                        // Spells out the same fallback as the shorter branches. f
                                        // is reassigned to xn only so that one call saves it, and
                                        // an empty xn means no save.
                                        if (f == "") {
                                            if (xn != "") {
                                                f = xn
                                                setUserFollowingPreference(f)
                                            }
                                        } else {
                                            setUserFollowingPreference(f)
                                        }
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.unselect_preference),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                        } else {

                            // if dropped to other view item

                            val view1 = event.localState as View
                            // Sets the dragged item visible, so it shows again even if it was
                            // hidden when the drag began.
                            view1.visibility = View.VISIBLE
                            // Fixed literal message, shown for a drop on any view outside the four
                            // targets.
                            Toast.makeText(
                                activity, "You can't llLanguageFilter the image here", Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    // Failures are only logged. The user gets no message, and any list change made
                    // before the exception stays in memory unsaved.
                    e.printStackTrace()
                }

                // No cleanup on drag end. Actions not listed, such as location or exit events,
                // fall through the when without any effect.
                DragEvent.ACTION_DRAG_ENDED -> {}
            }
            // Always true, for handled and unhandled actions alike, so the framework treats each
            // event as consumed by this view.
            return true
        }
    }
}
