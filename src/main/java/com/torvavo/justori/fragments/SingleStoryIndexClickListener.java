package com.torvavo.justori.fragments;

import android.view.View;

/**
 * Click listener that routes a click at one list position to a SingleStoryFragment handler chosen
 * by mode; one class serves many call sites.
 */
public final class SingleStoryIndexClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final SingleStoryFragment fragment;
    public final int position;

    public SingleStoryIndexClickListener(SingleStoryFragment singleStoryFragment, int position, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 to 6 name a handler; any other mode, negative or large, falls to the circle list's
        // member handler. The row handlers of MyAdp and MyCirclelistAdp_new (inner classes, which
        // hold no static members) are reached through the fragment's companion.
        switch (mode) {
            case 0:
                SingleStoryFragment.onPositionClick(fragment, position, view);
                break;
            case 1:
                SingleStoryFragment.onStoryCommentsClick(fragment, position, view);
                break;
            case 2:
                SingleStoryFragment.onStoryPdfClick(fragment, position, view);
                break;
            case 3:
                SingleStoryFragment.onNarratorPhotoClick(fragment, position, view);
                break;
            case 4:
                SingleStoryFragment.onStoryTitleClick(fragment, position, view);
                break;
            case 5:
                SingleStoryFragment.onStoryPlayLaterClick(fragment, position, view);
                break;
            case 6:
                SingleStoryFragment.onStoryReportClick(fragment, position, view);
                break;
            default:
                SingleStoryFragment.onItemClickDefault(fragment, position, view);
                break;
        }
    }

}
