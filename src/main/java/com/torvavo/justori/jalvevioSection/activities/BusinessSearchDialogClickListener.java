/*
 * Forwards a click to a static BusinessSearchActivity handler along with the activity and a dialog
 * captured at construction, so the handler receives the dialog without looking it up.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.app.Dialog;
import android.view.View;

public final class BusinessSearchDialogClickListener implements View.OnClickListener {
    // target activity
    public final BusinessSearchActivity act;
    // target dialog
    public final Dialog dialog;
    // method selector
    public final int selector;

    public BusinessSearchDialogClickListener(BusinessSearchActivity activity, Dialog dialog, int select) {
        this.selector = select;
        this.dialog = dialog;
        this.act = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects onCountryFieldClick; any other value selects onAddBusinessClick.
        switch (this.selector) {
            case 0:
                BusinessSearchActivity.onCountryFieldClick(this.act, this.dialog, v);
                break;
            default:
                BusinessSearchActivity.onAddBusinessClick(this.act, this.dialog, v);
        }
    }
}
