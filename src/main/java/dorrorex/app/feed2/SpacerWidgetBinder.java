/*
 * Renders a DividerWidget as a SpacerView and applies the widget's left and right insets in
 * pixels. The nested Factory follows the same singleton pattern as other renderer factories: its
 * static initializer records the instance and DividerWidget as the handled class. createRenderer
 * ignores the host, since a divider has no actions or images. createView gives a fresh SpacerView,
 * and bind converts the dp insets with the view's display density.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.DividerWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.o.extensions.ContextKt;

public final class SpacerWidgetBinder implements WidgetRenderer {
    public static final class Factory implements WidgetRenderer.RendererFactory<DividerWidget> {
        static {
            // The private constructor called here fills the static fields when the class loads.
            // Their declarations have no initializers, so these values stay.
            new Factory();
        }

        private Factory() {
            instance = this;
            widgetClass = DividerWidget.class;
        }

        public static Factory instance;

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new SpacerWidgetBinder();
        }

        private static Class<DividerWidget> widgetClass;

        @Override
        public final Class<DividerWidget> getWidgetClass() {
            return widgetClass;
        }
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        return new SpacerView(viewContext);
    }

    @Override
    public final void bind(View view, Labeled widget) {
        SpacerView spacerView;
        int n2;
        int n;
        SpacerView view2 = (SpacerView)view;
        DividerWidget dividerWidget = (DividerWidget)widget;
        Intrinsics.checkParameterIsNotNull(view2, "view");
        Intrinsics.checkParameterIsNotNull((Labeled)dividerWidget, "widget");
        Intrinsics.checkParameterIsNotNull(dividerWidget, "widget");
        spacerView = view2;
        // The insets are whole dp values. For example, 16 at density 3.0 becomes 48px on the
        // view's start.
        n = ContextKt.dpToPx(spacerView.getContext(), (float) dividerWidget.leftInset);
        n2 = ContextKt.dpToPx(spacerView.getContext(), (float) dividerWidget.rightInset);

        // A new layout is requested only when the pixel insets differ, because SpacerView reads
        // start and end in onMeasure. Rebinding an unchanged divider costs no relayout.
        if (n!=spacerView.start || n2!=spacerView.end) {
            spacerView.start = n;
            spacerView.end = n2;
            spacerView.requestLayout();
        }
    }

    @Override
    public final void attachHost(ScreenHost context) {
        // The host is not stored; only the non-null check applies.
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
