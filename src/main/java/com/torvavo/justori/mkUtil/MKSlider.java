package com.torvavo.justori.mkUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel of a story row that its pop-up button shows and hides; it holds whatever the row's
 * layout puts in it.
 */
public class MKSlider extends FrameLayout {

    public MKSlider(Context context) {
        super(context);
    }

    public MKSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
