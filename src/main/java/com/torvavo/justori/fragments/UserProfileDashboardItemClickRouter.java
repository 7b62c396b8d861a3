/*
 * Routes a click on a UserProfileFragment dashboard item to one of five story actions on
 * CategorySingleViewAdapter, chosen by kind. The adapter, row position and fragment are captured
 * at construction and passed with the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class UserProfileDashboardItemClickRouter implements View.OnClickListener {
    public final UserProfileFragment.CategorySingleViewAdapter adapter;
    public final int position;
    public final UserProfileFragment fragment;
    public final int kind;

    public UserProfileDashboardItemClickRouter(UserProfileFragment.CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.fragment = fragment;
    }

    /**
     * Same fields as the constructor above in a different order; both take the kind explicitly.
     */
    public UserProfileDashboardItemClickRouter(UserProfileFragment fragment, UserProfileFragment.CategorySingleViewAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Every handler takes adapter, position, fragment and view in that order, whichever
        // constructor was used.
        switch (kind) {
            case 0 ->
                    UserProfileFragment.CategorySingleViewAdapter.openStoryFromTitle(adapter, position, fragment, v);
            case 1 ->
                    UserProfileFragment.CategorySingleViewAdapter.togglePlayLater(adapter, position, fragment, v);
            case 2 ->
                    UserProfileFragment.CategorySingleViewAdapter.reportStory(adapter, position, fragment, v);
            case 3 ->
                    UserProfileFragment.CategorySingleViewAdapter.openStoryComments(adapter, position, fragment, v);
            // Kind 4 and above, and negatives, open the story PDF handler.
            default ->
                    UserProfileFragment.CategorySingleViewAdapter.openStoryPdf(adapter, position, fragment, v);
        }
    }
}
