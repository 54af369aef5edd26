/*
 * Draws a recording timer: an accent bar that fills from the left in step with progress, an
 * optional cancellation mask, and the elapsed time as text. ProgressAnimation drives it through
 * the static setters. On every frame it writes the progress, and it also writes the label on each
 * new whole second, then invalidates. The view starts hidden with the label 0:00.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Arrays;

import dorrorex.app.o.extensions.ContextKt;

public final class VideoTimerView extends View {
    public static final VideoTimerCompanion companion = new VideoTimerCompanion((byte) 0);
    private final Paint progressPaint;
    private final Rect progressRect;
    private final Paint maskPaint;
    private final Paint redMaskPaint;
    private final Paint textPaint;
    private final int textPadding;
    /**
     * Read only in onDraw, so a change shows at the next redraw.
     */
    private boolean showRedMask;
    String timeText;
    /**
     * Fraction of the width to fill, set from the animation's interpolated time.
     */
    float progress;

    public final boolean getShowRedMask() {
        return this.showRedMask;
    }

    public final void setShowRedMask(boolean value) {
        this.showRedMask = value;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 600 and progress 0.25 give a 150-pixel bar.
        int progressWidth = (int) ((float) canvas.getWidth() * this.progress);
        this.progressRect.set(0, 0, progressWidth, canvas.getHeight());
        canvas.drawRect(this.progressRect, this.progressPaint);
        if (this.showRedMask) {
            // The whole view gets a light tint in the mask colour, and the elapsed part gets the
            // full colour over the accent bar.
            canvas.drawRect(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), this.maskPaint);
            canvas.drawRect(this.progressRect, this.redMaskPaint);
        }

        // The baseline sits at mid-height plus half the text size, which roughly centres the text;
        // for example, height 48 and size 14 give 31.
        float textY = (float) (canvas.getHeight() / 2) + this.textPaint.getTextSize() / 2.0F;
        canvas.drawText(this.timeText, (float) this.textPadding, textY, this.textPaint);
    }

    public VideoTimerView(Context context) {
        super(context);
        String format = "0:%02d";
        Object[] args = new Object[]{0};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        this.timeText = text;
        this.textPadding = this.getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextKt.getColorRes(context, android.R.color.white));
        paint.setTextSize((float) this.getResources().getDimensionPixelSize(TextResources.Dimens.material_text_body1));
        this.textPaint = paint;
        paint = new Paint();
        paint.setColor(ContextKt.getColorRes(context, TextResources.Colors2.accent));
        this.progressPaint = paint;
        this.progressRect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextKt.getColorRes(context, TextResources.Colors2.video_cancellation_mask));
        // Alpha 51 out of 255, about 20% opacity, for the whole-view tint.
        paint.setAlpha(51);
        this.maskPaint = paint;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextKt.getColorRes(context, TextResources.Colors2.video_cancellation_mask));
        this.redMaskPaint = paint;
        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
        this.setWillNotDraw(false);
        this.setVisibility(View.GONE);
    }

    public static final void setProgress(VideoTimerView view, float progress) {
        view.progress = progress;
    }

    public static final void setTimeText(VideoTimerView view, String text) {
        view.timeText = text;
    }

    public static final class ProgressAnimation extends Animation {
        /**
         * Starts at 0, so the first frame at time 0 keeps the constructor's 0:00 label.
         */
        private int lastSecond;
        final VideoTimerView timerView;

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // The animation's progress is shown as 0 to 20 seconds; the label only changes on a new second
            int second = (int) Math.ceil(((double) interpolatedTime * 20.0D));
            // Example: interpolatedTime 0.51 gives ceil(10.2) = 11, shown as 0:11; any time above
            // 0.95 gives 20.
            if (second != this.lastSecond) {
                this.lastSecond = second;
                VideoTimerView.setTimeText(timerView, String.format("0:%02d", Arrays.copyOf(new Object[]{second}, 1)));
            }

            // Progress and the redraw happen on every frame, even when the label stays the same.
            VideoTimerView.setProgress(timerView, interpolatedTime);
            timerView.invalidate();
        }

        ProgressAnimation(VideoTimerView timerView) {
            super();
            this.timerView = timerView;
        }
    }

    public static final class VideoTimerCompanion {
        private VideoTimerCompanion() {
        }

        public VideoTimerCompanion(byte marker) {
            this();
        }
    }
}
