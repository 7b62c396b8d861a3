/*
 * Routes a click to one of four FragmentHelp grid handlers by kind. Each handler gets the grid and
 * label captured at construction plus the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

public final class HelpGridClickRouter implements View.OnClickListener {
    public final FragmentHelp help;
    public final GridView grid;
    public final TextView label;
    public final int kind;

    public HelpGridClickRouter(FragmentHelp help, GridView grid, TextView label, int kind) {
        this.kind = kind;
        this.help = help;
        this.grid = grid;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> FragmentHelp.onHelpGridClick0(help, grid, label, v);
            case 1 -> FragmentHelp.onHelpGridClick1(help, grid, label, v);
            case 2 -> FragmentHelp.onLanguageGridNextClick(help, grid, label, v);
            // Any kind other than 0, 1 or 2, including negatives, ends up here.
            default -> FragmentHelp.onHelpGridClickDefault(help, grid, label, v);
        }
    }
}
