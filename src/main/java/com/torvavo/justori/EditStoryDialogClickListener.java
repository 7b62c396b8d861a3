/*
 * Forwards clicks on buttons inside dialogs of the story edit screen to that screen's static
 * handlers. Each handler gets the dialog, the screen and the clicked view. Holding the dialog in
 * the listener gives the handler the exact dialog whose button was pressed.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

public final class EditStoryDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final EditStoryAfterPublish activity;

    public EditStoryDialogClickListener(Dialog dialog, EditStoryAfterPublish editStoryAfterPublish, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = editStoryAfterPublish;
    }

    /**
     * Mirrors the constructor above with dialog and activity swapped, and both store the same
     * three fields.
     */
    public EditStoryDialogClickListener(EditStoryAfterPublish editStoryAfterPublish, Dialog dialog, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 6 have named cases, and 7 or any other value reaches the capture-photo
        // handler.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onGalleryOptionClick(this.dialog, this.activity, view);
                return;
            case 1:
                EditStoryAfterPublish.onDialogCancelClick(this.dialog, this.activity, view);
                return;
            case 2:
                EditStoryAfterPublish.onCircleConfirmClick(this.dialog, this.activity, view);
                return;
            case 3:
                EditStoryAfterPublish.onDialogConfirmClick(this.dialog, this.activity, view);
                return;
            case 4:
                EditStoryAfterPublish.onAlreadySelectedBusinessClick(this.dialog, this.activity, view);
                return;
            case 5:
                EditStoryAfterPublish.onImageResolutionWarningClick(this.dialog, this.activity, view);
                return;
            case 6:
                EditStoryAfterPublish.onCircleMembersClick(this.dialog, this.activity, view);
                return;
            default:
                EditStoryAfterPublish.onCapturePhotoClick(this.dialog, this.activity, view);
                return;
        }
    }
}
