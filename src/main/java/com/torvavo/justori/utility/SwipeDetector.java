/*
 * Registers itself as the view's touch listener and records where a finger went down. On release
 * it classifies the move by its larger axis and reports it to the listener if the move reaches
 * MIN_DISTANCE.
 */
package com.torvavo.justori.utility;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches on one view and reports each swipe with its direction. A finger that moves
 * less than MIN_DISTANCE pixels is a tap and is left to the view.
 */
public class SwipeDetector implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100;

    public enum SwipeTypeEnum {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }

    public interface onSwipeEvent {
        void SwipeEventDetected(View v, SwipeTypeEnum SwipeType);
    }

    private final View view;
    private onSwipeEvent swipeEventListener;
    private float downX, downY;

    public SwipeDetector(View v) {
        view = v;
        v.setOnTouchListener(this);
    }

    public void setOnSwipeListener(onSwipeEvent listener) {
        swipeEventListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A non-clickable view must claim the down event to receive the up event. A
                // clickable one consumes it itself, which still delivers the rest of the gesture
                // here.
                return !v.isClickable();
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                SwipeTypeEnum type;
                // Ties go to the horizontal axis. A move of (-150, 40) gives RIGHT_TO_LEFT, while
                // (30, 80) is vertical but under 100 and is left as a tap.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    if (Math.abs(deltaX) < MIN_DISTANCE) return false;
                    type = deltaX < 0 ? SwipeTypeEnum.RIGHT_TO_LEFT : SwipeTypeEnum.LEFT_TO_RIGHT;
                } else {
                    if (Math.abs(deltaY) < MIN_DISTANCE) return false;
                    // Screen y grows downward, so a positive delta is a downward swipe.
                    type = deltaY > 0 ? SwipeTypeEnum.TOP_TO_BOTTOM : SwipeTypeEnum.BOTTOM_TO_TOP;
                }
                if (swipeEventListener != null) {
                    swipeEventListener.SwipeEventDetected(view, type);
                }
                // Consuming the up event keeps a clickable view from treating the swipe as a
                // click.
                return true;
            default:
                return false;
        }
    }
}
