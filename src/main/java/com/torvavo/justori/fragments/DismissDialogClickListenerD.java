/*
 * Click handler that dismisses the Dialog given to its constructor, whichever view was clicked.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListenerD implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogClickListenerD(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
