/*
 * Stand-in for Google Analytics' install-referrer receiver (see GoogleAnalytics.java): the
 * referrer's campaign reaches the service as a hit.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) return;
        GoogleAnalytics.getInstance(context).newTracker("install-referrer")
                .send(new HitBuilders.EventBuilder().setCategory("Install").setAction("Referrer")
                        .setCampaignParamsFromUrl("https://play.invalid/?" + referrer).build());
    }
}
