package com.torvavo.justori.fragments;

import com.android.volley.Response;

/**
 * Volley response listener that passes the response to a SingleStoryFragment handler together with
 * a string captured when the request was built.
 */
public final class SingleStoryResponseListener implements Response.Listener<String> {
    // selects which handler onResponse dispatches to
    public final int mode;
    public final SingleStoryFragment fragment;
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
                SingleStoryFragment.onRequestResponse0(fragment, value, response);
                break;
            case 1:
                SingleStoryFragment.onRequestResponse1(fragment, value, response);
                break;
            case 2:
                SingleStoryFragment.onRequestResponse2(fragment, value, response);
                break;
            // Modes other than 0, 1 and 2 all reach onRequestResponse3.
            default:
                SingleStoryFragment.onRequestResponse3(fragment, value, response);
                break;
        }
    }

}
