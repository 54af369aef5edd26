package dorrorex.app.profile;

import e.a.f_2;
import e.a.u;
import e.g.h_2;
import dorrorex.app.feed2.ActionsWidgetFactoryProvider;
import dorrorex.app.profile.renderers.BannerWidgetFactory;
import dorrorex.app.feed2.ButtonWidgetFactory;
import dorrorex.app.profile.renderers.CarouselWidgetProvider;
import dorrorex.app.profile.renderers.ChipWidgetRenderer;
import dorrorex.app.profile.renderers.DividerWidgetFactory;
import dorrorex.app.profile.renderers.FooterWidgetCreator;
import dorrorex.app.profile.renderers.GridWidgetFactory;
import dorrorex.app.profile.renderers.HeaderWidgetProvider;
import dorrorex.app.feed2.ImageCardFactory;
import dorrorex.app.feed2.ImageTextFactory;
import dorrorex.app.feed2.IntentWidgetProvider;
import dorrorex.app.profile.renderers.LinkWidgetRenderer;
import dorrorex.app.feed2.ListFactory;
import dorrorex.app.feed2.ListWidgetBinder;
import dorrorex.app.feed2.ListWidgetCreator;
import dorrorex.app.profile.renderers.MapWidgetProvider;
import dorrorex.app.feed2.PagedWidgetFactory;
import dorrorex.app.feed2.SelectionWidgetFactory;
import dorrorex.app.feed2.SpacerWidgetBinder;
import dorrorex.app.feed2.TextWidgetFactoryProvider;
import dorrorex.app.feed2.TileWidgetCreator;
import dorrorex.app.feed2.TitleWidgetFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed lookup from widget class to its factory, built once when the class loads.
 */
public final class RendererRegistry {
    // Widget class to the factory that renders it.
    private static final Map<Class<? extends Object>, WidgetRenderer.RendererFactory<?>> renderers;

    static {
        // Order matters. If two factories report the same widget class, the later one replaces the
        // earlier one.
        Iterable factories = (Iterable) f_2.a(new WidgetRenderer.RendererFactory[]{(WidgetRenderer.RendererFactory)ImageCardFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)SelectionWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ListWidgetBinder.Factory.INSTANCE, (WidgetRenderer.RendererFactory)SpacerWidgetBinder.Factory.INSTANCE, (WidgetRenderer.RendererFactory)TileWidgetCreator.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ListWidgetCreator.Factory.INSTANCE, (WidgetRenderer.RendererFactory)HeaderWidgetProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)BannerWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)GridWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)CarouselWidgetProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)MapWidgetProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)LinkWidgetRenderer.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ChipWidgetRenderer.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ImageTextFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ListFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)DividerWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)IntentWidgetProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ButtonWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)TitleWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)TextWidgetFactoryProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)ActionsWidgetFactoryProvider.Factory.INSTANCE, (WidgetRenderer.RendererFactory)PagedWidgetFactory.Factory.INSTANCE, (WidgetRenderer.RendererFactory)FooterWidgetCreator.Factory.INSTANCE});
        // Presizes the map for the factory count, with a minimum of 16, to avoid rehashing.
        int capacity = h_2.a(u.a(f_2.a(factories, 10)), 16);
        // LinkedHashMap keeps the registration order for iteration.
        Map map = (Map) new LinkedHashMap<>(capacity);

        for (Object factory : factories) {
            map.put(((WidgetRenderer.RendererFactory) factory).getWidgetClass(), factory);
        }

        renderers = map;
    }

    /**
     * Returns the shared map itself rather than a copy.
     */
    public static final Map getRenderers() {
        return renderers;
    }
}
