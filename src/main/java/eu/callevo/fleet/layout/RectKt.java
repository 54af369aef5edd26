/*
 * Static helpers that read, move and resize an android.graphics.Rect in place. The edge and center
 * setters shift the whole rect and keep its width and height. The FromHeight and width setters
 * move one edge and leave the opposite edge fixed. Every helper except square checks its receiver
 * for null before touching any field.
 */
package eu.callevo.fleet.layout;

import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

public final class RectKt {
    /**
     * Builds a new i by i Rect at the origin; it is the only helper here without a receiver check.
     */
    public static final Rect square(int i) {
        return new Rect(0, 0, i, i);
    }

    public static final void setTopFromHeight(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        rect.top = rect.bottom - i;
    }

    public static final void setBottomFromHeight(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        rect.bottom = rect.top + i;
    }

    /**
     * Half the width is floored by integer division, e.g. left 10, right 31 and i 50 give left 40
     * and right 61.
     */
    public static final void setCenterX(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        setLeft(rect, i - ((rect.right - rect.left) / 2));
    }

    public static final void setLeft(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        // Right must move before left is overwritten, because the shift is measured from the old
        // left; e.g. left 10, right 30 and i 50 give right 70.
        rect.right += i - rect.left;
        rect.left = i;
    }

    public static final void setRight(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        // Same order rule as setLeft: left shifts first, using the old right.
        rect.left += i - rect.right;
        rect.right = i;
    }

    public static final int getTop(Rect rect) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        return rect.top;
    }

    public static final void setTop(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        rect.bottom += i - rect.top;
        rect.top = i;
    }

    public static final int getCenterY(Rect rect) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        // Integer division floors the half height, e.g. top 0 and bottom 5 give 2.
        return rect.top + ((rect.bottom - rect.top) / 2);
    }

    public static final void setCenterY(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        setTop(rect, i - ((rect.bottom - rect.top) / 2));
    }

    public static final void setWidthFromLeft(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        rect.right = rect.left + i;
    }

    public static final void setWidthFromRight(Rect rect, int i) {
        Intrinsics.checkParameterIsNotNull(rect, "$receiver");
        rect.left = rect.right - i;
    }
}
