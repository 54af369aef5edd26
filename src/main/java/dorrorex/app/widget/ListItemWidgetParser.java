/*
 * Builds a ListItemWidget from JSON, first resolving the optional accessory object and then
 * reading the remaining fields. The accessory's type string picks one of two variants: "button"
 * wraps a WidgetAction from ButtonParser, and "image" wraps a WidgetIcon from ImageJsonParser.
 * Each variant requires its matching key inside the accessory object. Body is the only required
 * top-level field, every other field may be null, and indented defaults to false.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAction;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ListItemWidget;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;

public final class ListItemWidgetParser extends WidgetJsonAdapter {
    public ListItemWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        Labeled widget;
        JsonObject accessoryJson = json.getJsonObject("accessory");
        ListItemWidget.ListItemAccessory accessory;
        // An absent accessory object leaves accessory null, but a present one must carry a type,
        // so {} fails with "accessory.type is required".
        if (accessoryJson != null) {
            String type = accessoryJson.getString("type");
            if (type == null) {
                throw new IllegalStateException("accessory.type is required".toString());
            }

            // The string switch compares case-sensitively, so any type other than exactly "button"
            // or "image" throws "Unknown accessory"; for example, "Button" fails.
            switch(type) {
                case "button":
                    WidgetAction button = JsonObjectKt.parseOptional(accessoryJson, "button", ButtonParser.instance);
                    if (button == null) {
                        throw new IllegalStateException("accessory.button is required".toString());
                    }
                    accessory = new ListItemWidget.ListItemAccessory.ButtonAccessory(button);
                    break;
                case "image":
                    WidgetIcon image = JsonObjectKt.parseOptional(accessoryJson, "image", ImageJsonParser.INSTANCE);
                    if (image == null) {
                        throw new IllegalStateException("accessory.image is required".toString());
                    }

                    accessory = new ListItemWidget.ListItemAccessory.ImageAccessory(image);
                    break;
                default:
                    throw new IllegalStateException(("Unknown accessory: " + type).toString());
            }
        } else {
            accessory = null;
        }
        // Accessory errors are raised before any of these reads, so a bad accessory is reported
        // even when body is also missing.
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        WidgetAvatar avatar = JsonObjectKt.parseOptional(json, "avatar", BackgroundParser.instance);
        WidgetIntent avatarAction = JsonObjectKt.parseOptional(json, "avatarAction", ActionParser.INSTANCE);
        PaletteColor backgroundColor = JsonObjectKt.parseOptional(json, "backgroundColor", ColorParser.instance);
        WidgetString body = JsonObjectKt.parseOptional(json, "body", WidgetStringParser.instance);
        if (body == null) {
            throw new IllegalStateException("body is required".toString());
        }

        String detailsStr = json.getString("details");
        // Details is a plain string, not a WidgetString, and a null result from emptyToNull is
        // stored as null.
        String details = detailsStr != null ? StringKt.emptyToNull(detailsStr) : null;
        widget = new ListItemWidget(id, accessory, action, avatar, avatarAction, backgroundColor, body, details, json.getBoolean("indented", false));
        return widget;
    }

    @Override
    public final String getWidgetType() {
        return "ListItemWidget";
    }
}
