/*
 * Reads a JSON object of four edge offsets into WidgetInsets, passing them in top, right, bottom,
 * left order. Each side is optional and falls back to 0, and each double is narrowed to float.
 * Input that is not a JsonObject throws IllegalStateException with the value in the message,
 * unlike the sibling parsers, which return null.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.WidgetInsets;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetInsetsParser implements JsonValueParser<WidgetInsets>
{
    public static WidgetInsetsParser INSTANCE;

    @Override
    public final WidgetInsets parse(final Object jsonValue) {
        Intrinsics.checkParameterIsNotNull(jsonValue, "jsonValue");
        final JsonObject jsonObject = (JsonObject) ((jsonValue instanceof JsonObject) ? jsonValue : null);
        if (jsonObject != null) {
            float floatValue = 0.0f;
            final Double top = jsonObject.getDouble("top");
            float floatValue2;
            if (top != null) {
                // Narrowing to float can lose precision for values with many significant digits.
                floatValue2 = top.floatValue();
            }
            else {
                floatValue2 = 0.0f;
            }
            final Double right = jsonObject.getDouble("right");
            float floatValue3;
            if (right != null) {
                floatValue3 = right.floatValue();
            }
            else {
                floatValue3 = 0.0f;
            }
            final Double bottom = jsonObject.getDouble("bottom");
            float floatValue4;
            if (bottom != null) {
                floatValue4 = bottom.floatValue();
            }
            else {
                floatValue4 = 0.0f;
            }
            final Double left = jsonObject.getDouble("left");
            if (left != null) {
                floatValue = left.floatValue();
            }
            // For example, {"top":8,"left":16} becomes WidgetInsets(8f, 0f, 0f, 16f).
            return new WidgetInsets(floatValue2, floatValue3, floatValue4, floatValue);
        }
        throw new IllegalStateException(("Cannot parse WidgetInsets: " + jsonValue).toString());
    }

    private WidgetInsetsParser() {
        WidgetInsetsParser.INSTANCE = this;
    }

    static {
        new WidgetInsetsParser();
    }
}
