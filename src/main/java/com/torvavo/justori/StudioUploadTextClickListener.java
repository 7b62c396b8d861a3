/*
 * Handles the previous and next controls of the studio upload screen's genre picker. It passes the
 * stored TextView and the clicked view to the matching static handler.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.TextView;

public final class StudioUploadTextClickListener implements View.OnClickListener {
    public final int action;
    public final StudioUploadActivity activity;
    public final TextView view;

    public StudioUploadTextClickListener(StudioUploadActivity studioUploadActivity, TextView textView, int action) {
        this.action = action;
        this.activity = studioUploadActivity;
        this.view = textView;
    }

    @Override
    public final void onClick(View clickedView) {
        // The stored TextView is separate from clickedView, the control actually tapped. Code 0
        // steps back and any other code steps forward.
        switch (this.action) {
            case 0:
                StudioUploadActivity.onGenrePrevClick(this.activity, this.view, clickedView);
                return;
            default:
                StudioUploadActivity.onGenreNextClick(this.activity, this.view, clickedView);
                return;
        }
    }
}
