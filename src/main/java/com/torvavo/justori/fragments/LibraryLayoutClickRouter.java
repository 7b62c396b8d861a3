/*
 * Routes a click to one of three library handlers, passing the fragment, two text views, a layout
 * and the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Sends a click, with two text views and a layout, to the library handler chosen by {@code selector}. */
public final class LibraryLayoutClickRouter implements View.OnClickListener {
    public final int selector;
    public final TextView firstText;
    public final FragmentLibrary library;
    public final LinearLayout layout;
    public final TextView secondText;

    /**
     * Parameter order differs from the field order; handlers receive firstText, layout, secondText
     * in that sequence.
     */
    public LibraryLayoutClickRouter(FragmentLibrary library, TextView firstText, LinearLayout layout, TextView secondText, int selector) {
        this.selector = selector;
        this.library = library;
        this.firstText = firstText;
        this.layout = layout;
        this.secondText = secondText;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        TextView firstText = this.firstText;
        FragmentLibrary library = this.library;
        TextView secondText = this.secondText;
        LinearLayout layout = this.layout;
        // Selectors 0 and 1 map directly; 2 and any other value reach onLayoutActionClick2.
        switch (selector) {
            case 0:
                FragmentLibrary.onLayoutActionClick0(library, firstText, layout, secondText, view);
                return;
            case 1:
                FragmentLibrary.onLayoutActionClick1(library, firstText, layout, secondText, view);
                return;
            default:
                FragmentLibrary.onLayoutActionClick2(library, firstText, layout, secondText, view);
                return;
        }
    }
}
