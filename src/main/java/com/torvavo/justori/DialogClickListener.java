/*
 * Lets one listener class serve many dialog buttons across several screens. Each instance holds a
 * dialog and an integer code, and a click forwards that dialog and the clicked view to the static
 * handler the code selects. No screen object is stored, so every handler receives only the dialog
 * and the view. Both fields are final, so the code set at construction decides the target for the
 * listener's whole life.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

import com.torvavo.justori.fragments.FragmentHelp;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.fragments.UserProfileFragment;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the handler. Codes 0 to 28 have named cases, and any other value, negative or above
     * 28, falls to the default branch.
     */
    public final int action;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Codes are grouped by owning screen in ascending order: 0 to 3 the business edit screen,
        // 4 to 7 the story edit screen, 8 and 9 the main screen, 10 and 11 publishing, 12 to 17
        // studio upload, then the help, library, single story and profile fragments.
        switch (this.action) {
            case 0:
                EditBusinessStoryAfterPublish.warningImageResolutionClick(this.dialog, view);
                return;
            case 1:
                EditBusinessStoryAfterPublish.dismissWarningDialog(this.dialog, view);
                return;
            case 2:
                EditBusinessStoryAfterPublish.dismissAlreadySelectedDialog(this.dialog, view);
                return;
            case 3:
                EditBusinessStoryAfterPublish.onBusinessConfirmClick(this.dialog, view);
                return;
            case 4:
                EditStoryAfterPublish.onBusinessConfirmClick(this.dialog, view);
                return;
            case 5:
                EditStoryAfterPublish.dismissAlreadySelectedDialog(this.dialog, view);
                return;
            case 6:
                EditStoryAfterPublish.dismissWarningDialog(this.dialog, view);
                return;
            case 7:
                EditStoryAfterPublish.dismissImageResolutionWarning(this.dialog, view);
                return;
            case 8:
                MainActivity.cancelCheckMenu(this.dialog, view);
                return;
            case 9:
                MainActivity.cancelArrangeMenu(this.dialog, view);
                return;
            case 10:
                PublishStoryActivity.onBusinessDialogConfirmClick(this.dialog, view);
                return;
            case 11:
                PublishStoryActivity.onImageResolutionWarningClick(this.dialog, view);
                return;
            // The player warning has three codes, 12 to 14, for its close, no and ok buttons, so
            // each button reaches its own handler with the same dialog.
            case 12:
                StudioUploadActivity.dismissPlayerWarningClose(this.dialog, view);
                return;
            case 13:
                StudioUploadActivity.dismissPlayerWarningNo(this.dialog, view);
                return;
            case 14:
                StudioUploadActivity.dismissPlayerWarningOk(this.dialog, view);
                return;
            case 15:
                StudioUploadActivity.dismissRecordWarningNo(this.dialog, view);
                return;
            case 16:
                StudioUploadActivity.dismissRecordWarningClose(this.dialog, view);
                return;
            case 17:
                StudioUploadActivity.dismissGenreDialog(this.dialog, view);
                return;
            case 18:
                FragmentHelp.onDialogCloseClick(this.dialog, view);
                return;
            case 19:
                FragmentLibrary.onDialogCloseClick(this.dialog, view);
                return;
            case 20:
                FragmentLibrary.onDialogCancelClick(this.dialog, view);
                return;
            case 21:
                FragmentLibrary.onDialogOkClick(this.dialog, view);
                return;
            case 22:
                FragmentLibrary.onDialogDismissClick(this.dialog, view);
                return;
            case 23:
                FragmentLibrary.onDialogConfirmClick(this.dialog, view);
                return;
            case 24:
                FragmentLibrary.onDialogBackClick(this.dialog, view);
                return;
            case 25:
                SingleStoryFragment.onDialogCloseClick(this.dialog, view);
                return;
            case 26:
                SingleStoryFragment.onDialogCancelClick(this.dialog, view);
                return;
            case 27:
                SingleStoryFragment.onDialogOkClick(this.dialog, view);
                return;
            case 28:
                UserProfileFragment.dismissGuestPopup(this.dialog, view);
                return;
            // This branch takes 29 and also every unlisted code, so a wrong code reaches the
            // profile image-dialog handler instead of failing.
            default:
                UserProfileFragment.onDismissImageDialog(this.dialog, view);
                return;
        }
    }
}
