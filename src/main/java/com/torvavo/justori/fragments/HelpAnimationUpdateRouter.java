/*
 * Forwards each ValueAnimator frame to one of eleven static panel or layout-height handlers,
 * picked by the kind fixed at construction. The FragmentHelp instance and the animator pass
 * through unchanged, so any per-frame state lives in the handler and in the animator's current
 * value.
 */
package com.torvavo.justori.fragments;

import android.animation.ValueAnimator;

public final class HelpAnimationUpdateRouter implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentHelp help;
    /**
     * Final, so one router serves one animation target for its whole life; a different target
     * needs a new instance.
     */
    public final int kind;

    public HelpAnimationUpdateRouter(FragmentHelp help, int kind) {
        this.kind = kind;
        this.help = help;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0 -> FragmentHelp.onHelpAnimationUpdate0(help, animation);
            case 1 -> FragmentHelp.onGenrePanelAnimationUpdate(help, animation);
            case 2 -> FragmentHelp.onFollowingPanelAnimationUpdate(help, animation);
            case 3 -> HelpScrollListener.Companion.animateLanguageLayoutHeight(help, animation);
            case 4 -> HelpScrollListener.Companion.animateGenreLayoutHeightAlt(help, animation);
            case 5 -> HelpScrollListener.Companion.animateFollowLayoutHeight(help, animation);
            case 6 -> HelpScrollListener.Companion.animateAutotuneLayoutHeightAlt(help, animation);
            case 7 -> HelpScrollListener.Companion.animateLanguageLayoutHeightAlt(help, animation);
            case 8 -> HelpScrollListener.Companion.animateGenreLayoutHeight(help, animation);
            case 9 -> HelpScrollListener.Companion.animateFollowLayoutHeightAlt(help, animation);
            // Kind 10 and above, and any negative kind, land on this autotune height handler.
            default -> HelpScrollListener.Companion.animateAutotuneLayoutHeight(help, animation);
        }
    }
}
