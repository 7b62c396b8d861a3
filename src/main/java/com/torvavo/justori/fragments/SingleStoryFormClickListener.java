/*
 * Forwards a click on one of the three tabs of the SingleStoryFragment follower picker to that
 * tab's static handler, picked by mode. It passes the text field, three layouts and three images
 * captured at construction. Each handler receives the full set of tab views, so switching tabs can
 * update every tab in one call.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SingleStoryFormClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final SingleStoryFragment fragment;
    /**
     * Passed to whichever handler runs, so all three tabs share this one text field.
     */
    public final EditText editText;
    public final LinearLayout squareView;
    public final LinearLayout rectView;
    public final LinearLayout stripView;
    public final ImageView squareImg;
    public final ImageView rectImg;
    public final ImageView stripImg;

    /**
     * Views are listed layouts first, then images, each group in square, rect, strip order, with
     * mode last. The handlers take them in the same order, and a pair swapped within a group still
     * compiles because the types match.
     */
    public SingleStoryFormClickListener(SingleStoryFragment singleStoryFragment, EditText editText, LinearLayout squareView, LinearLayout rectView, LinearLayout stripView, ImageView squareImg, ImageView rectImg, ImageView stripImg, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.editText = editText;
        this.squareView = squareView;
        this.rectView = rectView;
        this.stripView = stripView;
        this.squareImg = squareImg;
        this.rectImg = rectImg;
        this.stripImg = stripImg;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 are explicit; any other mode goes to onFollowerPickerSearchTabClick, so a wrong mode causes
        // no error.
        switch (mode) {
            case 0:
                SingleStoryFragment.onFollowerPickerFrequentTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            case 1:
                SingleStoryFragment.onFollowerPickerCircleTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            default:
                SingleStoryFragment.onFollowerPickerSearchTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
        }
    }

}
