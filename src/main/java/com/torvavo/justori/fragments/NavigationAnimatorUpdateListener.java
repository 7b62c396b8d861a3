/*
 * Forwards each ValueAnimator frame to one of three update helpers, first casting the stored
 * target to the type that helper takes. Mode 0 uses FragmentLibrary, mode 1 uses
 * ClippableRoundedCornerLayout, and any other value uses DrawerLayout.
 */
package com.torvavo.justori.fragments;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class NavigationAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // the animated object; its type depends on mode
    public final Object target;
    public final int mode;

    public NavigationAnimatorUpdateListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast runs on every frame, so a target of the wrong type throws ClassCastException on
        // the first update rather than when the listener is built.
        switch (mode) {
            case 0:
                FragmentLibrary.onAnimatorUpdate((FragmentLibrary) this.target, valueAnimator);
                break;
            case 1:
                MaterialMainContainerBackHelper.e((ClippableRoundedCornerLayout) this.target, valueAnimator);
                break;
            default:
                DrawerLayoutUtils.a((DrawerLayout) this.target, valueAnimator);
                break;
        }
    }

}
