/*
 * Forwards a button click to one of three static BusinessSearchActivity handlers, picking the
 * handler by an integer fixed at construction and passing the stored activity so the static method
 * can work on that instance.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.view.View;

// click listeners
public final class BusinessSearchClickListener implements View.OnClickListener {
    // target activity
    public final BusinessSearchActivity act;
    // method selector
    public final int selector;

    public BusinessSearchClickListener(BusinessSearchActivity activity, int select) {
        this.selector = select;
        this.act = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 calls onClearSearchClick and 1 calls onBackClick; every other value, negatives
        // included, reaches onCategoryButtonClick.
        switch (this.selector) {
            case 0:
                BusinessSearchActivity.onClearSearchClick(this.act, v);
                break;
            case 1:
                BusinessSearchActivity.onBackClick(this.act, v);
                break;
            default:
                BusinessSearchActivity.onCategoryButtonClick(this.act, v);
        }
    }
}
