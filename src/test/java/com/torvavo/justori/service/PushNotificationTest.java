/*
 * Tests how MyFirebaseMessagingService handles data pushes under Robolectric. receive wraps the
 * given payload in a JSON envelope under the "data" key of a RemoteMessage and hands it to the
 * service. Each test then reads the notifications that the shadowed NotificationManager holds. A
 * user_follow payload must yield a notification whose title and text name the follower, and whose
 * tap intent targets MainActivity with key "notification". A payload without notification_type
 * must leave the list empty.
 */
package com.torvavo.justori.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import com.torvavo.justori.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push handed to the messaging service shows its notification, and tapping it opens the Lounge. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    private void receive(String payload) {
        String data = "{\"title\":\"Justori\",\"message\":\"server text\",\"is_background\":false,\"image\":\"\","
                + "\"timestamp\":\"2026-12-18 10:00:00\",\"payload\":" + payload + "}";
        // setupService creates and starts the service on each call, so each push goes to a new
        // instance. onMessageReceived is called directly, with no messaging backend involved.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("data", data).build());
    }

    @Test
    public void followPushShowsWhoFollowsAndOpensTheNotifications() {
        receive("{\"notification_type\":\"user_follow\",\"story_title\":\"\",\"user_name\":\"Asha\"}");
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("New follower", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asha started following you", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the Intent that the PendingIntent was built from, so the test
        // checks its target and extras without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("key"));
    }

    @Test
    public void pushWithoutItsTypeShowsNothing() {
        receive("{\"story_title\":\"\",\"user_name\":\"Asha\"}");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
