/*
 * Stand-in for Google Analytics (Play Services analytics is not served here): trackers take the
 * hits the app sends and keep them, in order, where the service would have received them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    final List<Map<String, String>> hits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** Every hit sent so far, by any tracker, with its "tid". */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
