// Stand-in for CarouselView's OffsetType (com.jama, not served by the registry): where the current
// item sits in the carousel.
package com.jama.carouselview.enums;

public enum OffsetType {
    CENTER
}
