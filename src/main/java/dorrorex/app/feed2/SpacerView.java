/*
 * Draws a single horizontal line, 1dp tall and sand coloured, that spans the parent's width minus
 * a start inset and an end inset. onMeasure computes the line's rectangle and onLayout places the
 * child view into it.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.profile.AppResources;
import dorrorex.app.o.extensions.ContextKt;

public final class SpacerView extends ViewGroup {
    private final Rect bounds = new Rect();
    int start;
    int end;
    private final View view;

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewKt.layoutInFrame(this.view, this.bounds);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a width of 1080, start 48 and end 0, the line runs from x=48 to x=1080. The top
        // stays 0, so the bottom, and this view's height, is 1dp.
        this.bounds.left = start;
        this.bounds.right = width - end;
        RectKt.setBottomFromHeight(this.bounds, ContextKt.dpToPx(getContext(), 1.0f));
        ViewKt.measureExactly(this.view, this.bounds);
        setMeasuredDimension(width, this.bounds.height());
    }

    public SpacerView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View view = new View(context);
        view.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.sand));
        this.view = view;
        this.addView(this.view);
    }
}
