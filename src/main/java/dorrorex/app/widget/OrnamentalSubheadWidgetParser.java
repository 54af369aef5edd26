/*
 * Builds an OrnamentalSubheadWidget from JSON with a required title and an optional icon, indented
 * flag and nested action object. When the action object is present it must hold both an intent,
 * parsed by ActionParser, and a title string; a partial action throws rather than being dropped.
 * The action is parsed before the top-level title, so its errors are reported first.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.OrnamentalSubheadWidget;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;

public final class OrnamentalSubheadWidgetParser extends WidgetJsonAdapter {
    public OrnamentalSubheadWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        Labeled widget;
        OrnamentalSubheadWidget.Action action = null;
        JsonObject actionJson = json.getJsonObject("action");
        if (actionJson != null) {
            WidgetIntent intent = JsonObjectKt.parseOptional(actionJson, "intent", ActionParser.INSTANCE);
            if (intent == null) {
                throw new IllegalStateException("action.intent is required".toString());
            }

            // Unlike the top-level title, the action title is not passed through emptyToNull, so
            // an empty string is accepted here.
            String title = actionJson.getString("title");
            if (title == null) {
                throw new IllegalStateException("action.title is required".toString());
            }

            action = new OrnamentalSubheadWidget.Action(intent, title);
        }

        WidgetIcon icon = JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);
        // indented defaults to false when the key is absent.
        boolean indented = json.getBoolean("indented", false);
        String titleStr = json.getString("title");
        if (titleStr != null) {
            String title = StringKt.emptyToNull(titleStr);
            // Only a title that emptyToNull leaves non-null reaches the constructor; otherwise
            // control drops through to the throw below.
            if (title != null) {
                widget = new OrnamentalSubheadWidget(id, action, icon, indented, title);
                return widget;
            }
        }

        throw new IllegalStateException("title is required".toString());
    }

    @Override
    public final String getWidgetType() {
        return "OrnamentalSubheadWidget";
    }
}
