/*
 * getWidgetType reports the type string this adapter answers to. parse builds the widget from the
 * id it is given plus the objects under element1 to element4, each turned into a StatisticElement
 * by the shared ElementParser.INSTANCE. The nested ifs carry the success path to the single
 * constructor call, and every failure falls outward to an IllegalStateException for the element
 * where it stopped.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.UserStatisticsWidget;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a "UserStatisticsWidget" JSON object to a UserStatisticsWidget built from exactly four statistic
 * elements.
 */
public final class UserStatisticsWidgetParser extends WidgetJsonAdapter {
  public UserStatisticsWidgetParser(Context context) {
    super(context);
    // Java needs super(context) first, so a null context reaches WidgetJsonAdapter's constructor
    // before this check rejects it.
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  public final String getWidgetType() {
    return "UserStatisticsWidget";
  }

  // All four elements are required.
  @Override
  public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) throws Throwable {
    // A null argument fails here before any element is read, so the widget never gets a null id.
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(parserContext, "parserContext");
    Intrinsics.checkNotNullParameter(json, "json");
    // Each element is parsed in order from element1 to element4, so the first missing or invalid
    // one is the one reported in the thrown message.
    ElementParser elementParser = ElementParser.INSTANCE;
    JsonObject elementJson = json.getJsonObject("element1");
    if (elementJson != null) {
      // elementJson was just tested non-null, so this check cannot fail here.
      Intrinsics.checkNotNullExpressionValue(elementJson, "it");
      // ElementParser throws for a bad title or value, so its exception, not "element1 is
      // required", surfaces for an element object that is present but incomplete.
      UserStatisticsWidget.StatisticElement element1 = elementParser.invoke(elementJson);
      if (element1 != null) {
        elementJson = json.getJsonObject("element2");
        if (elementJson != null) {
          Intrinsics.checkNotNullExpressionValue(elementJson, "it");
          UserStatisticsWidget.StatisticElement element2 = elementParser.invoke(elementJson);
          if (element2 != null) {
            elementJson = json.getJsonObject("element3");
            if (elementJson != null) {
              Intrinsics.checkNotNullExpressionValue(elementJson, "it");
              UserStatisticsWidget.StatisticElement element3 = elementParser.invoke(elementJson);
              if (element3 != null) {
                elementJson = json.getJsonObject("element4");
                if (elementJson != null) {
                  Intrinsics.checkNotNullExpressionValue(elementJson, "it");
                  UserStatisticsWidget.StatisticElement element4 = elementParser.invoke(elementJson);
                  if (element4 != null) {
                    // Reached only when all four elements parsed; any gap falls through to the
                    // throws below.
                    return new UserStatisticsWidget(id, element1, element2, element3, element4);
                  }
                }

                // A missing element4 key and a null element4 result both end here.
                throw new IllegalStateException("element4 is required".toString());
              }
            }

            // Example: element1 and element2 parse but element3 is absent, so the if on element3
            // fails, control lands here and element4 is never read.
            throw new IllegalStateException("element3 is required".toString());
          }
        }

        throw new IllegalStateException("element2 is required".toString());
      }
    }

    // Reached both when element1 is absent and when ElementParser returns null for it.
    throw new IllegalStateException("element1 is required".toString());
  }
}
