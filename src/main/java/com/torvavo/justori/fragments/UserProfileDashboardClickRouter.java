/*
 * Routes a click on a dashboard row of UserProfileFragment's CategorySingleViewAdapter to its
 * rating, share or download handler. The fragment, position, adapter and holder are captured once
 * and passed to the handler with the clicked view. No constructor takes a kind; the argument order
 * a caller uses decides the action.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class UserProfileDashboardClickRouter implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final int position;
    public final UserProfileFragment.CategorySingleViewAdapter adapter;
    public final UserProfileFragment.CategorySingleViewAdapter.DashboardHolder holder;
    public final int kind;

    /**
     * Fixes kind at 2, so clicks reach the default branch, downloadStory.
     */
    public UserProfileDashboardClickRouter(UserProfileFragment fragment, int position, UserProfileFragment.CategorySingleViewAdapter adapter, UserProfileFragment.CategorySingleViewAdapter.DashboardHolder holder) {
        this.kind = 2;
        this.fragment = fragment;
        this.position = position;
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Fixes kind at 0, so clicks show the rating.
     */
    public UserProfileDashboardClickRouter(UserProfileFragment fragment, UserProfileFragment.CategorySingleViewAdapter.DashboardHolder holder, UserProfileFragment.CategorySingleViewAdapter adapter, int position) {
        this.kind = 0;
        this.fragment = fragment;
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Fixes kind at 1, so clicks share the story.
     */
    public UserProfileDashboardClickRouter(UserProfileFragment fragment, UserProfileFragment.CategorySingleViewAdapter adapter, int position, UserProfileFragment.CategorySingleViewAdapter.DashboardHolder holder) {
        this.kind = 1;
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Because every constructor fixes the kind, only 0, 1 and 2 can occur here.
        switch (kind) {
            case 0 ->
                    UserProfileFragment.CategorySingleViewAdapter.showRating(fragment, position, adapter, holder, v);
            case 1 ->
                    UserProfileFragment.CategorySingleViewAdapter.shareStory(fragment, position, adapter, holder, v);
            default ->
                    UserProfileFragment.CategorySingleViewAdapter.downloadStory(fragment, position, adapter, holder, v);
        }
    }
}
