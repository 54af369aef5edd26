/*
 * Paints a filled circle with a line of text centred over it. Both paints start white, and
 * setFillColor recolours only the circle. The text is drawn with the stroke paint, so it shows as
 * outlined glyphs. Alpha and colour filters are applied to both paints.
 */
package dorrorex.app.o.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Renders a filled circle with an embedded text.
 */
public final class TextCircleDrawable extends Drawable {

    private final Paint fillPaint;

    private final Paint strokePaint;

    private final Rect textBounds;

    /**
     * Callers must not set null, since draw reads its length.
     */
    @NonNull
    private String text;

    /**
     * Takes effect at the next draw, and neither setter asks for one. It also replaces any alpha
     * set by setAlpha.
     */
    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextCircleDrawable() {
        super();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.WHITE);
        this.text = "";
        this.textBounds = new Rect();
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Sizes come from the canvas, not the bounds. On a 100×100 canvas the radius is 50, the
        // circle sits at (50, 50) and the text size is 50. Text bounds with exact centre (22, -18)
        // put the baseline at x 28, y 68.
        final float radius = canvas.getWidth() / 2f;
        canvas.drawCircle(radius, radius, radius, this.fillPaint);

        this.strokePaint.setTextSize(canvas.getHeight() / 2f);
        this.strokePaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        canvas.drawText(this.text,
                canvas.getWidth() / 2f - this.textBounds.exactCenterX(),
                canvas.getHeight() / 2f - this.textBounds.exactCenterY(),
                this.strokePaint);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
