/*
 * Lets one View.OnClickListener class stand in for thirty separate click actions on the library
 * fragment. Each instance stores a fixed selector and the fragment. On a click, the switch picks
 * the matching static handler and passes it the fragment and the clicked view. Handlers receive
 * nothing else, so any other state they need must be reachable from the fragment or the view.
 */
package com.torvavo.justori.fragments;

import android.view.View;

/** Sends a click to the library action handler chosen by {@code selector}. */
public final class LibraryActionClickRouter implements View.OnClickListener {
    /**
     * Fixed at construction; 0 to 28 pick handlers one to one, and 29 or any value outside 0 to 28
     * falls into the default.
     */
    public final int selector;
    /**
     * Passed as the first argument to every handler; the router holds a reference to it for as
     * long as the router itself is referenced.
     */
    public final FragmentLibrary library;

    public LibraryActionClickRouter(FragmentLibrary library, int selector) {
        this.selector = selector;
        this.library = library;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        FragmentLibrary library = this.library;
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (selector) {
            case 0:
                FragmentLibrary.onActionClick0(library, view);
                return;
            case 1:
                FragmentLibrary.onActionClick1(library, view);
                return;
            case 2:
                FragmentLibrary.onActionClick2(library, view);
                return;
            case 3:
                FragmentLibrary.onActionClick3(library, view);
                return;
            case 4:
                FragmentLibrary.onActionClick4(library, view);
                return;
            case 5:
                FragmentLibrary.onActionClick5(library, view);
                return;
            case 6:
                FragmentLibrary.onActionClick6(library, view);
                return;
            case 7:
                FragmentLibrary.onActionClick7(library, view);
                return;
            case 8:
                FragmentLibrary.onActionClick8(library, view);
                return;
            case 9:
                FragmentLibrary.onActionClick9(library, view);
                return;
            case 10:
                FragmentLibrary.onActionClick10(library, view);
                return;
            case 11:
                FragmentLibrary.onActionClick11(library, view);
                return;
            case 12:
                FragmentLibrary.onActionClick12(library, view);
                return;
            case 13:
                FragmentLibrary.onActionClick13(library, view);
                return;
            case 14:
                FragmentLibrary.onActionClick14(library, view);
                return;
            case 15:
                FragmentLibrary.onActionClick15(library, view);
                return;
            case 16:
                FragmentLibrary.onActionClick16(library, view);
                return;
            case 17:
                FragmentLibrary.onActionClick17(library, view);
                return;
            case 18:
                FragmentLibrary.onActionClick18(library, view);
                return;
            case 19:
                FragmentLibrary.onActionClick19(library, view);
                return;
            case 20:
                FragmentLibrary.onActionClick20(library, view);
                return;
            case 21:
                FragmentLibrary.onActionClick21(library, view);
                return;
            case 22:
                FragmentLibrary.onActionClick22(library, view);
                return;
            case 23:
                FragmentLibrary.onActionClick23(library, view);
                return;
            case 24:
                FragmentLibrary.onActionClick24(library, view);
                return;
            case 25:
                FragmentLibrary.onActionClick25(library, view);
                return;
            case 26:
                FragmentLibrary.onActionClick26(library, view);
                return;
            case 27:
                FragmentLibrary.onActionClick27(library, view);
                return;
            case 28:
                FragmentLibrary.onActionClick28(library, view);
                return;
            // The default catches selector 29 and also any unexpected value, such as -1 or 30, so
            // such a click still runs onActionClick29 instead of being ignored.
            default:
                FragmentLibrary.onActionClick29(library, view);
                return;
        }
    }
}
