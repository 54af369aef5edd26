/*
 * Turns a section JSON object into a WidgetGroup when its type is widgetGroup and it has a
 * non-empty id. Each entry of widgets is parsed through one WidgetParser built from the Context.
 * Entries that parse to null are dropped, and a group is built only if at least one remains.
 * Insets default to zero and spacing to 0. Only a wrong type or a missing id is logged; the other
 * null results are silent.
 */
package dorrorex.app.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetGroup;
import dorrorex.app.model.style.WidgetInsets;
import dorrorex.app.o.extensions.StringKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class WidgetSectionParser {
  private final Timber.Tree logger;
  private final WidgetParser widgetParser;

  public WidgetSectionParser(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Warnings from this parser carry this tag through the tagged Timber tree.
    this.logger = new TaggedTree("WidgetSectionParser");
    // One WidgetParser is created per section parser and reused for every widget of every section
    // parsed.
    this.widgetParser = new WidgetParser(context);
  }

  // Returns null when the section is not a widget group or has no parsable widgets.
  public final WidgetGroup parse(JsonObject data, JsonParserContext parserContext) throws Throwable {
    WidgetGroup group = null;
    Intrinsics.checkNotNullParameter(data, "data");
    Intrinsics.checkNotNullParameter(parserContext, "parserContext");
    String typeValue = data.getString("type");
    String type = typeValue != null ? StringKt.emptyToNull(typeValue) : null;
    String idValue = data.getString("id");
    String id;
    if (idValue != null) {
      id = StringKt.emptyToNull(idValue);
    } else {
      id = null;
    }

    // Both the type and the id must survive emptyToNull; an empty id string skips parsing just as
    // a missing one does.
    if (id != null && Intrinsics.areEqual(type, "widgetGroup")) {
      // A section of the right type with no widgets list returns null without the warning below.
      List widgetList = data.getList("widgets", JsonObject.class);
      if (widgetList != null) {
        List<Labeled> widgets = new ArrayList<>();
        for (JsonObject widgetJson : (Iterable<JsonObject>)widgetList) {
          WidgetParser parser = this.widgetParser;
          Intrinsics.checkNotNullExpressionValue(widgetJson, "it");
          // Widgets keep their JSON order, and a null result just skips that entry.
          Labeled widget = parser.parse(widgetJson, parserContext);
          if (widget != null) {
            widgets.add(widget);
          }
        }

        // If every widget was dropped, insets and spacing are not read and null is returned.
        if (!widgets.isEmpty()) {
          WidgetInsets insets = (WidgetInsets)JsonObjectKt.parseOptional(data, "insets", (JsonValueParser)WidgetInsetsParser.INSTANCE);
          if (insets == null) {
            WidgetInsets.Companion companion = WidgetInsets.Companion;
            insets = WidgetInsets.getZero();
          }

          Double spacingValue = data.getDouble("widgetSpacing");
          // For example, widgetSpacing 8.5 becomes 8.5f, and an absent value gives 0.
          float spacing = spacingValue != null ? (float)spacingValue.doubleValue() : 0.0F;
          group = new WidgetGroup(id, insets, spacing, widgets);
        }
      }
    } else {
      // The whole section object is written into the warning to show what was rejected.
      this.logger.w("Cannot parse widget section: " + data);
    }

    return group;
  }
}
