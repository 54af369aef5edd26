/*
 * Stand-in for the OneSignal push SDK (not served here; a push service is a server that commands
 * devices). It keeps the tags the app sends and lets a received or opened notification reach the
 * app's handlers: see NotificationExtenderService.process and OneSignal.handleNotificationOpen.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        final Context context;
        NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public void init() {
            // Only stores the handler; OneSignal's init also registers the device with the push
            // service.
            OneSignal.openedHandler = openedHandler;
        }
    }

    static NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static synchronized void sendTag(String key, String value) {
        // Kept only in this map; OneSignal sends the tag to its server.
        tags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    /** The tags as the push service holds them now. */
    public static synchronized Map<String, String> getTags() {
        return new LinkedHashMap<>(tags);
    }

    /** Delivers a tap on a notification with this payload to the registered handler. */
    public static void handleNotificationOpen(String title, String body, JSONObject additionalData) {
        if (openedHandler == null) return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload(title, body, additionalData);
        openedHandler.notificationOpened(result);
    }
}
