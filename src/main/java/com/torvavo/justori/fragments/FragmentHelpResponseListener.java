/*
 * Receives the body of a successful Volley string request and hands it to one of four FragmentHelp
 * handlers picked by mode. The fragment and a string captured when the listener was built go along
 * with it.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

public final class FragmentHelpResponseListener implements Response.Listener<String> {
    // selects which handler onResponse dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    /**
     * String fixed when the listener is built and passed to the handler as its second argument,
     * ahead of the response body.
     */
    public final String value;

    public FragmentHelpResponseListener(FragmentHelp helpFragment, int mode, String value) {
        this.mode = mode;
        this.fragment = helpFragment;
        this.value = value;
    }

    @Override
    public final void onResponse(String response) {
        // Modes above 2 go to onFollowerListForCircleRequestResponse.
        switch (mode) {
            case 0:
                FragmentHelp.onRequestResponse0(fragment, value, response);
                break;
            case 1:
                FragmentHelp.onFollowingListRequestResponse(fragment, value, response);
                break;
            case 2:
                FragmentHelp.onFrequentFollowersRequestResponse(fragment, value, response);
                break;
            default:
                FragmentHelp.onFollowerListForCircleRequestResponse(fragment, value, response);
                break;
        }
    }

}
