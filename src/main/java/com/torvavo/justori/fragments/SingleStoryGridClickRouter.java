package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

/** Sends a click that acts on a grid and a text view to the story handler chosen by {@code selector}. */
public final class SingleStoryGridClickRouter implements View.OnClickListener {
    /**
     * The selector picks one of four story handlers, 0 through 3.
     */
    public final int selector;
    public final SingleStoryFragment fragment;
    public final GridView grid;
    public final TextView text;

    /**
     * The grid and text view are captured once, so the handler acts on the views that existed when
     * this listener was built.
     */
    public SingleStoryGridClickRouter(SingleStoryFragment fragment, GridView grid, TextView text, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.grid = grid;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        SingleStoryFragment fragment = this.fragment;
        TextView text = this.text;
        GridView grid = this.grid;
        switch (selector) {
            case 0:
                SingleStoryFragment.onGenrePageNextClick(fragment, grid, text, view);
                return;
            case 1:
                SingleStoryFragment.onGenrePagePrevClick(fragment, grid, text, view);
                return;
            case 2:
                SingleStoryFragment.onLanguagePageNextClick(fragment, grid, text, view);
                return;
            // Selector 3 and any value outside 0 to 2 go to onLanguagePagePrevClick.
            default:
                SingleStoryFragment.onLanguagePagePrevClick(fragment, grid, text, view);
                return;
        }
    }
}
