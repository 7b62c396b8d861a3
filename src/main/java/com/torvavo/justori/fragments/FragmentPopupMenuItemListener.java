/*
 * Handles popup menu item clicks for four fragment types from one class. mode picks which fragment
 * class's static handler runs, and the stored Fragment is cast to that class just before the call.
 */
package com.torvavo.justori.fragments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

public final class FragmentPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    // selects which fragment type handles the menu click
    public final int mode;
    public final Fragment fragment;
    public final int position;
    public final PopupMenu popupMenu;

    /**
     * mode must match the runtime class of fragment: 0 is FragmentHelp, 1 is FragmentLibrary, 2 is
     * SingleStoryFragment, and anything else is UserProfileFragment. A mismatch throws
     * ClassCastException at click time, not here.
     */
    public FragmentPopupMenuItemListener(Fragment fragment, int position, PopupMenu popupMenu, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
        this.popupMenu = popupMenu;
    }

    /**
     * Returns the handler's result unchanged, which PopupMenu takes as whether the click was
     * handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0:
                return FragmentHelp.onPopupMenuItemClick((FragmentHelp) this.fragment, position, popupMenu, menuItem);
            case 1:
                return FragmentLibrary.onPopupMenuItemClick((FragmentLibrary) this.fragment, position, popupMenu, menuItem);
            case 2:
                return SingleStoryFragment.onPopupMenuItemClick((SingleStoryFragment) this.fragment, position, popupMenu, menuItem);
            default:
                return UserProfileFragment.onPopupMenuItemClick((UserProfileFragment) this.fragment, position, popupMenu, menuItem);
        }
    }

}
