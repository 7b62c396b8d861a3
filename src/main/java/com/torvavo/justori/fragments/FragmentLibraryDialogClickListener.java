/*
 * Sends a click inside a FragmentLibrary dialog to one of fourteen static handlers, picked by
 * mode. Each handler receives the dialog as well as the fragment and the clicked view, so it can
 * act on the dialog without holding its own reference to it.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

public final class FragmentLibraryDialogClickListener implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int mode;
    public final Dialog dialog;
    public final FragmentLibrary fragment;

    /**
     * The two constructors differ only in the order of their first two arguments and fill the same
     * fields, so either one builds an identical listener; Java picks between them by the argument
     * types at the call site.
     */
    public FragmentLibraryDialogClickListener(Dialog dialog, FragmentLibrary fragmentLibrary, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.fragment = fragmentLibrary;
    }

    public FragmentLibraryDialogClickListener(FragmentLibrary fragmentLibrary, Dialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Mode n calls onDialogClickn for n from 0 to 12; for example, mode 7 calls
        // onDialogClick7. onDialogClick13 is reached by 13 and by every other value, negatives
        // included.
        switch (mode) {
            case 0:
                FragmentLibrary.onDialogClick0(this.dialog, this.fragment, v);
                break;
            case 1:
                FragmentLibrary.onDialogClick1(this.dialog, this.fragment, v);
                break;
            case 2:
                FragmentLibrary.onDialogClick2(this.dialog, this.fragment, v);
                break;
            case 3:
                FragmentLibrary.onDialogClick3(this.dialog, this.fragment, v);
                break;
            case 4:
                FragmentLibrary.onDialogClick4(this.dialog, this.fragment, v);
                break;
            case 5:
                FragmentLibrary.onDialogClick5(this.dialog, this.fragment, v);
                break;
            case 6:
                FragmentLibrary.onDialogClick6(this.dialog, this.fragment, v);
                break;
            case 7:
                FragmentLibrary.onDialogClick7(this.dialog, this.fragment, v);
                break;
            case 8:
                FragmentLibrary.onDialogClick8(this.dialog, this.fragment, v);
                break;
            case 9:
                FragmentLibrary.onDialogClick9(this.dialog, this.fragment, v);
                break;
            case 10:
                FragmentLibrary.onDialogClick10(this.dialog, this.fragment, v);
                break;
            case 11:
                FragmentLibrary.onDialogClick11(this.dialog, this.fragment, v);
                break;
            case 12:
                FragmentLibrary.onDialogClick12(this.dialog, this.fragment, v);
                break;
            default:
                FragmentLibrary.onDialogClick13(this.dialog, this.fragment, v);
                break;
        }
    }

}
