/*
 * Turns Firebase Cloud Messaging pushes into local broadcasts and system notifications, and keeps
 * the device's registration token in AppPreferences. onMessageReceived handles a message's
 * notification part and data part separately. A notification part is only broadcast, and only
 * while the app is in the foreground. A data part goes to handleDataMessage, which picks a title
 * and message text by notification type and may set AppData flags. It then broadcasts the text on
 * the "pushNotification" action and posts a notification through the Notify library, with or
 * without a picture depending on the image URL. The title, message and voiceNoteId fields carry
 * that text from parsing to display and are overwritten by each data message.
 */
package com.torvavo.justori.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvavo.justori.AppData;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.util.NotificationUtils;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.application.isradeleon.notify.Notify;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Channel id used by ShowMKDroidOreoNotification; once the system holds a channel with this
     * id, its importance, lights and vibration stay as first created and later
     * createNotificationChannel calls cannot change them.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Instance state shared between handleDataMessage and the display helpers; each data message
     * overwrites it, so it holds the last message's text between pushes.
     */
    public String title;
    public String message;
    /**
     * Starts empty and is only assigned when a payload carries "voicenote_id"; nothing clears it
     * between messages, so it keeps the last id seen.
     */
    public String voiceNoteId = "";

    /**
     * Static counter shared by every instance; sendNotification posts under the current value and
     * then increments it, so each notification it posts gets its own id and does not replace an
     * earlier one.
     */
    public static int noti_id;

    /**
     * Assigned only by showNotificationMessage and showNotificationMessageWithBigImage, each of
     * which replaces it with a fresh instance.
     */
    private NotificationUtils notificationUtils;

    /**
     * One message may carry both a notification part and a data part; each is checked and handled
     * independently, the notification part first.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("Justori", "Received Notification..");
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // handleNotification acts only while the app is in the foreground; in the background
            // this part of the message is just logged.
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The string form of the data map is parsed as JSON, and handleDataMessage then
                // expects a nested "data" object in it; any exception that escapes is caught and
                // logged here so the service keeps running.
                JSONObject data = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(data);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Called when Firebase issues or refreshes the registration token; saving it through
     * AppPreferences lets other code read the latest token.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e("newToken", "token refreshed");
        AppPreferences.getInstance().storeRegIdInPref(token);
    }

    /**
     * Required fields (title, message, is_background, image, timestamp, payload,
     * notification_type, story_title, user_name) are read with throwing getters, so a missing one
     * raises JSONException, jumps to the outer catch and no broadcast or notification happens.
     */
    private void handleDataMessage(JSONObject data) {
        Log.e(TAG, "push json: " + data.toString());
        try {
            JSONObject jobItem = data.getJSONObject("data");
            title = jobItem.getString("title");
            String pushMessage = jobItem.getString("message");
            boolean is_bck = jobItem.getBoolean("is_background");
            String imageUrl = jobItem.getString("image");
            String timestamp = jobItem.getString("timestamp");
            JSONObject payload = jobItem.getJSONObject("payload");
            String noty_type = payload.getString("notification_type");
            String story_title = payload.getString("story_title");
            String usrname = payload.getString("user_name");
            String narratorid = "";
            String narrator = "";
            // Optional keys are guarded by has() and by their own catch, so a bad optional value
            // does not stop the notification; narratorid and narrator default to "" so the equals
            // checks below never see null.
            try {
                if (payload.has("voicenote_id")) {
                    voiceNoteId = payload.getString("voicenote_id");
                }
                if (payload.has("narrator_id")) {
                    narratorid = payload.getString("narrator_id");
                }
                if (payload.has("narrator")) {
                    narrator = payload.getString("narrator");
                }
                if (payload.has("gender")) {
                    payload.getString("gender");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Default text is the server's message; branches below replace it for known types. An
            // unlisted type keeps both the server title and text, and a user_share push whose
            // narrator is not the current user gets a new title but keeps the server text.
            message = pushMessage;
            if (noty_type.equals(NetworkUtility.nt_type_user_mention_comment)) {
                message = pushMessage;
            }
            // Comment wording depends on whose story it is: the current user is the narrator gives
            // "your story"; the commenter is the narrator gives "own story"; otherwise the
            // narrator is named. Example: user_name "Ana", narrator "Ben", narrator_id not the
            // current user gives "Ana <nt_comment> Ben's <story> <story_title>".
            if (noty_type.equals(NetworkUtility.nt_type_user_comment)) {
                title = getResources().getString(R.string.nt_title_cmt);
                if (narratorid.equals(AppPreferences.getInstance().getuser_id())) {
                    message = usrname + " " + getResources().getString(R.string.nt_comment) + " " + getResources().getString(R.string.yourstory) + " " + story_title;
                } else if (usrname.equals(narrator)) {
                    message = usrname + " " + getResources().getString(R.string.nt_comment) + " " + getResources().getString(R.string.own) + getResources().getString(R.string.story) + " " + story_title;
                } else {
                    message = usrname + " " + getResources().getString(R.string.nt_comment) + " " + narrator + "'s " + getResources().getString(R.string.story) + " " + story_title;
                }
            } else if (noty_type.equals(NetworkUtility.nt_type_user_share)) {
                title = getResources().getString(R.string.nt_title_share);
                if (narratorid.equals(AppPreferences.getInstance().getuser_id())) {
                    message = usrname + " " + getResources().getString(R.string.nt_story_share) + " " + getResources().getString(R.string.yourstory) + " " + story_title;
                }
            } else if (noty_type.equals(NetworkUtility.nt_type_share_story)) {
                title = getResources().getString(R.string.nt_title_share);
                if (narratorid.equals(AppPreferences.getInstance().getuser_id())) {
                    message = usrname + " " + getResources().getString(R.string.nt_story_share) + " " + getResources().getString(R.string.yourstory) + " " + story_title;
                } else if (usrname.equals(narrator)) {
                    message = usrname + " " + getResources().getString(R.string.nt_story_share) + " " + getResources().getString(R.string.own) + " " + getResources().getString(R.string.story) + " " + story_title;
                } else {
                    message = usrname + " " + getResources().getString(R.string.nt_story_share) + " " + narrator + "'s " + getResources().getString(R.string.story) + " " + story_title;
                }
            } else if (noty_type.equals(NetworkUtility.nt_type_user_rating)) {
                title = getResources().getString(R.string.nt_title_rate);
                message = usrname + " " + getResources().getString(R.string.nt_rate) + " " + getResources().getString(R.string.yourstory) + " " + story_title;
            } else if (noty_type.equals(NetworkUtility.nt_type_publish_story)) {
                title = getResources().getString(R.string.nt_title_pub);
                message = usrname + " " + getResources().getString(R.string.nt_publish) + " " + story_title;
            } else if (noty_type.equals(NetworkUtility.nt_type_user_follow)) {
                title = getResources().getString(R.string.nt_title_follow);
                message = usrname + " " + getResources().getString(R.string.nt_following);
            } else if (noty_type.equals(NetworkUtility.nt_type_user_unfollow)) {
                title = getResources().getString(R.string.nt_title_unfollow);
                message = usrname + " " + getResources().getString(R.string.nt_unfollow);
            } else if (noty_type.equals(NetworkUtility.nt_type_updated_story)) {
                title = getResources().getString(R.string.nt_title_update_story);
                message = usrname + " " + getResources().getString(R.string.nt_updated_story) + " " + story_title;
            } else if (noty_type.equals(NetworkUtility.nt_type_share_private_story)) {
                title = getResources().getString(R.string.nt_title_private_share);
                message = usrname + " " + getResources().getString(R.string.nt_private_share) + " " + story_title;
            } else if (noty_type.equals(NetworkUtility.nt_type_updated_private_story)) {
                title = getResources().getString(R.string.nt_title_privat_update);
                message = usrname + " " + getResources().getString(R.string.nt_private_update) + " " + story_title;
            } else if (noty_type.equals(NetworkUtility.story_export)) {
                title = getResources().getString(R.string.nt_title_export);
                message = story_title + " " + getResources().getString(R.string.export_noti_msg1) + " " + AppPreferences.getInstance().get_email() + " " + getResources().getString(R.string.export_noti_msg2);
            } else if (noty_type.equals(NetworkUtility.nt_type_user_voice_noteSend)) {
                title = getResources().getString(R.string.nt_title_voicenote);
                message = usrname + " " + getResources().getString(R.string.nt_voicenote);
                AppData.push_for_receive = true;
            } else if (noty_type.equals(NetworkUtility.nt_type_user_voice_noteResend)) {
                title = getResources().getString(R.string.nt_title_voicenote);
                message = usrname + " " + getResources().getString(R.string.nt_voicenote);
                AppData.push_for_receive = true;
            } else if (noty_type.equals(NetworkUtility.nt_type_user_voice_noteModify)) {
                title = getResources().getString(R.string.nt_title_voicenote);
                message = usrname + " " + getResources().getString(R.string.nt_voicenote_modify);
                AppData.push_for_receive = true;
            } else if (noty_type.equals(NetworkUtility.nt_type_user_voice_noteReply)) {
                title = getResources().getString(R.string.nt_title_voicenote);
                message = usrname + " " + getResources().getString(R.string.nt_voicenote_rply);
                AppData.vnote_frompush = voiceNoteId;
            }

            Log.e(TAG, "title: " + title);
            // Logs the server text (pushMessage), not the rewritten message that is displayed.
            Log.e(TAG, "message: " + pushMessage);
            Log.e(TAG, "isBackground: " + is_bck);
            Log.e(TAG, "payload: " + payload.toString());
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);

            // Both branches broadcast the final message under extra "key" on the
            // "pushNotification" action to in-process receivers and then post a system
            // notification; the NotificationUtils built here is not kept.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("key", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                new NotificationUtils(getApplicationContext());
                // check for image attachment
                if (imageUrl.length() > 10) {
                    handleBannerImageNotification(message, title, imageUrl);
                } else {
                    handleNoImageNotification(message, title);
                }
            } else {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("key", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                new NotificationUtils(getApplicationContext());
                // check for image attachment
                if (imageUrl.length() > 10) {
                    handleBannerImageNotification(message, title, imageUrl);
                } else {
                    handleNoImageNotification(message, title);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * The tap intent opens MainActivity with "key" = "notification" so the activity can tell it
     * was opened from a push; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
     * context. Prefixing "" turns a null title or body into the text "null" instead of passing
     * null.
     */
    private void handleBannerImageNotification(String messageBody, String title, String imageUrl) {
        try {
            Log.e("Check", "I am here >>  ");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("key", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notify.build(this)
                    .setTitle("" + title)
                    .setContent("" + messageBody)
                    .setAction(intent)
                    .setPicture("" + imageUrl)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same tap action as the banner version, but with no picture and with the app icon set
     * explicitly as the small icon.
     */
    private void handleNoImageNotification(String messageBody, String title) {
        try {
            Log.e("Check", "I am here without image>>  ");

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("key", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notify.build(this)
                    .setTitle("" + title)
                    .setContent("" + messageBody)
                    .setSmallIcon(R.mipmap.appico)
                    .setAction(intent)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Broadcasts under extra "message", while handleDataMessage uses "key", so a receiver of
     * "pushNotification" must check both extras to get the text from either path.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        }

    }

    /**
     * FLAG_ONE_SHOT lets the pending intent fire once. The sound comes from the raw resource
     * "noty" through an android.resource URI, and noti_id gives each posted notification its own
     * id.
     */
    private void sendNotification(String messageBody, String titlemsg) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key", "notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() +
                "/raw/noty");

        NotificationCompat.Builder mNotificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.appico)
                        .setContentTitle(titlemsg)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        mNotificationBuilder.setSound(uri);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(noti_id /* ID of notification */, mNotificationBuilder.build());
        noti_id++;
    }

    /**
     * Always posts under id 0, so each call replaces the previous notification; with auto-cancel
     * off it stays after being tapped. FLAG_UPDATE_CURRENT replaces the extras of a matching
     * pending intent.
     */
    private void ShowMKDroidOreoNotification(String messageBody, String titlemsg) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key", "notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() +
                "/raw/noty");

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setSmallIcon(R.mipmap.appico);
        mNotificationBuilder.setContentTitle(titlemsg)
                .setContentText(messageBody)
                .setAutoCancel(false)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and above need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // In a vibration pattern the first value is the delay before vibrating, and the later
            // values alternate between on and off durations in milliseconds.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(0, mNotificationBuilder.build());
    }


    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        // NEW_TASK together with CLEAR_TASK clears the existing task before the activity starts;
        // the caller's intent is modified in place before being handed to NotificationUtils.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key", "notification");
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Same flags and extra as the text-only helper; the image URL is handed on to the
        // NotificationUtils overload that takes a picture.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key", "notification");
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
