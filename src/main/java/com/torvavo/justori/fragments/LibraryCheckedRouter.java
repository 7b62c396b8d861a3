/*
 * Routes a checked-state change to one of four library handlers. Each handler gets the fragment,
 * the three layouts captured at construction, the button and its new state.
 */
package com.torvavo.justori.fragments;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/** Sends a checked-state change, with three layouts, to the library handler chosen by {@code selector}. */
public final class LibraryCheckedRouter implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    public final FragmentLibrary library;
    /**
     * The three layouts go to every handler in the same order, so their roles are set by each
     * handler, not by this class.
     */
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;

    public LibraryCheckedRouter(FragmentLibrary library, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, int selector) {
        this.selector = selector;
        this.library = library;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Selectors 0 to 2 map directly; 3 and any other value reach onLayoutToggleChanged3.
        switch (this.selector) {
            case 0:
                FragmentLibrary.onLayoutToggleChanged0(this.library, this.firstLayout, this.secondLayout, this.thirdLayout, compoundButton, isChecked);
                return;
            case 1:
                FragmentLibrary.onLayoutToggleChanged1(this.library, this.firstLayout, this.secondLayout, this.thirdLayout, compoundButton, isChecked);
                return;
            case 2:
                FragmentLibrary.onLayoutToggleChanged2(this.library, this.firstLayout, this.secondLayout, this.thirdLayout, compoundButton, isChecked);
                return;
            default:
                FragmentLibrary.onLayoutToggleChanged3(this.library, this.firstLayout, this.secondLayout, this.thirdLayout, compoundButton, isChecked);
                return;
        }
    }
}
