/*
 * Passes the VolleyError from a failed UserProfileFragment request to one of twelve static error
 * handlers chosen by mode, so each mode reports failures through its own handler. The listener
 * holds only the fragment and mode and does nothing after the handler runs.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UserProfileErrorListener implements Response.ErrorListener {
    // selects which handler onErrorResponse dispatches to
    public final int mode;
    /**
     * Given to every handler as its first argument, ahead of the error.
     */
    public final UserProfileFragment fragment;

    public UserProfileErrorListener(UserProfileFragment userProfileFragment, int mode) {
        this.mode = mode;
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Modes 0 to 10 each have their own handler. onShareError has no case and is reached by 11
        // and by any other value, including negatives, so an unexpected mode goes to onShareError.
        switch (mode) {
            case 0:
                UserProfileFragment.onCircleListError(fragment, volleyError);
                break;
            case 1:
                UserProfileFragment.onUserStoryShareError(fragment, volleyError);
                break;
            case 2:
                UserProfileFragment.onSetPlayLaterError(fragment, volleyError);
                break;
            case 3:
                UserProfileFragment.onUserRateStoryError(fragment, volleyError);
                break;
            case 4:
                UserProfileFragment.onBlockError(fragment, volleyError);
                break;
            case 5:
                UserProfileFragment.onPlayStoryError(fragment, volleyError);
                break;
            case 6:
                UserProfileFragment.onSelefollowerDetailsError(fragment, volleyError);
                break;
            case 7:
                UserProfileFragment.onFrequentFollowersError(fragment, volleyError);
                break;
            case 8:
                UserProfileFragment.onFollowError(fragment, volleyError);
                break;
            case 9:
                UserProfileFragment.onFollowerListError(fragment, volleyError);
                break;
            case 10:
                UserProfileFragment.onSearchFollowerlistError(fragment, volleyError);
                break;
            default:
                UserProfileFragment.onShareError(fragment, volleyError);
                break;
        }
    }

}
