/*
 * Builds an ActionRowWidget from its widget JSON. The widget combines two optional icons, a
 * required action, a required title, an optional details text and an indentation flag. Icons are
 * read through ImageJsonParser and the action through ActionParser, both via
 * JsonObjectKt.parseOptional. A missing action or title throws IllegalStateException, which
 * WidgetParser catches and logs.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.ActionRowWidget;
import dorrorex.app.o.extensions.StringKt;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRowWidgetAdapter extends WidgetJsonAdapter<ActionRowWidget> {
    public ActionRowWidgetAdapter(final Context context) {
        super(context);
    }

    @Override
    public final ActionRowWidget parse(final String id, final JsonParserContext parserContext, final JsonObject json) throws Throwable {
        Throwable t = null;
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        Intrinsics.checkParameterIsNotNull(json, "json");
        final WidgetIcon widgetIcon = (WidgetIcon) JsonObjectKt.parseOptional(json, "accessoryIcon", ImageJsonParser.INSTANCE);
        final WidgetIntent widgetIntent = (WidgetIntent) JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        // Any null result counts as a missing action and stops the parse before the remaining
        // fields are read.
        if (widgetIntent == null) {
            t = new IllegalStateException("action is required".toString());
            throw t;
        }
        final String string = json.getString("details");
        String emptyToNull;
        if (string != null) {
            emptyToNull = StringKt.emptyToNull(string);
        }
        else {
            emptyToNull = null;
        }
        final WidgetIcon widgetIcon2 = (WidgetIcon) JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);
        // False when the key is absent.
        final boolean boolean1 = json.getBoolean("indented", false);
        final String string2 = json.getString("title");
        String emptyToNull2;
        if (string2 != null) {
            // A title that emptyToNull turns into null is rejected just like a missing one, so the
            // widget is only ever built with a non-null title.
            if ((emptyToNull2 = StringKt.emptyToNull(string2)) != null) {
                return new ActionRowWidget(id, widgetIcon, widgetIntent, emptyToNull, widgetIcon2, boolean1, emptyToNull2);
            }
        }
        t = new IllegalStateException("title is required".toString());
        throw t;
    }

    @Override
    public final String getWidgetType() {
        // Used by WidgetParser only in its error log. The registry key for this adapter is
        // "actionRow", not this string.
        return "ActionRowWidget";
    }
}
