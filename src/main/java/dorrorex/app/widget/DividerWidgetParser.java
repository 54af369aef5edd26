/*
 * Builds a DividerWidget from the "leftInset" and "rightInset" integers, each defaulting to 0 when
 * absent, so an empty object gives a divider without insets.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.DividerWidget;
import dorrorex.app.api2.JsonParserContext;

public final class DividerWidgetParser extends WidgetJsonAdapter {
    @Override
    public Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        return new DividerWidget(id, json.getInteger("leftInset", 0), json.getInteger("rightInset", 0));
    }

    @Override
    public String getWidgetType() {
        return "DividerWidget";
    }

    public DividerWidgetParser(Context context) {
        super(context);
    }
}
