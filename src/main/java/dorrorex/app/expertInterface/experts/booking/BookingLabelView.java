/*
 * Paints a label: an opaque white fill, divider strips along the right and bottom edges, and the
 * current text centered horizontally in the hint color. setText stores new text and asks for a
 * redraw only when the value changes. onDraw repaints everything from the fields on each pass,
 * reusing one Paint and one Rect across draws.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;

final class BookingLabelView extends View {

    private final int backgroundColor;
    private final int dividerColor;
    private final Paint paint;
    private final Rect textBounds;
    private final int hintColor;
    /**
     * Thickness in pixels of both divider strips. It is package-private and starts at 0, which
     * gives both strips zero size.
     */
    int inset;
    /**
     * onDraw calls length() on this, so it must be non-null; the constructor starts it as "".
     */
    String text;
    private final float textSize;

    public BookingLabelView(Context context) {
        super(context);

        this.backgroundColor = ContextKt.getColorRes(context, android.R.color.white);
        this.dividerColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider);
        this.paint = new Paint();
        this.textBounds = new Rect();
        this.hintColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint);
        ScreenMetrics screenMetrics = ScreenMetrics.instance;
        Resources resources = this.getResources();
        this.textSize = ScreenMetrics.dpToPx(resources, 15.0F);
        // Clears the flag that lets the framework skip onDraw for this view.
        this.setWillNotDraw(false);
        this.text = "";
    }

    /**
     * Returning true is backed by onDraw, which fills the whole canvas with backgroundColor before
     * anything else, so nothing behind the view needs drawing.
     */
    public final boolean isOpaque() {
        return true;
    }

    public final void setText(String value) {
        // Intrinsics.areEqual is a null-safe equals; setting the same text again skips invalidate
        // and so skips a redraw.
        if (!Intrinsics.areEqual((Object) value, (Object) this.text)) {
            this.text = value;
            this.invalidate();
        }
    }

    public final void onDraw(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Before layout the size can be zero; in that case only the background fill is drawn.
        if (width > 0 && height > 0) {
            int dividerLeft = width - this.inset;
            int dividerTop = height - this.inset;
            // Canvas coordinates are local to the view, so the text is centered at half the width
            // wherever the view sits in its parent.
            float centerX = (float)width / 2.0F;
            // Right and bottom divider strips, each as thick as the inset
            this.paint.setAntiAlias(false);
            // Example: width 300, height 80, inset 2 gives a right strip x 298..300 over the full
            // height and a bottom strip y 78..80 from x 0 to 298, so the corner is painted once.
            this.paint.setColor(this.dividerColor);
            canvas.drawRect((float)dividerLeft, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint);
            canvas.drawRect(0.0F, (float)dividerTop, (float)dividerLeft, (float)this.getHeight(), this.paint);
            String label = this.text;
            this.paint.setColor(this.hintColor);
            // Antialiasing is switched back on because the shared Paint still holds the divider
            // settings.
            this.paint.setAntiAlias(true);
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.setTextSize(this.textSize);
            this.paint.getTextBounds(label, 0, label.length(), this.textBounds);
            // Baseline is the text's bound height plus height/5.5. For example, height 55 and
            // bounds 20 put the baseline at y 30, so the text sits near the top rather than being
            // centered vertically.
            float baselineOffset = (float)this.getHeight() / 5.5F;
            float textHeight = (float)this.textBounds.height();
            canvas.drawText(label, 0, label.length(), centerX, textHeight + baselineOffset, this.paint);
        }
    }
}
