package com.torvavo.justori;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.SwipeDetector;

/**
 * Serves as both an upload progress listener and a swipe listener; target and view are kept as
 * Object and KeyEvent.Callback so one class fits all callers, and each use casts them.
 */
public final class TransferSwipeListener implements AndroidMultiPartEntity.ProgressListener, SwipeDetector.onSwipeEvent {
    public final int action;
    public final Object target;
    public final KeyEvent.Callback view;

    public TransferSwipeListener(Object obj, KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = obj;
        this.view = callback;
    }

    @Override
    public final void SwipeEventDetected(View swipedView, SwipeDetector.SwipeTypeEnum swipeTypeEnum) {
        StudioUploadActivity.onGenreSwipe((StudioUploadActivity) this.target, (TextView) this.view, swipedView, swipeTypeEnum);
    }

    /**
     * Called with the byte count reported by AndroidMultiPartEntity; the value is forwarded
     * unchanged.
     */
    @Override
    public final void transferred(long transferredBytes) {
        // For each code, target must be the upload task of that branch; codes 3 to 5 also need
        // its StudioUploadActivity as view. The publish screens' tasks are Kotlin inner classes,
        // which hold no static members, so codes 0 to 2 call the task itself.
        switch (this.action) {
            case 0:
                ((EditBusinessStoryAfterPublish.SavePublishToServer) this.target).forwardUploadFile(transferredBytes);
                return;
            case 1:
                ((EditStoryAfterPublish.SavePublishToServer) this.target).handleUploadProgress(transferredBytes);
                return;
            case 2:
                ((PublishStoryActivity.SavePublishToServer) this.target).onUploadProgressUpdate(transferredBytes);
                return;
            case 3:
                StudioUploadActivity.Rerecordsection.onRerecordProgress((StudioUploadActivity.Rerecordsection) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
            case 4:
                StudioUploadActivity.UploadFileToServer.onUploadProgress((StudioUploadActivity.UploadFileToServer) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
            // Code 5 and any unlisted code are treated as a section upload.
            default:
                StudioUploadActivity.UploadsectionToServer.onSectionUploadProgress((StudioUploadActivity.UploadsectionToServer) this.target, (StudioUploadActivity) this.view, transferredBytes);
                return;
        }
    }
}
