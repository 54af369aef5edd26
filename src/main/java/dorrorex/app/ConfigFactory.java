/*
 * Builds the app's AppConfiguration from stage settings, build settings and the application's
 * string resources. It has the shape of a Kotlin zero-argument function, and DorroRexComponent
 * calls invoke once while it is constructing itself.
 */
package dorrorex.app;

import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import eu.callevo.fleet.layout.LifecycleApplication;

import dorrorex.app.platform.AppConfiguration;

import java.util.Set;

final class ConfigFactory extends Lambda<AppConfiguration> implements Function0<AppConfiguration> {
   final LifecycleApplication application;

   @Override
   public final AppConfiguration invoke() {
      // Parsed once and reused as the base of the three about-page URIs below, so all of them
      // share its scheme, host and path prefix.
      Uri webBaseUri = Uri.parse(StageConfiguration.getWebBaseURL());
      // appendEncodedPath adds the text as given, without re-encoding it, so a base path of /app
      // yields /app/web-views/about/acknowledgements.
      Uri acknowledgementsUri = webBaseUri.buildUpon().appendEncodedPath("web-views/about/acknowledgements").build();
      AppConfiguration.AppFlavor buildType = BuildSettings.getBuildType();
      String appName = application.getString(R.string.app_name);
      String clientId = StageConfiguration.getClientId();
      Set<String> clientScopes = StageConfiguration.getClientScopes();
      String clientName = StageConfiguration.getClientName();
      Uri expertManagementUri = Uri.parse(StageConfiguration.getExpertManagementURL());
      String storageBucket = StageConfiguration.getStorageBucket();
      String searchIndex = StageConfiguration.getSearchIndex();
      String searchHost = StageConfiguration.getSearchHost();
      Uri privacyPolicyUri = webBaseUri.buildUpon().appendEncodedPath("web-views/about/privacy-policy").build();
      Set<String> associatedDomains = StageConfiguration.getAssociatedDomains();
      Set<String> enabledFeatures = BuildSettings.getEnabledFeatures();
      Set<String> disabledFeatures = BuildSettings.getDisabledFeatures();
      // AppConfiguration takes these values by position, and several of them share a type (Uri,
      // String, Set<String>), so a swapped argument still compiles; keep the order matched to the
      // constructor.
      Uri termsOfServiceUri = webBaseUri.buildUpon().appendEncodedPath("web-views/about/terms-of-service").build();
      // The package name and version here are literals. They must change together with the
      // "Dorrorex/6.0.2" token in UserAgentInterceptor.
      return new AppConfiguration(acknowledgementsUri, buildType, appName, "dorrorex.app", "6.0.2", clientId, clientScopes, clientName,
            expertManagementUri, storageBucket, searchIndex, searchHost, privacyPolicyUri, associatedDomains, enabledFeatures,
            disabledFeatures, termsOfServiceUri, webBaseUri);
   }

   ConfigFactory(LifecycleApplication application) {
      // Kotlin Lambda arity 0, matching the argument-less invoke.
      super(0);
      this.application = application;
   }
}
