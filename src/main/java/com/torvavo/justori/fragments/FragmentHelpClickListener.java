/*
 * Routes a click on any help-screen control to one of FragmentHelp's static handlers, chosen by
 * the integer mode fixed at construction. Each control gets its own instance holding the fragment
 * and a mode. onClick forwards the fragment and the clicked view, so the handler reads any other
 * state from the fragment rather than from this listener.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class FragmentHelpClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    /**
     * The handlers are static methods called through the class, so the fragment must be stored
     * here and passed in as their first argument.
     */
    public final FragmentHelp fragment;

    public FragmentHelpClickListener(FragmentHelp helpFragment, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
    }

    /**
     * Runs on each click of the view this listener is set on, and does nothing after the handler
     * returns, so every effect of the click belongs to that handler.
     */
    @Override
    public final void onClick(View view) {
        // Modes 0 to 23 each have their own handler.
        switch (mode) {
            case 0:
                FragmentHelp.onAutotuneClick(fragment, view);
                break;
            case 1:
                FragmentHelp.onFollowerSelectionDoneClick(fragment, view);
                break;
            case 2:
                FragmentHelp.onFollowerDialogCloseClick(fragment, view);
                break;
            case 3:
                FragmentHelp.onCloseHelpClick(fragment, view);
                break;
            // Genre slots map out of order: slot 1 is mode 23 and slots 3 to 5 are modes 4 to 6.
            // Slot 2 has no case of its own and is reached only through default.
            case 4:
                FragmentHelp.onGenreSlot3Click(fragment, view);
                break;
            case 5:
                FragmentHelp.onGenreSlot4Click(fragment, view);
                break;
            case 6:
                FragmentHelp.onGenreSlot5Click(fragment, view);
                break;
            case 7:
                FragmentHelp.onAllFollowingClick(fragment, view);
                break;
            // Following slots 1 to 5 use the consecutive modes 8 to 12, so slot n is mode n + 7;
            // for example, slot 3 is mode 10.
            case 8:
                FragmentHelp.onFollowingSlot1Click(fragment, view);
                break;
            case 9:
                FragmentHelp.onFollowingSlot2Click(fragment, view);
                break;
            case 10:
                FragmentHelp.onFollowingSlot3Click(fragment, view);
                break;
            case 11:
                FragmentHelp.onFollowingSlot4Click(fragment, view);
                break;
            case 12:
                FragmentHelp.onFollowingSlot5Click(fragment, view);
                break;
            case 13:
                FragmentHelp.onNewStoryBannerClick(fragment, view);
                break;
            case 14:
                FragmentHelp.onGenreFilterClick(fragment, view);
                break;
            case 15:
                FragmentHelp.onFollowingFilterClick(fragment, view);
                break;
            case 16:
                FragmentHelp.onLanguageFilterClick(fragment, view);
                break;
            // Language slots 1 to 5 are modes 17 to 21, so slot n is mode n + 16; for example,
            // slot 5 is mode 21.
            case 17:
                FragmentHelp.onLanguageSlot1Click(fragment, view);
                break;
            case 18:
                FragmentHelp.onLanguageSlot2Click(fragment, view);
                break;
            case 19:
                FragmentHelp.onLanguageSlot3Click(fragment, view);
                break;
            case 20:
                FragmentHelp.onLanguageSlot4Click(fragment, view);
                break;
            case 21:
                FragmentHelp.onLanguageSlot5Click(fragment, view);
                break;
            case 22:
                FragmentHelp.onAllGenresClick(fragment, view);
                break;
            case 23:
                FragmentHelp.onGenreSlot1Click(fragment, view);
                break;
            // Any mode outside 0 to 23 runs onGenreSlot2Click, so adding a handler means adding a
            // case before this one.
            default:
                FragmentHelp.onGenreSlot2Click(fragment, view);
                break;
        }
    }

}
