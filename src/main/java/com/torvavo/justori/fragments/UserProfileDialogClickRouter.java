/*
 * Routes a click in a UserProfileFragment dialog to one of five static handlers by kind, passing
 * the captured dialog, the fragment and the clicked view.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

public final class UserProfileDialogClickRouter implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final Dialog dialog;
    public final int kind;

    public UserProfileDialogClickRouter(Dialog dialog, UserProfileFragment fragment, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    /**
     * Fixes kind at 3, so clicks go to the circle confirm handler.
     */
    public UserProfileDialogClickRouter(UserProfileFragment fragment, Dialog dialog) {
        this.kind = 3;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> UserProfileFragment.onCircleMembersDoneClick(dialog, fragment, v);
            case 1 -> UserProfileFragment.onCircleMembersCloseClick(dialog, fragment, v);
            case 2 -> UserProfileFragment.onGuestPopupClick(dialog, fragment, v);
            case 3 -> UserProfileFragment.onCircleConfirmClick(dialog, fragment, v);
            // Kind 4 and above, and negatives, arrive at this handler.
            default -> UserProfileFragment.onProfileDialogClick(dialog, fragment, v);
        }
    }
}
