/*
 * Dispatches a click on a FragmentHelp row or tab to a static handler chosen by mode, passing the
 * list position captured when the listener was built. Because the position is stored, the click
 * reports the row the listener was made for, not whatever that row shows when it is clicked.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class FragmentHelpPositionClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    /**
     * Index handed to the handler as is, with no bounds check, so any list lookup the handler does
     * depends on the caller having passed a valid row.
     */
    public final int position;

    public FragmentHelpPositionClickListener(FragmentHelp helpFragment, int position, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FragmentHelp.onLanguageTabOpenClick(this.fragment, position, view);
                break;
            case 1:
                FragmentHelp.onGenreTabOpenClick(this.fragment, position, view);
                break;
            case 2:
                FragmentHelp.onFollowingTabOpenClick(this.fragment, position, view);
                break;
            case 3:
                FragmentHelp.onStoryPlayLaterClick(this.fragment, position, view);
                break;
            case 4:
                FragmentHelp.onStoryDetailsClick(this.fragment, position, view);
                break;
            case 5:
                FragmentHelp.onStoryStartClick(this.fragment, position, view);
                break;
            case 6:
                FragmentHelp.onStoryReportClick(this.fragment, position, view);
                break;
            case 7:
                FragmentHelp.onStoryCommentsClick(this.fragment, position, view);
                break;
            // Modes 8 and above, and any negative mode, all land on onItemClickDefault.
            default:
                FragmentHelp.onItemClickDefault(this.fragment, position, view);
                break;
        }
    }

}
