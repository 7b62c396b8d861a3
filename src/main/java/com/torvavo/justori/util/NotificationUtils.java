/*
 * Posts a push message as a notification on a single channel, whose tap launches the given intent
 * through an immutable PendingIntent, optionally with a picture downloaded from a URL and shown
 * expanded. A static check walks the running processes to report whether any foreground process
 * carries this package, and another static call cancels everything posted. The instance holds only
 * the context it was made with, while the static members take their own.
 */
package com.torvavo.justori.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvavo.justori.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Posts the push messages as system notifications that open the given intent, and tells whether
 * the app is in the foreground.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "justori_push";

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /** With an image URL the picture is fetched and shown expanded; this blocks, so call it off the main thread. */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves the existing one in place, so
            // repeating this on every post keeps the channel present without making a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The current time as the request code gives each post its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier notification's intent,
        // unless two posts fall in the same millisecond.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.appico)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Any failure here, such as a bad URL, no network or an unreadable image, is only
            // logged, and the notification is still posted in its plain form.
            try (InputStream in = new URL(imageUrl).openStream()) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The time-based id keeps each message as its own notification instead of replacing the
        // last one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /** True unless one of this app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list falls through to true, so the app is then treated as being in the
        // background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** Removes every notification the app has posted. */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
