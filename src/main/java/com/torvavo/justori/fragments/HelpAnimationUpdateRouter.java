package com.torvavo.justori.fragments;

import android.animation.ValueAnimator;

/**
 * Feeds each animator frame on the help screen to a handler picked by kind.
 */
public final class HelpAnimationUpdateRouter implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentHelp help;
    public final int kind;

    public HelpAnimationUpdateRouter(FragmentHelp help, int kind) {
        this.kind = kind;
        this.help = help;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Kinds 0 to 2 go to the fragment itself; 3 to 9 and the default go to the layout height
        // handlers, which come in plain and alt pairs with no fixed order by kind.
        switch (kind) {
            case 0 -> FragmentHelp.onHelpAnimationUpdate0(help, animation);
            case 1 -> FragmentHelp.onHelpAnimationUpdate1(help, animation);
            case 2 -> FragmentHelp.onHelpAnimationUpdate2(help, animation);
            case 3 -> FragmentHelp$onCreateView$5.animateLanguageLayoutHeight(help, animation);
            case 4 -> FragmentHelp$onCreateView$5.animateGenreLayoutHeightAlt(help, animation);
            case 5 -> FragmentHelp$onCreateView$5.animateFollowLayoutHeight(help, animation);
            case 6 -> FragmentHelp$onCreateView$5.animateAutotuneLayoutHeightAlt(help, animation);
            case 7 -> FragmentHelp$onCreateView$5.animateLanguageLayoutHeightAlt(help, animation);
            case 8 -> FragmentHelp$onCreateView$5.animateGenreLayoutHeight(help, animation);
            case 9 -> FragmentHelp$onCreateView$5.animateFollowLayoutHeightAlt(help, animation);
            default -> FragmentHelp$onCreateView$5.animateAutotuneLayoutHeight(help, animation);
        }
    }
}
