/*
 * Forwards a click on a filter row to one of two adapter handlers, along with the image, row view,
 * fragment and row position captured when the listener was built.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

/** Sends a filter row click to the own-profile or other-user filter adapter, chosen by {@code selector}. */
public final class FilterClickListener implements View.OnClickListener {
    /**
     * Selector 0 goes to the own-profile filter adapter; any other value, negatives included, goes
     * to the other-user adapter.
     */
    public final int selector;
    public final ImageView image;
    public final View rowView;
    public final UserProfileFragment fragment;
    /**
     * Row index as it was when the listener was built; being final, it does not follow later
     * changes to the list.
     */
    public final int position;

    public FilterClickListener(ImageView image, View rowView, UserProfileFragment fragment, int position, int selector) {
        this.selector = selector;
        this.image = image;
        this.rowView = rowView;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                UserProfileFragment.MyFilterListAdp.onFilterItemClick(image, rowView, fragment, position, view);
                return;
            default:
                UserProfileFragment.MyFilterListAdpforotheruser.toggleFilterRow(image, rowView, fragment, position, view);
                return;
        }
    }
}
