package androidx.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;

/**
 * The app's own helpers that its code calls under this name: the push notification channel (API
 * 26 and later) and the registration of its in-app broadcast receivers.
 */
public final class a_2 {
   private a_2() {
   }

   /**
    * The channel that MyFirebaseMessagingService posts to, under the id its builder names
    * (NOTIFICATION_CHANNEL_ID, "10001").
    */
   public static NotificationChannel z() {
      return new NotificationChannel("10001",
            "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
   }

   public static void s(NotificationChannel channel) {
      channel.enableLights(true);
   }

   public static void A(NotificationChannel channel) {
      channel.setLightColor(Color.RED);
   }

   public static void C(NotificationChannel channel) {
      channel.enableVibration(true);
   }

   /**
    * Registers a receiver for the app's own broadcasts, not exported to other apps.
    */
   public static void t(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
   }
}
