/*
 * Maps a click on a FragmentLibrary view to one of twenty-four static handlers, chosen by the kind
 * fixed at construction. Only the fragment and the clicked view are passed on, so each handler
 * reads any other state from the fragment itself.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class LibraryClickRouter implements View.OnClickListener {
    public final FragmentLibrary library;
    /**
     * Values 0 through 22 each have their own handler; any other value uses the default.
     */
    public final int kind;

    public LibraryClickRouter(FragmentLibrary library, int kind) {
        this.kind = kind;
        this.library = library;
    }

    @Override
    public final void onClick(View v) {
        // The branch depends on kind alone, which is final, so the routing of a given router is
        // settled when it is built.
        switch (kind) {
            case 0 -> FragmentLibrary.onLibraryClick0(library, v);
            case 1 -> FragmentLibrary.onLibraryClick1(library, v);
            case 2 -> FragmentLibrary.onLibraryClick2(library, v);
            case 3 -> FragmentLibrary.onLibraryClick3(library, v);
            case 4 -> FragmentLibrary.onLibraryClick4(library, v);
            case 5 -> FragmentLibrary.onLibraryClick5(library, v);
            case 6 -> FragmentLibrary.onLibraryClick6(library, v);
            case 7 -> FragmentLibrary.onLibraryClick7(library, v);
            case 8 -> FragmentLibrary.onLibraryClick8(library, v);
            case 9 -> FragmentLibrary.onLibraryClick9(library, v);
            case 10 -> FragmentLibrary.onLibraryClick10(library, v);
            case 11 -> FragmentLibrary.onLibraryClick11(library, v);
            case 12 -> FragmentLibrary.onLibraryClick12(library, v);
            case 13 -> FragmentLibrary.onLibraryClick13(library, v);
            case 14 -> FragmentLibrary.onLibraryClick14(library, v);
            case 15 -> FragmentLibrary.onLibraryClick15(library, v);
            case 16 -> FragmentLibrary.onLibraryClick16(library, v);
            case 17 -> FragmentLibrary.onLibraryClick17(library, v);
            case 18 -> FragmentLibrary.onLibraryClick18(library, v);
            case 19 -> FragmentLibrary.onLibraryClick19(library, v);
            case 20 -> FragmentLibrary.onLibraryClick20(library, v);
            case 21 -> FragmentLibrary.onLibraryClick21(library, v);
            case 22 -> FragmentLibrary.onLibraryClick22(library, v);
            // Kind 23 and above, and negatives, come here.
            default -> FragmentLibrary.onLibraryClickDefault(library, v);
        }
    }
}
