/*
 * Forwards a compound button's checked-state change to one of three static handlers on
 * EditBusinessStoryAfterPublish. The handler is picked by the kind fixed at construction, and the
 * activity, button and new state are passed through unchanged.
 */
package com.torvavo.justori;

import android.widget.CompoundButton;

public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final EditBusinessStoryAfterPublish activity;

    public CheckedChangeRouter(EditBusinessStoryAfterPublish activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only 0 and 1 are matched exactly, so any other kind, including negatives, reaches the
        // third handler.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onFirstCheckChanged(activity, button, checked);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onSecondCheckChanged(activity, button, checked);
                break;
            default:
                EditBusinessStoryAfterPublish.onThirdCheckChanged(activity, button, checked);
                break;
        }
    }
}
