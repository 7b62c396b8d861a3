/*
 * Turns a click inside a FragmentHelp dialog into a call on one of eleven static handlers, chosen
 * by kind. Each handler receives the dialog and fragment captured at construction plus the clicked
 * view, so it works on that exact dialog without looking it up.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

public final class HelpDialogClickRouter implements View.OnClickListener {
    public final FragmentHelp help;
    public final Dialog dialog;
    public final int kind;

    public HelpDialogClickRouter(Dialog dialog, FragmentHelp help, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.help = help;
    }

    /**
     * Stores the same three fields as the constructor above and differs only in argument order;
     * the kind is always passed in explicitly.
     */
    public HelpDialogClickRouter(FragmentHelp help, Dialog dialog, int kind) {
        this.kind = kind;
        this.help = help;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every handler takes the dialog first and the fragment second, whichever constructor
        // built the router.
        switch (kind) {
            case 0 -> FragmentHelp.onHelpDialogClick0(dialog, help, v);
            case 1 -> FragmentHelp.onHelpDialogClick1(dialog, help, v);
            case 2 -> FragmentHelp.onLanguagePopupSaveClick(dialog, help, v);
            case 3 -> FragmentHelp.onLanguagePopupCloseClick(dialog, help, v);
            case 4 -> FragmentHelp.onHelpDialogClick4(dialog, help, v);
            case 5 -> FragmentHelp.onHelpDialogClick5(dialog, help, v);
            case 6 -> FragmentHelp.onHelpDialogClick6(dialog, help, v);
            case 7 -> FragmentHelp.onHelpDialogClick7(dialog, help, v);
            case 8 -> FragmentHelp.onHelpDialogClick8(dialog, help, v);
            case 9 -> FragmentHelp.onHelpDialogClick9(dialog, help, v);
            // Kind 10 and above, or any negative kind, falls to this default handler.
            default -> FragmentHelp.onHelpDialogClickDefault(dialog, help, v);
        }
    }
}
