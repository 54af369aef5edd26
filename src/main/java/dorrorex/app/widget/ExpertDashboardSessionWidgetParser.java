/*
 * Builds an ExpertDashboardSessionWidget from JSON, requiring action, avatar and the three texts
 * text1, text2 and text3, while icon stays optional. Each field is read with parseOptional and its
 * shared parser and then checked for null. When several are missing, the IllegalStateException
 * names the first one in the order action, avatar, text1, text2, text3.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ExpertDashboardSessionWidget;
import dorrorex.app.api2.JsonParserContext;

public final class ExpertDashboardSessionWidgetParser extends WidgetJsonAdapter {
    public ExpertDashboardSessionWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        WidgetIntent action = JsonObjectKt.parseOptional(json, "action", ActionParser.INSTANCE);
        if (action == null) {
            throw new IllegalStateException("action is required".toString());
        }
        // The avatar is parsed by BackgroundParser even though its type is WidgetAvatar, the same
        // pairing the other card parsers use.
        WidgetAvatar avatar = JsonObjectKt.parseOptional(json, "avatar", BackgroundParser.instance);
        if (avatar == null) {
            throw new IllegalStateException("avatar is required".toString());
        }
        // Icon is the only optional field, so it goes into the widget unchecked and may be null.
        WidgetIcon icon = JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);
        WidgetString text1 = JsonObjectKt.parseOptional(json, "text1", WidgetStringParser.instance);
        if (text1 == null) {
            throw new IllegalStateException("text1 is required".toString());
        }
        WidgetString text2 = JsonObjectKt.parseOptional(json, "text2", WidgetStringParser.instance);
        if (text2 == null) {
            throw new IllegalStateException("text2 is required".toString());
        }
        WidgetString text3 = JsonObjectKt.parseOptional(json, "text3", WidgetStringParser.instance);
        if (text3 == null) {
            throw new IllegalStateException("text3 is required".toString());
        }
        // Every argument except icon is known to be non-null at this point.
        return new ExpertDashboardSessionWidget(id, action, avatar, icon, text1, text2, text3);
    }

    @Override
    public final String getWidgetType() {
        return "ExpertDashboardSessionWidget";
    }
}
