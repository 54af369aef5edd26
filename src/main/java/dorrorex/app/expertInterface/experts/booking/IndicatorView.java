/*
 * Draws a small accent-coloured marker: a rounded size-by-size square at the top left, 7dp on a
 * side, and a 2dp-tall bar from the square's centre to the right edge, centred on it vertically.
 * Both shapes share one paint with anti-aliasing off.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.o.extensions.ContextKt;

final class IndicatorView extends View {
    /**
     * Side of the square in pixels; also used as its corner radius.
     */
    final float size;
    private final Paint paint;
    private final RectF rect;

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.rect.set(0.0f, 0.0f, this.size, this.size);
        RectF rectF = this.rect;
        float f = this.size;
        canvas.drawRoundRect(rectF, f, f, this.paint);
        ScreenMetrics screenMetrics = ScreenMetrics.instance;
        Resources resources = getResources();
        float height = screenMetrics.dpToPx(resources, 2.0f);
        // E.g. size 21 and bar height 6 give a bar from x 10.5 to the width, between y 7.5 and
        // 13.5.
        canvas.drawRect(this.size / ((float) 2), (this.size - height) / ((float) 2), (float) getWidth(), (this.size + height) / ((float) 2), this.paint);
    }

    public IndicatorView(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.accent));
        this.paint = paint;
        this.rect = new RectF();
        ScreenMetrics screenMetrics = ScreenMetrics.instance;
        Resources resources = getResources();
        this.size = screenMetrics.dpToPx(resources, 7.0f);
    }
}
