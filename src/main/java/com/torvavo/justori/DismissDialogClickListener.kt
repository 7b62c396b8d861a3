/*
 * Click handler that only dismisses the dialog it was built with.
 */
package com.torvavo.justori

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
