/*
 * Builds a DisplayCardWidget from JSON. It requires a "backgroundImage" and a non-empty "title";
 * "action", "badgeText" and "caption" may be absent. Empty badge and caption strings become null,
 * as absent keys do. The image is checked before the title, so an object missing both reports the
 * image.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.DisplayCardWidget;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;

public final class DisplayCardWidgetParser extends WidgetJsonAdapter {
    @Override
    public Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        // The action is optional, and a null intent is passed unchanged into the widget.
        WidgetIntent widgetIntent = (WidgetIntent) JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        WidgetIcon widgetIcon = (WidgetIcon) JsonObjectKt.parseOptional(json, "backgroundImage", ImageJsonParser.INSTANCE);
        if (widgetIcon != null) {
            String badgeText;
            String string = json.getString("badgeText");
            String caption = null;
            if (string != null) {
                badgeText = StringKt.emptyToNull(string);
            } else {
                badgeText = null;
            }
            string = json.getString("caption");
            if (string != null) {
                caption = StringKt.emptyToNull(string);
            }
            string = json.getString("title");
            if (string != null) {
                String title = StringKt.emptyToNull(string);
                if (title != null) {
                    return new DisplayCardWidget(id, widgetIntent, widgetIcon, badgeText, caption, title);
                }
            }
            // Reached both when "title" is absent and when it is present but empty.
            throw new IllegalStateException("title is required".toString());
        }
        throw new IllegalStateException("backgroundImage is required".toString());
    }

    @Override
    public String getWidgetType() {
        return "DisplayCardWidget";
    }

    public DisplayCardWidgetParser(Context context) {
        super(context);
    }
}
