/*
 * Routes a click inside a MainActivity dialog to a static MainActivity handler, passing the dialog
 * along with the activity and clicked view so the handler can act on that dialog. Kind 0 calls
 * applyCheckedMenu; every other value calls applyArrangeMenu.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener for MainActivity dialogs; dispatches each click by kind
 * to the matching static handler of MainActivity.
 */
public final class MainDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Dialog dialog;
    public final MainActivity activity;

    public MainDialogClickListener(Dialog dialog, MainActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                MainActivity.applyCheckedMenu(dialog, activity, v);
                break;
            case 1:
            default:
                MainActivity.applyArrangeMenu(dialog, activity, v);
                break;
        }
    }
}
