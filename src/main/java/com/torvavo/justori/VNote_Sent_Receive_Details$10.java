/*
 * Click handler that dismisses the dialog passed to its constructor, so each click on its view
 * closes that one dialog.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

class VNote_Sent_Receive_Details$10 implements View.OnClickListener {
    public final /* synthetic */ Dialog val$dialog;

    public VNote_Sent_Receive_Details$10(Dialog dialog) {
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
    }
}
