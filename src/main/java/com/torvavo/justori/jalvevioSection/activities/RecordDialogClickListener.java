/*
 * Routes clicks on dialog views to seven static RecordActivity handlers, each of which receives
 * the dialog, the activity and the clicked view in that order. The two constructors take the
 * dialog and the activity in either argument order and store them identically.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.app.Dialog;
import android.view.View;

public final class RecordDialogClickListener implements View.OnClickListener {
    // target dialog
    public final Dialog dialog;
    // target activity
    public final RecordActivity act;
    // method selector
    public final int selector;

    public RecordDialogClickListener(Dialog dialog, RecordActivity activity, int select) {
        this.selector = select;
        this.dialog = dialog;
        this.act = activity;
    }
    /**
     * Gives the same result as the constructor above; only the parameter order differs, so either
     * call form builds an equivalent listener.
     */
    public RecordDialogClickListener(RecordActivity activity, Dialog dialog, int select) {
        this.selector = select;
        this.act = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 0 calls onPendingRecordOkClick, 1 onPlayRecordedAudioClick, 2 onResetRecordConfirmClick,
        // 3 onStopRecordConfirmClick, 4 onPlayPauseStopAllClick and 5 onPlayPauseContinueClick;
        // any other value reaches onPermissionDialogClick.
        switch (this.selector) {
            case 0:
                RecordActivity.onPendingRecordOkClick(this.dialog, this.act, v);
                break;
            case 1:
                RecordActivity.onPlayRecordedAudioClick(this.dialog, this.act, v);
                break;
            case 2:
                RecordActivity.onResetRecordConfirmClick(this.dialog, this.act, v);
                break;
            case 3:
                RecordActivity.onStopRecordConfirmClick(this.dialog, this.act, v);
                break;
            case 4:
                RecordActivity.onPlayPauseStopAllClick(this.dialog, this.act, v);
                break;
            case 5:
                RecordActivity.onPlayPauseContinueClick(this.dialog, this.act, v);
                break;
            default:
                RecordActivity.onPermissionDialogClick(this.dialog, this.act, v);
        }
    }
}
