/*
 * Click listener that dismisses the dialog given to it; the guest prompt's close icon uses it.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
