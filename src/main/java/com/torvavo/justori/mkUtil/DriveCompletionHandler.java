/*
 * Lets one object act as both the continuation and the failure listener on a Play Services task;
 * each callback passes the held service and the task or exception to a static GoogleDriveService
 * method.
 */
package com.torvavo.justori.mkUtil;

import android.content.IntentSender;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

/* Forwards Drive task results and failures to the owning service. */
public final class DriveCompletionHandler implements Continuation, OnFailureListener {
	public final GoogleDriveService driveService;

	public DriveCompletionHandler(GoogleDriveService service) {
		this.driveService = service;
	}

	@Override
	public final void onFailure(Exception exception) {
		GoogleDriveService.handleFailure(driveService, exception);
	}

	/**
	 * The value returned here becomes the continuation task's result, and an exception thrown here
	 * fails that task.
	 */
	@Override
	public final Object then(Task task) throws IntentSender.SendIntentException {
		return GoogleDriveService.handleTaskResult(driveService, task);
	}
}
