/*
 * Dispatches view clicks to four static CommentsActivity handlers, choosing one by the selector
 * given at construction and passing the stored activity and the clicked view.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.view.View;

public final class CommentsClickListener implements View.OnClickListener {
    // target activity
    public final CommentsActivity act;
    // method selector
    public final int selector;

    public CommentsClickListener(CommentsActivity activity, int select) {
        this.selector = select;
        this.act = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 calls onReplyCloseClick, 1 onCloseClick and 2 onSendCommentClick; any other value
        // falls through to onWriteCommentClick, so an unexpected selector still runs that handler.
        switch (this.selector) {
            case 0:
                CommentsActivity.onReplyCloseClick(this.act, v);
                break;
            case 1:
                CommentsActivity.onCloseClick(this.act, v);
                break;
            case 2:
                CommentsActivity.onSendCommentClick(this.act, v);
                break;
            default:
                CommentsActivity.onWriteCommentClick(this.act, v);
        }
    }
}
