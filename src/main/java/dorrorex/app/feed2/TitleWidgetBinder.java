/*
 * Renders SlopeMarqueeWidget models into SlantedHeaderView headers for a ScreenHost. createView
 * hands each view the host's image loader. bind copies the direction, optional image, title and
 * background colour onto the view, then requests a new layout. TitleWidgetFactory is a singleton
 * that creates this renderer and reports SlopeMarqueeWidget as its model class.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.SlopeMarqueeWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.text2.ElementColorKt;

public final class TitleWidgetBinder implements WidgetRenderer
{
    private final ScreenHost hostContext;
    
    @Override
    public final View createView(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "viewContext");
        // The host's Glide instance is passed to every header, so bind can load images through the
        // view's glide field.
        return (View)new SlantedHeaderView(context, this.hostContext.getGlide());
    }
    
    @Override
    public final void bind(final View view, final Labeled labeled) {
        final SlantedHeaderView slantedHeaderView = (SlantedHeaderView)view;
        // Both casts assume a view from createView and a SlopeMarqueeWidget model. Other types
        // fail with ClassCastException.
        final SlopeMarqueeWidget slopeMarqueeWidget = (SlopeMarqueeWidget)labeled;
        Intrinsics.checkParameterIsNotNull(slantedHeaderView, "view");
        Intrinsics.checkParameterIsNotNull(slopeMarqueeWidget, "widget");
        Intrinsics.checkParameterIsNotNull(slopeMarqueeWidget, "widget");
        slantedHeaderView.alignment = slopeMarqueeWidget.direction;
        // expanded is true exactly when the widget has an image. It also selects TITLE_2 for the
        // title instead of TITLE_1.
        slantedHeaderView.expanded = slopeMarqueeWidget.image != null;
        final WidgetIcon image = slopeMarqueeWidget.image;
        if (image != null) {
            ImageWidgetView.bindDefault(slantedHeaderView.image, image, slantedHeaderView.glide);
            slantedHeaderView.image.setVisibility(View.VISIBLE);
        }
        else {
            // Without an image, the image view is set to GONE, so a view bound again does not show
            // its previous widget's picture.
            slantedHeaderView.image.setVisibility(View.GONE);
        }
        slantedHeaderView.title.setStyle(slantedHeaderView.expanded ? StyledTextView.TextStyle.TITLE_2 : StyledTextView.TextStyle.TITLE_1);
        slantedHeaderView.title.setText((CharSequence)slopeMarqueeWidget.title);
        final Paint paint = slantedHeaderView.background.getPaint();
        final PaletteColor backgroundColor = slopeMarqueeWidget.backgroundColor;
        final Context context = slantedHeaderView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The palette colour is resolved against the view's context and painted onto the header's
        // background drawable.
        paint.setColor(ElementColorKt.elementColor(backgroundColor, context));
        // Alignment, expanded state, image visibility and title can all differ between widgets, so
        // the header is measured and laid out again.
        slantedHeaderView.requestLayout();
    }
    
    @Override
    public final void attachHost(final ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
    
    public TitleWidgetBinder(final ScreenHost hostContext) {
        Intrinsics.checkParameterIsNotNull(hostContext, "context");
        this.hostContext = hostContext;
    }
    
    public static final class TitleWidgetFactory implements WidgetRenderer.RendererFactory<SlopeMarqueeWidget>
    {
        public static TitleWidgetFactory INSTANCE = null;
        private static Class<SlopeMarqueeWidget> modelClass = null;
        
        @Override
        public final WidgetRenderer createRenderer(final ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (WidgetRenderer)new TitleWidgetBinder(context);
        }
        
        @Override
        public final Class<SlopeMarqueeWidget> getWidgetClass() {
            return TitleWidgetFactory.modelClass;
        }
        
        /**
         * The constructor fills both static fields. The static block runs it once at class
         * initialisation, so INSTANCE and modelClass are set before any read.
         */
        private TitleWidgetFactory() {
            INSTANCE = this;
            modelClass = SlopeMarqueeWidget.class;
        }
        
        static {
            new TitleWidgetFactory();
        }
    }
}
