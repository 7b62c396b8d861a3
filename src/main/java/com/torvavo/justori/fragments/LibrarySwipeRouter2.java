/*
 * Adapts a SwipeDetector swipe callback to one of four library handlers, passing the fragment, a
 * grid captured at construction, the swiped view and the swipe type.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;

import com.torvavo.justori.utility.SwipeDetector;

/** Sends a swipe on a grid to the library handler chosen by {@code selector}. */
public final class LibrarySwipeRouter2 implements SwipeDetector.onSwipeEvent {
    public final int selector;
    public final FragmentLibrary library;
    public final GridView grid;

    public LibrarySwipeRouter2(FragmentLibrary library, GridView grid, int selector) {
        this.selector = selector;
        this.library = library;
        this.grid = grid;
    }

    /**
     * The method name is fixed by the SwipeDetector.onSwipeEvent interface, so it cannot be
     * renamed here alone.
     */
    @Override
    public final void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum swipeTypeEnum) {
        int selector = this.selector;
        GridView grid = this.grid;
        FragmentLibrary library = this.library;
        // Selectors 0 to 2 map directly; 3 and any other value reach onGridSwipe3.
        switch (selector) {
            case 0:
                FragmentLibrary.onGridSwipe0(library, grid, view, swipeTypeEnum);
                return;
            case 1:
                FragmentLibrary.onGridSwipe1(library, grid, view, swipeTypeEnum);
                return;
            case 2:
                FragmentLibrary.onGridSwipe2(library, grid, view, swipeTypeEnum);
                return;
            default:
                FragmentLibrary.onGridSwipe3(library, grid, view, swipeTypeEnum);
                return;
        }
    }
}
