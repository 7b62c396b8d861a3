/*
 * Routes a checked-state change on a compound button of the story edit screen to one of three
 * static handlers, passing the button and its new state through unchanged.
 */
package com.torvavo.justori;

import android.widget.CompoundButton;

public final class EditStoryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final EditStoryAfterPublish activity;

    public EditStoryCheckedChangeListener(EditStoryAfterPublish editStoryAfterPublish, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Code 0 goes to the toggle handler, 1 to the switch handler, and every other code to the
        // checkbox handler.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onToggleChanged(this.activity, compoundButton, isChecked);
                return;
            case 1:
                EditStoryAfterPublish.onSwitchChanged(this.activity, compoundButton, isChecked);
                return;
            default:
                EditStoryAfterPublish.onCheckboxChanged(this.activity, compoundButton, isChecked);
                return;
        }
    }
}
