// Stand-in for the Kodmap image-popup library's ScaleType (not served by the registry): how the
// popup's images are scaled.
package com.kodmap.app.library.constant;

import android.widget.ImageView;

public enum ScaleType {
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    public final ImageView.ScaleType imageScaleType;

    ScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
