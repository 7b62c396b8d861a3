/*
 * Dismisses the stored dialog when the view carrying this click listener is tapped by the user.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener6 implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogListener6(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
