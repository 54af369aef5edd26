/*
 * Parses an icon description into a WidgetIcon, either a remote image or a solid colour block, for
 * the widget adapters that read icon fields. Unusable input is reported by returning null rather
 * than by throwing, so callers decide whether an icon is required. Colours are delegated to
 * ColorParser.instance through JsonObjectKt.parseOptional. The single instance is created when the
 * class loads and is published through INSTANCE.
 */
package dorrorex.app.widget;

import android.net.Uri;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;

import kotlin.jvm.internal.Intrinsics;

public final class ImageJsonParser implements JsonValueParser<WidgetIcon>
{
    public static ImageJsonParser INSTANCE;

    // Builds a remote ("url") or a plain color ("color") icon; anything else yields null.
    @Override
    public final WidgetIcon parse(final Object jsonValue) {
        WidgetIcon widgetIcon = null;
        Intrinsics.checkParameterIsNotNull(jsonValue, "jsonValue");
        final JsonObject jsonObject = (JsonObject) ((jsonValue instanceof JsonObject) ? jsonValue : null);
        if (jsonObject != null) {
            final Integer width = jsonObject.getInteger("width");
            // Both "width" and "height" must be present as integers for either icon type. If
            // either is missing, the method returns null before "type" is even read.
            if (width != null) {
                final Integer height = jsonObject.getInteger("height");
                if (height != null) {
                    final String type = jsonObject.getString("type");
                    if (type != null) {
                        // For example, {"type":"color","width":24,"height":24,"color":...} reaches
                        // the colour branch. An unrecognised type falls to default and returns
                        // null.
                        switch (type) {
                            case "url": {
                                // Background and tint colours are optional and may be null in the
                                // resulting icon.
                                final PaletteColor paletteColor = (PaletteColor) JsonObjectKt.parseOptional(jsonObject, "backgroundColor", ColorParser.instance);
                                Intrinsics.checkExpressionValueIsNotNull(height, "height");
                                final int intValue = height;
                                final PaletteColor paletteColor2 = (PaletteColor) JsonObjectKt.parseOptional(jsonObject, "tintColor", ColorParser.instance);
                                Intrinsics.checkExpressionValueIsNotNull(width, "width");
                                final int intValue2 = width;
                                final String url = jsonObject.getString("url");
                                // Without a "url" string no icon is produced, even when all other
                                // fields are valid.
                                if (url != null) {
                                    final Uri parse = Uri.parse(url);
                                    if (parse != null) {
                                        // The arguments go as background, height, width, tint,
                                        // uri. Height comes before width here and in ColorIcon.
                                        widgetIcon = new WidgetIcon.RemoteIcon(paletteColor, intValue, intValue2, paletteColor2, parse);
                                    }
                                }
                                break;
                            }
                            case "color": {
                                final PaletteColor paletteColor3 = (PaletteColor) JsonObjectKt.parseOptional(jsonObject, "color", ColorParser.instance);
                                // A missing or unparsable colour yields no icon.
                                if (paletteColor3 != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(height, "height");
                                    final int intValue3 = height;
                                    Intrinsics.checkExpressionValueIsNotNull(width, "width");
                                    final int intValue4 = width;
                                    widgetIcon = new WidgetIcon.ColorIcon(paletteColor3, intValue3, intValue4);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return widgetIcon;
    }

    private ImageJsonParser() {
        ImageJsonParser.INSTANCE = this;
    }

    static {
        new ImageJsonParser();
    }
}
