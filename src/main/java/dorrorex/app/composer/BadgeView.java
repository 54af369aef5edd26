/*
 * Draws a filled circle with short text centred on it, sized around that text. setText stores the
 * string and asks for a new measure and draw. onMeasure sizes the view from the text's pixel
 * bounds plus padding and makes it square so the circle fits. onDraw paints the circle first and
 * the text over it. Both passes share the text paint and the bounds rectangle, so they measure the
 * text the same way; null or blank text collapses the view to zero size.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BadgeView extends View {
    private String text;
    private final Paint circlePaint;
    /**
     * Reused by onMeasure and onDraw to hold the text's pixel bounds, so no Rect is created on
     * each pass.
     */
    private final Rect textBounds;

    private final Paint textPaint;

    public BadgeView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextKt.getColorRes(context, Resources2.Colors2.accent));
            paint.setStyle(Paint.Style.FILL);
            this.circlePaint = paint;
        }

        this.textBounds = new Rect();

        {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextKt.getColorRes(context, android.R.color.white));
            paint.setTextSize(this.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body1));
            this.textPaint = paint;
        }

        {
            // Half of the first keyline goes on every side, leaving room between the text and the
            // circle's edge.
            int padding = this.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1) / 2;
            this.setPadding(padding, padding, padding, padding);
        }

        // A view without a background skips onDraw by default; clearing this flag makes the circle
        // and text paint.
        this.setWillNotDraw(false);
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        // New text can change the size, so the view is laid out again and redrawn.
        this.requestLayout();
        this.invalidate();
    }

    public final int getBadgeBackgroundColor() {
        return this.circlePaint.getColor();
    }

    public final void setBadgeBackgroundColor(int value) {
        this.circlePaint.setColor(value);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // The radius is half the height, so the circle fills a square view edge to edge; onMeasure
        // keeps the view square.
        canvas.drawCircle((float)canvas.getWidth() / 2, (float)canvas.getHeight() / 2,
                (float)canvas.getHeight() / 2, this.circlePaint);
        String currentText = this.getText();
        if (currentText != null) {
            // An empty string becomes null here and skips the text, leaving only the circle.
            String text = StringKt.emptyToNull(currentText);
            if (text != null) {
                this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                // The text is centred from its measured bounds: x starts half the text width left
                // of centre, and the baseline sits half the text height below centre.
                canvas.drawText(text, (float)canvas.getWidth() / 2 - (float) this.textBounds.width() / 2,
                        (float)canvas.getHeight() / 2 + (float) this.textBounds.height() / 2, this.textPaint);
            }
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = this.getText();
        // Null or whitespace-only text gives a 0x0 view, so the badge takes no space in the
        // layout.
        if (text == null || StringsKt.isBlank((CharSequence) text)) {
            this.setMeasuredDimension(0, 0);
            return;
        }

        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        // Check exactly specifications to make the size desired width
        int width = this.getPaddingLeft() + this.textBounds.width() + this.getPaddingRight();
        int height = this.getPaddingTop() + this.textBounds.height() + this.getPaddingBottom();
        // AT_MOST caps each side at the parent's limit, EXACTLY takes the parent's size, and
        // UNSPECIFIED keeps the natural size. Example: text bounds of 20x14 with padding 8 give
        // 36x30, and with no limits the view becomes 36x36.
        switch(MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                break;
        }

        switch(MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                break;
        }

        // The badge is a circle, so both sides take the larger size
        int size = Math.max(width, height);
        this.setMeasuredDimension(size, size);
    }
}
