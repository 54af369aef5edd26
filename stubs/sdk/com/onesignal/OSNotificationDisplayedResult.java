/* Stand-in for OneSignal's displayed-notification result (see OneSignal.java). */
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
