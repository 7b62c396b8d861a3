/*
 * Forwards a click on a story item to one of three static handlers, all given the same position,
 * fragment and ref, picked by mode.
 */
package com.torvavo.justori.fragments

import android.view.View
import kotlin.jvm.internal.Ref

class SingleStoryItemClickListener : View.OnClickListener {

    // selects which adapter handler onClick dispatches to
    private val mode: Int
    private val position: Int
    private val fragment: SingleStoryFragment
    private val ref: Ref.ObjectRef<*>

    /**
     * Defaults to mode 1, the option handler.
     */
    constructor(position: Int, fragment: SingleStoryFragment, ref: Ref.ObjectRef<*>) {
        this.mode = 1
        this.position = position
        this.fragment = fragment
        this.ref = ref
    }

    /**
     * Mode 0 is the item handler, 1 the option handler and any other value the menu handler.
     */
    constructor(fragment: SingleStoryFragment, position: Int, ref: Ref.ObjectRef<*>, mode: Int) {
        this.mode = mode
        this.fragment = fragment
        this.position = position
        this.ref = ref
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> SingleStoryFragment.onItemClick(position, fragment, ref, view)
            1 -> SingleStoryFragment.onItemOptionClick(position, fragment, ref, view)
            else -> SingleStoryFragment.onItemMenuClick(position, fragment, ref, view)
        }
    }
}
