/*
 * Builds an AnchorBarWidget from a widget's JSON object by reading its optional "elements" array.
 * Each entry becomes one Element from a required "action", a required non-empty "title" and an
 * optional "relatedGroupIds" set. If the array is absent, the widget gets an empty element list. A
 * single malformed entry aborts the whole parse with an IllegalStateException instead of being
 * skipped. getWidgetType gives the type string this parser is registered for.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonArray;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.AnchorBarWidget;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class AnchorBarWidgetParser extends WidgetJsonAdapter {
    @Override
    public Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        List elements;
        JsonArray jsonArray = json.getJsonArray("elements");
        if (jsonArray != null) {
            Iterable<Object> iterable = jsonArray;
            Collection parsedElements = new ArrayList();
            for (Object obj : iterable) {
                // A non-object entry, such as a number or a string, is turned into null so that
                // the check below rejects it with one shared message.
                if (!(obj instanceof JsonObject)) {
                    obj = null;
                }
                JsonObject element = (JsonObject) obj;
                if (element == null) {
                    throw new IllegalStateException("element is not of type JsonObject".toString());
                }
                // The action is parsed before the title, so an entry that lacks both reports the
                // missing action.
                WidgetIntent widgetIntent = (WidgetIntent) JsonObjectKt.parseOptional(element, "action", ActionParser.INSTANCE);
                if (widgetIntent == null) {
                    throw new IllegalStateException("action is required".toString());
                }
                Set relatedGroupIds = element.getSet("relatedGroupIds", String.class);
                // An absent relatedGroupIds becomes an empty set, so no Element is built with a
                // null set.
                if (relatedGroupIds == null) {
                    relatedGroupIds = (Set) EmptySet.INSTANCE;
                }
                String string = element.getString("title");
                // An empty title counts as missing: emptyToNull maps it to null, which leads into
                // the throwing branch below.
                String nullIfEmpty = string != null ? StringKt.emptyToNull(string) : null;
                if (nullIfEmpty != null) {
                    parsedElements.add(new AnchorBarWidget.Element(widgetIntent, relatedGroupIds, nullIfEmpty));
                } else {
                    throw new IllegalStateException("title is required on element".toString());
                }
            }
            elements = (List) parsedElements;
        } else {
            elements = (List) EmptyList.INSTANCE;
        }
        return new AnchorBarWidget(id, elements);
    }

    @Override
    public String getWidgetType() {
        return "AnchorBarWidget";
    }

    public AnchorBarWidgetParser(Context context) {
        super(context);
    }
}
