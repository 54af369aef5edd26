package eu.callevo.fleet.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;

import kotlin.jvm.internal.Intrinsics;

public final class ViewKt {
    /**
     * Lays the view out at the rect's absolute edges, so the rect must already be in parent
     * coordinates.
     */
    public static final void layoutInFrame(View view, Rect rect) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        Intrinsics.checkParameterIsNotNull(rect, "frame");
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * A spec of 0 is UNSPECIFIED with size 0, letting the view take any size it wants.
     */
    public static final void measureUnbounded(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.measure(0, 0);
    }

    /**
     * Integer.MIN_VALUE is the AT_MOST mode bit, so i and i2 are upper bounds.
     */
    public static final void measureAtMost(View view, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.measure(MeasureSpec.makeMeasureSpec(i, Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(i2, Integer.MIN_VALUE));
    }

    /**
     * 1073741824 is the EXACTLY mode bit.
     */
    public static final void measureExactly(View view, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.measure(MeasureSpec.makeMeasureSpec(i, 1073741824), MeasureSpec.makeMeasureSpec(i2, 1073741824));
    }

    public static final void measureExactly(View view, Rect rect) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        Intrinsics.checkParameterIsNotNull(rect, "frame");
        measureExactly(view, rect.width(), rect.height());
    }

    public static final int measureHeightForWidth(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // Width is forced exactly while height is left unspecified, so the measured height is the
        // view's natural height at that width.
        view.measure(MeasureSpec.makeMeasureSpec(i, 1073741824), 0);
        return view.getMeasuredHeight();
    }

    public static final int measureWidthForHeight(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // The limit goes into the width spec as AT_MOST with height unspecified, so i bounds
        // width, not height.
        view.measure(MeasureSpec.makeMeasureSpec(i, Integer.MIN_VALUE), 0);
        return view.getMeasuredWidth();
    }
}
