/* Stand-in for OneSignal's notification (see OneSignal.java). */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
