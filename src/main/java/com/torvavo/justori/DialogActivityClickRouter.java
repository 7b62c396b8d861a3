/*
 * Forwards a click inside a PublishStoryActivity dialog to one of seven static handlers, each
 * given the dialog, the activity and the clicked view. The kind is fixed when the listener is
 * built, so one instance serves one button.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

public final class DialogActivityClickRouter implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final PublishStoryActivity activity;

    public DialogActivityClickRouter(Dialog dialog, PublishStoryActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Builds the same state as the other constructor, with only the parameter order swapped, so
     * either may be used.
     */
    public DialogActivityClickRouter(PublishStoryActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 5 map one to one, while 6 and any other value, including negatives, go to the
        // image resolution warning handler.
        switch (kind) {
            case 0:
                PublishStoryActivity.onImageSourceDialogClick(dialog, activity, view);
                break;
            case 1:
                PublishStoryActivity.forwardOpenImageSourceDialog(dialog, activity, view);
                break;
            case 2:
                PublishStoryActivity.confirmCircleDialog(dialog, activity, view);
                break;
            case 3:
                PublishStoryActivity.onCircleConfirmClick(dialog, activity, view);
                break;
            case 4:
                PublishStoryActivity.onCircleMembersDoneClick(dialog, activity, view);
                break;
            case 5:
                PublishStoryActivity.onCircleMembersCloseClick(dialog, activity, view);
                break;
            default:
                PublishStoryActivity.onImageResolutionWarningClick(dialog, activity, view);
                break;
        }
    }
}
