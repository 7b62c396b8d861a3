/*
 * Adapts DialogInterface clicks to two static JustellActivity handlers, passing along the stored
 * activity plus the dialog and the button identifier that the framework supplies.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.content.DialogInterface;

// click listeners
public final class JustellDialogClickListener implements DialogInterface.OnClickListener {
    // target activity
    public final JustellActivity act;
    // method selector
    public final int selector;

    public JustellDialogClickListener(JustellActivity activity, int select) {
        this.selector = select;
        this.act = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The handler depends only on the selector, not on which button was pressed: 0 calls
        // onPermissionYes and anything else calls onPermissionNo.
        switch (this.selector) {
            case 0:
                JustellActivity.onPermissionYes(this.act, dialog, which);
                break;
            default:
                JustellActivity.onPermissionNo(this.act, dialog, which);
        }
    }
}
