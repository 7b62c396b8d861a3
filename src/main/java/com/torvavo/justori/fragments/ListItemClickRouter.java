/*
 * Routes a list row click to one of five handlers on a profile fragment and four adapters. It
 * casts a single untyped target to the type each handler needs and passes the row position and
 * clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.BusinessNameAdapter;
import com.torvavo.justori.jalvevioSection.adapter.CountryListAdapter;
import com.torvavo.justori.jalvevioSection.adapter.CountryListAdapterForBusinessAdd;
import com.torvavo.justori.jalvevioSection.adapter.LangListAdapter;

/** Sends a list row click to the adapter handler chosen by {@code selector}. */
public final class ListItemClickRouter implements View.OnClickListener {
    public final int selector;
    /**
     * Must match the selector: UserProfileFragment for 0, BusinessNameAdapter for 1,
     * CountryListAdapter for 2, CountryListAdapterForBusinessAdd for 3 and LangListAdapter
     * otherwise, or the cast throws ClassCastException on click.
     */
    public final Object target;
    public final int position;

    /**
     * The argument order differs from the other routers: position first, then selector, then
     * target.
     */
    public ListItemClickRouter(int position, int selector, Object target) {
        this.selector = selector;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        int position = this.position;
        Object target = this.target;
        switch (selector) {
            case 0:
                UserProfileFragment.MyCirclelistAdp_new.showCircleMembers((UserProfileFragment) target, position, view);
                return;
            case 1:
                BusinessNameAdapter.onAddClick((BusinessNameAdapter) target, position, view);
                return;
            case 2:
                CountryListAdapter.onItemClick((CountryListAdapter) target, position, view);
                return;
            case 3:
                CountryListAdapterForBusinessAdd.onItemClick((CountryListAdapterForBusinessAdd) target, position, view);
                return;
            default:
                LangListAdapter.onLanguageRowClick((LangListAdapter) target, position, view);
                return;
        }
    }
}
