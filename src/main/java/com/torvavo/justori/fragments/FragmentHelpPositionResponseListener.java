/*
 * Passes the body of a successful Volley string request to FragmentHelp together with the list
 * position fixed when the listener was made, so the handler knows which item the reply belongs to.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

public final class FragmentHelpPositionResponseListener implements Response.Listener<String> {
    public final FragmentHelp fragment;
    public final int position;

    public FragmentHelpPositionResponseListener(FragmentHelp helpFragment, int position) {
        this.fragment = helpFragment;
        this.position = position;
    }

    @Override
    public final void onResponse(String response) {
        FragmentHelp.onPositionResponse(this.fragment, position, response);
    }

}
