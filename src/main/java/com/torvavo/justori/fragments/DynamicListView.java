package com.torvavo.justori.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

/**
 * A ListView whose rows are reordered by dragging: a long press picks a row up, and moving it over
 * another row swaps the two in the list given by setCheeseList (the list the adapter reads).
 * getSwapFlag() is 1 once a drag has swapped rows, so the screen can offer to save the new order.
 */
public class DynamicListView extends ListView {

    private List<?> cheeseList;
    private int swapFlag;
    private int dragPosition = INVALID_POSITION;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            return true;
        });
    }

    public void setCheeseList(List<?> cheeseList) {
        this.cheeseList = cheeseList;
    }

    public int getSwapFlag() {
        return swapFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && cheeseList != null) {
                    int over = pointToPosition((int) event.getX(), (int) event.getY());
                    if (over != INVALID_POSITION && over != dragPosition) {
                        Collections.swap(cheeseList, dragPosition, over);
                        dragPosition = over;
                        swapFlag = 1;
                        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(event);
    }
}
