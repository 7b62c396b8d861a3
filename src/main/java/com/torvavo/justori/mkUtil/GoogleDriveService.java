package com.torvavo.justori.mkUtil;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * The Google Drive helper that DriveCompletionHandler reports to: a Drive task's result is handed
 * back as the continuation's result, and its failure is logged. No line of the app creates this
 * service or its handler, so both are compiled and never started.
 */
public class GoogleDriveService {
	private static final String TAG = "GoogleDriveService";

	public static void handleFailure(GoogleDriveService service, Exception exception) {
		Log.e(TAG, "Drive task failed", exception);
	}

	public static Object handleTaskResult(GoogleDriveService service, Task task) throws IntentSender.SendIntentException {
		return task.getResult();
	}
}
