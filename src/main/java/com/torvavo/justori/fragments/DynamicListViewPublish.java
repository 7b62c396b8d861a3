/*
 * A ListView subclass that adds nothing of its own: each of its three constructors hands its
 * arguments unchanged to the matching DynamicListView constructor, so every behaviour comes from
 * the parent class.
 */
package com.torvavo.justori.fragments;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The published lists' drag-to-reorder ListView: the same as DynamicListView.
 */
public class DynamicListViewPublish extends DynamicListView {

    public DynamicListViewPublish(Context context) {
        super(context);
    }

    public DynamicListViewPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListViewPublish(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
