// Stand-in for carouselview's ImageListener (com.synnapps, not served by the registry): fills the
// ImageView of each carousel page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
