/*
 * Routes item picks in list views of the story edit screen to one of two static handlers, passing
 * the adapter view, row view, position and row id unchanged.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.AdapterView;

public final class EditStoryItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final EditStoryAfterPublish activity;

    public EditStoryItemClickListener(EditStoryAfterPublish editStoryAfterPublish, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only code 0 goes to the open-dialog handler, and every nonzero code, negatives included,
        // goes to the other one.
        if (this.action != 0) {
            EditStoryAfterPublish.onDialogItemSelected(this.activity, adapterView, view, position, id);
        } else {
            EditStoryAfterPublish.onOpenDialogItemSelected(this.activity, adapterView, view, position, id);
        }
    }
}
