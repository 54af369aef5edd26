/*
 * Builds a PromptWidget from JSON. body is required, and so is a style of tintedBackground or
 * tintedButton. The action object and title are optional, and a missing tint falls back to a
 * default palette color.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.PromptWidget;

public final class PromptWidgetParser extends WidgetJsonAdapter {

    public PromptWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "PromptWidget";
    }

    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        PromptWidget.Action action = null;
        JsonObject actionJson = json.getJsonObject("action");
        // action is optional, but once its object is present both intent and title must be there.
        // title is only null-checked, so an empty string is kept.
        if (actionJson != null) {
            WidgetIntent intent = JsonObjectKt.parseOptional(actionJson, "intent", ActionParser.INSTANCE);
            if (intent == null) {
                throw new IllegalStateException("action.intent is required".toString());
            }
            String title = actionJson.getString("title");
            if (title == null) {
                throw new IllegalStateException("action.title is required".toString());
            }
            action = new PromptWidget.Action(intent, title);
        }

        WidgetString body = JsonObjectKt.parseOptional(json, "body", WidgetStringParser.instance);
        if (body == null) {
            throw new IllegalStateException("body is required".toString());
        }

        PromptWidget.TintStyle tintStyle;
        String style = json.getString("style");
        if (style == null) {
            // A missing style gets the same message as an unrecognised value, reading "unknown
            // style: null".
            throw new IllegalStateException(("unknown style: " + null).toString());
        }
        // Matching is exact and case sensitive, so only the two listed spellings map to a
        // TintStyle.
        switch (style) {
            case "tintedBackground":
                tintStyle = PromptWidget.TintStyle.tintedBackground;
                break;
            case "tintedButton":
                tintStyle = PromptWidget.TintStyle.tintedButton;
                break;
            default:
                throw new IllegalStateException(("unknown style: " + style).toString());
        }

        // The top-level title is taken as is, with no required check and no emptyToNull, so it may
        // be null or empty.
        String title = json.getString("title");

        PaletteColor tintColor = JsonObjectKt.parseOptional(json, "tintColor", ColorParser.instance);
        if (tintColor == null) {
            // no tint given: use the default palette color
            tintColor = PaletteColor.getAsphalt();
        }

        return new PromptWidget(identifier, action, body, tintStyle, tintColor, title);
    }
}
