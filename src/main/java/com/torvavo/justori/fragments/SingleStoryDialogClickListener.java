/*
 * Routes a click to one of eight static SingleStoryFragment handlers, each given the Dialog, the
 * fragment and the clicked view. The index fixed at construction decides which handler runs.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

public final class SingleStoryDialogClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final Dialog dialog;
    public final SingleStoryFragment fragment;

    public SingleStoryDialogClickListener(
            Dialog dialog, SingleStoryFragment fragment,
            int switchIndex
    ) {
        this.switchIndex = switchIndex;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    /**
     * Gives the same result as the other constructor; only the order of the dialog and fragment
     * parameters differs, so callers may use either.
     */
    public SingleStoryDialogClickListener(
            SingleStoryFragment fragment,
            Dialog dialog,
            int switchIndex
    ) {
        this.switchIndex = switchIndex;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.switchIndex) {
            // Every handler receives the dialog first, then the fragment, then the view, whichever
            // constructor built this listener.
            case 0: SingleStoryFragment.onGenreDialogSaveClick(this.dialog, this.fragment, v); break;
            case 1: SingleStoryFragment.onGuestPopupSignInClick(this.dialog, this.fragment, v); break;
            case 2: SingleStoryFragment.onCircleMembersDoneClick(this.dialog, this.fragment, v); break;
            case 3: SingleStoryFragment.onCircleMembersCloseClick(this.dialog, this.fragment, v); break;
            case 4: SingleStoryFragment.onFollowingDialogSaveClick(this.dialog, this.fragment, v); break;
            case 5: SingleStoryFragment.onLanguagePopupSaveClick(this.dialog, this.fragment, v); break;
            case 6: SingleStoryFragment.onCircleConfirmDoneClick(this.dialog, this.fragment, v); break;
            // Index 7, any larger index and any negative index reach onCircleConfirmCloseClick.
            default: SingleStoryFragment.onCircleConfirmCloseClick(this.dialog, this.fragment, v);
        }
    }
}
