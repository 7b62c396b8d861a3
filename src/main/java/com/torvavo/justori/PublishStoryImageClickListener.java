/*
 * Handles taps on images in the adapters of the publish screen, in the same shape as the business
 * edit screen's image listener. The action code picks an adapter's static method, which gets the
 * screen, an item index, the stored ImageView and the clicked view.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.ImageView;

public final class PublishStoryImageClickListener implements View.OnClickListener {
    public final int action;
    public final PublishStoryActivity activity;
    public final int index;
    public final ImageView image;

    /**
     * Fixing the action at 4 sends these listeners to MyGvAdapter_c through the default branch.
     */
    public PublishStoryImageClickListener(PublishStoryActivity publishStoryActivity, int i, ImageView imageView) {
        this.action = 4;
        this.activity = publishStoryActivity;
        this.index = i;
        this.image = imageView;
    }

    /**
     * Argument order differs from the three-argument form, because here the ImageView precedes
     * index and action.
     */
    public PublishStoryImageClickListener(PublishStoryActivity publishStoryActivity, ImageView imageView, int index, int action) {
        this.action = action;
        this.activity = publishStoryActivity;
        this.image = imageView;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Any code outside 0 to 3 also reaches MyGvAdapter_c.
        switch (this.action) {
            case 0:
                PublishStoryActivity.MyAdapterAddImage.onImageClick(this.activity, this.index, this.image, view);
                return;
            case 1:
                PublishStoryActivity.MyCircleConfirmAdp.onCircleClick(this.activity, this.index, this.image, view);
                return;
            case 2:
                PublishStoryActivity.MyCircleDetailsAdp.onCircleClick(this.activity, this.index, this.image, view);
                return;
            case 3:
                PublishStoryActivity.MyCirclelistAdp_new.onCircleImageClick(this.activity, this.index, this.image, view);
                return;
            default:
                PublishStoryActivity.MyGvAdapter_c.onImageClick(this.activity, this.index, this.image, view);
                return;
        }
    }
}
