/*
 * Reads per-build switches from JVM system properties named "dorrorex." plus a key, falling back
 * to development values when a property is unset. The stage, logging and push switches are read
 * again on every call. getEnabledFeatures always returns the one scheme "dorrorex", while
 * getDisabledFeatures builds its host set from StageConfiguration's web base URL and Branch link
 * domains.
 */
package dorrorex.app;

import android.net.Uri;

import dorrorex.app.platform.AppConfiguration;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Per-build settings, read from system properties with development defaults.
 */
public final class BuildSettings {

    private BuildSettings() {
    }

    /** The stage this build targets: development, testing, beta or store. */
    public static AppConfiguration.AppFlavor getBuildType() {
        // valueOf needs the property to match a constant name exactly, case included; any other
        // string throws IllegalArgumentException.
        return AppConfiguration.AppFlavor.valueOf(System.getProperty("dorrorex.stage", "development"));
    }

    /** True for development and testing builds. */
    public static boolean isTestStage() {
        return getBuildType().isTestStage();
    }

    /** Debug logging is on for test stages. */
    public static boolean isLoggingEnabled() {
        // Boolean.getBoolean is true only when dorrorex.logging is set to "true", case ignored, so
        // outside test stages logging stays off unless it is asked for.
        return isTestStage() || Boolean.getBoolean("dorrorex.logging");
    }

    /** Whether the push token is kept as a OneSignal tag. */
    public static boolean isPushEnabled() {
        // Unset means on; any value other than "true", case ignored, turns it off.
        return Boolean.parseBoolean(System.getProperty("dorrorex.pushEnabled", "true"));
    }

    /** URL schemes the app opens as its own links: AppConfiguration.supportedURLSchemes. */
    public static Set<String> getEnabledFeatures() {
        return Collections.singleton("dorrorex");
    }

    /** Web hosts whose links the app opens itself: AppConfiguration.supportedWebHosts. */
    public static Set<String> getDisabledFeatures() {
        Set<String> hosts = new LinkedHashSet<>();
        // The web host goes in first and the Branch domains after it, in a new ordered set on
        // every call; a host that appears twice is kept once.
        hosts.add(Uri.parse(StageConfiguration.getWebBaseURL()).getHost());
        hosts.addAll(StageConfiguration.getClientScopes());
        return hosts;
    }
}
