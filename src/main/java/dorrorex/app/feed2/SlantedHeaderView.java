/*
 * Lays out a title and an optional image over a background whose bottom edge slopes, rising or
 * falling from left to right. onMeasure does all the geometry. It sizes the title from a grid unit
 * read from resources, derives the view height, pins the image to the bottom edge on the side
 * chosen by alignment, and rebuilds the background shape at the new size. onLayout only places the
 * children in the rectangles stored by the last measure, so changes to expanded, alignment or
 * image visibility take effect only after a new measure pass.
 */
package dorrorex.app.feed2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.feed2.R;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.widget.SlopeMarqueeWidget.SlopeDirection;

import static dorrorex.app.o.extensions.ContextKt.getColorRes;

public final class SlantedHeaderView extends ViewGroup
{
    final RequestManager glide;
    ImageWidgetView image;
    final StyledTextView title;
    /**
     * When set, the spacing below the slope start grows from 6 to 8 grid units.
     */
    boolean expanded;

    /**
     * Chooses both the slope direction and the side the image is pinned to. It starts as rising.
     */
    @NonNull SlopeDirection alignment;
    @NonNull ShapeDrawable background;

    public SlantedHeaderView(@NonNull Context context, @NonNull RequestManager glide)
    {
        super(context);

        this.glide = glide;

        alignment = SlopeDirection.rising;
        background = new ShapeDrawable();
        image = new ImageWidgetView(context, (byte) 0);
        imageBounds = new Rect();
        title = new StyledTextView(context);
        title.setMaxLines(Integer.MAX_VALUE);
        title.setTextColor(getColorRes(context, R.color.snow));
        titleBounds = new Rect();
        setBackground(background);
        setClipChildren(false);
        addView(image);
        addView(title);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        ViewKt.layoutInFrame(title, titleBounds);

        if (image.getVisibility() != View.GONE)
        {
            ViewKt.layoutInFrame(image, imageBounds);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final Resources metrics = this.getResources();
        final int gridSize = metrics.getDimensionPixelSize(R.dimen.grid_increment);

        final int margin = gridSize * 2;
        final int titleTop = gridSize * 8;
        // Example with an 8 px grid unit and a 40 px tall title: the title runs from 64 to 104, y0
        // is 120, and the height is 168, or 184 when expanded.
        final int bottomSpacing = gridSize * (expanded ? 8 : 6);

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        titleBounds.left = margin;
        titleBounds.top = titleTop;

        // On wider screens the title takes three quarters of the remaining width.
        if (width >= 321)
        {
            final int titleWidth = width - titleBounds.left;
            RectKt.setWidthFromLeft(titleBounds, Math.round(titleWidth * 0.75f));
        }
        else
        {
            // Narrow screens keep the margin on both sides. At width 320 with an 8 px unit, the
            // title is 320 - 16 - 16 = 288 px wide, the same as round((400 - 16) * 0.75) at width
            // 400.
            final int titleWidth = width - margin - titleBounds.left;
            RectKt.setWidthFromLeft(titleBounds, titleWidth);
        }

        final int titleHeight = ViewKt.measureHeightForWidth(title, titleBounds.width());
        RectKt.setBottomFromHeight(titleBounds, titleHeight);

        int y0 = titleBounds.bottom + margin;
        // The height spec is ignored. The height comes only from the title plus fixed spacing, and
        // the image adds nothing to it.
        int height = bottomSpacing + y0;

        if (image.getVisibility() != View.GONE)
        {
            ViewKt.measureUnbounded(image);

            // The image's bottom is pinned to the view's bottom edge.
            imageBounds.bottom = height;
            RectKt.setTopFromHeight(imageBounds, image.getMeasuredHeight());
            RectKt.setWidthFromLeft(imageBounds, image.getMeasuredWidth());

            switch (alignment)
            {
            case rising: RectKt.setRight(imageBounds, width - margin); break;
            case falling: RectKt.setLeft(imageBounds, margin); break;
            }
        }

        // Rising ends the right edge at y0 and the left edge at full height, so the bottom climbs
        // from left to right; falling mirrors this. The shape's standard size equals the view
        // size, so the path is drawn unscaled.
        final Path p = new Path();
        p.moveTo(0, 0);
        p.lineTo(width, 0);

        switch (alignment)
        {
        case rising:
            p.lineTo(width, y0);
            p.lineTo(0, height);
            break;

        default:
            p.lineTo(width, height);
            p.lineTo(0, y0);
            break;
        }

        p.close();
        background.setShape(new PathShape(p, width, height));
        setMeasuredDimension(width, height);
    }


    // private members
    @NonNull private Rect imageBounds;
    @NonNull private Rect titleBounds;
}
