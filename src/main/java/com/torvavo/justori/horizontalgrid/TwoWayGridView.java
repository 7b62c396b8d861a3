/*
 * Holds a single GridLayout inside the horizontal scroller; with vertical orientation and a fixed
 * row count, the grid starts a new column once a column is full. setAdapter moves the data
 * observer to the new adapter and rebuilds, and both observer callbacks rebuild the same way.
 */
package com.torvavo.justori.horizontalgrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

import com.torvavo.justori.R;

/**
 * A grid that scrolls sideways: the adapter's items fill each column top to bottom, numRows to a
 * column, and further columns follow to the right. Every item view is made again when the adapter
 * is set or its data changes.
 */
public class TwoWayGridView extends HorizontalScrollView {
    private final GridLayout grid;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read only once here, so the row count and spacing cannot change after
        // construction.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoWayGridView);
        int numRows = a.getInt(R.styleable.TwoWayGridView_numRows, 1);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.TwoWayGridView_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.TwoWayGridView_verticalSpacing, 0);
        a.recycle();
        grid = new GridLayout(context);
        grid.setOrientation(GridLayout.VERTICAL);
        // A row count of zero or less becomes one; for example, numRows 0 gives a single row.
        grid.setRowCount(Math.max(1, numRows));
        addView(grid);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops changes in the old adapter from rebuilding this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        // Views are cleared before the null check, so setting a null adapter leaves the grid
        // empty.
        grid.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView means no earlier view is offered for reuse.
            View item = adapter.getView(i, null, grid);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Spacing goes only on the right and bottom, so the last column and the last row also
            // get trailing space.
            params.setMargins(0, 0, horizontalSpacing, verticalSpacing);
            grid.addView(item, params);
        }
    }
}
