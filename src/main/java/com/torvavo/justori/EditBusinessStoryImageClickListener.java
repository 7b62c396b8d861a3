/*
 * Handles taps on images inside the adapters of the business story edit screen. A static method on
 * the adapter named by the action code receives the screen, an item index and the ImageView. The
 * ImageView stored at construction is passed alongside the clicked view, which may be a different
 * view.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.ImageView;

public final class EditBusinessStoryImageClickListener implements View.OnClickListener {
    public final int action;
    public final EditBusinessStoryAfterPublish activity;
    public final int index;
    public final ImageView image;

    /**
     * The three-argument form fixes the action at 4, which takes the default branch to
     * MyGvAdapter_c.
     */
    public EditBusinessStoryImageClickListener(EditBusinessStoryAfterPublish editBusinessStoryAfterPublish, int i, ImageView imageView) {
        this.action = 4;
        this.activity = editBusinessStoryAfterPublish;
        this.index = i;
        this.image = imageView;
    }

    /**
     * Here the ImageView comes before the two ints, and index comes before action.
     */
    public EditBusinessStoryImageClickListener(EditBusinessStoryAfterPublish editBusinessStoryAfterPublish, ImageView imageView, int index, int action) {
        this.action = action;
        this.activity = editBusinessStoryAfterPublish;
        this.image = imageView;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 3 pick their adapters, and 4 or any other value goes to MyGvAdapter_c.
        switch (this.action) {
            case 0:
                EditBusinessStoryAfterPublish.MyAdapterAddImage.onImageClick(this.activity, this.index, this.image, view);
                return;
            case 1:
                EditBusinessStoryAfterPublish.MyCircleConfirmAdp.onCircleClick(this.activity, this.index, this.image, view);
                return;
            case 2:
                EditBusinessStoryAfterPublish.MyCircleDetailsAdp.onCircleClick(this.activity, this.index, this.image, view);
                return;
            case 3:
                EditBusinessStoryAfterPublish.MyCirclelistAdp_new.onCircleImageClick(this.activity, this.index, this.image, view);
                return;
            default:
                EditBusinessStoryAfterPublish.MyGvAdapter_c.onImageClick(this.activity, this.index, this.image, view);
                return;
        }
    }
}
