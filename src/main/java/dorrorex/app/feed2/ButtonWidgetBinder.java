/*
 * Renders PromptWidget models into InfoCardButtonView cards for a ScreenHost. createView builds
 * each card with two function references that forward intents and link taps to the host. bind then
 * copies the widget's tint style, colours, body, optional title and optional action onto the card
 * and requests a new layout. The widget's TintStyle drives three parallel choices: the button
 * fill, the background colour and the text colour for body and title. ButtonWidgetFactory is a
 * singleton that creates this renderer and reports PromptWidget as its model class.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.PromptWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.o.extensions.ContextKt;

public final class ButtonWidgetBinder implements WidgetRenderer
{
    /**
     * Host given at construction. createView binds the intent and link callbacks of every card it
     * builds to this host.
     */
    private final ScreenHost hostContext;
    
    @Override
    public final View createView(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "viewContext");
        return (View)new InfoCardButtonView(context, (Function1)new IntentHandlerRef(this.hostContext), (Function1)new LinkHandlerRef(this.hostContext));
    }
    
    @Override
    public final void bind(final View view, final Labeled labeled) {
        // Both casts assume the view came from createView and the model is a PromptWidget, the
        // class the factory reports. Any other type fails here with ClassCastException.
        final InfoCardButtonView infoCard = (InfoCardButtonView)view;
        final PromptWidget widget = (PromptWidget)labeled;
        Intrinsics.checkParameterIsNotNull(infoCard, "view");
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        // The style is stored first because InfoCardButtonView.onMeasure reads it to pick the left
        // keyline. The requestLayout at the end makes that measure run again.
        infoCard.style = widget.style;
        final PromptWidget.TintStyle style = widget.style;
        final PaletteColor tintColor = widget.tintColor;
        final Context context = infoCard.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Resolved once and reused three ways: as the button colour, as the background under
        // tintedBackground, and as the base for the readable text colour.
        final int elementColor = ElementColorKt.elementColor(tintColor, context);
        final PromptWidget.Action action = widget.action;
        if (action != null) {
            // tintedBackground gives the button an inverted solid fill, and tintedButton gives it
            // a plain solid fill in the tint colour. Any other style leaves the button's earlier
            // styling untouched. A null style throws NullPointerException here.
            switch (style) {
                case tintedBackground: {
                    infoCard.actionButton.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.solidInverted, elementColor);
                    break;
                }
                case tintedButton: {
                    infoCard.actionButton.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.solid, elementColor);
                    break;
                }
                default: {
                    break;
                }
            }
            infoCard.actionButton.setText((CharSequence)action.title);
            infoCard.actionButton.setVisibility(View.VISIBLE);
            infoCard.actionButton.setOnClickListener((View.OnClickListener)new ActionClickListener(infoCard, action));
        }
        else {
            infoCard.actionButton.setVisibility(View.GONE);
            infoCard.actionButton.setOnClickListener((View.OnClickListener)null);
        }
        final ColorDrawable tintDrawable = infoCard.tintDrawable;
        int color;
        // Only tintedBackground puts the tint on the card background. tintedButton uses a fixed
        // snow background and puts the tint on the button alone.
        switch (style) {
            case tintedBackground: {
                color = elementColor;
                break;
            }
            case tintedButton: {
                color = ContextKt.getColorRes(infoCard.getContext(), AppResources.Colors.snow);
                break;
            }
            default: {
                // Unlike the button switch above, an unmatched style here aborts the whole bind.
                throw new NoWhenBranchMatchedException();
            }
        }
        tintDrawable.setColor(color);
        final StyledTextView access$getBodyText$p = infoCard.bodyText;
        final WidgetString body = widget.body;
        final Context context2 = infoCard.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        // The body is built with the view's current text style and its onLinkTapped callback.
        // Links tapped in the body therefore reach the host's openUrl through LinkHandlerRef.
        access$getBodyText$p.setText((CharSequence)RichTextKt.buildStyledText(body, context2, infoCard.bodyText.getStyle(), infoCard.onLinkTapped));
        final StyledTextView access$getBodyText$p2 = infoCard.bodyText;
        int textColor;
        switch (style) {
            case tintedBackground: {
                // On a tinted background, the text colour is derived from the tint so it stays
                // readable. On the fixed background, a fixed asphalt colour is used.
                textColor = DialogsKt.pickReadableColor(infoCard.getContext(), elementColor);
                break;
            }
            case tintedButton: {
                textColor = ContextKt.getColorRes(infoCard.getContext(), AppResources.Colors.asphalt);
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        access$getBodyText$p2.setTextColor(textColor);
        final String title = widget.title;
        // The title follows the same colour rule as the body. A null title is set to GONE, which
        // also drops it from the card's measure and layout.
        if (title != null) {
            infoCard.titleText.setText((CharSequence)title);
            infoCard.titleText.setVisibility(View.VISIBLE);
            final StyledTextView access$getTitleText$p = infoCard.titleText;
            int textColor2;
            switch (style) {
                case tintedBackground: {
                    textColor2 = DialogsKt.pickReadableColor(infoCard.getContext(), elementColor);
                    break;
                }
                case tintedButton: {
                    textColor2 = ContextKt.getColorRes(infoCard.getContext(), AppResources.Colors.asphalt);
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            access$getTitleText$p.setTextColor(textColor2);
        }
        else {
            infoCard.titleText.setVisibility(View.GONE);
        }
        // The text, visibility and style changes above all affect the card's measured height, so a
        // new measure and layout are requested.
        infoCard.requestLayout();
    }
    
    @Override
    public final void attachHost(final ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
    
    public ButtonWidgetBinder(final ScreenHost hostContext) {
        Intrinsics.checkParameterIsNotNull(hostContext, "context");
        this.hostContext = hostContext;
    }
    
    /**
     * Singleton factory that creates one ButtonWidgetBinder per host and reports PromptWidget as
     * the model class it handles.
     */
    public static final class ButtonWidgetFactory implements WidgetRenderer.RendererFactory<PromptWidget>
    {
        public static ButtonWidgetFactory INSTANCE = null;
        private static Class<PromptWidget> modelClass = null;
        
        @Override
        public final WidgetRenderer createRenderer(final ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (WidgetRenderer)new ButtonWidgetBinder(context);
        }
        
        @Override
        public final Class<PromptWidget> getWidgetClass() {
            return ButtonWidgetFactory.modelClass;
        }
        
        /**
         * The constructor fills both static fields. The static block runs it once at class
         * initialisation, so INSTANCE and modelClass are set before any caller can read them.
         */
        private ButtonWidgetFactory() {
            INSTANCE = this;
            modelClass = PromptWidget.class;
        }
        
        static {
            new ButtonWidgetFactory();
        }
    }
}
