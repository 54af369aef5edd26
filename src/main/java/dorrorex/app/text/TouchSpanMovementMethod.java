/*
 * Lets a tap on a TextView hit the clickable span nearest the touch, not just one exactly under
 * it. Each ClickableSpan gets one rectangle per line it covers. Rectangles within touchSlop of the
 * point are scored by their distance to it, negative when the point lies inside, and the lowest
 * score wins. A release clicks the winner, while a press selects its text only when selectable is
 * set. Other actions, and touches that hit no span, go to BaseMovementMethod.
 */
package dorrorex.app.text;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;

public final class TouchSpanMovementMethod extends BaseMovementMethod {
    private final boolean selectable;
    private final int touchSlop;

    /**
     * Zero slop means only rectangles that contain the point or touch its edges count. With
     * selectable false, a press never changes the selection.
     */
    private TouchSpanMovementMethod() {
        this.touchSlop = 0;
        this.selectable = false;
    }

    public TouchSpanMovementMethod(byte marker) {
        this();
    }

    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch(event.getAction()) {
            // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
            case 0:
            case 1:
                // Removes the padding and adds the scroll offset, giving the coordinate space the
                // Layout uses for its lines.
                int x = (int)event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int)event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                Intrinsics.checkExpressionValueIsNotNull(layout, "widget.layout");
                DoubleCompanionObject doubleCompanion = DoubleCompanionObject.INSTANCE;
                double minDistance = DoubleCompanionObject.INSTANCE.getPOSITIVE_INFINITY();


                ClickableSpan result = null;
                // Every clickable span in the text is a candidate; none is skipped by position
                // before scoring.
                ClickableSpan[] spans = text.getSpans(0, text.length() - 1, ClickableSpan.class);

                // Picks the span whose line rectangles lie closest to the touch point.
                for (int index = 0; index < spans.length; ++index) {
                    ClickableSpan span = spans[index];
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);

                    // One rectangle per line the span covers.
                    ArrayList<Rect> rects = new ArrayList<>();
                    int lineCount = layout.getLineCount();
                    int line;
                    // Example: a span from offset 5 to 30, on lines ending at 20 and 40, gives two
                    // rectangles. The first runs from offset 5 to the line's right edge, and the
                    // second starts at offset 21 and ends at offset 30.
                    do {
                        line = layout.getLineForOffset(spanStart);
                        int lineEnd = layout.getLineEnd(line);
                        // For fractional positions, round(h - 0.5) rounds down and round(h + 0.5)
                        // rounds up, so 10.3 gives 10 and 11 respectively.
                        int left = Math.round(layout.getPrimaryHorizontal(spanStart) - 0.5F);
                        int top = layout.getLineTop(line);
                        int bottom = layout.getLineBottom(line);
                        int right = spanEnd < lineEnd ? Math.round(layout.getPrimaryHorizontal(spanEnd) - 0.5F)
                                : Math.round(layout.getLineRight(line) + 0.5F);
                        rects.add(new Rect(left, top, right, bottom));
                        spanStart = lineEnd + 1;
                    } while (spanStart <= spanEnd && line < lineCount);

                    for (Rect rect : rects) {
                        int slop = this.touchSlop;
                        // The slop widens all four sides, and the bounds are inclusive.
                        boolean inTouchArea = x >= rect.left - slop && x <= rect.right + slop && y >= rect.top - slop && y <= rect.bottom + slop;
                        if (inTouchArea) {
                            // Clamping the touch into the rectangle gives its nearest point, so
                            // offset is zero whenever the touch is inside or on the edge.
                            Point nearest = new Point(
                                    RangesKt.coerceIn(x, (ClosedRange<Integer>) new kotlin.ranges.IntRange(rect.left, rect.right)),

                                    RangesKt.coerceIn(y, (ClosedRange<Integer>) new kotlin.ranges.IntRange(rect.top, rect.bottom))
                                    );
                            Point offset = new Point(x - nearest.x, y - nearest.y);
                            double squaredX = offset.x * offset.x;
                            double length = Math.sqrt(offset.y * offset.y + squaredX);
                            double sign;
                            // Rect.contains excludes the right and bottom edges. An inside hit
                            // scores minus its length, so it ranks ahead of any near miss with a
                            // positive distance.
                            if (rect.contains(x, y)) {
                                sign = -1.0;
                            } else {
                                sign = 1.0;
                            }

                            double distance = sign * length;
                            // Strict less-than keeps the earlier span on a tie. Java does not
                            // order -0.0 below 0.0, so with zero slop every accepted rectangle
                            // scores zero and the first matching span from getSpans wins.
                            if (distance < minDistance) {
                                minDistance = distance;
                                result = span;
                            }
                        }
                    }
                }

                // A hit consumes the event and skips the base method. A miss falls through to the
                // default branch, because this case has no break or return.
                if (result != null) {
                    // Only a release clicks.
                    if (event.getAction() == 1) {
                        result.onClick((View) widget);
                    } else if (this.selectable) {
                        Selection.setSelection(text, text.getSpanStart(result), text.getSpanEnd(result));
                    }

                    return true;
                } else if (this.selectable) {
                    Selection.removeSelection(text);
                }
            default:
                return super.onTouchEvent(widget, text, event);
        }
    }
}
