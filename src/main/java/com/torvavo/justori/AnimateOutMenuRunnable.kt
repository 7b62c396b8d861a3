package com.torvavo.justori

import android.view.View
import android.widget.RelativeLayout

/** Runnable that hides a menu layout. */
class AnimateOutMenuRunnable(private val layout: RelativeLayout) : Runnable {
    /**
     * Uses INVISIBLE rather than GONE, so the menu keeps its space.
     */
    override fun run() {
        layout.visibility = View.INVISIBLE
    }
}
