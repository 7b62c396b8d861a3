/*
 * Touch listener that handles nothing and returns false, so touches reach the field normally.
 */
package com.torvavo.justori.fragments;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
