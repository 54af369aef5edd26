/*
 * Wraps a single child and, when a selection index is stored under the tag
 * R.id.tag_selectionIndex, draws an accent outline around that child and a filled accent circle on
 * its bottom-right corner with the index number in white. onMeasure forces the child to the
 * incoming size and grows this view by one and a half stroke widths plus the badge radius, so the
 * outline and the overhanging badge fit. onLayout shifts the child in by one stroke width.
 * dispatchDraw calls onDraw after the children are drawn, so the outline and badge sit on top.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import static eu.callevo.fleet.android.ScreenMetrics.dpToPxFloat;
import static eu.callevo.fleet.android.ScreenMetrics.spToPxFloat;

/**
 * A simple view which can draw a floating selection badge over it's child
 */
public final class SelectionBadgeView extends ViewGroup {
    private final Paint fillPaint;
    private final Paint strokePaint;
    private final Paint textPaint;
    private final RectF selectionRect;
    private final Rect textBounds;
    /**
     * Radius of the badge circle, read once from a keyline dimension in whole pixels.
     */
    private final float badgeRadius;

    public SelectionBadgeView(@NonNull final Context context) {
        super(context);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        //noinspection ResourceAsColor
        fillPaint.setColor(ContextCompat.getColor(context, R.color.accent));
        fillPaint.setStyle(Paint.Style.FILL);

        badgeRadius = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        //noinspection ResourceAsColor
        strokePaint.setColor(ContextCompat.getColor(context, R.color.accent));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPxFloat(context, 3));

        selectionRect = new RectF();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        textPaint.setTextSize(spToPxFloat(context.getResources(), 11));

        textBounds = new Rect();

        // ViewGroups skip onDraw by default, so this flag must be cleared for the framework's own
        // draw pass to call it.
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(@NonNull final Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawing again after super.dispatchDraw keeps the outline and badge above the child,
        // which would otherwise paint over them.
        onDraw(canvas);
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // With no child there is nothing to outline, so drawing stops here.
        if (getChildCount() == 0) return;

        final View view = getChildAt(0);
        final Integer index = (Integer) getTag(R.id.tag_selectionIndex);
        // A missing tag means the child is not selected, so only the child itself is shown.
        if (index == null) return;

        selectionRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // The corner radius equals the stroke width, so thicker outlines also get rounder corners.
        canvas.drawRoundRect(selectionRect, strokePaint.getStrokeWidth(), strokePaint.getStrokeWidth(), strokePaint);
        // The circle is centred on the child's bottom-right corner, so three quarters of it fall
        // outside the child; onMeasure adds badgeRadius to make room for that part.
        canvas.drawCircle(view.getRight(), view.getBottom(), badgeRadius, fillPaint);

        final String indexString = String.valueOf(index);
        textPaint.getTextBounds(indexString, 0, indexString.length(), textBounds);

        // Subtracting half the measured text width centres the digits on the corner horizontally,
        // and adding half the glyph-bounds height drops the baseline so the digits appear
        // vertically centred on the same point.
        canvas.drawText(indexString,
                view.getRight() - textPaint.measureText(indexString) / 2f,
                view.getBottom() + textBounds.height() / 2f,
                textPaint);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (getChildCount() == 0) return;

        // The stroke is centred on the child's edge, so half of it lies outside the child;
        // offsetting by a full stroke width keeps that half inside this view.
        final int offset = (int) strokePaint.getStrokeWidth();
        final View child = getChildAt(0);
        child.layout(offset, offset, offset + child.getMeasuredWidth(), offset + child.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (getChildCount() == 0) {
            // An empty view takes no space at all.
            setMeasuredDimension(0, 0);
        } else {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

            // Extra space covers the stroke offset and the badge overhang; for example, a 100px
            // width with a 6px stroke and a 16px radius gives 100 + 9 + 16 = 125px.
            setMeasuredDimension((int) (widthSize + strokePaint.getStrokeWidth() * 1.5f + badgeRadius),
                    (int) (heightSize + strokePaint.getStrokeWidth() * 1.5f + badgeRadius));
        }
    }
}
