/*
 * Renders a list item widget into a ButtonWidgetView row. createView builds the row and wires it
 * to the host's intent and URL handlers. bind copies one ListItemWidget into that row: its
 * background, tap action, accessory button or image, avatar, rich body text and caption. Row,
 * avatar and text-link taps go back through the row's callbacks to the ScreenHost, while
 * accessory-button taps go to the host's controller through ButtonBindings listeners. WeekRowView
 * is a singleton factory that pairs ListItemWidget with this renderer and makes one renderer per
 * host.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import eu.callevo.fleet.layout.RectKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetAction;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ListItemWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ButtonBindings;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.media2.ItemActions;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Holds only the host; all per-item state lives in the view it binds, so one renderer instance can
 * bind any number of rows.
 */
final public class BookingCalendarView implements WidgetRenderer {

    /**
     * Supplies the button controller and Glide request manager for new rows, and is the receiver
     * of both callback references.
     */
    private final ScreenHost presenter;

    public BookingCalendarView(final ScreenHost presenter) {

        super();
        Intrinsics.checkParameterIsNotNull(presenter, "context");

        this.presenter = presenter;
    }

    /**
     * Each call builds a fresh row. Both references are bound to the same presenter, so row and
     * avatar taps reach presenter.handleIntent and body-text link taps reach presenter.openUrl.
     */
    @Override
    public final View createView(Context viewContext) {

        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");

        return new ButtonWidgetView(viewContext, this.presenter.getController(),
                this.presenter.getGlide(), (Function1) (new HandleIntentReference(this.presenter)),
                (Function1) (new OpenUrlReference(this.presenter)));
    }

