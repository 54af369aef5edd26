/*
 * Builds an ExperienceCardWidget from a JSON object, reading each field through the shared parsers
 * in this package and throwing IllegalStateException when a required field is absent. The required
 * fields are action, image and title; avatar, avatarAction, badge, body and details may be null in
 * the result. The checks run in field order, so when several required fields are missing only the
 * first one checked, action, is reported.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ExperienceCardWidget;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;

public final class ExperienceCardWidgetParser extends WidgetJsonAdapter {
    public ExperienceCardWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        // parseOptional returns null for a missing key here, so the null check right after it
        // turns this optional read into a required one.
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        if (action == null) {
            throw new IllegalStateException("action is required".toString());
        }
        WidgetAvatar avatar = JsonObjectKt.parseOptional(json, "avatar", BackgroundParser.instance);
        WidgetIntent avatarAction = JsonObjectKt.parseOptional(json, "avatarAction", ActionParser.INSTANCE);
        String badgeStr = json.getString("badge");
        // A badge that emptyToNull turns into null is stored as null, the same as an absent key.
        String badge = badgeStr != null ? StringKt.emptyToNull(badgeStr) : null;
        WidgetString body = JsonObjectKt.parseOptional(json, "body", WidgetStringParser.instance);
        WidgetString details = JsonObjectKt.parseOptional(json, "details", WidgetStringParser.instance);
        WidgetIcon image = JsonObjectKt.parseOptional(json, "image", ImageJsonParser.INSTANCE);
        if (image == null) {
            throw new IllegalStateException("image is required".toString());
        }
        String titleStr = json.getString("title");
        // A title fails both when the key is absent and when emptyToNull yields null for it; both
        // paths fall through to the single throw at the end.
        if (titleStr != null) {
            String title = StringKt.emptyToNull(titleStr);
            if (title != null) {
                return new ExperienceCardWidget(id, action, avatar, avatarAction, badge, body, details, image, title);
            }
        }
        throw new IllegalStateException("title is required".toString());
    }

    @Override
    public final String getWidgetType() {
        return "ExperienceCardWidget";
    }
}
