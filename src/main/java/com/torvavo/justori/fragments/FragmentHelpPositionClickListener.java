package com.torvavo.justori.fragments;

import android.view.View;

/**
 * Click listener for a FragmentHelp position, dispatched to the fragment or its adapters.
 */
public final class FragmentHelpPositionClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentHelp fragment;
    public final int position;

    public FragmentHelpPositionClickListener(FragmentHelp helpFragment, int position, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 call the fragment, 3 to 7 call MyAdp, and any other value calls the circle
        // list adapter.
        switch (mode) {
            case 0:
                FragmentHelp.onPositionClick0(this.fragment, position, view);
                break;
            case 1:
                FragmentHelp.onPositionClick1(this.fragment, position, view);
                break;
            case 2:
                FragmentHelp.onPositionClick2(this.fragment, position, view);
                break;
            case 3:
                // MyAdp numbering here begins at 3 and matches the mode, so onItemClick3 is mode
                // 3.
                FragmentHelp.onItemClick3(this.fragment, position, view);
                break;
            case 4:
                FragmentHelp.onItemClick4(this.fragment, position, view);
                break;
            case 5:
                FragmentHelp.onItemClick5(this.fragment, position, view);
                break;
            case 6:
                FragmentHelp.onItemClick6(this.fragment, position, view);
                break;
            case 7:
                FragmentHelp.onItemClick7(this.fragment, position, view);
                break;
            default:
                FragmentHelp.onItemClickDefault(this.fragment, position, view);
                break;
        }
    }

}
