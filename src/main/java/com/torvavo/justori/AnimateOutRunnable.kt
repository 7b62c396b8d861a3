/*
 * Makes the given layout invisible when run, keeping its layout space.
 */
package com.torvavo.justori

import android.view.View
import android.widget.RelativeLayout

class AnimateOutRunnable(private val layout: RelativeLayout) : Runnable {
    override fun run() {
        layout.visibility = View.INVISIBLE
    }
}
