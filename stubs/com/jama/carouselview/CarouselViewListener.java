// Stand-in for CarouselView's CarouselViewListener (com.jama, not served by the registry): binds
// the view of each carousel item.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
