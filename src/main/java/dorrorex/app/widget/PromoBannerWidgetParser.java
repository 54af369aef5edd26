/*
 * Builds a PromoBannerWidget from JSON. action is parsed by ActionParser and is required, title
 * must survive emptyToNull, and indented is optional.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.PromoBannerWidget;
import dorrorex.app.o.extensions.StringKt;

public final class PromoBannerWidgetParser extends WidgetJsonAdapter {

    public PromoBannerWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "PromoBannerWidget";
    }

    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        if (action == null) {
            throw new IllegalStateException("action is required".toString());
        }

        // A missing indented key defaults to false, so only an explicit true indents the banner.
        boolean indented = json.getBoolean("indented", false);

        String titleString = json.getString("title");
        // An absent title and one that emptyToNull maps to null both raise the same title error.
        String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
        if (title == null) {
            throw new IllegalStateException("title is required".toString());
        }

        return new PromoBannerWidget(identifier, action, indented, title);
    }
}
