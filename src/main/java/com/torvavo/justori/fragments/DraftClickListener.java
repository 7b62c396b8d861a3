/*
 * Routes a click to one of two DraftFragment methods, chosen by the index fixed at construction,
 * so one listener class serves several buttons.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class DraftClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final DraftFragment fragment;

    public DraftClickListener(DraftFragment fragment, int switchIndex) {
        this.switchIndex = switchIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 reaches onNewStoryClick; every other value, negatives included, falls to
        // onStartNewFragmentClick.
        switch (this.switchIndex) {
            case 0: this.fragment.onNewStoryClick(view); break;
            default: this.fragment.onStartNewFragmentClick(view);
        }
    }
}
