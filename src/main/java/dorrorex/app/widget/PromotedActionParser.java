/*
 * Turns a promotedAction JSON object into one of two variants chosen by its "type" string.
 * "simple" needs an intent and a title, and "follow" needs follow and unfollow titles plus a
 * userId. The singleton's invoke builds PostWidget.PromotedAction values, while the static
 * parseCarouselAction applies the same rules to build
 * UsersCarouselWidget.CarouselElement.PromotedAction values with element-prefixed error messages.
 * Every missing required field or unrecognised type throws IllegalStateException. Title fields
 * pass through emptyToNull, and a value it maps to null counts as missing.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.PostWidget;
import dorrorex.app.model.widget.UsersCarouselWidget;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PromotedActionParser extends Lambda<PostWidget.PromotedAction> implements Function1<JsonObject, PostWidget.PromotedAction> {

    /**
     * A single shared instance. It holds no fields, so PostWidgetParser can reuse it for every
     * post.
     */
    public static final PromotedActionParser INSTANCE = new PromotedActionParser();

    PromotedActionParser() {
        // The 1 passed to Lambda is the function's arity, matching the single JsonObject parameter
        // of invoke.
        super(1);
    }

    @Override
    public final PostWidget.PromotedAction invoke(JsonObject json) {
        PostWidget.PromotedAction promotedAction;

        String type = json.getString("type");
        // This null check comes before the switch because switching on a null String throws
        // NullPointerException. Instead, a null type gets the same message as an unknown type.
        if (type == null) {
            throw new IllegalStateException("promotedAction has unknown type: null".toString());
        }
        switch (type) {
            case "simple":
                WidgetIntent intent = JsonObjectKt.parseOptional(json, "intent", ActionParser.INSTANCE);
                if (intent == null) {
                    throw new IllegalStateException("promotedAction.intent is required".toString());
                }
                String titleString = json.getString("title");
                String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
                if (title == null) {
                    throw new IllegalStateException("promotedAction.title is required".toString());
                }
                promotedAction = new PostWidget.PromotedAction.Simple(intent, title);
                break;
            case "follow":
                String followTitleString = json.getString("followTitle");
                String followTitle = followTitleString != null ? StringKt.emptyToNull(followTitleString) : null;
                if (followTitle == null) {
                    throw new IllegalStateException("promotedAction.followTitle is required".toString());
                }
                // The tracking titles are optional, so followTitleForTracking and
                // unfollowTitleForTracking may reach Follow as null.
                String followTitleForTrackingString = json.getString("followTitleForTracking");
                String followTitleForTracking = followTitleForTrackingString != null ? StringKt.emptyToNull(followTitleForTrackingString) : null;

                String unfollowTitleString = json.getString("unfollowTitle");
                String unfollowTitle = unfollowTitleString != null ? StringKt.emptyToNull(unfollowTitleString) : null;
                if (unfollowTitle == null) {
                    throw new IllegalStateException("promotedAction.unfollowTitle is required".toString());
                }
                String unfollowTitleForTrackingString = json.getString("unfollowTitleForTracking");
                String unfollowTitleForTracking = unfollowTitleForTrackingString != null ? StringKt.emptyToNull(unfollowTitleForTrackingString) : null;
                String userIdString = json.getString("userId");
                // userId must be present and must parse. A null from parseId fails the same way as
                // a missing key.
                Id userId = userIdString != null ? IdParsingKt.parseId(userIdString) : null;
                if (userId == null) {
                    throw new IllegalStateException("promotedAction.userId is required".toString());
                }

                promotedAction = new PostWidget.PromotedAction.Follow(followTitle, followTitleForTracking, unfollowTitle, unfollowTitleForTracking, userId);
                break;
            default:
                throw new IllegalStateException(("promotedAction has unknown type: " + type).toString());
        }

        return promotedAction;
    }

    /**
     * Maps a carousel element's promotedAction object to one of its variants by its "type" string.
     * There is no default variant, so a missing or unknown type fails. For "follow", both titles and
     * userId are required, while the tracking titles may be absent. For "simple", both intent and a
     * non-empty title are required.
     */
    static UsersCarouselWidget.CarouselElement.PromotedAction parseCarouselAction(JsonObject json) {
        String type = json.getString("type");
        // Comparing with "follow".equals(type) tolerates a null type. A null then falls through
        // both branches to the final throw, whose message ends in null.
        if ("follow".equals(type)) {
            String followTitle = nonEmptyString(json, "followTitle");
            if (followTitle == null) {
                throw new IllegalStateException("element.promotedAction.followTitle is required");
            }
            String followTitleForTracking = nonEmptyString(json, "followTitleForTracking");
            String unfollowTitle = nonEmptyString(json, "unfollowTitle");
            if (unfollowTitle == null) {
                throw new IllegalStateException("element.promotedAction.unfollowTitle is required");
            }
            String unfollowTitleForTracking = nonEmptyString(json, "unfollowTitleForTracking");
            String userIdString = json.getString("userId");
            Id userId = userIdString != null ? IdParsingKt.parseId(userIdString) : null;
            if (userId == null) {
                throw new IllegalStateException("element.promotedAction.userId is required");
            }
            return new UsersCarouselWidget.CarouselElement.PromotedAction.PromotedFollow(followTitle, followTitleForTracking, unfollowTitle, unfollowTitleForTracking, userId);
        } else if ("simple".equals(type)) {
            WidgetIntent intent = JsonObjectKt.parseOptional(json, "intent", ActionParser.INSTANCE);
            if (intent == null) {
                throw new IllegalStateException("element.promotedAction.intent is required");
            }
            String title = nonEmptyString(json, "title");
            if (title == null) {
                throw new IllegalStateException("element.promotedAction.title is required");
            }
            return new UsersCarouselWidget.CarouselElement.PromotedAction.PromotedSimple(intent, title);
        }
        throw new IllegalStateException("element.promotedAction has unknown type: " + type);
    }

    /**
     * Reads key as a string and applies emptyToNull, so an absent key and a value that emptyToNull
     * maps to null both return null. parseCarouselAction uses it for every title field.
     */
    private static String nonEmptyString(JsonObject json, String key) {
        String value = json.getString(key);
        return value != null ? StringKt.emptyToNull(value) : null;
    }
}
