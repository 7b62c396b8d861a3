/*
 * Dispatches a view click to one of six static SingleStoryFragment handlers, chosen by the index
 * set at construction, passing the fragment and the clicked view.
 */
package com.torvavo.justori.fragments;

import android.view.View;

public final class SingleStoryClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final SingleStoryFragment fragment;

    public SingleStoryClickListener(
            SingleStoryFragment fragment, int switchIndex
    ) {
        this.switchIndex = switchIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.switchIndex) {
            case 0: SingleStoryFragment.onBackIconClick(this.fragment, v); break;
            case 1: SingleStoryFragment.onAutoTuneIconClick(this.fragment, v); break;
            case 2: SingleStoryFragment.onOpenFollowerPickerClick(this.fragment, v); break;
            case 3: SingleStoryFragment.onFollowerPickerCloseClick(this.fragment, v); break;
            case 4: SingleStoryFragment.onAutoTuneMinuteClick(this.fragment, v); break;
            // Index 5, every value above it and every negative value go to onAutoTuneHourClick.
            default: SingleStoryFragment.onAutoTuneHourClick(this.fragment, v);
        }
    }
}
