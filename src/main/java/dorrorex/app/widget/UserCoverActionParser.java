/*
 * Parses the action object of a user cover widget into ActionWidget.Action, choosing SimpleAction
 * for type "simple" and FollowAction for type "follow". It follows the same field rules as
 * PromotedActionParser.invoke but prefixes its errors with "action.". Any other or missing type
 * throws IllegalStateException. UserCoverWidgetParser calls the shared instance whenever the
 * action object is present.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.ActionWidget;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UserCoverActionParser extends Lambda<ActionWidget.Action> implements Function1<JsonObject, ActionWidget.Action> {

    public static final UserCoverActionParser INSTANCE = new UserCoverActionParser();

    UserCoverActionParser() {
        // Arity 1 for Lambda, matching invoke's single JsonObject argument.
        super(1);
    }

    @Override
    public final ActionWidget.Action invoke(JsonObject json) {
        ActionWidget.Action action;
        String type = json.getString("type");
        // Checked before the switch because switching on a null String throws
        // NullPointerException. The message matches the unknown-type one with null appended.
        if (type == null) {
            throw new IllegalStateException("action has unknown type: null".toString());
        }
        switch (type) {
            case "simple":
                WidgetIntent intent = JsonObjectKt.parseOptional(json, "intent", ActionParser.INSTANCE);
                if (intent == null) {
                    throw new IllegalStateException("action.intent is required".toString());
                }
                String titleString = json.getString("title");
                // title must survive emptyToNull. intent is checked first, so a simple action
                // missing both reports the intent error.
                String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
                if (title == null) {
                    throw new IllegalStateException("action.title is required".toString());
                }
                action = new ActionWidget.Action.SimpleAction(intent, title);
                break;
            case "follow":
                String followTitleString = json.getString("followTitle");
                String followTitle = followTitleString != null ? StringKt.emptyToNull(followTitleString) : null;
                if (followTitle == null) {
                    throw new IllegalStateException("action.followTitle is required".toString());
                }
                String followTitleForTrackingString = json.getString("followTitleForTracking");
                // The tracking titles are optional and may be null in the FollowAction.
                // followTitle, unfollowTitle and userId are required and are checked in that
                // order.
                String followTitleForTracking = followTitleForTrackingString != null ? StringKt.emptyToNull(followTitleForTrackingString) : null;
                String unfollowTitleString = json.getString("unfollowTitle");
                String unfollowTitle = unfollowTitleString != null ? StringKt.emptyToNull(unfollowTitleString) : null;
                if (unfollowTitle == null) {
                    throw new IllegalStateException("action.unfollowTitle is required".toString());
                }
                String unfollowTitleForTrackingString = json.getString("unfollowTitleForTracking");
                String unfollowTitleForTracking = unfollowTitleForTrackingString != null ? StringKt.emptyToNull(unfollowTitleForTrackingString) : null;
                String userIdString = json.getString("userId");
                // A userId string for which parseId returns null fails the same way as a missing
                // one.
                Id userId = userIdString != null ? IdParsingKt.parseId(userIdString) : null;
                if (userId == null) {
                    throw new IllegalStateException("action.userId is required".toString());
                }

                action = new ActionWidget.Action.FollowAction(followTitle, followTitleForTracking, unfollowTitle, unfollowTitleForTracking, userId);
                break;
            default:
                throw new IllegalStateException(("action has unknown type: " + type).toString());
        }

        return action;
    }
}
