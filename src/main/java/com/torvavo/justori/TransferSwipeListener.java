/*
 * One class fills two callback roles: a byte-count progress listener for multipart uploads and a
 * swipe listener for the genre picker. Both fields are loosely typed, and each callback casts them
 * to the types its route expects. A listener must therefore be built with the target and view that
 * match its action code. Upload progress goes to one of six static handlers, each receiving the
 * upload task object, its screen and the byte count.
 */
package com.torvavo.justori;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.SwipeDetector;

public final class TransferSwipeListener implements AndroidMultiPartEntity.ProgressListener, SwipeDetector.onSwipeEvent {
    /**
     * Only transferred reads this; swipes ignore it.
     */
    public final int action;
    // Kept out of Gson, which the edit screen's upload hands its entity to for a log line: as a
    // lambda's captured values they were never part of the entity's own state.
    public final transient Object target;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so it can hold a
     * screen for progress or a TextView for swipes.
     */
    public final transient KeyEvent.Callback view;

    public TransferSwipeListener(Object target, KeyEvent.Callback view, int action) {
        this.action = action;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void SwipeEventDetected(View swipedView, SwipeDetector.SwipeTypeEnum swipeTypeEnum) {
        StudioUploadActivity.onGenreSwipe((StudioUploadActivity) this.target, (TextView) this.view, swipedView, swipeTypeEnum);
    }

    @Override
    public final void transferred(long transferredBytes) {
        // The target is the upload task and the view is its screen. Code 0 is the business edit
        // screen, 1 the story edit screen, 2 publish, and 3 to 5 the studio sections; any other
        // code is handled as 5.
        switch (this.action) {
            case 0:
                EditBusinessStoryAfterPublish.forwardUploadFile((EditBusinessStoryAfterPublish.SavePublishToServer) this.target, (EditBusinessStoryAfterPublish) this.view, transferredBytes);
                return;
            case 1:
                EditStoryAfterPublish.handleUploadProgress((EditStoryAfterPublish.SavePublishToServer) this.target, (EditStoryAfterPublish) this.view, transferredBytes);
                return;
            case 2:
                PublishStoryActivity.onUploadProgressUpdate((PublishStoryActivity.SavePublishToServer) this.target, (PublishStoryActivity) this.view, transferredBytes);
                return;
            case 3:
                StudioUploadActivity.Rerecordsection.onRerecordProgress((StudioUploadActivity.Rerecordsection) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
            case 4:
                StudioUploadActivity.UploadFileToServer.onUploadProgress((StudioUploadActivity.UploadFileToServer) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
            default:
                StudioUploadActivity.UploadsectionToServer.onSectionUploadProgress((StudioUploadActivity.UploadsectionToServer) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
        }
    }
}
