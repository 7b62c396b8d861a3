package com.torvavo.justori.fragments;

import android.view.View;

/**
 * Click listener for plain views in FragmentHelp; mode picks one of 25 handlers.
 */
public final class FragmentHelpClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final FragmentHelp fragment;

    public FragmentHelpClickListener(FragmentHelp helpFragment, int mode) {
        this.mode = mode;
        this.fragment = helpFragment;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 23 map one to one onto onViewClick0 to onViewClick23.
        switch (mode) {
            case 0:
                // Only the fragment and the clicked view reach the handler, so any extra state
                // must already be held by the fragment.
                FragmentHelp.onViewClick0(fragment, view);
                break;
            case 1:
                FragmentHelp.onViewClick1(fragment, view);
                break;
            case 2:
                FragmentHelp.onViewClick2(fragment, view);
                break;
            case 3:
                FragmentHelp.onViewClick3(fragment, view);
                break;
            case 4:
                FragmentHelp.onViewClick4(fragment, view);
                break;
            case 5:
                FragmentHelp.onViewClick5(fragment, view);
                break;
            case 6:
                FragmentHelp.onViewClick6(fragment, view);
                break;
            case 7:
                FragmentHelp.onViewClick7(fragment, view);
                break;
            case 8:
                FragmentHelp.onViewClick8(fragment, view);
                break;
            case 9:
                FragmentHelp.onViewClick9(fragment, view);
                break;
            case 10:
                FragmentHelp.onViewClick10(fragment, view);
                break;
            case 11:
                FragmentHelp.onViewClick11(fragment, view);
                break;
            case 12:
                FragmentHelp.onViewClick12(fragment, view);
                break;
            case 13:
                FragmentHelp.onViewClick13(fragment, view);
                break;
            case 14:
                FragmentHelp.onViewClick14(fragment, view);
                break;
            case 15:
                FragmentHelp.onViewClick15(fragment, view);
                break;
            case 16:
                FragmentHelp.onViewClick16(fragment, view);
                break;
            case 17:
                FragmentHelp.onViewClick17(fragment, view);
                break;
            case 18:
                FragmentHelp.onViewClick18(fragment, view);
                break;
            case 19:
                FragmentHelp.onViewClick19(fragment, view);
                break;
            case 20:
                FragmentHelp.onViewClick20(fragment, view);
                break;
            case 21:
                FragmentHelp.onViewClick21(fragment, view);
                break;
            case 22:
                FragmentHelp.onViewClick22(fragment, view);
                break;
            case 23:
                FragmentHelp.onViewClick23(fragment, view);
                break;
            // Any mode outside 0 to 23 runs onViewClick24, so adding a handler means adding a case
            // before this one.
            default:
                FragmentHelp.onViewClick24(fragment, view);
                break;
        }
    }

}
