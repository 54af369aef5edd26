/*
 * Renders an ExpertDashboardSessionWidget model into a WidgetView. The Provider singleton reports
 * the model class and creates a renderer for a host. createView builds a card whose clicks are
 * forwarded to the host's handleIntent, and bind fills that card from the model.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import eu.callevo.fleet.layout.RectKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.ExpertDashboardSessionWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import kotlin.Unit;

public final class SessionWidgetRenderer implements WidgetRenderer {
    private final ScreenHost host;

    public static final class Provider implements WidgetRenderer.RendererFactory<ExpertDashboardSessionWidget> {
        /**
         * Set in the static initializer, so the single shared Provider exists as soon as the class
         * loads.
         */
        public static Provider INSTANCE = null;
        private static Class<ExpertDashboardSessionWidget> modelClass = null;

        static {
            Provider provider = new Provider();
            INSTANCE = provider;
            modelClass = ExpertDashboardSessionWidget.class;
        }

        private Provider() {
        }

        @Override 
        public final WidgetRenderer createRenderer(ScreenHost context) {
            return new SessionWidgetRenderer(context);
        }

        @Override 
        public final Class<ExpertDashboardSessionWidget> getWidgetClass() {
            return modelClass;
        }
    }

    @Override 
    public final void bind(View view, Labeled model) {
        // Both casts assume the view came from createView and the model matches the Provider's
        // class. Anything else throws ClassCastException.
        WidgetView widgetView = (WidgetView) view;
        ExpertDashboardSessionWidget widget = (ExpertDashboardSessionWidget) model;
        // The listener captures this model, so rebinding a recycled view replaces the action it
        // reports.
        widgetView.setOnClickListener(v -> WidgetView.getIntentHandler(widgetView).invoke(widget.action));
        int thumbSize = widgetView.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        // The avatar is requested as a square of seven increments, for example 56 px with an 8 px
        // increment.
        widgetView.imageView.bind(widget.avatar, widgetView.imageLoader, RectKt.square(thumbSize * 7));
        WidgetIcon widgetIcon = widget.icon;
        // The badge shows only when the model has an icon. When it is GONE, WidgetView.onLayout
        // skips it and lets the text column reach further right.
        if (widgetIcon != null) {
            widgetView.badgeView.setVisibility(View.VISIBLE);
            ImageWidgetView.bindDefault(widgetView.badgeView, widgetIcon, widgetView.imageLoader);
        } else {
            widgetView.badgeView.setVisibility(View.GONE);
        }
        widgetView.bindText(widgetView.titleView, widget.text1);
        widgetView.bindText(widgetView.subtitleView, widget.text2);
        widgetView.bindText(widgetView.footerView, widget.text3);
        // Layout must run again because WidgetView measures its texts only in onLayout.
        widgetView.requestLayout();
    }

    @Override 
    public final View createView(Context viewContext) {
        return new WidgetView(viewContext, this.host.getGlide(), intent -> {
            this.host.handleIntent(intent);
            return Unit.INSTANCE;
        });
    }

    @Override 
    public final void attachHost(ScreenHost context) {
    }

    public SessionWidgetRenderer(ScreenHost context) {
        this.host = context;
    }
}
