/*
 * Sends clicks on a dashboard row of FragmentLibrary's CategorySingleViewAdapter to one of nine
 * static handlers on that adapter, picked by kind. Each router holds the row's holder, the
 * fragment, the adapter and the position recorded when it was built, and hands all four plus the
 * clicked view to the handler. Four constructors accept the same fields in different orders; two
 * of them also fix the kind.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class LibraryDashboardClickRouter implements View.OnClickListener {
    public final FragmentLibrary library;
    public final FragmentLibrary.CategorySingleViewAdapter.DashboardHolder holder;
    /**
     * Captured once and final, so a router kept after its row changes still reports the index it
     * was built with.
     */
    public final int position;
    public final FragmentLibrary.CategorySingleViewAdapter adapter;
    public final int kind;

    /**
     * Takes the kind explicitly, with the position before the adapter.
     */
    public LibraryDashboardClickRouter(FragmentLibrary.CategorySingleViewAdapter.DashboardHolder holder,
                                       FragmentLibrary library, int position,
                                       FragmentLibrary.CategorySingleViewAdapter adapter, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.library = library;
        this.position = position;
        this.adapter = adapter;
    }

    /**
     * Same as the constructor above except the adapter comes before the position.
     */
    public LibraryDashboardClickRouter(FragmentLibrary.CategorySingleViewAdapter.DashboardHolder holder,
                                       FragmentLibrary library,
                                       FragmentLibrary.CategorySingleViewAdapter adapter,
                                       int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.library = library;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Fixes kind at 1, so clicks reach onDashboardClick1.
     */
    public LibraryDashboardClickRouter(FragmentLibrary library,
                                       FragmentLibrary.CategorySingleViewAdapter.DashboardHolder holder,
                                       int position, FragmentLibrary.CategorySingleViewAdapter adapter) {
        this.kind = 1;
        this.library = library;
        this.holder = holder;
        this.position = position;
        this.adapter = adapter;
    }

    /**
     * Fixes kind at 8, which no case names, so clicks from this constructor reach the default
     * handler.
     */
    public LibraryDashboardClickRouter(FragmentLibrary library,
                                       FragmentLibrary.CategorySingleViewAdapter adapter,
                                       int position,
                                       FragmentLibrary.CategorySingleViewAdapter.DashboardHolder holder) {
        this.kind = 8;
        this.library = library;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Every handler receives the same five arguments in the same order: holder, fragment,
        // position, adapter, view.
        switch (kind) {
            case 0 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick0(holder, library, position, adapter, v);
            case 1 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick1(holder, library, position, adapter, v);
            case 2 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick2(holder, library, position, adapter, v);
            case 3 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick3(holder, library, position, adapter, v);
            case 4 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick4(holder, library, position, adapter, v);
            case 5 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick5(holder, library, position, adapter, v);
            case 6 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick6(holder, library, position, adapter, v);
            case 7 -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClick7(holder, library, position, adapter, v);
            // Reached by the kind-8 constructor and by any explicit kind outside 0 to 7.
            default -> FragmentLibrary.CategorySingleViewAdapter.onDashboardClickDefault(holder, library, position, adapter, v);
        }
    }
}
