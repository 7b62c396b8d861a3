/*
 * Sends a click on an image in one of six SingleStoryFragment adapter classes to that adapter's
 * static onImageClick, chosen by mode. The call carries the ImageView, fragment and row position
 * fixed at construction, plus the clicked view. The stored ImageView is passed separately from the
 * clicked view, so the handler gets both.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

public final class SingleStoryImageClickListener implements View.OnClickListener {
    // selects which adapter handles the click
    public final int mode;
    public final ImageView imageView;
    public final SingleStoryFragment fragment;
    public final int position;

    // always dispatches to the popup adapter handler
    public SingleStoryImageClickListener(ImageView imageView, SingleStoryFragment singleStoryFragment, int position) {
        this.mode = 5;
        this.imageView = imageView;
        this.fragment = singleStoryFragment;
        this.position = position;
    }

    /**
     * This constructor and the next differ only in the order of position and imageView and set the
     * same fields; both take mode last.
     */
    public SingleStoryImageClickListener(SingleStoryFragment singleStoryFragment, int position, ImageView imageView, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.position = position;
        this.imageView = imageView;
    }

    public SingleStoryImageClickListener(SingleStoryFragment singleStoryFragment, ImageView imageView, int position, int mode) {
        this.mode = mode;
        this.fragment = singleStoryFragment;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 select MyAdapterFollow, MyCircleConfirmAdp, MyCircleDetailsAdp,
        // MyCirclelistAdp_new and MyGvAdapter_c in turn. Any value from 5 up, or below 0, reaches
        // MypopupAdapter.
        switch (mode) {
            case 0:
                SingleStoryFragment.MyAdapterFollow.onImageClick(imageView, this.fragment, position, view);
                break;
            case 1:
                SingleStoryFragment.MyCircleConfirmAdp.onImageClick(imageView, this.fragment, position, view);
                break;
            case 2:
                SingleStoryFragment.MyCircleDetailsAdp.onImageClick(imageView, this.fragment, position, view);
                break;
            case 3:
                SingleStoryFragment.MyCirclelistAdp_new.onImageClick(imageView, this.fragment, position, view);
                break;
            case 4:
                SingleStoryFragment.MyGvAdapter_c.onImageClick(imageView, this.fragment, position, view);
                break;
            default:
                SingleStoryFragment.MypopupAdapter.onImageClick(imageView, this.fragment, position, view);
                break;
        }
    }

}
