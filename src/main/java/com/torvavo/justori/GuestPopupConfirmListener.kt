/*
 * When the view is clicked, dismisses the given dialog and then starts the VerifyOtp_Guest
 * activity from MainActivity.
 */
package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.view.View

class GuestPopupConfirmListener(
    private val dialog: Dialog,
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.startActivity(Intent(activity, VerifyOtp_Guest::class.java))
    }
}
