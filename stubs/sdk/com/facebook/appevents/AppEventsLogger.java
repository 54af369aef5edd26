/*
 * Stand-in for the Facebook SDK's app events logger (see com/facebook/FacebookSdk.java): it keeps
 * the events logged, in order, where the service would have received them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> logged = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (logged) {
            // Parameters are dropped in this stub; the SDK sends them with the event.
            logged.add(eventName);
        }
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /** The names of the events logged so far. */
    public static List<String> getLoggedEvents() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }
}
