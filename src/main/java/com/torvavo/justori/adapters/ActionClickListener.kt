/*
 * Dispatches a click to one of about fifteen adapter, fragment or activity handlers, chosen by an
 * integer selector. The two untyped slots, target and payload, change meaning from branch to
 * branch, and onClick casts them to whatever that branch needs. Branches 4 to 8 unwrap the clicked
 * view with !!, so a null view throws there, while the other branches pass the nullable view on
 * unchanged.
 */
package com.torvavo.justori.adapters

import android.app.Dialog
import android.view.View
import com.torvavo.justori.fragments.FragmentHelp
import com.torvavo.justori.fragments.FragmentLibrary
import com.torvavo.justori.fragments.SingleStoryFragment
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.activities.JusProPlanActivity
import com.torvavo.justori.jalvevioSection.activities.RecordActivity
import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.mk.droid.mkdroidplayer.view.MKPlayerView
import kotlin.jvm.internal.Ref

class ActionClickListener : View.OnClickListener {
    val target: Any
    val payload: Any
    // Picks which handler onClick forwards to
    val selector: Int

    /**
     * Always sets selector 1. The adapter goes into payload and the holder into target, which
     * matches the casts in branch 1.
     */
    constructor(adapter: MyRequestAdapter, holder: MyRequestAdapter.ViewHolder) {
        this.selector = 1
        this.payload = adapter
        this.target = holder
    }

    /**
     * The caller must put each object in the slot its branch casts. For 3 and 11 target is the
     * adapter and payload its ViewHolder, which is the reverse of branch 1. For the Ref branches
     * target is the Ref and payload the adapter.
     */
    constructor(selector: Int, target: Any, payload: Any) {
        this.selector = selector
        this.target = target
        this.payload = payload
    }

    override fun onClick(v: View?) {
        // Selectors of 14 or more, and negative values, reach else. There the payload listener
        // runs first and only then is the Snackbar in target dismissed.
        when (selector) {
            0 -> MyRequestAdapter.openPdfFile(target as Ref.ObjectRef<*>, payload as MyRequestAdapter, v)
            1 -> MyRequestAdapter.showMoreMenu(payload as MyRequestAdapter, target as MyRequestAdapter.ViewHolder, v)
            2 -> MyReviewsAdapter.openPdf(target as Ref.ObjectRef<*>, payload as MyReviewsAdapter, v )
            3 -> MyReviewsAdapter.showMoreMenu(target as MyReviewsAdapter, payload as MyReviewsAdapter.ViewHolder, v)
            // Branches 4 to 6 create a new inner MyAdapterRecycler from target on each click and
            // pass target to it again.
            4 -> (target as FragmentHelp).MyAdapterRecycler().onRowClicked(target, payload as FragmentHelp.MyAdapterRecycler.ViewHolder, v!!)
            5 -> (target as FragmentLibrary).MyAdapterRecycler().onItemClick(
                target,
                payload as FragmentLibrary.MyAdapterRecycler.ViewHolder,
                v!!
            )
            6 -> (target as SingleStoryFragment).MyAdapterRecycler().onItemClick(
                target,
                payload as SingleStoryFragment.MyAdapterRecycler.ViewHolder,
                v!!
            )
            7 -> CommentsActivity.onPdfClick(target as Ref.ObjectRef<String>, payload as CommentsActivity, v!!)
            8-> (target as JusProPlanActivity).onRegisterClick(payload as Dialog, v!!)
            9-> RecordActivity.onPlayerCloseClick(target as MKPlayerView, payload as BottomSheetDialog, v)
            10->AllReviewsAdapter.openPdf(target as Ref.ObjectRef<*>, payload as AllReviewsAdapter, v)
            11 -> AllReviewsAdapter.showMoreMenu(target as AllReviewsAdapter, payload as AllReviewsAdapter.ViewHolder, v)
            12-> JalveVioRequestAdapter.onPdfFileClick(target as Ref.ObjectRef<*>, payload as JalveVioRequestAdapter, v)
            13-> JalveVioReviewAdapter.openPdfFile(target as Ref.ObjectRef<*>, payload as JalveVioReviewAdapter, v)
            else -> { (payload as View.OnClickListener).onClick(v); (target as Snackbar).dismiss() }
        }
    }

}
