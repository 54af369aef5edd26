/*
 * Renders promo banner widgets as InfoCardView cards whose taps go to the screen host.
 * IntentWidgetProvider is the single registration object: it reports PromoBannerWidget as the
 * handled class and creates one IntentWidgetFactory per host. The factory creates card views wired
 * to the host's handleIntent, and bind then fills a card from a widget, overwriting its earlier
 * state.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.PromoBannerWidget;

public final class IntentWidgetFactory implements WidgetRenderer {
    private final ScreenHost context;

    @Override
    public final View createView(Context viewContext) {
        return new InfoCardView(viewContext, new HandleIntentFunction(this.context));
    }

    @Override
    public final void bind(View view, Labeled labeled) {
        // Both casts rely on the view coming from createView and on the widget being a
        // PromoBannerWidget, the class the provider reports.
        PromoBannerWidget widget = (PromoBannerWidget) labeled;
        InfoCardView cardView = (InfoCardView) view;
        cardView.compact = widget.indented;
        // A new listener is created on each bind and captures this widget, so a tap acts on the
        // widget bound most recently.
        cardView.backgroundView.setOnClickListener(new InfoCardClickListener(cardView, widget));
        cardView.bodyText.setText(widget.title);
        // compact and the title change the card's layout, so a new layout pass is requested.
        cardView.requestLayout();
    }

    @Override
    public final void attachHost(ScreenHost context) {
        // Nothing to attach for this widget.
    }

    public IntentWidgetFactory(ScreenHost context) {
        super();
        this.context = context;
    }

    public static final class IntentWidgetProvider implements WidgetRenderer.RendererFactory<PromoBannerWidget> {
        /**
         * Set when the static initializer runs the private constructor, the only place that
         * assigns INSTANCE and elementClass.
         */
        public static IntentWidgetProvider INSTANCE = null;

        private static Class<PromoBannerWidget> elementClass = null;

        @Override
        public final Class<PromoBannerWidget> getWidgetClass() {
            return elementClass;
        }

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            return new IntentWidgetFactory(context);
        }

        private IntentWidgetProvider() {
            INSTANCE = this;
            elementClass = PromoBannerWidget.class;
        }

        static {
            new IntentWidgetProvider();
        }
    }
}
