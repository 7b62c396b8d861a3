/*
 * On click, it dismisses the dialog given at construction, then writes empty strings via
 * AppPreferences.saveautostream and savedown_play, ignoring the clicked view.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

import com.torvavo.justori.utility.AppPreferences;

class ClearPreferencesDismissListener implements View.OnClickListener {
    final private Dialog dialog;

    public ClearPreferencesDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppPreferences.getInstance().saveautostream("");
        AppPreferences.getInstance().savedown_play("");
    }
}
