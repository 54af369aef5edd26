/*
 * Reads each stage setting from a system property named "dorrorex." plus the setting name, with a
 * local default. Single values come back as strings, and comma-separated ones are parsed by
 * settings into ordered, unmodifiable sets that drop duplicates. BuildSettings builds its link
 * hosts from getWebBaseURL and getClientScopes.
 */
package dorrorex.app;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Per-stage settings. Every value is a setting read from a system property (set by the build or
 * the test run); without one, the addresses point at the backend on this machine and the keys are
 * empty. ConfigFactory hands the values to AppConfiguration, as each getter's comment says.
 */
public final class StageConfiguration {

    private StageConfiguration() {
    }

    /**
     * Every getter goes through here; for example, webBaseUrl is read from the property
     * dorrorex.webBaseUrl.
     */
    private static String setting(String name, String defaultValue) {
        return System.getProperty("dorrorex." + name, defaultValue);
    }

    private static Set<String> settings(String name, String defaultValue) {
        // Example: " a.link , b.link " is trimmed to "a.link , b.link" and split on commas with
        // any whitespace around them, giving {a.link, b.link}. A trailing comma adds no entry,
        // since split drops trailing empty strings.
        String value = setting(name, defaultValue).trim();
        // A blank value, like the empty default, yields an empty set rather than a set holding one
        // empty string.
        if (value.isEmpty()) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(value.split("\\s*,\\s*"))));
    }

    /** Base URL of the app backend, ending in "/". */
    public static String getApiBaseURL() {
        return setting("apiBaseUrl", "http://127.0.0.1:8080/");
    }

    /** Base URL of the web pages (legal pages, web views), ending in "/". */
    public static String getWebBaseURL() {
        return setting("webBaseUrl", "http://127.0.0.1:8080/");
    }

    /** The expert management web page. */
    public static String getExpertManagementURL() {
        return setting("expertManagementUrl", getWebBaseURL() + "experts/manage");
    }

    /** Branch key: AppConfiguration.branchApiKey. */
    public static String getClientId() {
        return setting("branchApiKey", "");
    }

    /** EBANX public key: AppConfiguration.ebanxApiKey. */
    public static String getClientName() {
        return setting("ebanxApiKey", "");
    }

    /** Branch link domains: AppConfiguration.branchLinkDomains. */
    public static Set<String> getClientScopes() {
        // With the default, this is a two-element set in the order given.
        return settings("branchLinkDomains", "dorrorex.app.link,dorrorex-alternate.app.link");
    }

    /** Click-tracking domains of the app's e-mails: AppConfiguration.sendgridLinkDomains. */
    public static Set<String> getAssociatedDomains() {
        return settings("sendgridLinkDomains", "");
    }

    /** Facebook app id: AppConfiguration.facebookAppId. */
    public static String getStorageBucket() {
        return setting("facebookAppId", "");
    }

    /** Mixpanel token: AppConfiguration.mixpanelApiKey. */
    public static String getSearchIndex() {
        return setting("mixpanelApiKey", "");
    }

    /** OneSignal app id: AppConfiguration.onesignalAppId. */
    public static String getSearchHost() {
        return setting("onesignalAppId", "");
    }

    /** UserVoice site of the feedback forum. */
    public static String getFeedbackSite() {
        return setting("feedbackSite", "");
    }

    /** Google Analytics tracking ids, one tracker each. */
    public static Iterable<String> getAnalyticsTrackingIds() {
        return settings("analyticsTrackingIds", "");
    }
}
