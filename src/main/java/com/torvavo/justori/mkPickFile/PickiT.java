package com.torvavo.justori.mkPickFile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.torvavo.justori.util.ContentUriUtils;

import java.io.File;

/**
 * Resolves a picked Uri to a file path and reports through PickiTCallbacks. A Uri that already names
 * a readable file completes at once; any other is copied into the app's cache on a worker thread,
 * with progress and the result handed to the activity's main thread.
 */
public class PickiT {
    private final Context context;
    private final PickiTCallbacks listener;
    private final Activity activity;
    private volatile boolean cancelled;

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * The path arrives through PickiTonCompleteListener, never as a return value: UriReturned and
     * Start come first, then ProgressUpdate while a copy is made, then Complete.
     */
    public void getPath(Uri uri, int APILevel) {
        listener.PickiTonUriReturned();
        listener.PickiTonStartListener();
        if (uri == null) {
            listener.PickiTonCompleteListener(null, false, false, false, "Uri is null");
            return;
        }
        String local = ContentUriUtils.getFilePathIfLocal(context, uri);
        if (local != null) {
            listener.PickiTonCompleteListener(local, false, false, true, "");
            return;
        }
        final boolean wasDriveFile = uri.getAuthority() != null && uri.getAuthority().startsWith("com.google.android.apps.docs");
        cancelled = false;
        new Thread(() -> {
            String path = null;
            String reason = "";
            try {
                path = ContentUriUtils.copyIntoCache(context, uri, new ContentUriUtils.CopyProgress() {
                    int last = -1;

                    @Override
                    public boolean cancelled() {
                        return cancelled;
                    }

                    @Override
                    public void copied(int percent) {
                        if (percent != last) {
                            last = percent;
                            activity.runOnUiThread(() -> listener.PickiTonProgressUpdate(percent));
                        }
                    }
                }).getPath();
            } catch (Exception e) {
                reason = String.valueOf(e.getMessage());
            }
            if (cancelled) {
                return;
            }
            final String result = path;
            final String why = reason;
            activity.runOnUiThread(() -> listener.PickiTonCompleteListener(result, wasDriveFile, true, result != null, why));
        }).start();
    }

    /** Stops a running copy; its partial file is removed and nothing more is reported. */
    public void cancelTask() {
        cancelled = true;
    }

    /** Removes the copies made in the cache. */
    public void deleteTemporaryFile(Context context) {
        File[] files = ContentUriUtils.tempFolder(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
