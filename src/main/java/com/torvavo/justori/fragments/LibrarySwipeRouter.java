/*
 * Adapts SwipeDetector's swipe callback to FragmentLibrary's static swipe handlers. It passes
 * along the grid and label captured at construction plus the swiped view and the detected swipe
 * type.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvavo.justori.utility.SwipeDetector;

public final class LibrarySwipeRouter implements SwipeDetector.onSwipeEvent {
    public final FragmentLibrary library;
    public final GridView grid;
    public final TextView label;
    public final int kind;

    public LibrarySwipeRouter(FragmentLibrary library, GridView grid, TextView label, int kind) {
        this.kind = kind;
        this.library = library;
        this.grid = grid;
        this.label = label;
    }

    @Override
    public final void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
        // Only kind 0 has its own handler; every other value, negatives included, uses the
        // default.
        switch (kind) {
            case 0 -> FragmentLibrary.onLibrarySwipe0(library, grid, label, v, swipeType);
            default -> FragmentLibrary.onLibrarySwipeDefault(library, grid, label, v, swipeType);
        }
    }
}
