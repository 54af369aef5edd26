/*
 * Fixed-height banner card that shows centred body text of at most two lines over a drawn
 * background with a shadow and a ripple. The drawable is assembled once in the constructor and set
 * on a separate background child view. onLayout sizes that view to the same horizontal span as the
 * text. The package-visible compact flag widens the left inset, and the intent callback is kept
 * for InfoCardClickListener.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.DrawablesKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.AppResources;
import dorrorex.app.o.extensions.ContextKt;

public final class InfoCardView extends ViewGroup {
    final View backgroundView;
    final StyledTextView bodyText;
    /**
     * When true, the left inset is keyline_2 instead of one grid increment. It is read only in
     * onLayout, so a change shows only after a new layout.
     */
    boolean compact;
    private final Function1<WidgetIntent, Unit> intentTriggered;
    /**
     * Reused on every layout. Its top stays 0, because only its bottom and horizontal edges are
     * ever set.
     */
    private final Rect bounds;
    private final InsetDrawable insetBackground;

    public static final Function1 getIntentTriggered(final InfoCardView view) {
        return view.intentTriggered;
    }

    public InfoCardView(final Context context, final Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        this.intentTriggered = (Function1<WidgetIntent, Unit>)intentTriggered;
        this.backgroundView = new View(context);
        final StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
        styledTextView.setGravity(17);
        styledTextView.setMaxLines(2);
        styledTextView.setStyle(StyledTextView.TextStyle.BODY_4);
        styledTextView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        this.bodyText = styledTextView;
        this.bounds = new Rect();
        this.setClipChildren(false);
        // Edge height for the ZigzagEdgeShape, 2 dp in pixels. Both shape layers use the same
        // value, so the shadow matches the card outline.
        final int edgeHeight = ContextKt.dpToPx(context, 2.0f);
        final Shape shape = (Shape)new ZigzagEdgeShape(edgeHeight);
        final ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(ContextKt.getColorRes(context, AppResources.Colors.whitewater));
        final Drawable[] array = { null, null };
        final Shape shape2 = (Shape)new ZigzagEdgeShape(edgeHeight);
        final ShapeDrawable shapeDrawable2 = new ShapeDrawable(shape2);
        DrawablesKt.setAlphaFraction((Drawable)shapeDrawable2, 0.2f);
        shapeDrawable2.getPaint().setColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        array[0] = (Drawable)shapeDrawable2;
        // The top layer is a ripple whose content and mask are the same whitewater shape. This
        // keeps the translucent asphalt press highlight inside the card outline.
        array[1] = (Drawable)new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(ContextKt.getColorRes(context, AppResources.Colors.asphalt), 0.2f)), (Drawable)shapeDrawable, (Drawable)shapeDrawable);
        final LayerDrawable layerDrawable = new LayerDrawable(array);
        // shift the translucent bottom layer down so it shows as a shadow under the card
        final int dpToPx = ContextKt.dpToPx(context, 1.0f);
        layerDrawable.setLayerInset(0, 0, dpToPx, 0, -dpToPx);
        this.insetBackground = new InsetDrawable((Drawable)layerDrawable, 0);
        this.backgroundView.setBackground((Drawable)this.insetBackground);
        this.addView(this.backgroundView);
        this.addView((View)this.bodyText);
    }

    @Override
    protected final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        final int n5 = n3 - n;
        final int n6 = n4 - n2;
        int left;
        if (this.compact) {
            left = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
        }
        else {
            left = dimensionPixelSize;
        }
        // The right edge is always one grid increment in from the view's width. Only the left edge
        // changes with compact.
        final int n7 = n5 - dimensionPixelSize;
        this.bounds.left = left;
        RectKt.setBottomFromHeight(this.bounds, n6);
        // Example with an 8 px grid increment and a 360 px wide view that is not compact: bounds
        // run from 8 to 352, a width of 344.
        RectKt.setWidthFromLeft(this.bounds, n7 - this.bounds.left);
        // The text is measured EXACTLY to the full bounds, so gravity 17 centres it
        // both ways within the card.
        this.bodyText.measure(View.MeasureSpec.makeMeasureSpec(this.bounds.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.bounds.height(), View.MeasureSpec.EXACTLY));
        ViewKt.layoutInFrame((View)this.bodyText, this.bounds);
        // The background view gets the same horizontal span and the full height, so the drawn card
        // lines up with the text bounds.
        this.backgroundView.layout(left, 0, n7, n6);
    }

    @Override
    protected final void onMeasure(final int n, final int n2) {
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        // Height is always five grid increments, regardless of the text. The text is capped at two
        // lines and is measured exactly to this height during layout.
        this.setMeasuredDimension(View.MeasureSpec.getSize(n), dimensionPixelSize * 5);
    }
}
