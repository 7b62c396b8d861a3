package com.torvavo.justori

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import cafe.adriel.androidaudioconverter.AndroidAudioConverter
import cafe.adriel.androidaudioconverter.callback.ILoadCallback
import com.torvavo.justori.utility.AnalyticsTrackers
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp

class justori : Application() {

    private var mTracker: justori? = null

    companion object {
        val TAG = "justori"
        private var instance: justori? = null

        // The installed version name, sent as app_version by the lounge's follower calls.
        @JvmField
        var versionName: String = ""

        // Returns null while onCreate has not run yet
        @JvmStatic
        fun getInstance(): justori? {
            // Until onCreate assigns instance, callers get null rather than an unattached object.
            return instance
        }
    }


    @Synchronized
    fun getGoogleAnalyticsTracker(): Tracker {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP)
    }

    /**
     * MultiDex has to be installed here, before onCreate, so that classes in secondary dex files
     * can be loaded when the application starts.
     */
    public final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Any failure in a block below is only printed, and startup carries on with the next block.
        try {
            MultiDex.install(this)
            // Firebase is initialised after instance is assigned, so a failure here leaves it set.
            FirebaseApp.initializeApp(this);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            AndroidAudioConverter.load(this, object : ILoadCallback {
                override fun onSuccess() {
                }

                override fun onFailure(error: Exception) {
                    error.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The trackers must be initialised before get is called. getGoogleAnalyticsTracker
            // depends on the APP tracker being set up here.
            AnalyticsTrackers.initialize(this)
            AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            FacebookSdk.sdkInitialize(applicationContext)
            AppEventsLogger.activateApp(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    fun trackEvent(category: String?, action: String?, label: String?) {
        var t: Tracker = getGoogleAnalyticsTracker()
        // Build and send an Event.
        t.send(
            HitBuilders.EventBuilder()

                .setCategory(category!!)
                .setAction(action!!)
                .setLabel(label!!)
                .build()
        )

        // Advertising-id collection is turned on only after the send, so the first event goes out
        // before the setting applies.
        t.enableAdvertisingIdCollection(true)


    }


    fun trackScreenView(screenName: String?) {
        var t: Tracker = getGoogleAnalyticsTracker()
        t.setScreenName(screenName!!)

        t.send(HitBuilders.ScreenViewBuilder().build())

        // Local hits are dispatched straight away, so screen views are not left waiting for the
        // periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits()
        t.enableAdvertisingIdCollection(true)


    }

}
