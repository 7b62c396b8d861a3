/*
 * Forwards a click to a business popup handler on one of three activities, chosen by kind, passing
 * a string captured at construction and the clicked view.
 */
package com.torvavo.justori;

import android.view.View;

public final class StringClickRouter implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;
    public final String text;

    public StringClickRouter(BaseActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 casts to EditBusinessStoryAfterPublish, 1 to EditStoryAfterPublish, and any other
        // value to PublishStoryActivity.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onBusinessPopupClick((EditBusinessStoryAfterPublish) activity, text, view);
                break;
            case 1:
                EditStoryAfterPublish.onBusinessPopupClick((EditStoryAfterPublish) activity, text, view);
                break;
            default:
                PublishStoryActivity.onBusinessPopupItemClick((PublishStoryActivity) activity, text, view);
                break;
        }
    }
}
