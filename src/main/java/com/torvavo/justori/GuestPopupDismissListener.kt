/*
 * Click handler that only dismisses the dialog it was given.
 */
package com.torvavo.justori

import android.app.Dialog
import android.view.View

class GuestPopupDismissListener(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
