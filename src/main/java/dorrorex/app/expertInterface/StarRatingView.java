/*
 * Draws one star whose look follows a float value: the full selected star at 1 or more, the
 * unselected star with its left half covered by the selected star for values strictly between 0
 * and 1, and only the unselected star otherwise. Both stars come from the same icon resource, each
 * mutated and tinted with SRC_ATOP, primary color for selected and divider color for unselected.
 * Setters swap a drawable, color or value and invalidate to redraw.
 */
package dorrorex.app.expertInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import dorrorex.app.o.extensions.ContextKt;

public class StarRatingView extends View {
    private int primaryColor;
    private int unselectedColor;

    private Drawable selectedDrawable;

    private Drawable unselectedDrawable;
    private float value;

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Partial values are not scaled: 0.1 and 0.9 both draw the same half star, while zero,
        // negatives and NaN fail both tests and fall to the unselected branch.
        if (this.value >= (float) 1) {
            this.selectedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.selectedDrawable.draw(canvas);
        } else if (this.value > (float) 0 && this.value < (float) 1) {
            // partial value: the selected star covers only the left half
            this.unselectedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.unselectedDrawable.draw(canvas);
            // Saving before the clip and restoring to that count confines the half-width clip to
            // the selected drawable.
            int saveCount = canvas.save();
            // Integer division: a 25-pixel-wide canvas clips at 12.
            canvas.clipRect(0, 0, canvas.getWidth() / 2, canvas.getHeight());
            this.selectedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.selectedDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            this.unselectedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            this.unselectedDrawable.draw(canvas);
        }

    }

    public final float getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        // An equal value skips invalidate, so no redraw happens.
        if (this.value != value) {
            this.value = value;
            this.invalidate();
        }

    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.setAlpha(pressed ? 0.5f : 1.0f);
    }

    public final void setSelectedDrawable(Drawable selectedDrawable) {
        // The tint uses primaryColor as it is at the time of the call.
        selectedDrawable.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        this.selectedDrawable = selectedDrawable;
        this.invalidate();
    }

    public final void setUnselectedDrawable(Drawable unselectedDrawable) {
        unselectedDrawable.setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_ATOP);
        this.unselectedDrawable = unselectedDrawable;
        this.invalidate();
    }

    public static void setUnselectedColor(StarRatingView view, int value) {
        view.unselectedColor = value;
        Drawable drawable = view.unselectedDrawable;
        // Alpha is reset to opaque before retinting, and the stored color is also applied to
        // drawables later passed to setUnselectedDrawable.
        drawable.setAlpha(255);
        drawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        view.invalidate();
    }

    private StarRatingView(Context context) {
        super(context, (AttributeSet) null, 0);
        this.primaryColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.primary);
        // mutate() gives this drawable its own state, so its color filter does not spread to other
        // drawables loaded from the same resource.
        Drawable selected = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        selected.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
        this.selectedDrawable = selected;
        this.unselectedColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider);
        Drawable unselected = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        unselected.setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_ATOP);
        this.unselectedDrawable = unselected;
        this.setWillNotDraw(false);
    }

    public StarRatingView(Context context, byte marker) {
        this(context);
    }
}
