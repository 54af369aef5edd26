/*
 * A horizontal slider that picks one constant of a condition enum, or none, from a track split
 * into equal sections. stops holds the section boundaries as fractions of the width. A touch maps
 * the finger's fraction onto a section, and selectValue stores that constant. It also recomputes
 * the highlighted track and thumb ranges, relabels the view and emits a (class, value) pair on
 * valueChanges. onDraw paints the track, the clipped highlight, the clipped thumb and then the
 * indicator at position. On release, updatePosition moves the indicator to the middle of the
 * chosen section. conditionClass and stops must be set before the first touch.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.interfaces.ConditionFormatter;
import dorrorex.app.model.Sport;
import dorrorex.app.model.condition.ConditionEnum;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.units.UnitSystem;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class ConditionSliderView extends ViewGroup {
    /**
     * The enum whose constants the sections stand for; its getter throws if it is read before
     * being set.
     */
    public Class<ConditionEnum<?>> conditionClass;

    private ConditionEnum<?> value;

    private final PublishSubject<Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>> valueSubject;
    private final Observable<Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>> valueChanges;

    /**
     * The indicator's centre as a fraction of the width; it starts at minFraction, which also
     * marks no value.
     */
    private float position;
    /**
     * The fraction kept at the left for the empty choice; when nothing is selected the thumb
     * covers 0 up to this value.
     */
    final float minFraction;

    /**
     * The fraction of the track's height by which the indicator is lifted above the bottom edge.
     */
    float bottomRatio;
    String zeroValueTitle;
    /**
     * Section boundaries as ascending width fractions; entries i and i+1 bound the section for the
     * constant with ordinal i.
     */
    float[] stops;
    /**
     * When true, the highlight covers only the selected section; when false, it fills from the
     * left edge to the end of that section.
     */
    boolean inclusiveRanges;

    /**
     * A (start, end) pair of width fractions that clips the filled track; only selectValue changes
     * it.
     */
    private Pair<Float, Float> trackRange;
    Pair<Float, Float> thumbRange;

    Drawable indicator;
    Drawable trackDrawable;
    final AppCompatTextView label;
    Drawable filledTrack;
    SliderTrackDrawable thumb;
    SliderTrackDrawable thumbOverlay;

    private final int labelPadding;

    UnitSystem unitSystem;
    Sport sport;

    public ConditionSliderView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.minFraction = 0.1F;
        this.trackRange = new Pair<>(0.0F, 0.0F);
        this.thumbRange = new Pair<>(0.0F, this.minFraction);
        this.position = this.minFraction;
        this.stops = new float[0];
        this.labelPadding = this.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);

        {
            AppCompatTextView text = new AppCompatTextView(context);
            text.setIncludeFontPadding(false);
            text.setTextColor(ContextKt.getColorRes(context, Resources2.Colors2.textHint));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_subhead));
            this.addView(text);
            this.label = text;
        }

        this.unitSystem = UnitSystem.IMPERIAL;

        PublishSubject<Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>> subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
        this.valueSubject = subject;
        // Subscribers see the subject only as an Observable, so values are emitted only from
        // selectValue.
        this.valueChanges = (Observable) subject;

        this.setWillNotDraw(false);
    }

    // Lets the slider animation update the indicator position
    public static final void setPosition(ConditionSliderView view, float position) {
        view.position = position;
    }

    public final Class<ConditionEnum<?>> getConditionClass() {
        Class conditionClass = this.conditionClass;
        if (conditionClass == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionClass");
        }
        return conditionClass;
    }

    public final void setConditionClass(Class<ConditionEnum<?>> conditionClass) {
        Intrinsics.checkParameterIsNotNull(conditionClass, "<set-?>");
        this.conditionClass = conditionClass;
    }

    public final ConditionEnum<?> getValue() {
        return this.value;
    }

    public final void setValue(ConditionEnum<?> value) {
        this.value = value;
        // A chosen value shows the label in the normal text colour; no value shows it in the hint
        // colour.
        int id = value != null ? Resources2.Colors2.text : Resources2.Colors2.textHint;
        this.label.setTextColor(ContextKt.getColorRes(this.getContext(), id));
    }

    public final Observable<Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>> getValueChanged() {
        return this.valueChanges;
    }

    public final void updatePosition(boolean animated) {
        Drawable indicator = this.indicator;
        if (indicator != null) {
            ConditionEnum value = this.getValue();
            // Before the first measure the width is 0, so the screen width is used instead, which
            // keeps the fraction maths from dividing by zero.
            final int width = this.getMeasuredWidth() > 0 ? this.getMeasuredWidth() : ScreenMetrics.instance.getScreenWidth(this.getResources());
            // Half a section's width, taken from the first section; this needs at least two stops.
            float dx = (stops[1] - stops[0]) / 2;
            final float startX = width * this.position;
            // targetX is the distance to move, not an absolute x. A section's upper stop minus
            // half a section gives its middle; with no value the target is minFraction. Example:
            // stops 0.1, 0.325, 0.55, ordinal 1 and a width of 1000 give a target of 0.4375 × 1000
            // = 437.5 px.
            final float targetX = (value != null ? stops[value.getOrdinal() + 1] - dx : this.minFraction) * width - startX;
            if (animated) {
                Animation animation = new Animation() {
                    @Override
                    protected final void applyTransformation(float interpolatedTime, Transformation t) {
                        // Moves from startX by the interpolated share of the distance, stores the
                        // result as a width fraction and redraws on each frame of the 300 ms
                        // animation.
                        float newX = startX + targetX * interpolatedTime;
                        ConditionSliderView.setPosition(ConditionSliderView.this, newX / width);
                        ConditionSliderView.this.invalidate();
                    }
                };
                animation.setDuration(300L);
                this.startAnimation(animation);
            } else {
                this.position = (startX + targetX) / width;
                this.invalidate();
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        Drawable trackDrawable = this.trackDrawable;
        if (trackDrawable != null) {
            trackDrawable.draw(canvas);
        }

        SliderTrackDrawable thumbOverlay = this.thumbOverlay;
        if (thumbOverlay != null) {
            thumbOverlay.draw(canvas);
        }

        // Highlight the applicable part of the track

        int s1 = canvas.save();
        // Clips to the track range before drawing the filled track, so only that span shows as
        // highlighted. The left edge is moved left by the thumb's stroke width so the stroke at
        // the start is not clipped.
        Pair<Float, Float> range = this.trackRange;
        if (range.getSecond() != null) {
            float canvasWidth = (float) canvas.getWidth();
            int start = (int) (((Number) range.getFirst()).floatValue() * canvasWidth);
            SliderTrackDrawable thumb1 = this.thumb;
            int left = start - (int) (thumb1 != null ? thumb1.strokeWidth : 0.0F);
            float endWidth = (float) canvas.getWidth();
            Object second = range.getSecond();
            if (second == null) {
                Intrinsics.throwNpe();
            }
            canvas.clipRect(left, 0, (int) (((Number) second).floatValue() * endWidth),
                    canvas.getHeight());
        } else {
            float canvasWidth = (float) canvas.getWidth();
            canvas.clipRect(0, 0, (int) (((Number) range.getFirst()).floatValue() * canvasWidth),
                    canvas.getHeight());
        }

        Drawable filledTrack = this.filledTrack;
        if (filledTrack != null) {
            filledTrack.draw(canvas);
        }

        canvas.restoreToCount(s1);

        // Draw the thumb

        int s2 = canvas.save();
        // The same clipping, but with the thumb range, so the thumb shows only over its span.
        range = this.thumbRange;
        if (range.getSecond() != null) {
            float canvasWidth = (float) canvas.getWidth();
            int start = (int) (((Number) range.getFirst()).floatValue() * canvasWidth);
            SliderTrackDrawable thumb2 = this.thumb;
            int left = start - (int) (thumb2 != null ? thumb2.strokeWidth : 0.0F);
            float endWidth = (float) canvas.getWidth();
            Object second = range.getSecond();
            if (second == null) {
                Intrinsics.throwNpe();
            }
            canvas.clipRect(left, 0, (int) (((Number) second).floatValue() * endWidth),
                    canvas.getHeight());
        } else {
            float canvasWidth = (float) canvas.getWidth();
            canvas.clipRect(0, 0, (int) (((Number) range.getFirst()).floatValue() * canvasWidth),
                    canvas.getHeight());
        }

        SliderTrackDrawable thumb = this.thumb;
        if (thumb != null) {
            thumb.draw(canvas);
        }

        canvas.restoreToCount(s2);

        // The indicator should appear over the track and the thumb

        Drawable indicator = this.indicator;
        if (indicator != null) {
            float inset;
            Drawable track = this.trackDrawable;
            if (track != null) {
                Rect bounds = track.getBounds();
                if (bounds != null)
                    inset = bounds.height() * this.bottomRatio;
                else
                    inset = 0.0F;
            } else
                inset = 0.0F;

            float canvasWidth = (float) canvas.getWidth();
            // Centres the indicator horizontally on position and keeps the size set in onMeasure;
            // its bottom sits inset above the view's bottom.
            float left = canvasWidth * this.position - ((float) indicator.getBounds().width()) / 2;
            indicator.setBounds((int) left, (int) ((float) canvas.getHeight() - (float) indicator.getBounds().height()
                    - inset), (int) left + indicator.getBounds().width(), (int) ((float) canvas.getHeight() - inset));
            indicator.draw(canvas);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        this.label.layout(this.labelPadding, this.labelPadding, this.labelPadding + this.label.getMeasuredWidth(),
                this.labelPadding + this.label.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Spec mode 0 is UNSPECIFIED, so the label takes its natural size.
        this.label.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));

        // Scale the track drawables to the full width and align them to the bottom
        int right;
        int bottom;
        Drawable filledTrack = this.filledTrack;
        if (filledTrack != null) {
            // Each track is scaled to the full width with its aspect ratio kept, then aligned to
            // the bottom. Example: a 100x20 drawable in a 500x300 view scales by 5 to 500x100,
            // with bounds (0, 200, 500, 300).
            float scale = (float) width / filledTrack.getIntrinsicWidth();
            right = (int) ((float) filledTrack.getIntrinsicWidth() * scale);
            bottom = (int) ((float) filledTrack.getIntrinsicHeight() * scale);
            Drawable scaledIndicator = this.indicator;
            if (scaledIndicator != null) {
                // The indicator keeps its intrinsic size; onDraw reuses this width and height when
                // it moves the indicator.
                scaledIndicator.setBounds(0, 0, scaledIndicator.getIntrinsicWidth(), scaledIndicator.getIntrinsicHeight());
            }

            int top = height - bottom;
            filledTrack.setBounds(0, top, right, bottom + top);
        }

        Drawable track = this.trackDrawable;
        if (track != null) {
            float scale = (float) width / track.getIntrinsicWidth();
            right = (int) ((float) track.getIntrinsicWidth() * scale);
            bottom = (int) ((float) track.getIntrinsicHeight() * scale);
            int top = height - bottom;
            track.setBounds(0, top, right, bottom + top);
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        ConditionEnum selected = null;
        boolean handled = true;
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch(event.getAction()) {
            // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE: the indicator follows the finger, and
            // the section under it is selected as it moves.
            case 0:
            case 2: {
                this.position = event.getX() / (float) this.getMeasuredWidth();
                float fraction = event.getX() / (float) this.getMeasuredWidth();
                float[] stops = this.stops;
                if (stops.length == 0) {
                    throw new NoSuchElementException("Array is empty.");
                }

                // Find the section between two stops that holds the touch; below the first stop nothing is selected
                float lower = stops[0];
                Integer index = null;
                // A touch between 0 and the first stop leaves index null, meaning no value.
                // Otherwise the loop finds the first section whose stops enclose the fraction.
                // Example: with stops 0.1, 0.325, 0.55, 0.775 and 1.0, a fraction of 0.4 lands in
                // section 1. Fractions below 0 or past the last stop also find no section.
                if (!(0.0F <= fraction) || !(lower >= fraction)) {
                    int lastIndex = this.stops.length - 1;
                    for (int i = 1; i <= lastIndex; i++) {
                        float upper = this.stops[i];
                        if (lower <= fraction && upper >= fraction) {
                            index = i - 1;
                            break;
                        }
                        lower = upper;
                    }
                }

                Class<ConditionEnum<?>> conditionClass = this.conditionClass;
                if (conditionClass == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("conditionClass");
                }

                if (index != null) {
                    // The section index is used as the enum ordinal, so the stops must follow the
                    // constants' declared order.
                    selected = ((ConditionEnum[]) conditionClass.getEnumConstants())[index];
                }

                // A selection, and so an emission, happens only when the section actually changes,
                // not on every move event.
                if (!Intrinsics.areEqual(selected, this.getValue())) {
                    this.selectValue(selected, true);
                }

                this.invalidate();
                break;
            }
            // Actions 1, 3 and 6 are ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP: the indicator
            // settles on the middle of the chosen section.
            case 1:
            case 3:
            case 6:
                this.updatePosition(true);
                handled = false;
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;
    }

    public final void selectValue(ConditionEnum<?> value, boolean notifyChange) {
        // The change is emitted before the view's state updates, so a subscriber that calls
        // getValue during the emission still sees the old value.
        if (notifyChange) {
            PublishSubject<Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>> subject = this.valueSubject;
            Class<ConditionEnum<?>> conditionClass = this.conditionClass;
            if (conditionClass == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conditionClass");
            }

            subject.onNext(new Pair<Class<ConditionEnum<?>>, ConditionEnum<?>>(conditionClass, value));
        }

        if (value == null) {
            this.trackRange = new Pair<>(0.0F, 0.0F);
            this.thumbRange = new Pair<>(0.0F, this.minFraction);
        } else if (this.inclusiveRanges) {
            // Both ranges span only the value's section, with the first section widened to start
            // at 0 so it also covers the empty zone. Example: stops 0.1, 0.325, 0.55 and ordinal 1
            // give 0.325 to 0.55.
            float valueMin = value.getOrdinal() > 0 ? this.stops[value.getOrdinal()] : 0.0F;
            float valueMax = this.stops[value.getOrdinal() + 1];
            this.trackRange = new Pair<>(valueMin, valueMax);
            this.thumbRange = new Pair<>(valueMin, valueMax);
        } else {
            // Both ranges run from 0 to the value's upper stop, so higher values fill more of the
            // track.
            float xMax = this.stops[value.getOrdinal() + 1];
            this.trackRange = new Pair<>(0.0F, xMax);
            this.thumbRange = new Pair<>(0.0F, xMax);
        }

        AppCompatTextView label = this.label;
        String zeroValueTitle;
        if (value != null) {
            Resources resources = this.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            zeroValueTitle = ConditionFormatter.describe(value, resources, this.unitSystem);
        } else {
            zeroValueTitle = null;
        }

        // With no value, or when the formatter returns no text, the label falls back to
        // zeroValueTitle, which must then have been set.
        if (zeroValueTitle == null) {
            zeroValueTitle = this.zeroValueTitle;
            if (zeroValueTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("zeroValueTitle");
            }
        }
        label.setText(zeroValueTitle);
        this.setValue(value);
        Drawable indicator = this.indicator;
        if (indicator != null) {
            // The indicator is tinted with the accent colour when there is a value and with the
            // inactive colour when there is none.
            int id = value == null ? Resources2.Colors2.slider_inactive_background : Resources2.Colors2.accent;
            indicator.setColorFilter(ContextKt.getColorRes(this.getContext(), id), PorterDuff.Mode.SRC_IN);
        }
    }
}
