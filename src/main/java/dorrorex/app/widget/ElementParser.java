/*
 * Turns one JSON object into a UserStatisticsWidget.StatisticElement. It is written as a Kotlin
 * single-argument function held in the INSTANCE singleton, so it can be passed wherever a
 * Function1 over JsonObject is expected.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.UserStatisticsWidget;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Parses one mosaic element; title and value are required, the action is optional.
final class ElementParser extends Lambda<UserStatisticsWidget.StatisticElement> implements Function1<JsonObject, UserStatisticsWidget.StatisticElement> {
  public static final ElementParser INSTANCE = new ElementParser();

  ElementParser() {
    // The argument 1 is the function's arity, matching the single JsonObject parameter of invoke.
    super(1);
  }

  @Override
  public final UserStatisticsWidget.StatisticElement invoke(JsonObject json) {
    Intrinsics.checkNotNullParameter(json, "json");
    // The action is parsed before title and value are checked; when parseOptional yields nothing
    // it stays null and the element is still built.
    WidgetIntent action = (WidgetIntent)JsonObjectKt.parseOptional(json, "action", (JsonValueParser)ActionParser.INSTANCE);
    String titleValue = json.getString("title");
    if (titleValue != null) {
      String title = StringKt.emptyToNull(titleValue);
      // The title is checked before the value, so an element missing both throws "title is
      // required".
      if (title != null) {
        String valueText = json.getString("value");
        if (valueText != null) {
          String value = StringKt.emptyToNull(valueText);
          if (value != null) {
            return new UserStatisticsWidget.StatisticElement(action, title, value);
          }
        }

        throw new IllegalStateException("value is required".toString());
      }
    }

    throw new IllegalStateException("title is required".toString());
  }
}
