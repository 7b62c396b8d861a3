/*
 * Passes the body of a successful Volley string request, with the fragment and a string captured
 * at construction, to one of four SingleStoryFragment handlers picked by mode.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

public final class SingleStoryResponseListener implements Response.Listener<String> {
    // selects which handler onResponse dispatches to
    public final int mode;
    public final SingleStoryFragment fragment;
    /**
     * Given to the handler as its second argument, before the response. It is fixed per listener,
     * so each call that needs a different value needs its own listener.
     */
    public final String value;

    public SingleStoryResponseListener(SingleStoryFragment singleStoryFragment, String value, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.value = value;
    }

    @Override
    public final void onResponse(String response) {
        switch (mode) {
            case 0:
                SingleStoryFragment.onCircleFollowerListRequestResponse(fragment, value, response);
                break;
            case 1:
                SingleStoryFragment.onFollowingListRequestResponse(fragment, value, response);
                break;
            case 2:
                SingleStoryFragment.onFrequentFollowersRequestResponse(fragment, value, response);
                break;
            // Modes other than 0, 1 and 2 all reach onShareUserStoryRequestResponse.
            default:
                SingleStoryFragment.onShareUserStoryRequestResponse(fragment, value, response);
                break;
        }
    }

}
