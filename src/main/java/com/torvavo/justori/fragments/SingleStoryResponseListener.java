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

    public SingleStoryResponseListener(SingleStoryFragment singleStoryFragment, String str, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.value = str;
    }

    @Override
    public final void onResponse(String obj) {
        switch (mode) {
            case 0:
                SingleStoryFragment.onRequestResponse0(fragment, value, (String) obj);
                break;
            case 1:
                SingleStoryFragment.onRequestResponse1(fragment, value, (String) obj);
                break;
            case 2:
                SingleStoryFragment.onRequestResponse2(fragment, value, (String) obj);
                break;
            // Modes other than 0, 1 and 2 all reach onRequestResponse3.
            default:
                SingleStoryFragment.onRequestResponse3(fragment, value, (String) obj);
                break;
        }
    }

}
