/*
 * Routes clicks on story edit screen controls that need only the screen itself. Each instance
 * stores the screen and an action code, and onClick passes the screen and the clicked view to the
 * static handler the code names. Codes 0 to 18 have their own cases and the default covers the
 * rest, so one class backs twenty distinct targets. Listeners that also need a dialog or extra
 * views use the sibling classes that store them.
 */
package com.torvavo.justori;

import android.view.View;

public final class EditStoryClickListener2 implements View.OnClickListener {
    /**
     * Fixed per instance, so the same screen can hold many of these listeners that differ only in
     * this code.
     */
    public final int action;
    public final EditStoryAfterPublish activity;

    public EditStoryClickListener2(EditStoryAfterPublish editStoryAfterPublish, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
    }

    @Override
    public final void onClick(View view) {
        // No range check is made, so a value outside 0 to 18, negatives included, lands on the
        // done handler.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onToolbarBackClick(this.activity, view);
                return;
            case 1:
                EditStoryAfterPublish.openPdfViewer(this.activity, view);
                return;
            case 2:
                EditStoryAfterPublish.onAddImageClick(this.activity, view);
                return;
            case 3:
                EditStoryAfterPublish.onOpenDialogClick(this.activity, view);
                return;
            case 4:
                EditStoryAfterPublish.onSecondaryClick(this.activity, view);
                return;
            case 5:
                EditStoryAfterPublish.onPrimaryClick(this.activity, view);
                return;
            case 6:
                EditStoryAfterPublish.handleClickListener(this.activity, view);
                return;
            case 7:
                EditStoryAfterPublish.handleClickAction(this.activity, view);
                return;
            case 8:
                EditStoryAfterPublish.handleEventListener(this.activity, view);
                return;
            case 9:
                EditStoryAfterPublish.handleEventAction(this.activity, view);
                return;
            case 10:
                EditStoryAfterPublish.onCircleFollowerDialogClick(this.activity, view);
                return;
            case 11:
                EditStoryAfterPublish.onSubmitClick(this.activity, view);
                return;
            case 12:
                EditStoryAfterPublish.onPickiTStartClick(this.activity, view);
                return;
            case 13:
                EditStoryAfterPublish.onSeventhEventClick(this.activity, view);
                return;
            case 14:
                EditStoryAfterPublish.onSixthEventClick(this.activity, view);
                return;
            case 15:
                EditStoryAfterPublish.onViewClicked(this.activity, view);
                return;
            case 16:
                EditStoryAfterPublish.onCircleDialogDismiss(this.activity, view);
                return;
            case 17:
                EditStoryAfterPublish.onFirstEventClick(this.activity, view);
                return;
            case 18:
                EditStoryAfterPublish.onEventListenerClick(this.activity, view);
                return;
            default:
                EditStoryAfterPublish.onDoneClick(this.activity, view);
                return;
        }
    }
}
