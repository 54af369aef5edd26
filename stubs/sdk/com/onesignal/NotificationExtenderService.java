/*
 * Stand-in for OneSignal's NotificationExtenderService (see OneSignal.java): process() hands a
 * received push to onNotificationProcessing; displayNotification builds the system notification
 * through the override settings' extender and posts it with the NotificationManager.
 */
package com.onesignal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends IntentService {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    private static final String CHANNEL = "push";
    private static int nextId = 1;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /**
     * Empty here, so an intent never reaches onNotificationProcessing; OneSignal's service reads
     * the push from the intent and processes it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /** Hands a received push to the app; returns what the app's processing returned. */
    public boolean process(OSNotificationPayload payload) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        return onNotificationProcessing(result);
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        Context context = getApplicationContext() != null ? getApplicationContext() : this;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The builder starts without the payload's title, body or icon, which OneSignal fills in
        // before the extender runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL);
        if (settings.extender != null) builder = settings.extender.extend(builder);
        Notification notification = builder.build();
        OSNotificationDisplayedResult displayed = new OSNotificationDisplayedResult();
        displayed.androidNotificationId = settings.androidNotificationId != null ? settings.androidNotificationId : nextId++;
        manager.notify(displayed.androidNotificationId, notification);
        return displayed;
    }
}
