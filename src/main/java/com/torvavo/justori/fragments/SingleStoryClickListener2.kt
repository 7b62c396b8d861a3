/*
 * Forwards a click on a single story to one of two static handlers, both given the same fragment,
 * position and two refs.
 */
package com.torvavo.justori.fragments

import android.view.View
import kotlin.jvm.internal.Ref

class SingleStoryClickListener2 : View.OnClickListener {
    // selects which adapter handler onClick dispatches to
    private val mode: Int
    private val fragment: SingleStoryFragment
    private val position: Int
    private val holderRef: Ref.ObjectRef<*>
    private val viewRef: Ref.ObjectRef<*>

    /**
     * The position comes second in this constructor, which selects mode 1 and the action handler.
     */
    constructor(fragment: SingleStoryFragment, position: Int, holderRef: Ref.ObjectRef<*>, viewRef: Ref.ObjectRef<*>) {
        mode = 1
        this.fragment = fragment
        this.position = position
        this.holderRef = holderRef
        this.viewRef = viewRef
    }

    /**
     * The position comes last in this constructor, which selects mode 0 and the view handler; the
     * two constructors differ only in argument order.
     */
    constructor(fragment: SingleStoryFragment, holderRef: Ref.ObjectRef<*>, viewRef: Ref.ObjectRef<*>, position: Int) {
        mode = 0
        this.fragment = fragment
        this.holderRef = holderRef
        this.viewRef = viewRef
        this.position = position
    }

    /**
     * Any mode other than 0 goes to onStoryActionClick.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> SingleStoryFragment.onStoryViewClick(
                fragment,
                position,
                holderRef,
                viewRef,
                view
            )
            else -> SingleStoryFragment.onStoryActionClick(
                fragment,
                position,
                holderRef,
                viewRef,
                view
            )
        }
    }
}
