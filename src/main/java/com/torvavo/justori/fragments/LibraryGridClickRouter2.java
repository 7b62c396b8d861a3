/*
 * Routes a click to one of eight library handlers, each receiving the fragment, a grid captured at
 * construction and the clicked view, so one listener class serves several controls.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;

/** Sends a click that acts on a grid to the library handler chosen by {@code selector}. */
public final class LibraryGridClickRouter2 implements View.OnClickListener {
    public final int selector;
    public final FragmentLibrary library;
    /**
     * The grid the handler receives; it can differ from the clicked view, which arrives as the
     * last argument.
     */
    public final GridView grid;

    public LibraryGridClickRouter2(FragmentLibrary library, GridView grid, int selector) {
        this.selector = selector;
        this.library = library;
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        GridView grid = this.grid;
        FragmentLibrary library = this.library;
        // Selectors 0 to 6 map directly; 7 and any out-of-range value fall through to
        // onGridActionClick7.
        switch (selector) {
            case 0:
                FragmentLibrary.onGridActionClick0(library, grid, view);
                return;
            case 1:
                FragmentLibrary.onGridActionClick1(library, grid, view);
                return;
            case 2:
                FragmentLibrary.onGridActionClick2(library, grid, view);
                return;
            case 3:
                FragmentLibrary.onGridActionClick3(library, grid, view);
                return;
            case 4:
                FragmentLibrary.onGridActionClick4(library, grid, view);
                return;
            case 5:
                FragmentLibrary.onGridActionClick5(library, grid, view);
                return;
            case 6:
                FragmentLibrary.onGridActionClick6(library, grid, view);
                return;
            default:
                FragmentLibrary.onGridActionClick7(library, grid, view);
                return;
        }
    }
}
