/*
 * Fetches the app's remote configuration with a GET to "app/configuration" and parses it with one
 * shared parser. The parser reads the nested "object" member and yields a RemoteConfiguration only
 * when that member carries the required API key string. Otherwise the result is null.
 */
package dorrorex.app.api.requests;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.datastructures.RemoteConfiguration;

public final class RemoteConfigurationRequests {

    /**
     * Anonymous parser with no fields, shared by every configuration request.
     */
    private static final JsonParser<RemoteConfiguration> parser = new JsonParser<RemoteConfiguration>() {
        @Override
        public final RemoteConfiguration parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            Intrinsics.checkParameterIsNotNull(repository, "repository");
            Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
            RemoteConfiguration remoteConfiguration = null;
            // The result stays null when the reply has no "object" member or no API key in it. The
            // four sharing action strings may each be null and are passed through unchanged.
            JsonObject jsonObject2 = jsonObject.getJsonObject("object");
            if (jsonObject2 != null) {
                String stripeKey = jsonObject2.getString("stripeApiKey");
                if (stripeKey != null) {
                    String expertsSharingActionTitle = jsonObject2.getString("expertsSharingActionTitle");
                    String expertsSharingActionIntent = jsonObject2.getString("expertsSharingActionIntent");
                    String expertSharingActionTitle = jsonObject2.getString("expertSharingActionTitle");
                    String expertSharingActionIntent = jsonObject2.getString("expertSharingActionIntent");
                    Intrinsics.checkExpressionValueIsNotNull(stripeKey, "stripeKey");
                    remoteConfiguration = new RemoteConfiguration(stripeKey, expertsSharingActionTitle, expertsSharingActionIntent, expertSharingActionTitle, expertSharingActionIntent);
                }
            }
            return remoteConfiguration;
        }
    };

    /**
     * The receiver is only null-checked, and the request is returned already built.
     */
    public static final ApiRequest<RemoteConfiguration> configuration(RemoteConfiguration.Companion receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        JsonParser<RemoteConfiguration> parser = RemoteConfigurationRequests.parser;
        return StandardApiCall.FACTORY.get("app/configuration").withObjectFactory(parser).build();
    }
}
