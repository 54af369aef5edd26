/*
 * Draws a slider track as a horizontal line along the bottom edge of the canvas, with a short
 * vertical tick at each fractional position in scalePoints. Both the line and the ticks use one
 * stroke paint, and alpha and color filter changes are forwarded to that paint.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import static eu.callevo.fleet.android.ScreenMetrics.dpToPxFloat;

/**
 * A simple drawable that represents a slider track
 */
public final class SliderTrackDrawable extends Drawable {
    private final float[] scalePoints;
    private final Paint trackPaint;
    /**
     * Copy of the track stroke width taken at construction, readable from elsewhere in this
     * package.
     */
    final float strokeWidth;
    private final float tickHeight;

    public SliderTrackDrawable(@NonNull final Context context, @NonNull final float[] scalePoints) {
        super();

        this.scalePoints = scalePoints;
        trackPaint = new Paint();
        //noinspection ResourceAsColor
        trackPaint.setColor(ContextCompat.getColor(context, R.color.slider_inactive_background));
        trackPaint.setStrokeWidth(dpToPxFloat(context, 2.5f));
        trackPaint.setStyle(Paint.Style.STROKE);

        strokeWidth = trackPaint.getStrokeWidth();
        tickHeight = dpToPxFloat(context, 5);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        // The stroke is centred on the line, so raising it by half the stroke width keeps its full
        // thickness inside the canvas.
        final float baseline = canvas.getHeight() - trackPaint.getStrokeWidth() / 2f;
        canvas.drawLine(0f, baseline, canvas.getWidth(), baseline, trackPaint);

        for (final float scale : scalePoints) {
            // Each scale point is a fraction of the canvas width; for example, 0.5 on a 200px
            // canvas gives x = 100 minus half the stroke. The half-stroke shift keeps a tick at
            // 1.0 from being clipped at the right edge.
            final float x = scale * canvas.getWidth() - trackPaint.getStrokeWidth() / 2f;
            // Ticks rise tickHeight from the bottom edge, crossing the baseline line.
            canvas.drawLine(x, canvas.getHeight() - tickHeight, x, canvas.getHeight(), trackPaint);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        trackPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
