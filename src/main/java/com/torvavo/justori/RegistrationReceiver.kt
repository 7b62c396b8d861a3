/*
 * On a "registrationComplete" broadcast, subscribes the app instance to seven Firebase Cloud
 * Messaging topics; "pushNotification" and any other action do nothing.
 */
package com.torvavo.justori

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging

class RegistrationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "registrationComplete" -> {
                // Each call starts its own asynchronous subscription. The returned tasks are not
                // awaited, so the receiver returns without knowing the outcome.
                FirebaseMessaging.getInstance().subscribeToTopic("global")
                FirebaseMessaging.getInstance().subscribeToTopic("General")
                FirebaseMessaging.getInstance().subscribeToTopic("Promotional")
                FirebaseMessaging.getInstance().subscribeToTopic("Featured")
                FirebaseMessaging.getInstance().subscribeToTopic("Latest")
                FirebaseMessaging.getInstance().subscribeToTopic("TopRated")
                FirebaseMessaging.getInstance().subscribeToTopic("TopShared")
            }
            "pushNotification" -> {

                // new push notification is received
            }
        }
    }
}
