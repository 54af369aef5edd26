/* Stand-in for Google Analytics' tracker (see GoogleAnalytics.java). */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps the hit in a list in memory; the real Tracker sends it to Analytics.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("tid", trackingId);
        if (screenName != null && !hit.containsKey("&cd")) hit.put("&cd", screenName);
        synchronized (analytics) {
            analytics.hits.add(hit);
        }
    }
}
