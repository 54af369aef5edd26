/*
 * Parses one mosaic element object into a MosaicElement, where image is required and action and
 * icon are optional. A single shared INSTANCE serves as a Function1 from JsonObject to
 * MosaicElement, and MosaicWidgetParser calls it once for each of its three elements.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.MosaicWidget;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Parses one element of a mosaic widget
final class MosaicElementParser extends Lambda<MosaicWidget.MosaicElement> implements Function1<JsonObject, MosaicWidget.MosaicElement> {
    public static final MosaicElementParser INSTANCE = new MosaicElementParser();

    @Override
    public final MosaicWidget.MosaicElement invoke(JsonObject json) {
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        WidgetIcon icon = JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);
        WidgetIcon image = JsonObjectKt.parseOptional(json, "image", ImageJsonParser.INSTANCE);
        if (image == null) {
            throw new IllegalStateException("image is required".toString());
        }
        return new MosaicWidget.MosaicElement(action, icon, image);
    }

    MosaicElementParser() {
        // The 1 passed to Lambda is the arity, matching the single JsonObject parameter of invoke.
        super(1);
    }
}
