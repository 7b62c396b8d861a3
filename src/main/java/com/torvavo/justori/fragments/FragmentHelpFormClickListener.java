/*
 * Forwards a click on one of the three tabs of the FragmentHelp follower dialog to that tab's
 * static handler, picked by mode. The call passes along the text field, three layouts and three
 * images captured at construction. Because every instance carries the same seven views, each tab
 * handler receives the whole set of tab views, not just the clicked one.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class FragmentHelpFormClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    /**
     * Passed unchanged to whichever handler runs, so all three tabs share this one text field.
     */
    public final EditText editText;
    public final LinearLayout squareView;
    public final LinearLayout rectView;
    public final LinearLayout stripView;
    public final ImageView squareImg;
    public final ImageView rectImg;
    public final ImageView stripImg;

    /**
     * Views arrive as layouts first, then images, each group in square, rect, strip order, with
     * mode last. The handlers take them in the same order, and a pair swapped within a group still
     * compiles because the types match.
     */
    public FragmentHelpFormClickListener(FragmentHelp helpFragment, EditText editText, LinearLayout squareView, LinearLayout rectView, LinearLayout stripView, ImageView squareImg, ImageView rectImg, ImageView stripImg, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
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
        // Modes 0 and 1 are explicit; every other value reaches onFollowerDialogSearchTabClick, so
        // a mistyped mode runs that handler silently.
        switch (mode) {
            case 0:
                FragmentHelp.onFollowerDialogFrequentTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            case 1:
                FragmentHelp.onFollowerDialogCircleTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            default:
                FragmentHelp.onFollowerDialogSearchTabClick(this.fragment, this.editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
        }
    }

}
