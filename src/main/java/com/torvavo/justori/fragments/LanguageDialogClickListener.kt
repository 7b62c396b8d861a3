/*
 * Clicking has the fragment reload the user's language preferences, then closes the dialog.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.view.View

class LanguageDialogClickListener(private val dialog: Dialog, private val fragment: SingleStoryFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.getUserLanguagePreferences()
        dialog.dismiss()
    }

}
