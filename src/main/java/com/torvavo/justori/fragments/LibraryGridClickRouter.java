/*
 * Routes a click to one of four FragmentLibrary grid handlers by kind. Each handler receives the
 * grid and label captured at construction plus the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

public final class LibraryGridClickRouter implements View.OnClickListener {
    public final FragmentLibrary library;
    public final GridView grid;
    public final TextView label;
    public final int kind;

    public LibraryGridClickRouter(FragmentLibrary library, GridView grid, TextView label, int kind) {
        this.kind = kind;
        this.library = library;
        this.grid = grid;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> FragmentLibrary.onLibraryGridClick0(library, grid, label, v);
            case 1 -> FragmentLibrary.onLibraryGridClick1(library, grid, label, v);
            case 2 -> FragmentLibrary.onLibraryGridClick2(library, grid, label, v);
            // Any kind other than 0, 1 or 2, including negatives, goes to this handler.
            default -> FragmentLibrary.onLibraryGridClickDefault(library, grid, label, v);
        }
    }
}
