/*
 * Implements AbsListView.OnScrollListener with empty callbacks, so attaching it to a list leaves
 * scrolling behaviour unchanged.
 */
package com.torvavo.justori.fragments

import android.widget.AbsListView

class OnCreateViewScrollListener : AbsListView.OnScrollListener {

    private var mLastFirstVisibleItem: Int = 0

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

}
