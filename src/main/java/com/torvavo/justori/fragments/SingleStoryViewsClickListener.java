/*
 * Routes an auto-tune tab click to the story fragment's language, genre or following tab handler,
 * passing all three labels, three icons, the fragment and a grid. The two constructors set the
 * same fields. They differ in whether the selector is fixed at 0 and in where the fragment sits
 * among the parameters.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/** Sends a tab click, with its labels, icons and grid, to the story tab handler chosen by {@code selector}. */
public final class SingleStoryViewsClickListener implements View.OnClickListener {
    public final int selector;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final SingleStoryFragment fragment;
    public final TextView thirdLabel;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final GridView grid;

    /**
     * Fixed to selector 0, so every click goes to onAutoTuneLanguageTabClick; here the fragment is
     * the third parameter.
     */
    public SingleStoryViewsClickListener(TextView firstLabel, TextView secondLabel, SingleStoryFragment fragment, TextView thirdLabel, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, GridView grid) {
        this.selector = 0;
        this.firstLabel = firstLabel;
        this.fragment = fragment;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.grid = grid;
    }

    /**
     * Here the fragment is the second parameter, and the trailing selector picks the tab: 0
     * language, 1 genre, any other value following.
     */
    public SingleStoryViewsClickListener(TextView firstLabel, SingleStoryFragment fragment, TextView secondLabel, TextView thirdLabel, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, GridView grid, int selector) {
        this.selector = selector;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.fragment = fragment;
        this.thirdLabel = thirdLabel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.grid = grid;
    }

    @Override
    public final void onClick(View view) {
        // All three handlers take the same argument order, with the fragment third; an
        // out-of-range selector such as 5 lands on the following tab.
        switch (this.selector) {
            case 0:
                SingleStoryFragment.onAutoTuneLanguageTabClick(this.firstLabel, this.secondLabel, this.fragment, this.thirdLabel, this.firstIcon, this.secondIcon, this.thirdIcon, this.grid, view);
                return;
            case 1:
                SingleStoryFragment.onAutoTuneGenreTabClick(this.firstLabel, this.secondLabel, this.fragment, this.thirdLabel, this.firstIcon, this.secondIcon, this.thirdIcon, this.grid, view);
                return;
            default:
                SingleStoryFragment.onAutoTuneFollowingTabClick(this.firstLabel, this.secondLabel, this.fragment, this.thirdLabel, this.firstIcon, this.secondIcon, this.thirdIcon, this.grid, view);
                return;
        }
    }
}
