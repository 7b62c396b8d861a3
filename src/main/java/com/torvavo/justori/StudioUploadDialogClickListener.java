/*
 * Binds a dialog of the studio upload screen to one of two confirm handlers. No action code is
 * passed in; which constructor is called sets it. The handler gets the dialog, the screen and the
 * clicked view.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

public final class StudioUploadDialogClickListener implements View.OnClickListener {
    public final int action;
    public final StudioUploadActivity activity;
    public final Dialog dialog;

    /**
     * Activity-first argument order sets code 0, the genre save handler.
     */
    public StudioUploadDialogClickListener(StudioUploadActivity studioUploadActivity, Dialog dialog) {
        this.action = 0;
        this.activity = studioUploadActivity;
        this.dialog = dialog;
    }

    /**
     * Dialog-first argument order sets code 1, the re-record confirm handler, so swapping the
     * arguments changes which handler runs.
     */
    public StudioUploadDialogClickListener(Dialog dialog, StudioUploadActivity studioUploadActivity) {
        this.action = 1;
        this.dialog = dialog;
        this.activity = studioUploadActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StudioUploadActivity.onGenreSaveClick(this.dialog, this.activity, view);
                return;
            default:
                StudioUploadActivity.onRerecordConfirmClick(this.dialog, this.activity, view);
                return;
        }
    }
}
