/*
 * Forwards a rating change to one of three handlers, picked by mode, passing owner, extra and
 * position along with the bar and its rating. Casts happen only when the rating changes, so wrong
 * argument types surface then.
 */
package com.torvavo.justori.fragments

import android.widget.RatingBar
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

class MultiRatingChangeListener : RatingBar.OnRatingBarChangeListener {

    // selects the handler and the types owner and extra are cast to
    private val mode: Int
    private val position: Int
    private val owner: Any
    private val extra: Any

    /**
     * With mode 0 the owner must be a FragmentHelp whose list view is set and uses a MyAdp
     * adapter.
     */
    constructor(owner: Fragment, position: Int, extra: Any, mode: Int) {
        this.mode = mode
        this.owner = owner
        this.position = position
        this.extra = extra
    }

    /**
     * Fixes mode 1 to match the holder and library types it is given.
     */
    constructor(owner: FragmentLibrary.CategorySingleViewAdapter.DashboardHolder, extra: FragmentLibrary, position: Int) {
        this.mode = 1
        this.owner = owner
        this.extra = extra
        this.position = position
    }

    override fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean) {
        when (mode) {
            // lv is forced non-null, so a rating change before the list view exists throws.
            0 -> ((owner as FragmentHelp).lv!!.adapter as FragmentHelp.MyAdp).onRatingChanged(owner, position, extra as FragmentHelp.ViewHolder, bar, rating, fromUser)
            1 -> FragmentLibrary.CategorySingleViewAdapter.onHolderRatingChanged(owner as FragmentLibrary.CategorySingleViewAdapter.DashboardHolder, extra as FragmentLibrary, position, bar, rating, fromUser)
            else -> SingleStoryFragment.onStoryRatingChanged(owner as SingleStoryFragment, position, extra as Ref.ObjectRef<*>, bar, rating, fromUser)
        }
    }
}
