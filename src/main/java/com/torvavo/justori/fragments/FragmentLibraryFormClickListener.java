/*
 * Forwards a click on one of three tabs of a FragmentLibrary form to onFormClick0, 1 or 2 by mode.
 * It passes the text field, the three layouts and the three images captured at construction, then
 * the clicked view. Every handler gets the same set of views, so each can change all three tabs at
 * once.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class FragmentLibraryFormClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentLibrary fragment;
    /**
     * Passed unchanged to all three handlers, whichever tab was clicked.
     */
    public final EditText editText;
    public final LinearLayout squareView;
    public final LinearLayout rectView;
    public final LinearLayout stripView;
    public final ImageView squareImg;
    public final ImageView rectImg;
    public final ImageView stripImg;

    public FragmentLibraryFormClickListener(FragmentLibrary fragmentLibrary, EditText editText, LinearLayout squareView, LinearLayout rectView, LinearLayout stripView, ImageView squareImg, ImageView rectImg, ImageView stripImg, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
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
        // Modes 0 and 1 pick onFormClick0 and onFormClick1. Every other value, such as 3 or -1,
        // runs onFormClick2 without any error.
        switch (mode) {
            case 0:
                FragmentLibrary.onFormClick0(fragment, editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            case 1:
                FragmentLibrary.onFormClick1(fragment, editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
            default:
                FragmentLibrary.onFormClick2(fragment, editText, this.squareView, this.rectView, this.stripView, this.squareImg, this.rectImg, this.stripImg, v);
                break;
        }
    }

}
