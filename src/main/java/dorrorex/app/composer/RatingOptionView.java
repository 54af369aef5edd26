/*
 * Draws one rating choice as a circle with a tinted icon inside and a text label centred below it,
 * and recolours both to match a selection state. setRating picks the icon and label for a Rating,
 * then resets the state to DESELECTED. setSelectionState derives the paint and icon colours from
 * the current rating and invalidates the view, so onDraw repaints the circle. A press temporarily
 * swaps in a highlighted state, and release restores the state saved at press time unless a click
 * has already cleared it. onMeasure, onLayout and onDraw share one vertical rhythm: keyline,
 * circle band, keyline, label, keyline.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.ConditionFormatter;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.o.extensions.ContextKt;

/**
 * A custom view to represent a single rating option in a rating layout
 */
public final class RatingOptionView extends ViewGroup {

    /**
     * Holds no state; the single shared instance is created below.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; this constructor only forwards to the private one.
         */
        public Companion(byte marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion((byte) 0);

    private final AppCompatImageView iconView;
    private final AppCompatTextView labelView;
    /**
     * Pixel height of the band the circle and icon are centred in; it is also the circle's
     * diameter.
     */
    private final int listItemHeight;
    /**
     * Vertical gap used above the circle, between the circle and the label, and below the label.
     */
    private final int keyline;
    /**
     * Colour and alpha are set only in setSelectionState; until that first runs, the paints keep
     * their default colour.
     */
    private final Paint fillPaint;
    private final Paint strokePaint;

    /**
     * State held before the current press began; null when there is nothing to restore on release.
     */
    private SelectionState savedState;

    /**
     * Read by setSelectionState to look up the rating colour, so it must be assigned before any
     * state is applied.
     */
    private Rating rating;

    public RatingOptionView(Context context) {
        super(context);

        // A ViewGroup skips onDraw by default; without this line the circle would never be
        // painted.
        setWillNotDraw(false);

        Resources resources = getResources();
        this.listItemHeight = getResources().getDimensionPixelSize(
                TextResources.Dimens.material_list_item_single_height);

        Paint stroke = new Paint();
        stroke.setAntiAlias(true);
        stroke.setStyle(Paint.Style.STROKE);
        // A 1.5dp stroke converted to pixels for this screen's density.
        stroke.setStrokeWidth(ScreenMetrics.dpToPx(resources, 1.5f));
        this.strokePaint = stroke;

        Paint fill = new Paint();
        fill.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;

        // Gives setSelectionState a colour to look up even if setRating is never called.
        rating = Rating.AVERAGE;

        AppCompatImageView icon = new AppCompatImageView(context);
        icon.setAdjustViewBounds(true);
        addView(icon);
        this.iconView = icon;

        AppCompatTextView label = new AppCompatTextView(context);
        label.setIncludeFontPadding(false);
        label.setTextColor(ContextKt.getColorRes(context, TextResources.Colors2.textSecondary));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already in pixels, is not scaled
        // a second time.
        label.setTextSize(0, label.getResources().getDimensionPixelSize(
                TextResources.Dimens.material_text_body2));
        addView(label);
        this.labelView = label;

        keyline = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_1);
    }

    private SelectionState selectionState = SelectionState.DESELECTED;

    public final SelectionState getSelectionState() {
        return this.selectionState;
    }

