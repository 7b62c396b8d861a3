/*
 * Keeps a process-wide singleton that lazily builds and caches one Google Analytics Tracker per
 * Target. initialize must run exactly once before getInstance, and both throw
 * IllegalStateException when that order is broken.
 */
package com.torvavo.justori.utility;

import android.content.Context;

import com.torvavo.justori.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * One Google Analytics tracker per target, made on first use from the target's settings resource.
 * initialize must run once, from the Application, before getInstance.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    public static synchronized void initialize(Context context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // Holding the application context lets the singleton live on without keeping hold of any
        // activity passed to initialize.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking at once cannot build two trackers for the same target;
     * later calls return the cached one.
     */
    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            switch (target) {
                case APP:
                    mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker));
                    break;
                default:
                    // Reached only by a Target added to the enum without a matching case here.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return mTrackers.get(target);
    }
}
