/*
 * Renders a DisplayCardWidget as an ImageCardView. The nested Factory reports the widget class and
 * builds one binder per ScreenHost. createView builds the card with the host's Glide instance and
 * a callback that forwards intents to the host. bind then fills a given card from a widget: click
 * handling, background image, optional badge and caption, and title. Because views can be bound
 * again, every optional part is set in both its present and its absent branch.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.DisplayCardWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;

/**
 * Binds a DisplayCardWidget onto a ImageCardView.
 */
public final class ListWidgetBinder implements WidgetRenderer {
    /**
     * Supplies the Glide instance and the intent handler for each card that createView builds; it
     * is fixed at construction, and attachHost does not replace it.
     */
    private final ScreenHost host;

    public static final class Factory implements WidgetRenderer.RendererFactory<DisplayCardWidget> {

        static {
            // Running the private constructor here sets the static instance and widgetClass fields
            // when the class is first initialized. Their declarations have no initializers, so
            // these values are not overwritten later.
            new Factory();
        }

        private Factory() {
            instance = this;
            widgetClass = DisplayCardWidget.class;
        }

        public static Factory instance;

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Each call returns a new binder tied to the given host; nothing is cached.
            return new ListWidgetBinder(context);
        }

        private static Class<DisplayCardWidget> widgetClass;

        @Override
        public final Class<DisplayCardWidget> getWidgetClass() {
            return widgetClass;
        }
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        return new ImageCardView(viewContext, host.getGlide(), new HandleIntentFunction(host));
    }

    @Override
    public final void bind(View view, Labeled widget) {
        // The casts assume the view came from createView and the widget matches getWidgetClass;
        // any other pair throws ClassCastException before the null checks run.
        ImageCardView view2 = (ImageCardView) view;
        DisplayCardWidget displayCardWidget2 = (DisplayCardWidget) widget;
        Intrinsics.checkParameterIsNotNull(view2, "view");
        Intrinsics.checkParameterIsNotNull((Labeled) displayCardWidget2, "widget");
        Intrinsics.checkParameterIsNotNull(displayCardWidget2, "widget");
        DisplayCardWidget displayCardWidget3 = displayCardWidget2;
        WidgetIntent widgetIntent = displayCardWidget3.action;
        // A card without an action is disabled and its listener cleared. Without this, a view
        // bound earlier to an actionable widget would keep that old click target.
        if (widgetIntent != null) {
            view2.setEnabled(true);
            view2.setOnClickListener(new ImageCardView.CardClickListener(view2, widgetIntent));
        } else {
            view2.setEnabled(false);
            view2.setOnClickListener(null);
        }

        // The card's own Glide instance is passed, so image loading uses the host's Glide captured
        // in createView.
        ImageWidgetView.bindDefault(view2.imageView, displayCardWidget2.backgroundImage, view2.glide);

        String badgeText = displayCardWidget3.badgeText;
        // GONE, rather than INVISIBLE, is what ImageCardView.onMeasure checks to skip badge
        // measurement.
        if (badgeText != null) {
            view2.badgeView.setText(badgeText);
            view2.badgeView.setVisibility(ImageCardView.VISIBLE);
        } else {
            view2.badgeView.setVisibility(ImageCardView.GONE);
        }

        String subtitle = displayCardWidget3.caption;
        if (subtitle != null) {
            view2.subtitleView.setText(subtitle);
            view2.subtitleView.setVisibility(ImageCardView.VISIBLE);
        } else {
            view2.subtitleView.setVisibility(ImageCardView.GONE);
        }

        // The title is set on every bind, with no null branch, unlike the badge and caption.
        view2.titleView.setText(displayCardWidget3.title);
    }

    @Override
    public final void attachHost(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * A Kotlin-style function reference to ScreenHost.handleIntent, bound to one host. The card
     * calls it with a WidgetIntent, and it forwards that intent to the receiver.
     */
    final static class HandleIntentFunction extends FunctionReference implements Function1 {
        @Override
        public final String getName() {
            return "handleIntent";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ScreenHost.class);
        }

        @Override
        public final String getSignature() {
            return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
        }

        @Override
        public final Object invoke(Object o) {
            // This is the erased Function1 entry point: it casts the argument, delegates, and
            // returns Unit because Function1 must return a value.
            invoke((WidgetIntent) o);
            return Unit.INSTANCE;
        }

        public final void invoke(WidgetIntent p1) {
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((ScreenHost) this.receiver).handleIntent(p1);
        }

        HandleIntentFunction(ScreenHost host) {
            // Arity 1 and the host as bound receiver; the typed invoke later casts this receiver
            // back to ScreenHost.
            super(1, host);
        }
    }

    public ListWidgetBinder(ScreenHost context) {
        this.host = context;
    }
}
