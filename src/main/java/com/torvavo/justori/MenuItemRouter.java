/*
 * Forwards a popup menu item click to a static handler on one of three activities, chosen by kind.
 * It returns the handler's result, which tells PopupMenu whether the click was handled.
 */
package com.torvavo.justori;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuItemRouter implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final BaseActivity activity;

    public MenuItemRouter(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Kind 0 casts to EditBusinessStoryAfterPublish, 1 to EditStoryAfterPublish, and anything
        // else to PublishStoryActivity.
        switch (kind) {
            case 0:
                return EditBusinessStoryAfterPublish.onBrowseMenuItemSelected((EditBusinessStoryAfterPublish) activity, item);
            case 1:
                return EditStoryAfterPublish.onPopupMenuItemClick((EditStoryAfterPublish) activity, item);
            default:
                return PublishStoryActivity.onBrowseMenuItemClick((PublishStoryActivity) activity, item);
        }
    }
}
