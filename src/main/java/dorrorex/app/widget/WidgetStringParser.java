/*
 * Parses a JSON value into a WidgetString. A plain string becomes an unstyled WidgetString, and an
 * array is assembled by WidgetStringBuilder. Any other value, such as null or an object, throws.
 * The parser keeps no state, so one shared instance serves all callers.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonArray;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.WidgetString;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WidgetStringParser implements JsonValueParser<WidgetString> {

    public static final WidgetStringParser instance = new WidgetStringParser();

    private WidgetStringParser() {
    }

    @Override
    public WidgetString parse(Object jsonValue) {
        if (jsonValue instanceof String) {
            WidgetString.Factory factory = WidgetString.factory;
            return WidgetString.Factory.fromString((String) jsonValue);
        } else if (jsonValue instanceof JsonArray) {
            WidgetString.Factory factory = WidgetString.factory;
            // The lambda fills a fresh builder in place, and that builder is then built once into
            // the result.
            Function1<WidgetString.Builder, Unit> action = new WidgetStringBuilder(jsonValue);
            WidgetString.Builder builder = new WidgetString.Builder();
            action.invoke(builder);
            return builder.build();
        } else {
            throw new IllegalStateException(("Cannot parse WidgetString. Unexpected value: " + jsonValue).toString());
        }
    }
}
