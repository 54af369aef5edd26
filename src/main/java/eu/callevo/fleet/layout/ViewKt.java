/*
 * Wraps View.measure and View.layout so a caller can measure a view unbounded, up to limits,
 * exactly, or at a fixed width, and then place it in a Rect. The helpers that return a size read
 * getMeasuredWidth or getMeasuredHeight right after their own measure call.
 */
package eu.callevo.fleet.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;

import kotlin.jvm.internal.Intrinsics;

public final class ViewKt {
    /**
     * Sets the view's bounds to the frame's four edges, in its parent's coordinates.
     */
    public static final void layoutInFrame(View view, Rect rect) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        Intrinsics.checkParameterIsNotNull(rect, "frame");
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final void measureUnbounded(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // A MeasureSpec of 0 has mode UNSPECIFIED and size 0, so the view picks its own size with
        // no limit.
        view.measure(0, 0);
    }

    /**
     * i and i2 are upper bounds.
     */
    public static final void measureAtMost(View view, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(i2, MeasureSpec.AT_MOST));
    }

    /**
     * i and i2 are the exact width and height.
     */
    public static final void measureExactly(View view, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(i2, MeasureSpec.EXACTLY));
    }

    /**
     * Uses only the frame's width and height; layoutInFrame applies its position separately.
     */
    public static final void measureExactly(View view, Rect rect) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        Intrinsics.checkParameterIsNotNull(rect, "frame");
        measureExactly(view, rect.width(), rect.height());
    }

    public static final int measureHeightForWidth(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // The width is fixed and the height is unspecified, so the result is the height the view
        // needs at that width, e.g. the wrapped height of text at 200 pixels.
        view.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), 0);
        return view.getMeasuredHeight();
    }

    public static final int measureWidthAtMost(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // The limit goes into the width spec as AT_MOST with height unspecified.
        view.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST), 0);
        // Reads the size set by the measure call just above, so the two lines must stay in this
        // order.
        return view.getMeasuredWidth();
    }
}
