/*
 * Shows a block of styled, link-aware text with an optional image at its leading edge. onMeasure
 * picks the text's left inset from the image's visibility, the compact flag and the text style. It
 * then sizes the text to the available width and uses the text's bottom as the view height.
 * onLayout places both children from the rectangles stored there. compact and textStyle are set by
 * the binding code and read only while measuring.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.feed2.R;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.widget.TextWidget;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static dorrorex.app.o.extensions.ContextKt.getColorRes;

public final class TextBlockView extends ViewGroup
{
    final StyledTextView text;
    final ImageWidgetView image;
    /**
     * When set, this selects the keyline_2 inset if no image is shown; a shown image already
     * forces that inset.
     */
    boolean compact ;

    private final Rect imageBounds;
    private final Rect textBounds;
    /**
     * Receives link taps from the styled text built for this view.
     */
    @NonNull final Function1<Uri, Unit>
            linkTapped;
    final RequestManager glide;

    @NonNull TextWidget.TextStyle textStyle;

    @SuppressWarnings("unchecked")
    public TextBlockView(@NonNull Context context, @NonNull RequestManager glide, @NonNull Function1<? super Uri, Unit>
    linkTapped)
    {
        super(context);
        this.glide = glide;
        this.linkTapped = (Function1<Uri, Unit>) linkTapped;
        textStyle = TextWidget.TextStyle.regular;
        text = new StyledTextView( context);
        text.setMaxLines( Integer.MAX_VALUE);
        // LinkMovementMethod makes link spans in the text respond to taps.
        text.setMovementMethod( LinkMovementMethod.getInstance());
        text.setTextColor(getColorRes(context, R.color.asphalt));
        textBounds = new Rect();
        image = new ImageWidgetView(context, (byte) 0);
        imageBounds = new Rect();
        setClipChildren(false);
        addView( text);
        addView(image);
    }



    @Override
    protected void onLayout(boolean changed, int l, final int t, int r, int b)
    {
        ViewKt.layoutInFrame(text, textBounds);

        if (this.image.getVisibility() != View.GONE)
        {
            ViewKt.layoutInFrame(this.image, imageBounds);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final Resources metrics = this.getResources();
        final int gridSize = metrics.getDimensionPixelSize(R.dimen.small_grid_increment);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int leadingPadding;

        if (this.image.getVisibility() != View.GONE)
        {
            ViewKt.measureUnbounded(this.image);
            imageBounds.left = metrics.getDimensionPixelSize(R.dimen.keyline_1) -
                    gridSize;
            // A negative top lifts the image above the view's top edge: two grid units for regular
            // text, one for other styles.
            imageBounds.top = gridSize * ((this.textStyle == TextWidget.TextStyle.regular) ? (-2) : (-1));
            RectKt.setWidthFromLeft(imageBounds, image.getMeasuredWidth());
            RectKt.setBottomFromHeight(imageBounds, image.getMeasuredHeight());
            // The checks run in order: a shown image or compact gives keyline_2, then skywriting
            // gives six grid units, and any other case gives keyline_1.
            leadingPadding = metrics.getDimensionPixelSize(R.dimen.keyline_2);
        }
        else if (this.compact)
        {
            leadingPadding = metrics.getDimensionPixelSize(R.dimen.keyline_2);
        }
        else if (this.textStyle == TextWidget.TextStyle.skywriting)
        {
            leadingPadding = gridSize * 6;
        }
        else
        {
            leadingPadding = metrics.getDimensionPixelSize(R.dimen.keyline_1);
        }
        textBounds.left = leadingPadding;

        // Large text on wider screens takes three quarters of the remaining width.
        int more;
        // Example with a 4 px unit and skywriting text at a 24 px inset: at width 360 the text is
        // round(336 * 0.75) = 252 px, and at width 300 it is 300 - 24 - 24 = 252 px. Regular text
        // always takes the width-minus-six-units branch.
        if ((this.textStyle == TextWidget.TextStyle.regular) || width < 321)
        {
            more = width - gridSize * 6 - textBounds.left;
            RectKt.setWidthFromLeft(textBounds, more);
        }
        else
        {
            more = width - textBounds.left;
            RectKt.setWidthFromLeft(textBounds, Math.round(more * 0.75f));
        }

        final int textHeight = ViewKt.measureHeightForWidth(text, textBounds.width());
        RectKt.setBottomFromHeight(textBounds, textHeight);
        // The text's top stays at 0, so the view height is just the text height. The image does
        // not add to it.
        setMeasuredDimension(width, textBounds.bottom);
    }
}
