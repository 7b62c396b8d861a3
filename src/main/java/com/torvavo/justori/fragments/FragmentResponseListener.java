/*
 * Holds the values of one Volley string request until its response arrives, then hands them, with
 * the response body, to a static handler on the fragment that issued it. The selector decides
 * which fragment type the stored Fragment is cast to.
 */
package com.torvavo.justori.fragments;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;

import java.util.ArrayList;

/** Passes a Volley response and the request's values to the story or profile fragment, chosen by {@code selector}. */
public final class FragmentResponseListener implements Response.Listener<String> {
    public final int selector;
    public final Fragment fragment;
    public final String name;
    public final String code;
    /**
     * Raw ArrayList passed through unchanged; its element type is whatever the receiving handler
     * expects.
     */
    public final ArrayList items;
    public final String label;
    public final String extra;

    public FragmentResponseListener(Fragment fragment, String name, String code, ArrayList items, String label, String extra, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.name = name;
        this.code = code;
        this.items = items;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void onResponse(String response) {
        // Selector 0 casts to SingleStoryFragment and any other value to UserProfileFragment, so a
        // mismatched fragment and selector throws ClassCastException when the response arrives.
        switch (this.selector) {
            case 0:
                SingleStoryFragment.onListResponse((SingleStoryFragment) this.fragment, this.name, this.code, this.items, this.label, this.extra, response);
                return;
            default:
                UserProfileFragment.onPlayStorySectionResponse((UserProfileFragment) this.fragment, this.name, this.code, this.items, this.label, this.extra, response);
                return;
        }
    }
}
