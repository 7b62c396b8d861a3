/*
 * Receives swipe events from SwipeDetector and forwards them, with the grid and text view it was
 * built with, to one of two FragmentHelp swipe handlers.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torvavo.justori.utility.SwipeDetector;

public final class FragmentHelpSwipeListener implements SwipeDetector.onSwipeEvent {
    // selects which handler the swipe dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    public final GridView grid;
    public final TextView textView;

    public FragmentHelpSwipeListener(FragmentHelp helpFragment, GridView gridView, TextView textView, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
        this.grid = gridView;
        this.textView = textView;
    }

    /**
     * The grid and text view come from construction, not from the event, so the handler acts on
     * those views whichever view reported the swipe.
     */
    @Override
    public final void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum swipeType) {
        // Mode 0 calls onSwipe0; any other value calls onLanguageGridSwipe.
        switch (mode) {
            case 0:
                FragmentHelp.onSwipe0(fragment, this.grid, this.textView, view, swipeType);
                break;
            default:
                FragmentHelp.onLanguageGridSwipe(fragment, this.grid, this.textView, view, swipeType);
                break;
        }
    }

}
