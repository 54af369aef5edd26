/*
 * Builds a table, once when the class loads, that maps each widget model class to the factory that
 * makes its renderer. A fixed list of factory singletons is read for their widget classes and
 * stored in an insertion-ordered map. Callers reach that map through getRenderers to find the
 * factory for a widget. A new widget type is handled only once its factory is added to this list.
 */
package dorrorex.app.profile;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import dorrorex.app.feed2.ActionsWidgetFactory;
import dorrorex.app.feed2.IntentButtonFactory;
import dorrorex.app.feed2.ButtonWidgetBinder;
import dorrorex.app.feed2.ButtonGroupFactory;
import dorrorex.app.feed2.SessionWidgetRenderer;
import dorrorex.app.feed2.LoadingWidgetFactory;
import dorrorex.app.feed2.MoreLoadingWidgetFactory;
import dorrorex.app.feed2.ElementListWidgetFactory;
import dorrorex.app.feed2.PostWidgetRenderer;
import dorrorex.app.feed2.ImageCardFactory;
import dorrorex.app.feed2.ImageTextFactory;
import dorrorex.app.feed2.IntentWidgetFactory;
import dorrorex.app.feed2.BookingCalendarView;
import dorrorex.app.feed2.ListFactory;
import dorrorex.app.feed2.ListWidgetBinder;
import dorrorex.app.feed2.ExperiencesCarouselWidgetFactory;
import dorrorex.app.feed2.QuadInfoWidgetFactory;
import dorrorex.app.feed2.PagedWidgetPresenter;
import dorrorex.app.feed2.SelectionPresenter;
import dorrorex.app.feed2.SpacerWidgetBinder;
import dorrorex.app.feed2.TextWidgetFactory;
import dorrorex.app.feed2.TileWidgetFactory;
import dorrorex.app.feed2.TitleWidgetBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RendererRegistry {
    // Widget class to the factory that renders it.
    private static final Map<Class<? extends Object>, WidgetRenderer.RendererFactory<?>> renderers;

    static {
        // The list's order becomes the map's iteration order. Referencing each singleton here runs
        // that factory class's own initialisation when this class loads.
        Iterable factories = (Iterable) CollectionsKt.listOf(new WidgetRenderer.RendererFactory[]{(WidgetRenderer.RendererFactory)ImageCardFactory.Companion.INSTANCE, (WidgetRenderer.RendererFactory)SelectionPresenter.SelectionWidgetFactory.instance, (WidgetRenderer.RendererFactory)ListWidgetBinder.Factory.instance, (WidgetRenderer.RendererFactory)SpacerWidgetBinder.Factory.instance, (WidgetRenderer.RendererFactory)TileWidgetFactory.TileWidgetCreator.instance, (WidgetRenderer.RendererFactory)ExperiencesCarouselWidgetFactory.ListWidgetCreator.instance, (WidgetRenderer.RendererFactory)PostWidgetRenderer.Factory.INSTANCE, (WidgetRenderer.RendererFactory)IntentButtonFactory.Factory.instance, (WidgetRenderer.RendererFactory)ElementListWidgetFactory.Factory.instance, (WidgetRenderer.RendererFactory)ButtonGroupFactory.Registration.INSTANCE, (WidgetRenderer.RendererFactory)QuadInfoWidgetFactory.Creator.INSTANCE, (WidgetRenderer.RendererFactory)BookingCalendarView.WeekRowView.instance, (WidgetRenderer.RendererFactory)SessionWidgetRenderer.Provider.INSTANCE, (WidgetRenderer.RendererFactory)ImageTextFactory.Companion.INSTANCE, (WidgetRenderer.RendererFactory)ListFactory.Companion.INSTANCE, (WidgetRenderer.RendererFactory)LoadingWidgetFactory.Provider.instance, (WidgetRenderer.RendererFactory)IntentWidgetFactory.IntentWidgetProvider.INSTANCE, (WidgetRenderer.RendererFactory)ButtonWidgetBinder.ButtonWidgetFactory.INSTANCE, (WidgetRenderer.RendererFactory)TitleWidgetBinder.TitleWidgetFactory.INSTANCE, (WidgetRenderer.RendererFactory)TextWidgetFactory.TextWidgetFactoryProvider.instance, (WidgetRenderer.RendererFactory)ActionsWidgetFactory.ActionsWidgetFactoryProvider.instance, (WidgetRenderer.RendererFactory)PagedWidgetPresenter.PagedWidgetFactory.instance, (WidgetRenderer.RendererFactory)MoreLoadingWidgetFactory.Registration.INSTANCE});
        // The 23 factories are scaled up by Kotlin's mapCapacity for the default load factor, so
        // that filling the map needs no rehash. The result is floored at 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(factories, 10)), 16);
        Map map = (Map) new LinkedHashMap<>(capacity);

        for (Object factory : factories) {
            // The key is whatever getWidgetClass reports. If two factories report the same class,
            // the one later in the list replaces the earlier one, so each class maps to exactly
            // one factory.
            map.put(((WidgetRenderer.RendererFactory) factory).getWidgetClass(), factory);
        }

        renderers = map;
    }

    /**
     * Returns the one shared map itself, so every caller sees the same entries.
     */
    public static final Map getRenderers() {
        return renderers;
    }
}
