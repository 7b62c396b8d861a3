/*
 * Click listener that routes a tap to one of four static MyReviewsAdapter actions, picked by the
 * mode given at construction along with the adapter and the row position.
 */
package com.torvavo.justori.adapters;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter;

public final class MyReviewsClickListener implements View.OnClickListener {
    public final int mode;
    public final MyReviewsAdapter adapter;
    public final int position;

    public MyReviewsClickListener(MyReviewsAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 calls shareReview, 1 calls openMediaSheet, 2 calls toggleLike, and any other
        // value falls through to openComments. Each action receives the adapter, the position and
        // the clicked view.
        switch (mode) {
            case 0:
                MyReviewsAdapter.shareReview(adapter, position, view);
                break;
            case 1:
                MyReviewsAdapter.openMediaSheet(adapter, position, view);
                break;
            case 2:
                MyReviewsAdapter.toggleLike(adapter, position, view);
                break;
            default:
                MyReviewsAdapter.openComments(adapter, position, view);
                break;
        }
    }
}
