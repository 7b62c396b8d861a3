/*
 * Click handler that closes the dialog it was given and does nothing else.
 */
package com.torvavo.justori

import android.app.Dialog
import android.view.View

class CancelDialogClickListener(
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
