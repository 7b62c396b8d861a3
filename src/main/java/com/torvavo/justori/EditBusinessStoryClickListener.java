/*
 * Forwards clicks inside dialogs of the business story edit screen to that screen's static
 * handlers. Each handler gets the dialog, the screen instance and the clicked view. The integer
 * code chosen at construction picks the handler: codes 0 to 6 have named cases, and any other code
 * reaches the already-selected-business handler.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

public final class EditBusinessStoryClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final EditBusinessStoryAfterPublish activity;

    public EditBusinessStoryClickListener(Dialog dialog, EditBusinessStoryAfterPublish activity, int i) {
        this.action = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Same fields as the other constructor, with the first two parameters swapped, so callers may
     * pass the dialog and activity in either order with an identical result.
     */
    public EditBusinessStoryClickListener(EditBusinessStoryAfterPublish activity, Dialog dialog, int i) {
        this.action = i;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every handler takes the dialog first and the activity second, whichever constructor
        // built the listener.
        switch (this.action) {
            case 0:
                EditBusinessStoryAfterPublish.onCaptureOptionClick(this.dialog, this.activity, view);
                return;
            case 1:
                EditBusinessStoryAfterPublish.onGalleryOptionClick(this.dialog, this.activity, view);
                return;
            case 2:
                EditBusinessStoryAfterPublish.selectCircleMembers(this.dialog, this.activity, view);
                return;
            case 3:
                EditBusinessStoryAfterPublish.onCircleMembersClick(this.dialog, this.activity, view);
                return;
            case 4:
                EditBusinessStoryAfterPublish.onCircleConfirmClick(this.dialog, this.activity, view);
                return;
            case 5:
                EditBusinessStoryAfterPublish.onDialogCircleConfirm(this.dialog, this.activity, view);
                return;
            case 6:
                EditBusinessStoryAfterPublish.exitOnWarningClick(this.dialog, this.activity, view);
                return;
            default:
                EditBusinessStoryAfterPublish.onAlreadySelectedBusinessClick(this.dialog, this.activity, view);
                return;
        }
    }
}
