// Stand-in for Notify-Android (com.application.isradeleon, not served by the registry): posts a
// notification with the title, content, small icon and tap action through NotificationManager;
// with a picture URL, the picture is fetched off the main thread and shown when expanded.
package com.application.isradeleon.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Notify {

    private static final String CHANNEL_ID = "notify";

    private final Context context;
    private String title;
    private String content;
    private Intent action;
    private String picture;
    private int smallIcon;

    private Notify(Context context) {
        this.context = context;
        this.smallIcon = context.getApplicationInfo().icon;
    }

    public static Notify build(Context context) {
        return new Notify(context);
    }

    public Notify setTitle(String title) {
        this.title = title;
        return this;
    }

    public Notify setContent(String content) {
        this.content = content;
        return this;
    }

    public Notify setAction(Intent action) {
        this.action = action;
        return this;
    }

    public Notify setPicture(String url) {
        this.picture = url;
        return this;
    }

    public Notify setSmallIcon(int drawableRes) {
        this.smallIcon = drawableRes;
        return this;
    }

    public void show() {
        if (picture == null) {
            post(null);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(picture).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            post(bitmap);
        }).start();
    }

    private void post(Bitmap bitmap) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        if (action != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, action,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap).setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
