/*
 * Delivers a successful Volley string response, with three strings fixed when the listener was
 * built, to either FragmentHelp or SingleStoryFragment depending on mode.
 */
package com.torvavo.justori.fragments;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;

public final class FragmentStringsResponseListener implements Response.Listener<String> {
    // selects which fragment type handles the response
    public final int mode;
    /**
     * Held as the base Fragment type so one class can serve both fragments. The cast in onResponse
     * is the only type check, so a wrong pairing throws ClassCastException when the reply arrives.
     */
    public final Fragment fragment;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public FragmentStringsResponseListener(Fragment fragment, String firstValue, String secondValue, String thirdValue, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void onResponse(String response) {
        // mode must agree with the fragment's class; every nonzero mode casts to
        // SingleStoryFragment.
        switch (mode) {
            case 0:
                FragmentHelp.onStringsResponse((FragmentHelp) this.fragment, firstValue, this.secondValue, this.thirdValue, response);
                break;
            default:
                SingleStoryFragment.onStringsResponse((SingleStoryFragment) this.fragment, firstValue, this.secondValue, this.thirdValue, response);
                break;
        }
    }

}
