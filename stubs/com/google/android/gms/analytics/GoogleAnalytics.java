// Plain stand-in for Google Analytics (com.google.android.gms.analytics): its implementation isn't
// served and its collection server can't be reached, so hits are kept in a local queue and
// dispatching only logs and clears them.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    // The tracker's settings resource (tracking id and such) only matters to the server.
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) Log.d("GoogleAnalytics", "hit " + hit);
        localHits.clear();
    }
}
