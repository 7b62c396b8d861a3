/*
 * Clicking closes the dialog first, then has the fragment reload the user's following preferences.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.view.View

class FollowDialogClickListener(private val dialog: Dialog, private val fragment: SingleStoryFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.getUserFollowingPreferences()
    }

}
