/*
 * Forwards a click from a popup or cover-selection row to one of four handlers chosen by kind,
 * passing the two stored objects, a row index and the clicked view. Both object fields are typed
 * Object so either slot can carry a PopupWindow, a RadioButton or an activity.
 */
package com.torvavo.justori;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

public final class PopupClickRouter implements View.OnClickListener {
    public final int kind;
    /**
     * A RadioButton for kind 0, an activity for kinds 1 and 2, and a PopupWindow otherwise.
     */
    public final Object other;
    /**
     * A PublishStoryActivity for kind 0 and the default, and a PopupWindow for kinds 1 and 2.
     */
    public final Object host;
    public final int index;

    // Always routes to the PublishStoryActivity image removal handler.
    public PopupClickRouter(PopupWindow other, PublishStoryActivity host, int index) {
        this.kind = 3;
        this.other = other;
        this.host = host;
        this.index = index;
    }

    /**
     * For kinds 1 and 2 the PopupWindow goes in host and the activity in other, the reverse of the
     * first constructor's layout. Both RadioButton and an activity satisfy KeyEvent.Callback.
     */
    public PopupClickRouter(Object host, KeyEvent.Callback other, int index, int kind) {
        this.kind = kind;
        this.host = host;
        this.other = other;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PublishStoryActivity.onCoverCheckClick((PublishStoryActivity) host, (RadioButton) other, index, view);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onPopupWindowItemClick((PopupWindow) host, (EditBusinessStoryAfterPublish) other, index, view);
                break;
            case 2:
                EditStoryAfterPublish.onPopupItemClick((PopupWindow) host, (EditStoryAfterPublish) other, index, view);
                break;
            default:
                PublishStoryActivity.onRemoveImageClick((PopupWindow) other, (PublishStoryActivity) host, index, view);
                break;
        }
    }
}
