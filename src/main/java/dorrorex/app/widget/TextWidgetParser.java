/*
 * Builds a TextWidget from JSON in which only body is required. icon, indented and style fall back
 * to null, false and regular.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.TextWidget;

public final class TextWidgetParser extends WidgetJsonAdapter {

    public TextWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "TextWidget";
    }

    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        // body is the one required field, and a null from parseOptional throws before any optional
        // field is read.
        WidgetString body = JsonObjectKt.parseOptional(json, "body", WidgetStringParser.instance);
        if (body == null) {
            throw new IllegalStateException("body is required".toString());
        }

        WidgetIcon icon = JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);

        boolean indented = json.getBoolean("indented", false);

        TextWidget.TextStyle style;
        String style2 = json.getString("style");
        // Matching is exact and case sensitive. "large" and "skywriting" pick their styles, while
        // a missing key or any other string, such as "small", falls back to regular instead of
        // throwing.
        if (style2 != null) {
            switch (style2) {
                case "large":
                    style = TextWidget.TextStyle.large;
                    break;
                case "skywriting":
                    style = TextWidget.TextStyle.skywriting;
                    break;
                default:
                    style = TextWidget.TextStyle.regular;
            }
        } else {
            style = TextWidget.TextStyle.regular;
        }

        return new TextWidget(identifier, body, icon, indented, style);
    }
}
