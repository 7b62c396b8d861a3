/*
 * Turns a click in FragmentLibrary into a call to one of seven static handlers chosen by mode,
 * passing the fragment, the stored position and the clicked view. Modes 0 to 4 go to handlers on
 * the fragment class. Mode 5 and every other value go to the onItemClick of MyAutostreamListAdp
 * and MyCirclelistAdp_new respectively.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class FragmentLibraryClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentLibrary fragment;
    public final int position;

    public FragmentLibraryClickListener(FragmentLibrary fragmentLibrary, int position, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FragmentLibrary.onPositionClick0(fragment, position, view);
                break;
            case 1:
                FragmentLibrary.onPositionClick1(fragment, position, view);
                break;
            case 2:
                FragmentLibrary.onPositionClick2(fragment, position, view);
                break;
            case 3:
                FragmentLibrary.onPositionClick3(fragment, position, view);
                break;
            case 4:
                FragmentLibrary.onPositionClick4(fragment, position, view);
                break;
            case 5:
                // The adapter handlers are called through their class names with no adapter
                // instance, so they too need the fragment passed in explicitly.
                FragmentLibrary.MyAutostreamListAdp.onItemClick(fragment, position, view);
                break;
            default:
                FragmentLibrary.MyCirclelistAdp_new.onItemClick(fragment, position, view);
                break;
        }
    }

}
