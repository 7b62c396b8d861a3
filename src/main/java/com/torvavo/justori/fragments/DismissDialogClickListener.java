/*
 * A click handler that only dismisses the dialog passed to its constructor; the clicked view is
 * ignored.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final private Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
