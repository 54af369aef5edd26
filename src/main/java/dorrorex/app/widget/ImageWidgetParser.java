/*
 * Builds an ImageWidget from JSON, where image is required, action is optional and may be null,
 * and indented is a boolean flag.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.ImageWidget;
import dorrorex.app.api2.JsonParserContext;

public final class ImageWidgetParser extends WidgetJsonAdapter {
    public ImageWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        WidgetIcon image = JsonObjectKt.parseOptional(json, "image", ImageJsonParser.INSTANCE);
        if (image == null) {
            throw new IllegalStateException("image is required".toString());
        } else {
            // indented defaults to false when the key is absent, so a JSON object holding only an
            // image yields a non-indented widget with no action.
            return new ImageWidget(id, action, image, json.getBoolean("indented", false));
        }
    }

    @Override
    public final String getWidgetType() {
        return "ImageWidget";
    }
}
