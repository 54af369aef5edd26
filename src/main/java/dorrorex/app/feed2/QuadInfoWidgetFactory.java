/*
 * Renders UserStatisticsWidget models as QuadInfoView rows. Creator is the factory entry point: it
 * reports the widget class it handles and builds one renderer per ScreenHost. Each renderer
 * creates views whose cell taps go to a HandleIntentFunction wrapping that host, and bind copies
 * the widget's four elements into the four cells in order.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.UserStatisticsWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import kotlin.jvm.internal.Intrinsics;

public final class QuadInfoWidgetFactory implements WidgetRenderer {
    private final ScreenHost presenter;

    public static final class Creator implements WidgetRenderer.RendererFactory<UserStatisticsWidget> {
        /**
         * A singleton assigned by the static initializer through the private constructor, which
         * also records the handled widget class.
         */
        public static Creator INSTANCE = null;
        private static Class<UserStatisticsWidget> widgetClass = null;

        static {
            new Creator();
        }

        private Creator() {
            INSTANCE = this;
            widgetClass = UserStatisticsWidget.class;
        }

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new QuadInfoWidgetFactory(context);
        }

        @Override
        public final Class<UserStatisticsWidget> getWidgetClass() {
            return widgetClass;
        }
    }

    public QuadInfoWidgetFactory(ScreenHost screenHost) {
        Intrinsics.checkParameterIsNotNull(screenHost, "context");
        this.presenter = screenHost;
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        // Each view gets its own intent callback built around the host given at construction.
        return new QuadInfoView(viewContext, new HandleIntentFunction(this.presenter));
    }

    @Override
    public final void bind(View view, Labeled widget) {
        // Assumes this renderer is only paired with UserStatisticsWidget models and views made by
        // createView; any other type raises ClassCastException.
        UserStatisticsWidget statisticsWidget = (UserStatisticsWidget) widget;
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(statisticsWidget, "widget");
        QuadInfoView quadInfoView = (QuadInfoView) view;
        Intrinsics.checkParameterIsNotNull(statisticsWidget, "widget");
        // element1 to element4 fill the cells from left to right.
        quadInfoView.bindLabel(quadInfoView.firstLabel, statisticsWidget.element1);
        quadInfoView.bindLabel(quadInfoView.secondLabel, statisticsWidget.element2);
        quadInfoView.bindLabel(quadInfoView.thirdLabel, statisticsWidget.element3);
        quadInfoView.bindLabel(quadInfoView.fourthLabel, statisticsWidget.element4);
    }

    @Override
    public final void attachHost(ScreenHost context) {
        // Only checks that the host is non-null; the renderer keeps the host from construction and
        // does not store this one.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
