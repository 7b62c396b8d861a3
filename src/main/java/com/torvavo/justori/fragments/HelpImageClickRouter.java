/*
 * Sends a click on an icon row in FragmentHelp to one of six static handlers, picked by kind. Each
 * handler receives the captured icon, the fragment, the row position and the clicked view, in that
 * order, whichever constructor was used.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

public final class HelpImageClickRouter implements View.OnClickListener {
    public final FragmentHelp help;
    public final ImageView icon;
    public final int position;
    public final int kind;

    /**
     * Fixes kind at 5, which no case names, so clicks from a router built this way always reach
     * the default icon handler.
     */
    public HelpImageClickRouter(ImageView icon, FragmentHelp help, int position) {
        this.kind = 5;
        this.icon = icon;
        this.help = help;
        this.position = position;
    }

    /**
     * Same fields as the constructor below; only the argument order differs.
     */
    public HelpImageClickRouter(FragmentHelp help, int position, ImageView icon, int kind) {
        this.kind = kind;
        this.help = help;
        this.position = position;
        this.icon = icon;
    }

    public HelpImageClickRouter(FragmentHelp help, ImageView icon, int position, int kind) {
        this.kind = kind;
        this.help = help;
        this.icon = icon;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> FragmentHelp.onFollowingRowClick(icon, help, position, v);
            case 1 -> FragmentHelp.onCircleConfirmFollowerClick(icon, help, position, v);
            case 2 -> FragmentHelp.onCircleMemberRowClick(icon, help, position, v);
            case 3 -> FragmentHelp.onCircleSelectionClick(icon, help, position, v);
            case 4 -> FragmentHelp.onFollowerGridRowClick(icon, help, position, v);
            // Kind 5 from the three-argument constructor, kind 6 and above, and negatives all
            // arrive here.
            default -> FragmentHelp.onIconClickDefault(icon, help, position, v);
        }
    }
}
