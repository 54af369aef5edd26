/*
 * Base type for parsers that turn one widget's JSON into a Labeled model, each registered under a
 * type key in WidgetParser. Subclasses receive the widget id and parser context already extracted,
 * and may throw on bad input.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.platform.TaggedTree;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public abstract class WidgetJsonAdapter<T extends Labeled>
{
    private final Context context;
    private final Timber.Tree logger;

    public WidgetJsonAdapter(final Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.logger = new TaggedTree("WidgetJsonAdapter");
    }

    /**
     * Takes the widget id, the parser context and the full widget JSON, in that order.
     */
    public abstract T parse(final String p0, final JsonParserContext p1, final JsonObject p2) throws Throwable;

    public abstract String getWidgetType();
}
