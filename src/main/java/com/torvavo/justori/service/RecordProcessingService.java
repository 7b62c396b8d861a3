/*
 * Runs a started background service that converts the recording at AppData.filePath from WAV to
 * MP3 with AndroidAudioConverter. Progress is recorded in AppPreferences flags (service running,
 * processing, save/discard enabled) and in AppData globals so screens can read it later. On
 * success the WAV file is deleted, the saved path is rewritten to .mp3, and the user either
 * returns to RecordNowActivity, if AppData.recActivity is "open", or gets a notification and
 * toast. On failure an error flag is set and RecordNowActivity is opened, and either way the
 * service stops itself.
 */
package com.torvavo.justori.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.torvavo.justori.AppData;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.utility.AppPreferences;

import java.io.File;

public class RecordProcessingService extends Service {

    /**
     * Static helpers let the anonymous conversion callback reach private instance methods by
     * passing the service explicitly.
     */
    public static void discardServiceFile(RecordProcessingService service,String directoryPath) {
        service.discardFile(directoryPath);
    }

    public static void notifyServiceUser(RecordProcessingService service) {
        service.notifyUser();
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The service flag is set before conversion starts and cleared again in onSuccess. The path is
     * saved only when it is not blank, so an empty value does not overwrite one already stored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppPreferences.getInstance().save_ServiceFlag(true);

        if (!AppData.filePath.trim().equals("")) {
            AppPreferences.getInstance().save_filepath(AppData.filePath);

        }
        convertAudio();
        return super.onStartCommand(intent, flags, startId);
    }


    public void convertAudio() {
        try {
            // The processing flag stays true from here until onSuccess clears it.
            AppPreferences.getInstance().SetProcesing_enable(true);
            File wav = null;
            // wav stays null when the path is null or empty, and is still handed to the converter.
            if ((AppData.filePath == null)) {

            } else if ((!AppData.filePath.equals(""))) {

                wav = new File(AppData.filePath);
            }

            IConvertCallback callback = new IConvertCallback() {
                @Override
                public void onSuccess(File convertedFile) {
                    AppPreferences.getInstance().SetProcesing_enable(false);
                    AppPreferences.getInstance().Setsavediscard_enable(true);


                    // The path is captured first because the next steps overwrite AppData.filePath
                    // with the .mp3 name.
                    String oldpath = AppData.filePath;

                    discardServiceFile(RecordProcessingService.this, oldpath);

                    // The MP3 path is derived from the old path, not from convertedFile, e.g.
                    // "/rec/take.wav" becomes "/rec/take.mp3"; replace changes every ".wav" in the
                    // string.
                    AppData.filePath = AppData.filePath.replace(".wav", ".mp3");
                    AppPreferences.getInstance().save_filepath(AppData.filePath);

                    AppPreferences.getInstance().save_ServiceFlag(false);

                    if (AppData.recActivity.equals("open")) {
                        Intent addstory = new Intent(RecordProcessingService.this, RecordNowActivity.class);
                        addstory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        addstory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppData.serviceFlag = "true";
                        startActivity(addstory);
                    } else {
                        notifyServiceUser(RecordProcessingService.this);
                    }
                    // stopSelf ends the service whatever other start requests exist; System.gc is
                    // only a hint to the runtime.
                    stopSelf();
                    System.gc();
                }

                @Override
                public void onFailure(Exception error) {
                    AppData.errorresponse_fromprocessing = true;

                    Intent addstory = new Intent(RecordProcessingService.this, RecordNowActivity.class);
                    addstory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addstory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppData.serviceFlag = "true";
                    startActivity(addstory);
                    stopSelf();
                    System.gc();
                }
            };
            AndroidAudioConverter.with(this)
                    .setFile(wav)
                    .setFormat(AudioFormat.MP3)
                    .setCallback(callback)
                    .convert();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * File.delete reports failure by returning false rather than throwing. If the file still
     * exists, the canonical path, with links and relative parts resolved, is tried once more;
     * remaining errors are only printed.
     */
    private void discardFile(String directoryPath) {
        try {
            File fileDirectory = new File(directoryPath);
            fileDirectory.delete();
            if (fileDirectory.exists()) {
                fileDirectory.getCanonicalFile().delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts under fixed id 1, so a newer success replaces the older notification. The second
     * setDefaults call replaces the first, leaving only the default sound and lights. The same
     * success text is also shown as a long toast.
     */
    private void notifyUser() {

        Intent actionIntent = new Intent(RecordProcessingService.this, RecordNowActivity.class);

        actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(RecordProcessingService.this, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(RecordProcessingService.this);

        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.appico)
                .setTicker("Recording Processed")
                .setContentTitle("Justori")
                .setContentText(getResources().getString(R.string.recsuccess))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setContentInfo("");


        AppData.serviceFlag = "true";

        NotificationManager notificationManager = (NotificationManager) RecordProcessingService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, mBuilder.build());


        Toast.makeText(getApplicationContext(), getResources().getString(R.string.recsuccess), Toast.LENGTH_LONG).show();

    }


}
