/*
 * Routes a click to one of five adapter handlers, with owner, extra and position passed along. The
 * mode picks both the handler and the types owner and extra are cast to, so a mismatch throws a
 * ClassCastException only when the view is clicked.
 */
package com.torvavo.justori.fragments

import android.view.View
import com.torvavo.justori.jalvevioSection.adapter.AttachFileAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import kotlin.jvm.internal.Ref

class MultiClickListener : View.OnClickListener {

    // selects the handler and the types owner and extra are cast to
    private val mode: Int
    private val position: Int
    private val owner: Any
    private val extra: Any

    /**
     * Fixes mode 2, whose handler takes exactly these argument types.
     */
    constructor(owner: AttachFileAdapter, position: Int, extra: Ref.ObjectRef<*>) {
        this.mode = 2
        this.owner = owner
        this.position = position
        this.extra = extra
    }

    /**
     * Takes any mode; the caller must supply owner and extra of the types that mode casts to.
     */
    constructor(owner: Any, position: Int, mode: Int, extra: Any) {
        this.mode = mode
        this.owner = owner
        this.position = position
        this.extra = extra
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> FragmentLibrary.CategorySingleViewAdapter.onCategoryItemClick(owner as FragmentLibrary, extra as FragmentLibrary.CategorySingleViewAdapter, position, view)
            1 -> AttachFileAdapter.onFileCheckClick(owner as AttachFileAdapter.ViewHolder, extra as AttachFileAdapter, position, view)
            2 -> AttachFileAdapter.onCrossClick(owner as AttachFileAdapter, position, extra as Ref.ObjectRef<*>, view)
            // Any mode other than 0 to 3 reaches the review adapter's menu.
            3 -> JalveVioRequestAdapter.onMoreOptionClick(owner as JalveVioRequestAdapter, extra as JalveVioRequestAdapter.ViewHolder, position, view)
            else -> JalveVioReviewAdapter.showMoreOptionsMenu(owner as JalveVioReviewAdapter, extra as JalveVioReviewAdapter.ViewHolder, position, view)
        }
    }
}