    /**
     * Expects a view made by createView and a ListItemWidget; the casts come first, so any other
     * type throws ClassCastException before the null checks run.
     */
    @Override
    public final void bind(final View view, final Labeled widget) {

        final ButtonWidgetView itemView = (ButtonWidgetView) view;
        ListItemWidget item = (ListItemWidget) widget;
        Intrinsics.checkParameterIsNotNull(itemView, "view");
        Intrinsics.checkParameterIsNotNull(item, "widget");

        // This paint belongs to the ShapeDrawable that the row's ripple uses as content and mask,
        // so recolouring it changes the row background; items without a colour fall back to snow.
        Paint paint = itemView.backgroundDrawable.getPaint();
        PaletteColor backgroundColor = item.backgroundColor;
        int color;
        if (backgroundColor != null) {
            color = ElementColorKt.elementColor(backgroundColor, itemView.getContext());
        } else {
            color = ContextKt.getColorRes(itemView.getContext(), AppResources.Colors.snow);
        }
        paint.setColor(color);
        // The indented flag drives onMeasure: with no avatar, the text starts at seven grid
        // increments instead of two.
        itemView.pressed = item.indented;

        final WidgetIntent intent = item.action;
        if (intent != null) {
            // The lambda captures this item's intent, and the row's intentTriggered callback
            // forwards it to presenter.handleIntent.
            itemView.setOnClickListener(v -> ButtonWidgetView.access$getIntentTriggered$p(itemView).invoke(intent));
        } else {
            // Android's View.setOnClickListener marks a view clickable even when the listener is
            // null, so clickable is turned off afterwards; swapping these two lines would leave a
            // dead but clickable row.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }

        ListItemWidget.ListItemAccessory accessory = item.accessory;
        // Only a button accessory shows the button; its look and click target depend on the kind
        // of action it carries.
        if (accessory instanceof ListItemWidget.ListItemAccessory.ButtonAccessory) {
            itemView.button.setVisibility(View.VISIBLE);
            InterstateButton button = itemView.button;
            WidgetAction configuration = ((ListItemWidget.ListItemAccessory.ButtonAccessory) accessory).button;
            ItemActions controller = itemView.buttonController;
            Intrinsics.checkParameterIsNotNull(button, "$receiver");
            Intrinsics.checkParameterIsNotNull(configuration, "configuration");
            Intrinsics.checkParameterIsNotNull(controller, "controller");
            ButtonBindings.StyleMapper styleMapping = ButtonBindings.StyleMapper.INSTANCE;
            // A follow action switches on the controller's state for the user: when active, the
            // unfollow title, fill and tint are used, otherwise the follow ones.
            if (configuration instanceof WidgetAction.FollowAction) {
                WidgetAction.FollowAction toggle = (WidgetAction.FollowAction) configuration;
                boolean active = controller.isActive(toggle.userId);
                boolean loading = controller.isLoading(toggle.userId);
                WidgetAction.FillStyle style = active ? toggle.unfollowFill : toggle.followFill;
                PaletteColor buttonColor = active ? toggle.unfollowTintColor : toggle.followTintColor;
                button.setText(active ? (CharSequence) toggle.unfollowTitle : (CharSequence) toggle.followTitle);
                button.applyStyle(InterstateButton.Size.small, styleMapping.invoke(style),
                        ElementColorKt.elementColor(buttonColor, button.getContext()));
                // While the controller reports loading for this user, a spinner shows and the
                // listener is removed, so taps do nothing until a later bind sees loading end.
                if (loading) {
                    button.setShowsActivityIndicator(true);
                    button.setOnClickListener(null);
                } else {
                    button.setShowsActivityIndicator(false);
                    button.setOnClickListener(new ButtonBindings.ItemClickListener(controller, configuration));
                }
            } else if (configuration instanceof WidgetAction.IntentAction) {
                WidgetAction.IntentAction simple = (WidgetAction.IntentAction) configuration;
                WidgetAction.FillStyle style = simple.fill;
                PaletteColor buttonColor = simple.tintColor;
                button.setShowsActivityIndicator(false);
                button.setText((CharSequence) simple.title);
                button.applyStyle(InterstateButton.Size.small, styleMapping.invoke(style),
                        ElementColorKt.elementColor(buttonColor, button.getContext()));
                button.setOnClickListener(new ButtonBindings.ActionClickListener(controller, configuration));
            }
        } else {
            // Each optional child gets a visibility in both branches, so binding a reused row
            // hides whatever the previous item showed.
            itemView.button.setVisibility(View.GONE);
        }

        // The accessory is a single value, so at most one of the button or the image icon becomes
        // visible.
        ListItemWidget.ListItemAccessory iconAccessory = item.accessory;
        if (iconAccessory instanceof ListItemWidget.ListItemAccessory.ImageAccessory) {
            itemView.iconView.setVisibility(View.VISIBLE);
            ImageWidgetView.bindDefault(itemView.iconView, ((ListItemWidget.ListItemAccessory.ImageAccessory) iconAccessory).image,
                    itemView.requestManager);
        } else {
            itemView.iconView.setVisibility(View.GONE);
        }

        WidgetAvatar avatar = item.avatar;
        if (avatar != null) {
            itemView.tagView.setVisibility(View.VISIBLE);
            // The avatar is bound at a square side of four grid increments; with an 8 px increment
            // that is 32 by 32 px.
            itemView.tagView.bind(avatar, itemView.requestManager,
                    RectKt.square(itemView.getResources()
                            .getDimensionPixelSize(AppResources.Dimens.grid_increment) * 4));
            final WidgetIntent avatarIntent = item.avatarAction;
            if (avatarIntent != null) {
                itemView.tagView.setOnClickListener(
                        v -> ButtonWidgetView.access$getIntentTriggered$p(itemView).invoke(avatarIntent));
            } else {
                // Same order as for the row: clear the listener, then undo the clickable flag that
                // setOnClickListener set.
                itemView.tagView.setOnClickListener(null);
                itemView.tagView.setClickable(false);
            }
        } else {
            itemView.tagView.setVisibility(View.GONE);
        }

        StyledTextView titleView = itemView.titleView;
        WidgetString text = item.body;
        // Body text is built with the title view's own style, and any link span tapped in it is
        // routed through linkTapped to presenter.openUrl.
        titleView.setText((CharSequence) RichTextKt.buildStyledText(text, itemView.getContext(),
                itemView.titleView.getStyle(), (Function1<Uri, Unit>) it -> {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    ButtonWidgetView.access$getLinkTapped$p(itemView).invoke(it);
                    return Unit.INSTANCE;
                }));

        String caption = item.details;
        if (caption != null) {
            itemView.captionView.setText((CharSequence) caption);
            itemView.captionView.setVisibility(View.VISIBLE);
        } else {
            itemView.captionView.setVisibility(View.GONE);
        }
        // Text, visibility and the indent flag all change the measured height, so a fresh measure
        // is requested.
        itemView.requestLayout();
    }

    /**
     * Only checks the argument; the host used by this renderer is fixed at construction.
     */
    @Override
    public final void attachHost(ScreenHost context) {

        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Adapts the host's handleIntent to a one-argument Function1; super(1, host) records the arity
     * and binds the host as the receiver.
     */
    private static final class HandleIntentReference extends FunctionReference implements Function1 {

        HandleIntentReference(ScreenHost host) {

            super(1, host);
        }

        /**
         * Function1's untyped entry point casts the value and always returns Unit.
         */
        @Override
        public final Object invoke(Object value) {

            this.invoke((WidgetIntent) value);
            return Unit.INSTANCE;
        }

        public final void invoke(WidgetIntent p1) {

            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((ScreenHost) this.receiver).handleIntent(p1);
        }

        /**
         * getOwner, getName and getSignature only give Kotlin reflection metadata for the
         * reference; invoking it does not use them.
         */
        @Override
        public final KDeclarationContainer getOwner() {

            return Reflection.getOrCreateKotlinClass(ScreenHost.class);
        }

        @Override
        public final String getName() {

            return "handleIntent";
        }

        @Override
        public final String getSignature() {

            return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
        }
    }

    /**
     * Same adapter pattern as HandleIntentReference, forwarding a tapped link Uri to the host's
     * openUrl.
     */
    private static final class OpenUrlReference extends FunctionReference implements Function1 {

        OpenUrlReference(ScreenHost host) {

            super(1, host);
        }

        @Override
        public final Object invoke(Object value) {

            this.invoke((Uri) value);
            return Unit.INSTANCE;
        }

        public final void invoke(Uri p1) {

            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((ScreenHost) this.receiver).openUrl(p1);
        }

        @Override
        public final KDeclarationContainer getOwner() {

            return Reflection.getOrCreateKotlinClass(ScreenHost.class);
        }

        @Override
        public final String getName() {

            return "openURL";
        }

        @Override
        public final String getSignature() {

            return "openURL(Landroid/net/Uri;)V";
        }
    }

    /**
     * Factory that the widget system looks up through the shared instance; getWidgetClass reports
     * ListItemWidget, and createRenderer makes a new renderer for each host.
     */
    public static final class WeekRowView implements WidgetRenderer.RendererFactory<ListItemWidget> {

        private static Class<ListItemWidget> modelClass;
        public static WeekRowView instance;

        private WeekRowView() {
        }

        @Override
        public Class<ListItemWidget> getWidgetClass() {

            return WeekRowView.modelClass;
        }

        @Override
        public WidgetRenderer createRenderer(ScreenHost context) {

            Intrinsics.checkParameterIsNotNull(context, "context");

            return (WidgetRenderer) (new BookingCalendarView(context));
        }

        static {

            // Both static fields are set once when the class loads, so instance and getWidgetClass
            // are non-null before any caller can reach them.
            WeekRowView.instance = new WeekRowView();
            WeekRowView.modelClass = ListItemWidget.class;
        }
    }
}
