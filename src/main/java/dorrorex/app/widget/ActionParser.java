/*
 * Converts one JSON action description into a WidgetIntent: a WidgetIntent.Action chosen by the
 * "action" string, paired with an optional tracking title. Actions that carry data read their own
 * required field and throw IllegalStateException when it is absent. The other actions map to
 * shared singleton actions. A single parser instance is created when the class loads and is
 * exposed through INSTANCE, which other parsers pass to JsonObjectKt.parseOptional.
 */
package dorrorex.app.widget;

import android.net.Uri;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.o.extensions.PreferencesKt;
import dorrorex.app.o.extensions.StringKt;

import kotlin.jvm.internal.Intrinsics;

public final class ActionParser implements JsonValueParser<WidgetIntent> {
    /**
     * Assigned by the private constructor during static initialization, so it is set before any
     * outside code can read it.
     */
    public static ActionParser INSTANCE;

    @Override
    public final WidgetIntent parse(final Object jsonValue) {
        String titleForTracking = null;
        Intrinsics.checkParameterIsNotNull(jsonValue, "jsonValue");
        // Any value that is not a JsonObject gives null instead of an exception; an unknown action
        // string, by contrast, throws.
        final JsonObject jsonObject = (JsonObject) ((jsonValue instanceof JsonObject) ? jsonValue : null);
        if (jsonObject == null) {
            return null;
        }
        final String string = jsonObject.getString("action");
        if (string != null) {
            final WidgetIntent.Action action;
            // Matching is exact and case sensitive. For example,
            // {"action":"scrollToWidgetGroup","groupId":"g2"} yields ScrollToWidgetGroup("g2"),
            // while "openUrl" with a lower-case "rl" falls to the default branch and throws.
            switch (string) {
                case "openNativeSharing": {
                    final String id = jsonObject.getString("id");
                    if (id == null) {
                        throw new IllegalStateException("id is required".toString());
                    }
                    // False when the key is absent.
                    final boolean excludesImageOnlyDestinations = jsonObject.getBoolean("excludesImageOnlyDestinations", false);
                    action = new WidgetIntent.Action.OpenNativeSharing(id, excludesImageOnlyDestinations);
                    break;
                }
                case "openURL": {
                    // The URL is read through PreferencesKt.getUri, and a null result is treated
                    // as a missing field.
                    final Uri uri = PreferencesKt.getUri(jsonObject, "url");
                    if (uri == null) {
                        throw new IllegalStateException("url is required".toString());
                    }
                    action = new WidgetIntent.Action.OpenUrl(uri);
                    break;
                }
                case "connectStripeExpertBillingService":
                    action = WidgetIntent.Action.ConnectStripeExpertBillingService.INSTANCE;
                    break;
                case "unpublishExpertProfile":
                    action = WidgetIntent.Action.UnpublishExpertProfile.INSTANCE;
                    break;
                case "publishExpertProfile":
                    action = WidgetIntent.Action.PublishExpertProfile.INSTANCE;
                    break;
                case "scrollToWidgetGroup": {
                    final String groupId = jsonObject.getString("groupId");
                    if (groupId == null) {
                        throw new IllegalStateException("groupId is required".toString());
                    }
                    action = new WidgetIntent.Action.ScrollToWidgetGroup(groupId);
                    break;
                }
                case "verifyExpertEmailAddress":
                    action = WidgetIntent.Action.VerifyExpertEmailAddress.INSTANCE;
                    break;
                case "signOut":
                    action = WidgetIntent.Action.SignOut.INSTANCE;
                    break;
                default:
                    throw new IllegalStateException(("unknown action: " + string).toString());
            }
            // titleForTracking stays null when the key is absent; otherwise the value is passed
            // through emptyToNull.
            final String string5 = jsonObject.getString("titleForTracking");
            if (string5 != null) {
                titleForTracking = StringKt.emptyToNull(string5);
            }
            return new WidgetIntent(action, titleForTracking);
        }
        // Reached when "action" is missing, which gives the message "unknown action: null".
        throw new IllegalStateException(("unknown action: " + string).toString());
    }

    private ActionParser() {
        ActionParser.INSTANCE = this;
    }

    static {
        new ActionParser();
    }
}
