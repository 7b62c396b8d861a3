/*
 * Click handler that closes its dialog and marks a new recording both in preferences and in shared
 * AppData. It then opens RecordNowActivity with the extra btn_name set to "Transfer".
 */
package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.torvavo.justori.utility.AppPreferences

class RecordingStartClickListener(
    private val dialog: Dialog,
    private val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()

        AppPreferences.getInstance().save_Fromnew(true)
        AppData.fromnew = true
        activity.startActivity(
            Intent(activity, RecordNowActivity::class.java).also {
                // Inside also, secflag is cleared while the Intent is being built, so it is
                // already false when startActivity runs.
                AppData.secflag = false
                it.putExtra("btn_name", "Transfer")
            }
        )
    }
}
