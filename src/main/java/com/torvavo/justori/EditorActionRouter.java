/*
 * Forwards a keyboard editor action to a static handler on one of three activities, chosen by
 * kind. It returns the handler's result, which tells the TextView whether the action was consumed.
 */
package com.torvavo.justori;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionRouter implements TextView.OnEditorActionListener {
    public final int kind;
    public final BaseActivity activity;

    public EditorActionRouter(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The activity is cast by kind: 0 needs an EditBusinessStoryAfterPublish, 1 an
        // EditStoryAfterPublish, and anything else a PublishStoryActivity.
        switch (kind) {
            case 0:
                return EditBusinessStoryAfterPublish.onSearchEditorAction((EditBusinessStoryAfterPublish) activity, view, actionId, event);
            case 1:
                return EditStoryAfterPublish.onEditorAction((EditStoryAfterPublish) activity, view, actionId, event);
            default:
                return PublishStoryActivity.handleEditorAction((PublishStoryActivity) activity, view, actionId, event);
        }
    }
}
