// Stand-in for autoimageslider's IndicatorAnimationType (not served by the registry): the page
// indicator's animation that the app picks.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
