/*
 * Builds a WidgetString from a JSON array of strings and style objects. A style object's
 * foreground color, highlight flag and link apply only to the next string. After each append all
 * three reset, and a second object before a string fully overwrites the first. For example, ["a",
 * {"highlight":"x"}, "b", "c"] highlights only "b". Any element that is neither a string nor an
 * object aborts with an exception quoting the whole array.
 */
package dorrorex.app.widget;

import android.net.Uri;

import eu.callevo.fleet.json.JsonArray;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.o.extensions.PreferencesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

/**
 * Appends the strings of a JSON array to a builder; a JSON object in the array sets the style
 * of the string that follows it.
 */
final class WidgetStringBuilder extends Lambda implements Function1 {
    final Object jsonValue;

    @Override
    public final Object invoke(Object obj) {
        invoke((WidgetString.Builder) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(WidgetString.Builder builder) {
        Uri uri = null;
        PaletteColor paletteColor = null;
        boolean highlighted = false;
        // The cast relies on WidgetStringParser creating this only for JsonArray values.
        Iterator iterator = ((JsonArray) this.jsonValue).iterator();
        // A style object at the end of the array, with no string after it, has no effect.
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof String) {
                builder.append((String) next, paletteColor, highlighted, uri);
                uri = null;
                highlighted = false;
                paletteColor = null;
            } else if (next instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) next;
                paletteColor = (PaletteColor) JsonObjectKt.parseOptional(jsonObject, "foregroundColor", ColorParser.instance);
                // Any string value turns highlighting on, whatever its content; only an absent key
                // leaves it off.
                highlighted = jsonObject.getString("highlight") != null;
                uri = PreferencesKt.getUri(jsonObject, "link");
            } else {
                throw new IllegalStateException(("Cannot parse WidgetString. Unexpected element: " + this.jsonValue).toString());
            }
        }
    }

    WidgetStringBuilder(Object jsonValue) {
        super(1);
        this.jsonValue = jsonValue;
    }
}
