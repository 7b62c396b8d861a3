/*
 * Carries one text field, three layouts and three icons from a UserProfileFragment form into
 * static handlers, so one click handler can read or change all of them together. The kind fixed at
 * construction picks the handler, and each handler receives all eight captured references plus the
 * clicked view in the same order.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class UserProfileFormClickRouter implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final EditText text;
    /**
     * The first, second and third layouts and icons are told apart only by position, so callers
     * must pass them in the order the handlers expect.
     */
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final int kind;

    /**
     * Stores each argument as given, with no null checks, so a null reaches the handler unchanged.
     */
    public UserProfileFormClickRouter(UserProfileFragment fragment, EditText text, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 and 1 are explicit; any other value goes to the search tab handler.
        switch (kind) {
            // All three handlers share one parameter order: fragment, text, the three layouts, the
            // three icons, then the view.
            case 0 -> UserProfileFragment.onCircleSelectAction(fragment, text, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, v);
            case 1 -> UserProfileFragment.onOpenCircleFollowerSelectClick(fragment, text, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, v);
            default -> UserProfileFragment.onSearchTabClick(fragment, text, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, v);
        }
    }
}
