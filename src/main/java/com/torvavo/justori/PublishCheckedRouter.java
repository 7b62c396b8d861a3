/*
 * Forwards a compound button checked change to one of three static handlers on
 * PublishStoryActivity, chosen by kind and given the activity, button and new checked state.
 */
package com.torvavo.justori;

import android.widget.CompoundButton;

public final class PublishCheckedRouter implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final PublishStoryActivity activity;

    public PublishCheckedRouter(PublishStoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only 0 and 1 match exactly; any other kind reaches onToggleChanged.
        switch (kind) {
            case 0:
                PublishStoryActivity.onOriginalCheckedChanged(activity, button, checked);
                break;
            case 1:
                PublishStoryActivity.onSwitchCheckedChanged(activity, button, checked);
                break;
            default:
                PublishStoryActivity.onToggleChanged(activity, button, checked);
                break;
        }
    }
}
