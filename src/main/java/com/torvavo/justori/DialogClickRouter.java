/*
 * Forwards a dialog button click to a confirm handler on one of four activities, chosen by kind.
 * The items field holds a list or a string depending on the constructor, and onClick casts it
 * back. Kind, items type and activity type must therefore agree.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavo.justori.jalvevioSection.activities.RecordActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class DialogClickRouter implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    /**
     * Typed Serializable so it can hold either the ArrayList from the first constructor or the
     * String from the second.
     */
    public final Serializable items;
    public final AppCompatActivity activity;

    /**
     * Used with kinds 0 to 2, where the activity must be the matching
     * EditBusinessStoryAfterPublish, EditStoryAfterPublish or PublishStoryActivity, or the cast in
     * onClick throws ClassCastException.
     */
    public DialogClickRouter(Dialog dialog, ArrayList list, BaseActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.items = list;
        this.activity = activity;
    }

    // Always routes to the RecordActivity handler.
    public DialogClickRouter(String items, RecordActivity activity, Dialog dialog) {
        this.kind = 3;
        this.items = items;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onBusinessConfirmClick(dialog, (ArrayList) items, (EditBusinessStoryAfterPublish) activity, view);
                break;
            case 1:
                EditStoryAfterPublish.onBusinessConfirm(dialog, (ArrayList) items, (EditStoryAfterPublish) activity, view);
                break;
            case 2:
                PublishStoryActivity.onBusinessConfirmClick(dialog, (ArrayList) items, (PublishStoryActivity) activity, view);
                break;
            // RecordActivity's custom dialog sets its own yes listener, which calls the same handler.
            default:
                ((RecordActivity) activity).onCustomDialogConfirm((String) items, (RecordActivity) activity, dialog, view);
                break;
        }
    }
}
