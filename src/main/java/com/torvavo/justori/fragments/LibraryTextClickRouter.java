/*
 * Routes a click to one of sixteen library handlers, each receiving the fragment, a text view
 * captured at construction and the clicked view. Each instance is built with a fixed selector, so
 * the one class can back many controls.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.TextView;

/** Sends a click that acts on a text view to the library handler chosen by {@code selector}. */
public final class LibraryTextClickRouter implements View.OnClickListener {
    /**
     * Read once per click; 0 to 14 select handlers one to one, and 15 or any value outside that
     * range goes to the default.
     */
    public final int selector;
    public final FragmentLibrary library;
    /**
     * The text view handed to the handler; it is separate from the clicked view, which arrives as
     * the last argument.
     */
    public final TextView text;

    public LibraryTextClickRouter(FragmentLibrary library, TextView text, int selector) {
        this.selector = selector;
        this.library = library;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        TextView text = this.text;
        FragmentLibrary library = this.library;
        // Each case returns at once, so no two handlers run for one click.
        switch (selector) {
            case 0:
                FragmentLibrary.onTextActionClick0(library, text, view);
                return;
            case 1:
                FragmentLibrary.onTextActionClick1(library, text, view);
                return;
            case 2:
                FragmentLibrary.onTextActionClick2(library, text, view);
                return;
            case 3:
                FragmentLibrary.onTextActionClick3(library, text, view);
                return;
            case 4:
                FragmentLibrary.onTextActionClick4(library, text, view);
                return;
            case 5:
                FragmentLibrary.onTextActionClick5(library, text, view);
                return;
            case 6:
                FragmentLibrary.onTextActionClick6(library, text, view);
                return;
            case 7:
                FragmentLibrary.onTextActionClick7(library, text, view);
                return;
            case 8:
                FragmentLibrary.onTextActionClick8(library, text, view);
                return;
            case 9:
                FragmentLibrary.onTextActionClick9(library, text, view);
                return;
            case 10:
                FragmentLibrary.onTextActionClick10(library, text, view);
                return;
            case 11:
                FragmentLibrary.onTextActionClick11(library, text, view);
                return;
            case 12:
                FragmentLibrary.onTextActionClick12(library, text, view);
                return;
            case 13:
                FragmentLibrary.onTextActionClick13(library, text, view);
                return;
            case 14:
                FragmentLibrary.onTextActionClick14(library, text, view);
                return;
            // The default is reached by selector 15 and also by unexpected values such as -1, so a
            // bad selector still runs onTextActionClick15.
            default:
                FragmentLibrary.onTextActionClick15(library, text, view);
                return;
        }
    }
}
