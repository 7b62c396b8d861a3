/*
 * Routes clicks on the studio upload screen's buttons to static handlers on that screen. These
 * include browsing for a file, uploading, picking from Google Drive or Dropbox, and opening saved
 * voice notes. Each instance stores the screen and a code, and the code picks the handler at click
 * time.
 */
package com.torvavo.justori;

import android.view.View;

public final class StudioUploadClickListener implements View.OnClickListener {
    public final int action;
    public final StudioUploadActivity activity;

    public StudioUploadClickListener(StudioUploadActivity studioUploadActivity, int action) {
        this.action = action;
        this.activity = studioUploadActivity;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 6 name their handlers, and any other code, 7 included, runs the close
        // handler.
        switch (this.action) {
            case 0:
                StudioUploadActivity.onBrowseFileClick(this.activity, view);
                return;
            case 1:
                StudioUploadActivity.onUploadClick(this.activity, view);
                return;
            case 2:
                StudioUploadActivity.onCancelPickingClick(this.activity, view);
                return;
            case 3:
                StudioUploadActivity.onGoogleDriveClick(this.activity, view);
                return;
            case 4:
                StudioUploadActivity.onDropboxClick(this.activity, view);
                return;
            case 5:
                StudioUploadActivity.openSavedVoiceNotes(this.activity, view);
                return;
            case 6:
                StudioUploadActivity.openMainActivity(this.activity, view);
                return;
            default:
                StudioUploadActivity.onCloseClick(this.activity, view);
                return;
        }
    }
}
