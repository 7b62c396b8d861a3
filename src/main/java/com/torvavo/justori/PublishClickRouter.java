/*
 * Forwards a click on a PublishStoryActivity view to one of nineteen static handlers, each given
 * the activity and the clicked view. Each instance is fixed to one handler by its kind, so one
 * class can act as the listener for many buttons. It holds no state beyond the kind and the
 * activity.
 */
package com.torvavo.justori;

import android.view.View;

public final class PublishClickRouter implements View.OnClickListener {
    public final int kind;
    /**
     * The router never reads this field itself, but the reference keeps the activity reachable for
     * as long as a view holds the listener.
     */
    public final PublishStoryActivity activity;

    public PublishClickRouter(PublishStoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 17 map one to one, and 18 and any other value, including negatives, reach
        // forwardEditClick. For example, kind 25 runs forwardEditClick.
        switch (kind) {
            case 0:
                PublishStoryActivity.onPickiTStartClick(activity, view);
                break;
            case 1:
                PublishStoryActivity.onBusinessPopupClick(activity, view);
                break;
            case 2:
                PublishStoryActivity.onFollowerSelectClick(activity, view);
                break;
            case 3:
                PublishStoryActivity.onCircleFollowerSelectClick(activity, view);
                break;
            case 4:
                PublishStoryActivity.openCircleFollowerDialog(activity, view);
                break;
            case 5:
                PublishStoryActivity.onAddImageInfoButtonClick(activity, view);
                break;
            case 6:
                PublishStoryActivity.onAttachFileClick(activity, view);
                break;
            case 7:
                PublishStoryActivity.onBackArrowClick(activity, view);
                break;
            case 8:
                PublishStoryActivity.onAddImageButtonClick(activity, view);
                break;
            case 9:
                PublishStoryActivity.onPublishButtonClick(activity, view);
                break;
            case 10:
                PublishStoryActivity.handleEventClick(activity, view);
                break;
            case 11:
                PublishStoryActivity.onConfirmButtonClick(activity, view);
                break;
            case 12:
                PublishStoryActivity.onEditButtonClick(activity, view);
                break;
            case 13:
                PublishStoryActivity.onActionViewClick(activity, view);
                break;
            case 14:
                PublishStoryActivity.onPdfDeleteClick(activity, view);
                break;
            case 15:
                PublishStoryActivity.onPublicRadioClick(activity, view);
                break;
            case 16:
                PublishStoryActivity.onPrivateRadioClick(activity, view);
                break;
            case 17:
                PublishStoryActivity.onBusinessRadioClick(activity, view);
                break;
            default:
                PublishStoryActivity.forwardEditClick(activity, view);
                break;
        }
    }
}
