/*
 * Maps a click on a UserProfileFragment view to one of twenty-one static handlers, picked by the
 * kind fixed at construction. Only the fragment and the clicked view reach the handler, so each
 * one takes whatever else it needs from the fragment.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class UserProfileClickRouter implements View.OnClickListener {
    public final UserProfileFragment fragment;
    /**
     * Values 0 through 19 each select a named handler; any other value selects the profile image
     * handler.
     */
    public final int kind;

    public UserProfileClickRouter(UserProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The order of cases fixes which number a caller must pass, so renumbering a case changes
        // the action of every router built with that number.
        switch (kind) {
            case 0 -> UserProfileFragment.onFilterPopupClick(fragment, v);
            case 1 -> UserProfileFragment.onFilterApplyClick(fragment, v);
            case 2 -> UserProfileFragment.onFilterCloseClick(fragment, v);
            case 3 -> UserProfileFragment.onClearFilterClick(fragment, v);
            case 4 -> UserProfileFragment.onFilterOptionClick(fragment, v);
            case 5 -> UserProfileFragment.onOpenCircleClick(fragment, v);
            case 6 -> UserProfileFragment.onFollowerSelectCloseClick(fragment, v);
            case 7 -> UserProfileFragment.onOwnFilterButtonClick(fragment, v);
            case 8 -> UserProfileFragment.onOwnProfileFilterClick(fragment, v);
            case 9 -> UserProfileFragment.onOwnClearFilterClick(fragment, v);
            case 10 -> UserProfileFragment.onOwnFilterApplyClick(fragment, v);
            case 11 -> UserProfileFragment.onOwnFilterPopupClick(fragment, v);
            case 12 -> UserProfileFragment.openWebsite(fragment, v);
            case 13 -> UserProfileFragment.onFilterButtonClick(fragment, v);
            case 14 -> UserProfileFragment.onFollowClick(fragment, v);
            case 15 -> UserProfileFragment.onBlockClick(fragment, v);
            case 16 -> UserProfileFragment.onNoStoryClick(fragment, v);
            case 17 -> UserProfileFragment.onScrollToTopClick(fragment, v);
            case 18 -> UserProfileFragment.handleBackClick(fragment, v);
            case 19 -> UserProfileFragment.onCloseLoaderClick(fragment, v);
            // Kind 20 and above, and negatives, open the profile image handler, so an out-of-range
            // kind still performs a real action.
            default -> UserProfileFragment.onProfileImageClick(fragment, v);
        }
    }
}
