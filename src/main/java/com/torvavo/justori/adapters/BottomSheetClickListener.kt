package com.torvavo.justori.adapters

import android.view.View
import com.torvavo.justori.jalvevioSection.activities.RecordActivity
import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import com.torvavo.justori.jalvevioSection.fragments.JalveVioRequestQueryFragment
import com.torvavo.justori.jalvevioSection.fragments.JalveVioReviewFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/**
 * The holder and dialog are forwarded unchanged to a static close handler. The selector must match
 * the screen that created the sheet: 0 to 7 pick a handler and anything else goes to
 * JalveVioReviewFragment.
 */
class BottomSheetClickListener(val holder: Ref.ObjectRef<*>, val dialog: BottomSheetDialog,
                               val selector:Int) : View.OnClickListener {
    // selector picks which handler receives the click
    override fun onClick(v: View?) {
        when(selector){
            0-> MyRequestAdapter.closePlayerDialog(holder,dialog,v)
            1-> MyReviewsAdapter.dismissMediaSheet(holder,dialog,v)
            2-> RecordActivity.dismissPlayerSheet(holder,dialog,v)

            3-> AllReviewsAdapter.closePlayerDialog(holder,dialog,v)
            4-> JalveVioRequestAdapter.onPlayerCloseClick(holder,dialog,v)
            5-> JalveVioReviewAdapter.stopPlayerAndDismiss(holder,dialog,v)

            6-> MyReviewsAdapter.closeMediaDialog(holder,dialog,v)
            7-> JalveVioRequestQueryFragment.killPlayerAndDismiss(holder,dialog,v)
            else -> JalveVioReviewFragment.onCloseClick(holder,dialog,v)

        }
    }

}
