/*
 * Immutable holder for app-wide settings: URLs, build flavor, name and version strings, service
 * keys and sets of domains, schemes and hosts. The constructor stores each of its eighteen
 * arguments in a final field of the same name, and sets appVersionCode to 40 itself. equals,
 * hashCode and toString each cover all nineteen fields in declaration order, so two configurations
 * match only when every field matches.
 */
package dorrorex.app.platform;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class AppConfiguration {

    public final Uri acknowledgementsURL;
    public final AppFlavor appFlavor;
    public final String appName;
    public final String appPackageName;
    public final String appVersion;
    /**
     * Private with no getter; only equals, hashCode and toString read it.
     */
    private final int appVersionCode;
    public final String branchApiKey;
    /**
     * The Set fields hold the caller's Set objects by reference. If a caller changes a set
     * afterwards, equals, hashCode and toString see the change.
     */
    public final Set<String> branchLinkDomains;

    public final String ebanxApiKey;
    public final Uri expertManagementURL;
    public final String facebookAppId;
    public final String mixpanelApiKey;
    public final String onesignalAppId;
    public final Uri privacyPolicyURL;
    public final Set<String> sendgridLinkDomains;
    public final Set<String> supportedURLSchemes;
    public final Set<String> supportedWebHosts;
    public final Uri termsOfServiceURL;
    public final Uri webBaseURL;


    public AppConfiguration(
        Uri acknowledgementsURL,
        AppFlavor appFlavor,
        String appName,
        String appPackageName,
        String appVersion,
        String branchApiKey,
        Set<String> branchLinkDomains,
        String ebanxApiKey,
        Uri expertManagementURL,
        String facebookAppId,
        String mixpanelApiKey,
        String onesignalAppId,
        Uri privacyPolicyURL,
        Set<String> sendgridLinkDomains,
        Set<String> supportedURLSchemes,
        Set<String> supportedWebHosts,
        Uri termsOfServiceURL,
        Uri webBaseURL
        ) {
        this.acknowledgementsURL = acknowledgementsURL;
        this.appFlavor = appFlavor;
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appVersion = appVersion;
        // Not taken from any argument, so every instance holds 40 and this field never makes two
        // configurations unequal.
        this.appVersionCode = 40;
        this.branchApiKey = branchApiKey;
        this.branchLinkDomains = branchLinkDomains;
        this.ebanxApiKey = ebanxApiKey;
        this.expertManagementURL = expertManagementURL;
        this.facebookAppId = facebookAppId;
        this.mixpanelApiKey = mixpanelApiKey;
        this.onesignalAppId = onesignalAppId;
        this.privacyPolicyURL = privacyPolicyURL;
        this.sendgridLinkDomains = sendgridLinkDomains;
        this.supportedURLSchemes = supportedURLSchemes;
        this.supportedWebHosts = supportedWebHosts;
        this.termsOfServiceURL = termsOfServiceURL;
        this.webBaseURL = webBaseURL;
    }


    /**
     * Build stages: development and testing report isTestStage true, beta and store report false.
     */
    public enum AppFlavor
    {
        development(true),
        testing(true),
        beta(false),
        store(false);

        private final boolean isTestStage;

        public final boolean isTestStage() {
            return isTestStage;
        }

        private AppFlavor(boolean isTestStage) {
            this.isTestStage = isTestStage;
        }
    }

    /**
     * Identity returns true at once; any other object, null included, must be an AppConfiguration.
     * Fields are then compared with the null-safe Intrinsics.areEqual, so two nulls count as equal
     * and null against non-null as unequal. Sets compare by their elements under Set.equals,
     * whatever their implementation class.
     */
    @Override
    public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof AppConfiguration)) {
					return false;
				}

				AppConfiguration other = (AppConfiguration)o;
				if (!Intrinsics.areEqual(acknowledgementsURL, other.acknowledgementsURL) || !Intrinsics.areEqual(appFlavor, other.appFlavor) || !Intrinsics.areEqual(appName, other.appName) || !Intrinsics.areEqual(appPackageName, other.appPackageName) || !Intrinsics.areEqual(appVersion, other.appVersion) || appVersionCode != other.appVersionCode || !Intrinsics.areEqual(branchApiKey, other.branchApiKey) || !Intrinsics.areEqual(branchLinkDomains, other.branchLinkDomains) || !Intrinsics.areEqual(ebanxApiKey, other.ebanxApiKey) || !Intrinsics.areEqual(expertManagementURL, other.expertManagementURL) || !Intrinsics.areEqual(facebookAppId, other.facebookAppId) || !Intrinsics.areEqual(mixpanelApiKey, other.mixpanelApiKey) || !Intrinsics.areEqual(onesignalAppId, other.onesignalAppId) || !Intrinsics.areEqual(privacyPolicyURL, other.privacyPolicyURL) || !Intrinsics.areEqual(sendgridLinkDomains, other.sendgridLinkDomains) || !Intrinsics.areEqual(supportedURLSchemes, other.supportedURLSchemes) || !Intrinsics.areEqual(supportedWebHosts, other.supportedWebHosts) || !Intrinsics.areEqual(termsOfServiceURL, other.termsOfServiceURL) || !Intrinsics.areEqual(webBaseURL, other.webBaseURL)) {
					return false;
				}
			}

			return true;
		}

        /**
         * Folds the fields in the same order as equals, multiplying by 31 each step. A null field
         * adds 0, and int overflow simply wraps. Example: with acknowledgementsURL and appFlavor
         * null, result is 0 after two steps, and an appName of "a" (hash 97) makes it 97. Objects
         * that are equal feed identical values, so their hashes match.
         */
        @Override
		public int hashCode() {
			int result = acknowledgementsURL != null ? acknowledgementsURL.hashCode() : 0;
			result = result * 31 + (appFlavor != null ? appFlavor.hashCode() : 0);
			result = result * 31 + (appName != null ? appName.hashCode() : 0);
			result = result * 31 + (appPackageName != null ? appPackageName.hashCode() : 0);
			result = result * 31 + (appVersion != null ? appVersion.hashCode() : 0);
			// The int field is added as-is, with no null check needed.
			result = result * 31 + this.appVersionCode;
			result = result * 31 + (branchApiKey != null ? branchApiKey.hashCode() : 0);
			result = result * 31 + (branchLinkDomains != null ? branchLinkDomains.hashCode() : 0);
			result = result * 31 + (ebanxApiKey != null ? ebanxApiKey.hashCode() : 0);
			result = result * 31 + (expertManagementURL != null ? expertManagementURL.hashCode() : 0);
			result = result * 31 + (facebookAppId != null ? facebookAppId.hashCode() : 0);
			result = result * 31 + (mixpanelApiKey != null ? mixpanelApiKey.hashCode() : 0);
			result = result * 31 + (onesignalAppId != null ? onesignalAppId.hashCode() : 0);
			result = result * 31 + (privacyPolicyURL != null ? privacyPolicyURL.hashCode() : 0);
			result = result * 31 + (sendgridLinkDomains != null ? sendgridLinkDomains.hashCode() : 0);
			result = result * 31 + (supportedURLSchemes != null ? supportedURLSchemes.hashCode() : 0);
			result = result * 31 + (supportedWebHosts != null ? supportedWebHosts.hashCode() : 0);
			result = result * 31 + (termsOfServiceURL != null ? termsOfServiceURL.hashCode() : 0);
			result = result * 31 + (webBaseURL != null ? webBaseURL.hashCode() : 0);
			return result;
		}

        @Override
		public String toString() {
			// Output has the form AppConfiguration(name=value, ...), and a null field prints as
			// "null" through string concatenation.
			return "AppConfiguration(acknowledgementsURL=" + this.acknowledgementsURL + ", appFlavor=" + this.appFlavor + ", appName=" + this.appName + ", appPackageName=" + this.appPackageName + ", appVersion=" + this.appVersion + ", appVersionCode=" + this.appVersionCode + ", branchApiKey=" + this.branchApiKey + ", branchLinkDomains=" + this.branchLinkDomains + ", ebanxApiKey=" + this.ebanxApiKey + ", expertManagementURL=" + this.expertManagementURL + ", facebookAppId=" + this.facebookAppId + ", mixpanelApiKey=" + this.mixpanelApiKey + ", onesignalAppId=" + this.onesignalAppId + ", privacyPolicyURL=" + this.privacyPolicyURL + ", sendgridLinkDomains=" + this.sendgridLinkDomains + ", supportedURLSchemes=" + this.supportedURLSchemes + ", supportedWebHosts=" + this.supportedWebHosts + ", termsOfServiceURL=" + this.termsOfServiceURL + ", webBaseURL=" + this.webBaseURL + ")";
		}
}
