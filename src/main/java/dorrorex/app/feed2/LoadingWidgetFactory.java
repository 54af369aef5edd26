/*
 * Renders LoadingWidget models as LoadingOverlay views and shows the widget's status text when
 * there is any. The private constructor and the static instance mean a single renderer exists. The
 * nested Provider, also built in its static block, names LoadingWidget as its model and returns
 * that one renderer for every host. attachHost only checks its argument.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.LoadingWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Renders a LoadingWidget into a LoadingOverlay. It keeps no per-host state, so one shared
 * instance serves every screen.
 */
public final class LoadingWidgetFactory implements WidgetRenderer {

    @Override
    public final View createView(Context viewContext) {

        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");

        return new LoadingOverlay(viewContext);
    }

    @Override
    public final void bind(View view, Labeled widget) {

        // Here the null checks run before the casts, so a null argument fails the check, and a
        // wrong type then fails with ClassCastException.
        Intrinsics.checkParameterIsNotNull(view, "view");

        Intrinsics.checkParameterIsNotNull(widget, "widget");

        LoadingOverlay loadingView = (LoadingOverlay) view;
        LoadingWidget loadingWidget = (LoadingWidget) widget;
        String title = loadingWidget.statusText;
        String formatted;
        // A null status skips emptyToNull; in both branches, a null result leads to the faded
        // branch below.
        if (title != null) {
            formatted = StringKt.emptyToNull(title);
        } else {
            formatted = null;
        }
        // The label is faded to alpha 0, not hidden, so the overlay keeps its size. Any old text
        // stays in place but cannot be seen.
        if (formatted != null) {
            loadingView.text.setAlpha(1.0F);
            loadingView.text.setText((CharSequence) formatted);
        } else {
            loadingView.text.setAlpha(0.0F);
        }
    }

    @Override
    public final void attachHost(ScreenHost context) {

        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    private LoadingWidgetFactory() {
    }

    public static final class Provider implements WidgetRenderer.RendererFactory<LoadingWidget> {

        private static Class<LoadingWidget> modelClass;
        public static Provider instance;

        private Provider() {
        }

        @Override
        public Class<LoadingWidget> getWidgetClass() {

            // Set in the static block, together with instance.
            return Provider.modelClass;
        }

        @Override
        public WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            // Every host gets the same shared singleton, not a new renderer.
            return (WidgetRenderer) LoadingWidgetFactory.instance;
        }

        static {
            Provider.instance = new Provider();
            Provider.modelClass = LoadingWidget.class;
        }
    }

    /**
     * Created when the class loads. The private constructor means no other instance can be made
     * through normal code.
     */
    public static LoadingWidgetFactory instance = new LoadingWidgetFactory();
}
