/*
 * Routes a click on an indexed item to one of three static handlers. The action code fixed at
 * construction picks the handler, which receives the stored activity, the item index and the
 * clicked view.
 */
package com.torvavo.justori;

import android.view.View;

public final class BaseActivityIndexClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity activity;
    public final int index;

    public BaseActivityIndexClickListener(BaseActivity baseActivity, int index, int action) {
        this.action = action;
        this.activity = baseActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 and 1 need the activity to be a PublishStoryActivity, and any other code needs a
        // StudioUploadActivity, or the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                PublishStoryActivity.onTagItemClick((PublishStoryActivity) this.activity, this.index, view);
                return;
            case 1:
                PublishStoryActivity.onCircleItemClick((PublishStoryActivity) this.activity, this.index, view);
                return;
            default:
                StudioUploadActivity.MyAdapterUploadList.onItemClick((StudioUploadActivity) this.activity, this.index, view);
                return;
        }
    }
}
