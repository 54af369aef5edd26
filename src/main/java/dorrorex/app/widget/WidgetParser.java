/*
 * Dispatches a widget JSON object to the adapter registered for its "widgetType" value. It returns
 * the parsed Labeled model, or null when the widget cannot be handled. It first requires non-empty
 * "widgetType" and "id" strings, then looks up the adapter, then runs it, logging a warning or an
 * error at each point of failure. The adapter map is built once per instance, and all adapters
 * share the given Context.
 */
package dorrorex.app.widget;

import android.content.Context;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.o.extensions.StringKt;
import dorrorex.app.platform.TaggedTree;

import timber.log.Timber;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class WidgetParser {
    /**
     * Keys are the JSON widgetType strings, such as "actionRow"; an unknown key yields no adapter.
     */
    private final Map<String, WidgetJsonAdapter<Labeled>> adapters;
    private final Timber.Tree logger;

    public WidgetParser(final Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Each key maps to a fresh adapter. A new widget type needs an entry here before it can be
        // parsed.
        this.adapters = (Map) MapsKt.mapOf(TuplesKt.to("actionRow", new ActionRowWidgetAdapter(context)), TuplesKt.to("anchorBar", new AnchorBarWidgetParser(context)), TuplesKt.to("displayCard", new DisplayCardWidgetParser(context)), TuplesKt.to("divider", new DividerWidgetParser(context)), TuplesKt.to("experienceCard", new ExperienceCardWidgetParser(context)), TuplesKt.to("experiencesCarousel", new ExperiencesCarouselWidgetParser(context)), TuplesKt.to("expertDashboardSession", new ExpertDashboardSessionWidgetParser(context)), TuplesKt.to("image", new ImageWidgetParser(context)), TuplesKt.to("imagesGridCarousel", new ImagesGridCarouselWidgetParser(context)), TuplesKt.to("listItem", new ListItemWidgetParser(context)), TuplesKt.to("mosaic", new MosaicWidgetParser(context)), TuplesKt.to("ornamentalSubhead", new OrnamentalSubheadWidgetParser(context)), TuplesKt.to("post", new PostWidgetParser(context)), TuplesKt.to("postsCarousel", new PostsCarouselWidgetParser(context)), TuplesKt.to("promoBanner", new PromoBannerWidgetParser(context)), TuplesKt.to("prompt", new PromptWidgetParser(context)), TuplesKt.to("slopeMarquee", new SlopeMarqueeWidgetParser(context)), TuplesKt.to("text", new TextWidgetParser(context)), TuplesKt.to("userCover", new UserCoverWidgetParser(context)), TuplesKt.to("usersCarousel", new UsersCarouselWidgetParser(context)), TuplesKt.to("userStatistics", new UserStatisticsWidgetParser(context)));
        this.logger = new TaggedTree("WidgetParser");
    }

    public final Labeled parse(final JsonObject widgetjson, final JsonParserContext parserContext) throws Throwable {
        Intrinsics.checkParameterIsNotNull(widgetjson, "widgetjson");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        String emptyToNull;
        final String widgetType = widgetjson.getString("widgetType");
        if (widgetType != null) {
            emptyToNull = StringKt.emptyToNull(widgetType);
        } else {
            emptyToNull = null;
        }
        String emptyToNull2;
        final String s = widgetjson.getString("id");
        if (s != null) {
            emptyToNull2 = StringKt.emptyToNull(s);
        } else {
            emptyToNull2 = null;
        }
        // Both values must survive emptyToNull. For example, {"widgetType":"divider"} with no id
        // logs "Cannot parse widget" and returns null without calling any adapter.
        if (emptyToNull == null || emptyToNull2 == null) {
            this.logger.w("Cannot parse widget: " + widgetjson);
            return null;
        }
        final WidgetJsonAdapter<Labeled> widgetJsonAdapter = this.adapters.get(emptyToNull);
        if (widgetJsonAdapter == null) {
            this.logger.w("no adapter registered for widgetType: " + emptyToNull);
            return null;
        }
        // Any Exception from the adapter, such as IllegalStateException for a missing required
        // field, is logged and turned into null, so one bad widget yields null instead of failing
        // the caller. Throwables that are not Exceptions still propagate.
        try {
            return widgetJsonAdapter.parse(emptyToNull2, parserContext, widgetjson);
        } catch (Exception ex) {
            this.logger.e(ex, "could not parse widget of type: " + widgetJsonAdapter.getWidgetType() + " because of: " + ex.getMessage());
            return null;
        }
    }
}
