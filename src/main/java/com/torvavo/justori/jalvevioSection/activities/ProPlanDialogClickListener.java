/*
 * Holds only a dialog and a selector, with no activity, and routes a click to static dialog
 * handlers spread over two activities, passing the dialog and the clicked view.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.app.Dialog;
import android.view.View;

public final class ProPlanDialogClickListener implements View.OnClickListener {
    // target dialog
    public final Dialog dialog;
    // method selector
    public final int selector;

    public ProPlanDialogClickListener(Dialog dialog, int select) {
        this.selector = select;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 0 calls JusProPlanActivity.dismissDialog, 1 calls RecordActivity.onDialogDismissClick,
        // and any other value calls RecordActivity.onWarningOkClick.
        switch (this.selector) {
            case 0:
                JusProPlanActivity.dismissDialog(this.dialog, v);
                break;
            case 1:
                RecordActivity.onDialogDismissClick(this.dialog, v);
                break;
            default:
                RecordActivity.onWarningOkClick(this.dialog, v);
        }
    }
}
