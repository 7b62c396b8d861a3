/*
 * Forwards clicks on EditStoryAfterPublish adapter images to a static onImageClicked on one of
 * five adapter classes, passing the activity, the stored position, the captured ImageView and the
 * clicked view. The kind chosen at construction picks the adapter class.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.ImageView;

/**
 * OnClickListener for EditStoryAfterPublish adapters that also pass an
 * ImageView; dispatches each click by kind to the matching static handler
 * of an adapter class.
 */
public final class EditStoryImageClickListener implements View.OnClickListener {

    public final int kind;
    public final EditStoryAfterPublish publish;
    public final int position;
    public final ImageView imageView;

    /**
     * This shorter form fixes kind 4, so its clicks go to MyGvAdapter_c; position comes before
     * imageView here but after it in the four-argument form.
     */
    public EditStoryImageClickListener(EditStoryAfterPublish publish, int position, ImageView imageView) {
        this.kind = 4;
        this.publish = publish;
        this.position = position;
        this.imageView = imageView;
    }

    public EditStoryImageClickListener(EditStoryAfterPublish publish, ImageView imageView, int position, int kind) {
        this.kind = kind;
        this.publish = publish;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Case 4 and default share a branch, so an unknown kind behaves the same as a listener
        // built with the three-argument constructor.
        switch (kind) {
            case 0:
                EditStoryAfterPublish.MyAdapterAddImage.onImageClicked(publish, position, imageView, v);
                break;
            case 1:
                EditStoryAfterPublish.MyCircleConfirmAdp.onImageClicked(publish, position, imageView, v);
                break;
            case 2:
                EditStoryAfterPublish.MyCircleDetailsAdp.onImageClicked(publish, position, imageView, v);
                break;
            case 3:
                EditStoryAfterPublish.MyCirclelistAdp_new.onImageClicked(publish, position, imageView, v);
                break;
            case 4:
            default:
                EditStoryAfterPublish.MyGvAdapter_c.onImageClicked(publish, position, imageView, v);
                break;
        }
    }
}
