/*
 * Shows a heart that switches between a tinted filled image and a tinted outline image on
 * selection, and can swap the heart for an indeterminate spinner. Both children are laid out over
 * the whole bounds. The size comes from the heart's measurement, and the spinner, when present, is
 * measured against that width and height. The spinner is created on demand and is removed and
 * dropped when indeterminate mode ends.
 */
package dorrorex.app.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.o.extensions.ContextKt;

public final class FavoriteButton extends TouchAreaViewGroup {
    private final ImageView heartView;
    private ProgressBar progressBar;

    /**
     * Every selection change also swaps the image and tint. The constructor calls this with false,
     * so the outline heart shows from the start.
     */
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (this.isSelected()) {
            this.heartView.setColorFilter(ContextKt.getColorRes(this.getContext(), R.color.clementine));
            this.heartView.setImageResource(R.drawable.mini_heart_filled);
        } else {
            this.heartView.setColorFilter(ContextKt.getColorRes(this.getContext(), R.color.asphalt));
            this.heartView.setImageResource(R.drawable.mini_heart);
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        this.heartView.layout(0, 0, width, height);
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.layout(0, 0, width, height);
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The heart is measured even while GONE, so the button keeps one size whether the heart or
        // the spinner shows.
        this.heartView.measure(widthMeasureSpec, heightMeasureSpec);
        int w = this.heartView.getMeasuredWidth();
        int h = this.heartView.getMeasuredHeight();
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            ViewKt.measureExactly((View) progressBar, w, h);
        }

        this.setMeasuredDimension(w, h);
    }

    /**
     * Turning it on twice adds only one spinner, because an existing one is kept. Turning it off
     * removes the spinner and clears the field, so the next call builds a fresh one.
     */
    public final void setIndeterminate(boolean indeterminate) {
        if (indeterminate) {
            if (this.progressBar == null) {
                ProgressBar progressBar = new ProgressBar(this.getContext());
                progressBar.setIndeterminate(true);
                this.progressBar = progressBar;
                this.addView((View)this.progressBar);
            }
        } else {
            View progressView = (View)this.progressBar;
            if (progressView != null) {
                dorrorex.app.o.extensions.ViewKt.removeFromParent(progressView);
            }

            this.progressBar = (ProgressBar)null;
        }

        // The heart is hidden rather than removed, so onMeasure can still take its size.
        this.heartView.setVisibility(indeterminate ? View.GONE : View.VISIBLE);
        this.requestLayout();
    }

    private FavoriteButton(Context context) {

        super(context, (AttributeSet)null, 0);

        this.heartView = new ImageView(context);
        this.addView((View)this.heartView);
        this.setSelected(false);
    }

    /**
     * marker is ignored; this is the public route to the private constructor.
     */
    public FavoriteButton(Context context, byte marker) {
        this(context);
    }
}
