/*
 * Routes each frame of a SingleStoryFragment animation to one of nine update handlers by mode,
 * passing the fragment and the animator so the handler can read the current animated value. Modes
 * 0 and 1 both call SingleStoryFragment.onAnimatorUpdate. The rest call helpers on
 * SingleStoryScrollListener.Companion, which get the fragment as an argument rather than through
 * an instance.
 */
package com.torvavo.justori.fragments;

import android.animation.ValueAnimator;

public final class SingleStoryAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // selects which handler onAnimationUpdate dispatches to
    public final int mode;
    public final SingleStoryFragment fragment;

    public SingleStoryAnimatorUpdateListener(SingleStoryFragment singleStoryFragment, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 calls the fragment's own handler; 1 to 9 call helpers in the onCreateView inner
        // classes (1, which nothing builds, animated the following panel's height as 0 does).
        switch (mode) {
            case 0:
                SingleStoryFragment.onAnimatorUpdate(this.fragment, valueAnimator);
                break;
            case 1:
                SingleStoryFragment.onAnimatorUpdate(fragment, valueAnimator);
                break;
            // Modes 2 to 9 cover four layouts with a plain and an Alt helper each, but not in
            // paired order: language uses 2 and 6, genre 7 and 3, follow 4 and 8, and autotune 9
            // (the default) and 5.
            case 2:
                SingleStoryScrollListener.Companion.animateLanguageLayout(fragment, valueAnimator);
                break;
            case 3:
                SingleStoryScrollListener.Companion.animateGenreLayoutAlt(fragment, valueAnimator);
                break;
            case 4:
                SingleStoryScrollListener.Companion.animateFollowLayout(fragment, valueAnimator);
                break;
            case 5:
                SingleStoryScrollListener.Companion.animateAutotuneLayoutAlt(fragment, valueAnimator);
                break;
            case 6:
                SingleStoryScrollListener.Companion.animateLanguageLayoutAlt(fragment, valueAnimator);
                break;
            case 7:
                SingleStoryScrollListener.Companion.animateGenreLayout(fragment, valueAnimator);
                break;
            case 8:
                SingleStoryScrollListener.Companion.animateFollowLayoutAlt(fragment, valueAnimator);
                break;
            default:
                SingleStoryScrollListener.Companion.animateAutotuneLayout(fragment, valueAnimator);
                break;
        }
    }

}
