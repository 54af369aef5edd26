/*
 * Turns each analytics configuration into a live tracker from the shared GoogleAnalytics instance
 * and keeps its two dimension indices beside it. StandardTrackingManager loops over the resulting
 * list for every hit it sends.
 */
package dorrorex.app.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class TrackerPool {
    final List<ConfiguredTracker> trackers;

    /**
     * Pairs one tracker with the dimension slots its hits must use.
     */
    static final class ConfiguredTracker {
        final Tracker tracker;
        final int poolDimensionIndex;
        final int sportDimensionIndex;

        public ConfiguredTracker(Tracker tracker, int poolDimensionIndex, int sportDimensionIndex) {
            this.tracker = tracker;
            this.poolDimensionIndex = poolDimensionIndex;
            this.sportDimensionIndex = sportDimensionIndex;
        }
    }

    public TrackerPool(Context context, List<GoogleAnalyticsConfiguration> configurations) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        Iterable<GoogleAnalyticsConfiguration> iterable = configurations;
        // Presizes the list to the input size, or to 10 for an iterable that is not a collection.
        // The order of configurations is kept, and an empty list yields no trackers, so later
        // sends do nothing.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            GoogleAnalyticsConfiguration configuration = (GoogleAnalyticsConfiguration) iterator.next();
            Tracker tracker = analytics.newTracker(configuration.trackingId);
            arrayList.add(new ConfiguredTracker(tracker, configuration.poolDimensionIndex, configuration.sportDimensionIndex));
        }
        this.trackers = (List) arrayList;
    }
}
