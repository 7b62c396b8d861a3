/*
 * Routes an icon click to the onIconClick method of one of four adapter classes nested in
 * UserProfileFragment, chosen by kind. Each handler receives the fragment, the captured row
 * position, the icon and the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

public final class UserProfileImageClickRouter implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final int position;
    public final ImageView icon;
    public final int kind;

    /**
     * Fixes kind at 3, which reaches the default branch and so MyGvAdapter_c's handler.
     */
    public UserProfileImageClickRouter(UserProfileFragment fragment, int position, ImageView icon) {
        this.kind = 3;
        this.fragment = fragment;
        this.position = position;
        this.icon = icon;
    }

    /**
     * Takes the kind explicitly; 0, 1 and 2 select the other three adapters, and any other value
     * also uses the default.
     */
    public UserProfileImageClickRouter(UserProfileFragment fragment, ImageView icon, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.icon = icon;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> UserProfileFragment.MyCircleConfirmAdp.onIconClick(fragment, position, icon, v);
            case 1 -> UserProfileFragment.MyCircleDetailsAdp.onIconClick(fragment, position, icon, v);
            case 2 -> UserProfileFragment.MyCirclelistAdp_new.onIconClick(fragment, position, icon, v);
            default -> UserProfileFragment.MyGvAdapter_c.onIconClick(fragment, position, icon, v);
        }
    }
}
