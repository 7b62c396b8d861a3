/*
 * Adapts a SwipeDetector swipe on a grid to the story fragment's genre or language swipe handler,
 * passing the fragment, grid, a text view, the swiped view and the swipe type.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvavo.justori.utility.SwipeDetector;

/** Sends a swipe on a grid to the story handler chosen by {@code selector}. */
public final class SingleStorySwipeListener implements SwipeDetector.onSwipeEvent {
    public final int selector;
    public final SingleStoryFragment fragment;
    public final GridView grid;
    /**
     * Passed to the handler right after the grid, in the same order for both handlers.
     */
    public final TextView text;

    public SingleStorySwipeListener(SingleStoryFragment fragment, GridView grid, TextView text, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.grid = grid;
        this.text = text;
    }

    /**
     * The method name is fixed by the SwipeDetector.onSwipeEvent interface.
     */
    @Override
    public final void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum swipeTypeEnum) {
        int selector = this.selector;
        SingleStoryFragment fragment = this.fragment;
        TextView text = this.text;
        GridView grid = this.grid;
        switch (selector) {
            case 0:
                SingleStoryFragment.onGenreGridSwipe(fragment, grid, text, view, swipeTypeEnum);
                return;
            // Any selector other than 0 goes to onLanguageGridSwipe.
            default:
                SingleStoryFragment.onLanguageGridSwipe(fragment, grid, text, view, swipeTypeEnum);
                return;
        }
    }
}
