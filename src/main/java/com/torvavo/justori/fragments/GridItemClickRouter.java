/*
 * Adapts a grid's item-click callback into a call on one of two fragments' static handlers, chosen
 * by the kind fixed at construction. The fragment and grid captured then are passed along with
 * each click's own arguments.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

public final class GridItemClickRouter implements AdapterView.OnItemClickListener {
    public final Fragment fragment;
    public final GridView grid;
    public final int kind;

    public GridItemClickRouter(Fragment fragment, GridView grid, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.grid = grid;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        switch (kind) {
            // Kind 0 casts the held fragment to FragmentLibrary, so a kind-0 router must be built
            // with that type or the click throws ClassCastException.
            case 0 -> FragmentLibrary.onLibraryGridItemClick((FragmentLibrary) fragment, grid, parent, v, position, id);
            // Every other kind casts to SingleStoryFragment instead, with the same rule.
            default ->
                    SingleStoryFragment.onStoryGridItemClick((SingleStoryFragment) fragment, grid, parent, v, position, id);
        }
    }
}
