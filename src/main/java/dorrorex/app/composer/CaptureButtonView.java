/*
 * Turns presses on a custom button into a stream of capture states. A short tap gives photo
 * states, and holding past a 300 ms delay, when video capture is allowed, gives video states, with
 * a cancel path when the finger slides off the button. onTouchEvent runs the state machine, and
 * updateCaptureState records each state and emits it through a PublishSubject exposed as
 * captureAction. A Runnable posted on the view's Handler supplies the delayed VIDEO_START. A
 * CircleView draws the ring and the pressed fill, and an indeterminate ProgressBar can take its
 * place while waiting; onMeasure and onLayout place the spinner inside the ring's stroke.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class CaptureButtonView extends ViewGroup {

    public static final CaptureButtonCompanion companion = new CaptureButtonCompanion((byte) 0);

    private final CircleView captureButton;

    private final ProgressBar progressBar;

    private boolean allowVideoCapture;
    private final Observable<CaptureState> captureAction;
    private final PublishSubject<CaptureState> captureSubject;
    /**
     * Posted on ACTION_DOWN and removed on up, on cancel or on leaving the bounds, so VIDEO_START
     * fires only when the press is held on the button for the whole delay.
     */
    private final Runnable videoStartRunnable;
    /**
     * Last emitted state, read by onTouchEvent to choose the next transition; starts as NONE.
     */
    private CaptureState captureState;
    /**
     * Reused buffers for the view's on-screen rectangle, rebuilt on every touch event because
     * getRawX and getRawY are screen coordinates.
     */
    private final int[] screenLocation;
    private final RectF bounds;
    private final timber.log.Timber.Tree logger;
    /**
     * True from ACTION_DOWN until the next ACTION_UP or ACTION_CANCEL, and can also be set from
     * outside.
     */
    boolean interestedInTouchEvents;

    public final boolean getAllowVideoCapture() {
        return this.allowVideoCapture;
    }

    public final void setAllowVideoCapture(boolean value) {
        this.allowVideoCapture = value;
    }

    public final Observable<CaptureState> getCaptureAction() {
        return this.captureAction;
    }

    public final void setInterestedInTouchEvents(boolean enable) {
        this.interestedInTouchEvents = enable;
    }

    public final boolean isProgressVisible() {
        return this.progressBar.getVisibility() == View.VISIBLE;
    }

    public final void setWaiting(boolean waiting) {
        // Only one of the two children is visible at a time: the spinner replaces the ring while
        // waiting.
        this.captureButton.setVisibility(waiting ? View.GONE : View.VISIBLE);
        this.progressBar.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The ring fills the content area from the padding, and the spinner is offset by one
        // stroke inset so it sits inside the ring; for example, padding 8 and strokeInset 7 put
        // its top-left corner at (15, 15).
        this.captureButton.layout(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingLeft() + this.captureButton.getMeasuredWidth(), this.getPaddingTop() + this.captureButton.getMeasuredHeight());
        int x = this.getPaddingLeft() + this.captureButton.strokeInset;
        int y = this.getPaddingTop() + this.captureButton.strokeInset;
        this.progressBar.layout(x, y, this.progressBar.getMeasuredWidth() + x, this.progressBar.getMeasuredHeight() + y);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.captureButton.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The spinner's side is the width minus one stroke inset, and it is square even when the
        // height differs; for example, width 200 and strokeInset 7 give 193 by 193.
        int progressSize = width - this.captureButton.strokeInset;
        this.progressBar.measure(MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY));
        // The ring takes the whole spec size, so the padding is added on top of it and the
        // reported size can be larger than the size offered.
        this.setMeasuredDimension(width + this.getPaddingLeft() + this.getPaddingRight(), height + this.getPaddingTop() + this.getPaddingBottom());
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.captureButton.setPressed(pressed);
        this.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int captureFromPhotoDelay = 300;
        // Rebuilding from the current screen position keeps the bounds check right after the view
        // moves.
        this.getLocationOnScreen(this.screenLocation);
        float right = (float) this.screenLocation[0];
        right += (float) this.getMeasuredWidth();
        this.bounds.set(this.screenLocation[0], this.screenLocation[1], right, (float) this.screenLocation[1] + (float) this.getMeasuredHeight());
        boolean handled;
        switch (event.getAction()) {
            // Cancel releases the press and drops the pending video start; it leaves captureState
            // as it was and emits nothing.
            case MotionEvent.ACTION_CANCEL:
                this.setPressed(false);
                if (this.getHandler() != null) {
                    this.getHandler().removeCallbacks(this.videoStartRunnable);
                }
                this.interestedInTouchEvents = false;
                this.logger.d("ACTION_CANCEL");
                handled = true;
                return handled;
            case MotionEvent.ACTION_UP: {
                this.interestedInTouchEvents = false;
                this.logger.d("ACTION_UP");
                this.setPressed(false);
                Handler handler = this.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(this.videoStartRunnable);
                }
                // Release ends the gesture by last state: a running or resumed video gives
                // VIDEO_END, video with the finger off gives VIDEO_CANCEL, a pending photo gives
                // PHOTO_END, and NONE (a photo press that slid off) emits nothing.
                if (!Intrinsics.areEqual(this.captureState, CaptureState.VIDEO_START) && !Intrinsics.areEqual(this.captureState, CaptureState.MASK_VIDEO_CONTINUE)) {
                    if (Intrinsics.areEqual(this.captureState, CaptureState.MASK_VIDEO_CANCEL)) {
                        this.updateCaptureState(CaptureState.VIDEO_CANCEL);
                    } else if (Intrinsics.areEqual(this.captureState, CaptureState.PHOTO_START)) {
                        this.updateCaptureState(CaptureState.PHOTO_END);
                    }
                } else {
                    this.updateCaptureState(CaptureState.VIDEO_END);
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN:
                this.interestedInTouchEvents = true;
                this.logger.d("ACTION_DOWN");
                this.setPressed(true);
                // Holding the button past the delay switches from photo to video capture
                if (allowVideoCapture) {
                    if (this.getHandler() != null) {
                        // With no Handler, when the view is not attached, no video start is
                        // scheduled and the press stays a photo.
                        this.getHandler().postDelayed(this.videoStartRunnable, (long) captureFromPhotoDelay);
                    }
                }

                // Every press emits PHOTO_START, even one that later becomes video, so subscribers
                // see PHOTO_START before VIDEO_START.
                this.updateCaptureState(CaptureState.PHOTO_START);
                return true;
            case MotionEvent.ACTION_MOVE: {
                this.logger.d("ACTION_MOVE");
                // Trace: in VIDEO_START the finger leaves → MASK_VIDEO_CANCEL; it comes back →
                // MASK_VIDEO_CONTINUE; it leaves again → MASK_VIDEO_CANCEL. Further moves on the
                // same side emit nothing.
                boolean contains = this.bounds.contains(event.getRawX(), event.getRawY());
                if (!contains) {
                    this.logger.d("motion event not within bounds");
                    // A photo press that slides off drops to NONE, so the later ACTION_UP emits no
                    // PHOTO_END.
                    if (Intrinsics.areEqual(this.captureState, CaptureState.PHOTO_START)) {
                        this.updateCaptureState(CaptureState.NONE);
                    }
                    Handler handler = this.getHandler();
                    if (handler != null) {
                        // A press that leaves before the delay never turns into video, even if it
                        // comes back.
                        handler.removeCallbacks(this.videoStartRunnable);
                    }
                }

                this.setPressed(contains);
                if (contains || !Intrinsics.areEqual(this.captureState, CaptureState.VIDEO_START) && !Intrinsics.areEqual(this.captureState, CaptureState.MASK_VIDEO_CONTINUE)) {
                    if (contains && Intrinsics.areEqual(this.captureState, CaptureState.MASK_VIDEO_CANCEL)) {
                        this.updateCaptureState(CaptureState.MASK_VIDEO_CONTINUE);
                    }

                    return true;
                }

                this.updateCaptureState(CaptureState.MASK_VIDEO_CANCEL);
                return true;
            }
            default: {
                handled = super.onTouchEvent(event);
                return handled;
            }
        }
    }

    /**
     * Static entry point that lets the anonymous runnable reach the private updateCaptureState.
     */
    public static final void dispatchCaptureState(CaptureButtonView view, CaptureState state) {
        view.updateCaptureState(state);
    }

    private final void updateCaptureState(CaptureState state) {
        this.logger.d("captureAction: " + state);
        this.captureState = state;
        // A PublishSubject delivers only to current subscribers, so a state emitted before anyone
        // subscribes is lost, though captureState still holds it.
        this.captureSubject.onNext(this.captureState);
    }

    public CaptureButtonView(Context context) {
        super(context);
        this.allowVideoCapture = true;
        PublishSubject<CaptureState> subject = PublishSubject.create();
        this.captureSubject = subject;
        // The subject is exposed typed as Observable, so outside code can subscribe but not emit.
        this.captureAction = this.captureSubject;
        this.videoStartRunnable = new Runnable() {
            @Override
            public final void run() {
                CaptureButtonView.dispatchCaptureState(CaptureButtonView.this, CaptureState.VIDEO_START);
            }
        };
        this.captureState = CaptureState.NONE;
        this.bounds = new RectF();
        this.logger = new TaggedTree("CaptureButton");
        CircleView circle = new CircleView(context);
        // The ring is added first, so the spinner added later draws above it.
        this.addView(circle);
        this.captureButton = circle;
        this.screenLocation = new int[2];
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        this.addView(bar);
        this.progressBar = bar;
    }

    private static final class CircleView extends View {

        @Override
        public final void setPressed(boolean value) {
            super.setPressed(value);
            this.invalidate();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.isPressed()) {
                canvas.drawCircle((float) canvas.getWidth() / 2.0F, (float) canvas.getHeight() / 2.0F, (float) canvas.getHeight() / 2.0F, this.fillPaint);
            }

            // The radius shrinks by half the stroke width so the stroke's outer edge stays on the
            // canvas; for example, height 200 and stroke 7 give radius 96.5, with the outer edge
            // at 100.
            canvas.drawCircle((float) canvas.getWidth() / 2.0F, (float) canvas.getHeight() / 2.0F, (float) canvas.getHeight() / 2.0F - this.strokePaint.getStrokeWidth() / 2.0F, this.strokePaint);
        }

        private final Paint fillPaint;
        private final Paint strokePaint;

        final int strokeInset;

        public CircleView(Context context) {
            super(context);
            Paint stroke = new Paint();
            stroke.setAntiAlias(true);
            stroke.setColor(ContextKt.getColorRes(context, android.R.color.white));
            stroke.setStyle(Paint.Style.STROKE);
            Resources resources = this.getResources();
            stroke.setStrokeWidth(ScreenMetrics.dpToPxFloat(resources, 2.5F));
            this.strokePaint = stroke;
            // Stroke width cut to whole pixels; the parent uses it to size and offset the spinner.
            this.strokeInset = (int) this.strokePaint.getStrokeWidth();
            Paint fill = new Paint();
            fill.setAntiAlias(true);
            fill.setColor(ContextKt.getColorRes(context, android.R.color.white));
            fill.setStyle(Paint.Style.FILL);
            resources = this.getResources();
            fill.setStrokeWidth(ScreenMetrics.dpToPxFloat(resources, 2.0F));
            this.fillPaint = fill;
            // Without this the View skips onDraw, and no circle would be drawn.
            this.setWillNotDraw(false);
        }
    }

    public static final class CaptureButtonCompanion {
        private CaptureButtonCompanion() {
        }

        public CaptureButtonCompanion(byte marker) {
            this();
        }
    }
}
