/*
 * Builds a SlopeMarqueeWidget from JSON with a required background color, a non-empty title, an
 * optional image, and a slope direction that defaults to rising.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.SlopeMarqueeWidget;
import dorrorex.app.o.extensions.StringKt;

public final class SlopeMarqueeWidgetParser extends WidgetJsonAdapter {

    public SlopeMarqueeWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "SlopeMarqueeWidget";
    }

    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        // backgroundColor is read first, so when both it and title are missing, the error names
        // backgroundColor.
        PaletteColor backgroundColor = JsonObjectKt.parseOptional(json, "backgroundColor", ColorParser.instance);
        if (backgroundColor == null) {
            throw new IllegalStateException("backgroundColor is required".toString());
        }

        SlopeMarqueeWidget.SlopeDirection direction;
        String slopeDirection = json.getString("direction");
        // Only the exact string "falling" selects falling. Any other value, such as "Falling" or
        // "up", and a missing key all give rising, so direction input never fails here.
        if (slopeDirection != null) {
            switch (slopeDirection) {
                case "falling":
                    direction = SlopeMarqueeWidget.SlopeDirection.falling;
                    break;
                default:
                    direction = SlopeMarqueeWidget.SlopeDirection.rising;
            }
        } else {
            direction = SlopeMarqueeWidget.SlopeDirection.rising;
        }

        // image is optional and stays null when parseOptional returns null.
        WidgetIcon image = JsonObjectKt.parseOptional(json, "image", ImageJsonParser.INSTANCE);

        String titleString = json.getString("title");
        // A title that emptyToNull maps to null fails the same way as a missing key.
        String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
        if (title == null) {
            throw new IllegalStateException("title is required".toString());
        }

        return new SlopeMarqueeWidget(identifier, backgroundColor, direction, image, title);
    }
}