    /**
     * Colours are looked up fresh from the current rating on every call, so after a rating change
     * the state has to be applied again, which setRating does. Alphas are out of 255: 76 is about
     * 30%, 51 is 20% and 102 is 40%.
     */
    public final void setSelectionState(SelectionState value) {
        this.selectionState = value;
        final int ratingColor = ContextKt.getColorRes(getContext(), ConditionFormatter.ratingBackgroundRes(rating));
        final int whiteColor = ContextKt.getColorRes(getContext(), android.R.color.white);
        final int blackColor = ContextKt.getColorRes(getContext(), android.R.color.black);
        switch (selectionState) {
            case DESELECTED:
                fillPaint.setColor(whiteColor);
                // setColor also replaces the alpha with the colour's own alpha, so each setAlpha
                // must follow its setColor.
                fillPaint.setAlpha(255);
                strokePaint.setColor(ratingColor);
                strokePaint.setAlpha(255);
                iconView.setAlpha(0.85f);
                iconView.setColorFilter(ratingColor, PorterDuff.Mode.SRC_ATOP);
                break;

            case DIMMED:
                fillPaint.setColor(whiteColor);
                fillPaint.setAlpha(255);
                strokePaint.setColor(ratingColor);
                // The ring fades to about 30%, in line with the icon's 0.3 alpha.
                strokePaint.setAlpha(76);
                iconView.setAlpha(0.3f);
                iconView.setColorFilter(ratingColor, PorterDuff.Mode.SRC_ATOP);
                break;

            // Shown while an unselected option is pressed: a faint 20% rating-colour fill, a full
            // ring and a white icon.
            case HIGHLIGHTED_FOR_SELECTION:
                fillPaint.setColor(ratingColor);
                fillPaint.setAlpha(51);
                strokePaint.setColor(ratingColor);
                strokePaint.setAlpha(255);
                iconView.setAlpha(0.85f);
                iconView.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
                break;

            case SELECTED:
                fillPaint.setColor(ratingColor);
                fillPaint.setAlpha(255);
                strokePaint.setColor(blackColor);
                strokePaint.setAlpha(51);
                iconView.setAlpha(1f);
                iconView.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
                break;

            // Shown while a selected option is pressed: the fill drops to 40%, so the press looks
            // different from SELECTED.
            case HIGHLIGHTED_FOR_DESELECTION:
                fillPaint.setColor(ratingColor);
                fillPaint.setAlpha(102);
                strokePaint.setColor(blackColor);
                strokePaint.setAlpha(51);
                iconView.setAlpha(0.85f);
                iconView.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
                break;
        }

        // The circle is drawn by this view, so it repaints only after this call; the icon's own
        // setters refresh the icon.
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: with keyline 16 and listItemHeight 48, cy = 16 + 24 = 40 and the fill radius is
        // 24.
        final float cx = canvas.getWidth() / 2f;
        final float cy = keyline + listItemHeight / 2f;
        canvas.drawCircle(cx, cy, listItemHeight / 2f, fillPaint);
        // A stroke is centred on its path, so the radius is inset by half the stroke width to keep
        // the ring inside the filled circle. With a 3px stroke, radius 22.5 gives a ring spanning
        // 21 to 24.
        canvas.drawCircle(cx, cy, (listItemHeight / 2f) - (strokePaint.getStrokeWidth() / 2f), strokePaint);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Place icon in center of view
        int iconLeft = (getMeasuredWidth() - iconView.getMeasuredWidth()) / 2;
        // Uses the same band as onDraw's cy, so the icon sits in the middle of the circle.
        int iconTop = keyline + (listItemHeight - iconView.getMeasuredHeight()) / 2;
        iconView.layout(iconLeft, iconTop, iconLeft + iconView.getMeasuredWidth(), iconTop + iconView.getMeasuredHeight());

        // Place label in center of view below icon
        int labelTop = keyline + listItemHeight + keyline;
        int labelLeft = (getMeasuredWidth() - labelView.getMeasuredWidth()) / 2;
        labelView.layout(labelLeft, labelTop, labelLeft + labelView.getMeasuredWidth(), labelTop + labelView.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode; only the height is computed here.
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        // Measure label
        labelView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Measure icon
        ViewKt.measureUnbounded(iconView);

        // Example: keyline 16, circle 48 and label 20 give 16 + 48 + 16 + 20 + 16 = 116.
        final int height = keyline + (this.listItemHeight) + keyline + labelView.getMeasuredHeight() + keyline;
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean performClick() {
        // Dropping the saved state means a later release will not overwrite the state set by the
        // click handler. If release came first, the state has already been restored.
        savedState = null;
        return super.performClick();
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // Saved before highlighting, because setSelectionState replaces the current state.
            savedState = getSelectionState();
            setSelectionState((getSelectionState() == SelectionState.SELECTED) ?
                    SelectionState.HIGHLIGHTED_FOR_DESELECTION :
                    SelectionState.HIGHLIGHTED_FOR_SELECTION);
        } else {
            // Restores only when a press saved a state that no click has since cleared.
            SelectionState restoredState = savedState;
            if (restoredState != null) {
                setSelectionState(restoredState);
            }
            savedState = null;
        }
    }

    public final void setRating(Rating rating) {
        // Must come before setSelectionState below, which reads this field for its colour.
        this.rating = rating;

        // Common changes
        iconView.setImageResource(ConditionFormatter.ratingIconRes(rating));
        // Any earlier selection of this view is discarded when its rating changes.
        setSelectionState(SelectionState.DESELECTED);

        // Specific changes based on the option type
        switch (rating) {
            case DONT_BOTHER:
                labelView.setText(TextResources.Strings.rat_dontBother);
                break;

            case AVERAGE:
                labelView.setText(TextResources.Strings.rat_average);
                break;

            case FUN:
                labelView.setText(TextResources.Strings.rat_fun);
                break;

            case AWESOME:
                labelView.setText(TextResources.Strings.rat_awesome);
                break;
        }
    }
}
