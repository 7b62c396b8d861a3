/*
 * Click listener that closes the dialog given to its constructor each time the view it is attached
 * to is clicked.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener1 implements View.OnClickListener {

    private final Dialog dialog;

    public DismissDialogListener1(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
