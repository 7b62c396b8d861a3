/*
 * Carries a text field, three layouts and three tick-mark images for the story edit screen, so
 * that one click can reach all of them. onClick hands every stored view, plus the clicked one, to
 * a static handler chosen by the action code. The three handlers share this same parameter list,
 * so one listener shape serves the frequent tab and both the circle and follower selection
 * dialogs.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class EditStoryLayoutClickListener implements View.OnClickListener {
    public final int action;
    public final EditStoryAfterPublish activity;
    public final EditText text;
    /**
     * The first, second and third layouts pair by position with the first, second and third tick
     * marks. Keep that order when constructing, since the handlers receive them positionally.
     */
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final ImageView firstTickMark;
    public final ImageView secondTickMark;
    public final ImageView thirdTickMark;

    public EditStoryLayoutClickListener(EditStoryAfterPublish editStoryAfterPublish, EditText editText, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstTickMark, ImageView secondTickMark, ImageView thirdTickMark, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
        this.text = editText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstTickMark = firstTickMark;
        this.secondTickMark = secondTickMark;
        this.thirdTickMark = thirdTickMark;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 goes to the frequent tab, 1 to the circle dialog, and any other code to the
        // follower dialog.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onFrequentTabClick(this.activity, this.text, this.firstLayout, this.secondLayout, this.thirdLayout, this.firstTickMark, this.secondTickMark, this.thirdTickMark, view);
                return;
            case 1:
                EditStoryAfterPublish.openCircleFollowerSelectDialogForCircles(this.activity, this.text, this.firstLayout, this.secondLayout, this.thirdLayout, this.firstTickMark, this.secondTickMark, this.thirdTickMark, view);
                return;
            default:
                EditStoryAfterPublish.openCircleFollowerSelectDialogForFollowers(this.activity, this.text, this.firstLayout, this.secondLayout, this.thirdLayout, this.firstTickMark, this.secondTickMark, this.thirdTickMark, view);
                return;
        }
    }
}
