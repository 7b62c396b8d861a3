package com.torvavo.justori.fragments;

import com.android.volley.Response;

/**
 * Volley response listener for FragmentHelp that pairs the response with a string captured at
 * request time.
 */
public final class FragmentHelpResponseListener implements Response.Listener<String> {
    // selects which handler onResponse dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    public final String value;

    /**
     * Here mode comes before the string, unlike the SingleStory listener, so argument order
     * differs between the two.
     */
    public FragmentHelpResponseListener(FragmentHelp helpFragment, int mode, String str) {
        this.mode = mode;
        this.fragment = helpFragment;
        this.value = str;
    }

    @Override
    public final void onResponse(String obj) {
        // The response must be a String or the cast throws; modes above 2 go to
        // onRequestResponse3.
        switch (mode) {
            case 0:
                FragmentHelp.onRequestResponse0(fragment, value, (String) obj);
                break;
            case 1:
                FragmentHelp.onRequestResponse1(fragment, value, (String) obj);
                break;
            case 2:
                FragmentHelp.onRequestResponse2(fragment, value, (String) obj);
                break;
            default:
                FragmentHelp.onRequestResponse3(fragment, value, (String) obj);
                break;
        }
    }

}
