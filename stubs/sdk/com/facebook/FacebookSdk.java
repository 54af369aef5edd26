/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): it holds the application id
 * and answers as a device with no Facebook session would. See LoginManager for the sign-in flow.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    private FacebookSdk() {
    }

    /**
     * Only sets the flag, unlike the SDK, which also loads its settings from the manifest.
     */
    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
