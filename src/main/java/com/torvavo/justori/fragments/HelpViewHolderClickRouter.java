/*
 * Routes a click on a FragmentHelp list row to one of five static handlers, chosen by kind. Each
 * handler gets the captured view holder, the fragment, the row position and the clicked view. Two
 * of the three constructors fix the kind, so the argument order a caller uses decides the action.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class HelpViewHolderClickRouter implements View.OnClickListener {
    public final FragmentHelp help;
    public final int position;
    public final FragmentHelp.ViewHolder holder;
    public final int kind;

    /**
     * Fixes kind at 0, so clicks go to the narrator profile handler.
     */
    public HelpViewHolderClickRouter(FragmentHelp help, FragmentHelp.ViewHolder holder, int position) {
        this.kind = 0;
        this.help = help;
        this.holder = holder;
        this.position = position;
    }

    /**
     * The only constructor that takes an explicit kind; 3 selects rating, and 4 and above or
     * negatives use the default.
     */
    public HelpViewHolderClickRouter(FragmentHelp help, int position, FragmentHelp.ViewHolder holder, int kind) {
        this.kind = kind;
        this.help = help;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Fixes kind at 2, so clicks go to the narrator follow handler.
     */
    public HelpViewHolderClickRouter(FragmentHelp.ViewHolder holder, FragmentHelp help, int position) {
        this.kind = 2;
        this.holder = holder;
        this.help = help;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> FragmentHelp.onNarratorProfileClick(holder, help, position, v);
            case 1 -> FragmentHelp.onStoryDownloadClick(holder, help, position, v);
            case 2 -> FragmentHelp.onNarratorFollowClick(holder, help, position, v);
            case 3 -> FragmentHelp.onStoryRateClick(holder, help, position, v);
            default -> FragmentHelp.onHolderClickDefault(holder, help, position, v);
        }
    }
}
