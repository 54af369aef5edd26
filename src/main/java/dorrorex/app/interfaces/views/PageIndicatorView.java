/*
 * A row of round dots, one per page, with the current page's dot in its own color. setPageCount
 * adds or removes child views together with a matching Rect in the parallel rects list, so both
 * lists keep the same length and index order; onMeasure fills the rects left to right and onLayout
 * frames each child in its rect. The color, size and spacing setters skip equal values, check
 * their ranges, then either recolor the dots or request a new layout.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.ui.R.Colors;
import dorrorex.app.ui.R.Dimens;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PageIndicatorView extends ViewGroup {
    private int currentIndicatorColor;
    private int currentPage;
    private int indicatorColor;
    private int indicatorSize;
    private int indicatorSpacing;
    private int pageCount;
    /**
     * Index-aligned with indicatorViews: entry i holds the frame for dot i, filled in onMeasure
     * and read in onLayout.
     */
    private final List<Rect> rects = (List)(new ArrayList());
    private final List<View> indicatorViews = (List)(new ArrayList());

    public final int getCurrentIndicatorColor() {
        return this.currentIndicatorColor;
    }

    public final void setCurrentIndicatorColor(int value) {
        if (value != this.currentIndicatorColor) {
            this.currentIndicatorColor = value;
            this.refreshIndicatorColors();
        }

    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Accepts -1 through pageCount - 1, where -1 matches no dot so every dot takes indicatorColor.
     * Example: with 3 pages, 2 is accepted and 3 throws IllegalArgumentException.
     */
    public final void setCurrentPage(int value) {

        try {
            if (value != this.currentPage) {
                if (!(new IntRange(-1, this.pageCount - 1)).contains(value)) {
                    String message = "Cannot set currentPage to " + value + " for page count " + this.pageCount;
                    throw (Throwable)(new IllegalArgumentException(message.toString()));
                }

                this.currentPage = value;
                this.refreshIndicatorColors();
            }


        } catch (Throwable thrown) {
            // Whatever was thrown leaves unchanged and unwrapped, passed on through the
            // unchecked-cast helper below.
            throw sneakyRethrow(thrown);
        }
    }

    public final int getIndicatorColor() {
        return this.indicatorColor;
    }

    public final void setIndicatorColor(int value) {
        if (value != this.indicatorColor) {
            this.indicatorColor = value;
            this.refreshIndicatorColors();
        }

    }

    public final int getIndicatorSize() {
        return this.indicatorSize;
    }

    public final void setIndicatorSize(int value) throws Throwable {
        if (value != this.indicatorSize) {
            // Zero or negative sizes throw IllegalArgumentException before any state changes.
            if (!(value > 0)) {
                throw (Throwable)(new IllegalArgumentException("indicatorSize must be > 0".toString()));
            }

            this.indicatorSize = value;
            Iterator iterator = this.indicatorViews.iterator();

            while(iterator.hasNext()) {
                View indicatorView = (View)iterator.next();
                Drawable background = indicatorView.getBackground();
                if (!(background instanceof GradientDrawable)) {
                    background = null;
                }

                GradientDrawable drawable = (GradientDrawable)background;
                if (drawable != null) {
                    // Half the side keeps each square dot round: a 12 px size gives a 6.0 radius.
                    // Backgrounds that are not GradientDrawable are skipped.
                    drawable.setCornerRadius((float)value / 2.0F);
                }
            }

            this.requestLayout();
        }

    }

    public final int getIndicatorSpacing() {
        return this.indicatorSpacing;
    }

    public final void setIndicatorSpacing(int value) throws Throwable {
        if (value != this.indicatorSpacing) {
            // Zero spacing is allowed; only negative values throw.
            if (!(value >= 0)) {
                throw (Throwable)(new IllegalArgumentException("indicatorSpacing must be >= 0".toString()));
            }

            this.indicatorSpacing = value;
            this.requestLayout();
        }

    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setPageCount(int value) {
        if (value != this.pageCount) {
            // pageCount is stored before the clamp so setCurrentPage checks against the new range.
            // Example: currentPage 4 with a new count of 3 clamps to 2, and a count of 0 clamps to
            // -1. A negative count makes the clamp throw, after pageCount has already changed.
            this.pageCount = value;
            this.setCurrentPage(RangesKt.coerceAtMost(this.currentPage, this.pageCount - 1));
            if (this.pageCount < this.indicatorViews.size()) {
                // Removes surplus dots from the highest index down, so each removal leaves the
                // lower indexes in place, dropping the view, its Rect and its list entry at the
                // same index.
                Iterator iterator = CollectionsKt.reversed((Iterable)dorrorex.app.ui.RangesKt.intRange(this.pageCount, this.indicatorViews.size())).iterator();

                while(iterator.hasNext()) {
                    int index = ((Number)iterator.next()).intValue();
                    this.removeView((View)this.indicatorViews.get(index));
                    this.rects.remove(index);
                    this.indicatorViews.remove(index);
                }

                this.requestLayout();
            } else if (this.indicatorViews.size() < this.pageCount) {
                IntIterator indices = dorrorex.app.ui.RangesKt.intRange(this.indicatorViews.size(), this.pageCount).createIterator();

                while(indices.hasNext()) {
                    indices.nextInt();
                    View view = (View)(new View(this.getContext()));
                    // Each new dot gets its own GradientDrawable with radius indicatorSize / 2;
                    // its color comes from refreshIndicatorColors below.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius((float)this.indicatorSize / 2.0F);
                    view.setBackground((Drawable)drawable);
                    this.addView(view);
                    ((Collection)this.rects).add(new Rect());
                    ((Collection)this.indicatorViews).add(view);
                }

                this.requestLayout();
            }

            // Runs after any count change so new dots get colors and the highlight follows the
            // clamped currentPage.
            this.refreshIndicatorColors();
        }

    }

    /**
     * Relies on onMeasure having filled the rects; each child is framed in the Rect at its own
     * index.
     */
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Iterator iterator = CollectionsKt.withIndex((Iterable)this.rects).iterator();

        while(iterator.hasNext()) {
            IndexedValue indexedValue = (IndexedValue)iterator.next();
            int index = indexedValue.getIndex();
            Rect rect = (Rect)indexedValue.getValue();
            ViewKt.layoutInFrame((View)this.indicatorViews.get(index), rect);
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x = 0;
        // With no pages the view takes no space.
        if (this.pageCount == 0) {
            this.setMeasuredDimension(0, 0);
        } else {
            Iterator iterator = CollectionsKt.withIndex((Iterable)this.rects).iterator();

            while(iterator.hasNext()) {
                IndexedValue indexedValue = (IndexedValue)iterator.next();
                int index = indexedValue.getIndex();
                Rect rect = (Rect)indexedValue.getValue();
                // Spacing goes only between dots, not before the first or after the last.
                if (index > 0) {
                    x += this.indicatorSpacing;
                }

                rect.left = x;
                // rect.top is never assigned in this class, so it keeps the 0 of a new Rect.
                RectKt.setBottomFromHeight(rect, this.indicatorSize);
                RectKt.setWidthFromLeft(rect, this.indicatorSize);
                ViewKt.measureExactly((View)this.indicatorViews.get(index), rect);
                // The next dot starts at this dot's right edge, so after the loop x is the total
                // width.
                x = rect.right;
            }

            // The parent's measure specs are ignored; the size comes only from the dots.
            this.setMeasuredDimension(x, this.indicatorSize);
        }

    }

    private final void refreshIndicatorColors() {
        Iterator iterator = CollectionsKt.withIndex((Iterable)this.indicatorViews).iterator();

        while(iterator.hasNext()) {
            IndexedValue indexedValue = (IndexedValue)iterator.next();
            int index = indexedValue.getIndex();
            Drawable background = ((View)indexedValue.getValue()).getBackground();
            if (!(background instanceof GradientDrawable)) {
                background = null;
            }

            GradientDrawable drawable = (GradientDrawable)background;
            if (drawable != null) {
                // Only the dot at currentPage gets currentIndicatorColor; with currentPage -1 none
                // does.
                drawable.setColor(index == this.currentPage ? this.currentIndicatorColor : this.indicatorColor);
            }
        }

    }

    /**
     * Defaults: the current dot uses the snow color, the others the same color through
     * ColorUtils.withAlpha with 0.5, size is 6 dp converted to pixels and spacing comes from the
     * grid_increment dimension. pageCount starts at 0, so no dots exist until setPageCount is
     * called.
     */
    public PageIndicatorView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.currentIndicatorColor = ContextKt.getColorRes(context, Colors.snow);
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        this.indicatorColor = ColorUtils.withAlpha(ContextKt.getColorRes(context, Colors.snow), 0.5F);
        this.indicatorSize = ContextKt.dpToPx(context, 6.0F);
        this.indicatorSpacing = this.getResources().getDimensionPixelSize(Dimens.grid_increment);
    }

    /**
     * The generic type parameter lets any Throwable be thrown with no throws clause at the call
     * site; the RuntimeException return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
