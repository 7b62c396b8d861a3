/*
 * Carries four strings and a list from the moment a FragmentLibrary listener is built until the
 * reply arrives. It then passes them, with the response body, to one of two handlers picked by
 * mode.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

import java.util.ArrayList;

public final class FragmentLibraryResponseListener implements Response.Listener<String> {
    // selects which handler onResponse dispatches to
    public final int mode;
    public final FragmentLibrary fragment;
    public final String firstValue;
    public final String secondValue;
    /**
     * The constructor stores this reference rather than a copy, so the handler sees any change
     * made to that list after the listener was created.
     */
    public final ArrayList list;
    public final String thirdValue;
    public final String fourthValue;

    public FragmentLibraryResponseListener(FragmentLibrary fragmentLibrary, String firstValue, String secondValue, ArrayList list, String thirdValue, String fourthValue, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.list = list;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final void onResponse(String response) {
        // Mode 0 calls onSectionListResponse; every other value calls onPlayStorySectionResponse.
        switch (mode) {
            // Both handlers take the values in constructor order, with the list between the second
            // and third strings and the response last.
            case 0:
                FragmentLibrary.onSectionListResponse(fragment, firstValue, this.secondValue, this.list, this.thirdValue, this.fourthValue, response);
                break;
            default:
                FragmentLibrary.onPlayStorySectionResponse(fragment, firstValue, this.secondValue, this.list, this.thirdValue, this.fourthValue, response);
                break;
        }
    }

}
