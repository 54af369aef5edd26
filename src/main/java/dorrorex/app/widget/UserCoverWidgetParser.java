/*
 * Builds an ActionWidget, reported under the type name UserCoverWidget, from JSON. backgroundImage
 * and a non-empty title are required. detailsImage, icon, subtitle and the action are optional,
 * and the action is parsed by UserCoverActionParser.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.ActionWidget;
import dorrorex.app.o.extensions.StringKt;

public final class UserCoverWidgetParser extends WidgetJsonAdapter {

    public UserCoverWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "UserCoverWidget";
    }


    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        ActionWidget.Action action = null;
        JsonObject actionJson = json.getJsonObject("action");
        // The action object may be absent, which leaves action null. When present, its type must
        // be simple or follow, or parsing fails here.
        if (actionJson != null) {
            action = UserCoverActionParser.INSTANCE.invoke(actionJson);
        }

        // backgroundImage is required, while detailsImage and icon below use the same image parser
        // and may be null.
        WidgetIcon backgroundImage = JsonObjectKt.parseOptional(json, "backgroundImage", ImageJsonParser.INSTANCE);
        if (backgroundImage == null) {
            throw new IllegalStateException("backgroundImage is required".toString());
        }

        WidgetIcon detailsImage = JsonObjectKt.parseOptional(json, "detailsImage", ImageJsonParser.INSTANCE);

        WidgetIcon icon = JsonObjectKt.parseOptional(json, "icon", ImageJsonParser.INSTANCE);

        String titleString = json.getString("title");
        String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
        if (title == null) {
            throw new IllegalStateException("title is required".toString());
        }

        String subtitleString = json.getString("subtitle");
        // subtitle is optional. After emptyToNull it may be null, and no error is raised.
        String subtitle = subtitleString != null ? StringKt.emptyToNull(subtitleString) : null;

        return new ActionWidget(identifier, action, backgroundImage, detailsImage, icon, subtitle, title);
    }
}
