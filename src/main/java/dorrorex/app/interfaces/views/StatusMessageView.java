/*
 * Full-size white panel for loading and error states: an indeterminate progress bar centered in
 * the view and a message text near the bottom edge. setMessage decides which of the two are
 * visible and fills in the failure's user message; onMeasure sizes the bar to the theme's action
 * bar size and lets the text wrap within the padded width. StatusMessageListenerDefaults supplies
 * default arguments for listener calls through a bit mask.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.ui.ViewLayoutKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.ui.R.Attrs;
import dorrorex.app.ui.R.Colors;
import dorrorex.app.ui.R.Dimens;

import kotlin.jvm.internal.Intrinsics;

public final class StatusMessageView extends ViewGroup {
    private final ProgressBar progressBar;
    private final int progressSize;
    /**
     * The same material_keyline_2 inset on all four sides; only left, right and bottom are used in
     * measuring and layout.
     */
    private Rect padding = new Rect(this.getResources().getDimensionPixelSize(Dimens.material_keyline_2), this.getResources().getDimensionPixelSize(Dimens.material_keyline_2), this.getResources().getDimensionPixelSize(Dimens.material_keyline_2), this.getResources().getDimensionPixelSize(Dimens.material_keyline_2));
    private final TextView textView;

    private StatusMessageView(Context context) {
        super(context, null, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
        TextView view = new TextView(context);
        // Gravity 1 is CENTER_HORIZONTAL, centering each line within the text's measured width;
        // the size unit 0 below is pixels.
        view.setGravity(1);
        view.setLineSpacing(0.0F, 1.25F);
        view.setTextColor(ContextKt.getColorRes(context, Colors.textSecondary));
        view.setTextSize(0, view.getResources().getDimensionPixelSize(Dimens.material_text_subhead));
        this.textView = view;
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        this.progressBar = bar;
        // The bar's side length comes from the theme's actionBarSize attribute.
        this.progressSize = ContextKt.getThemeDimensionPixelSize(context, Attrs.actionBarSize);
        this.addView((View) this.progressBar);
        this.addView((View) this.textView);
        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    /**
     * Public entry point; the byte argument is not used.
     */
    public StatusMessageView(Context context, byte marker) {
        this(context);
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewLayoutKt.centerInParent((View)this.progressBar, (ViewGroup)this);
        int textViewLeft = this.padding.left;
        // Bottom-aligns the text above the bottom padding: a 400 px view, 60 px of text and 16 px
        // padding give a top of 324.
        int textViewTop = this.getMeasuredHeight() - this.textView.getMeasuredHeight() - this.padding.bottom;
        this.textView.layout(textViewLeft, textViewTop, textViewLeft + this.textView.getMeasuredWidth(), textViewTop + this.textView.getMeasuredHeight());
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.progressBar.measure(MeasureSpec.makeMeasureSpec(this.progressSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.progressSize, MeasureSpec.EXACTLY));
        // Width mode AT_MOST (the -2147483648 value) caps the text at the padded width, and height
        // mode 0 is UNSPECIFIED, so the text takes as many lines as it needs.
        this.textView.measure(MeasureSpec.makeMeasureSpec(width - this.padding.left - this.padding.right, -2147483648), MeasureSpec.makeMeasureSpec(0, 0));
        this.setMeasuredDimension(width, height);
    }

    public final void setMessage(FailureException message, boolean showProgress) {
        this.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (message == null) {
            this.textView.setVisibility(View.GONE);
        } else {
            TextView textView = this.textView;
            textView.setText((CharSequence) message.getUserMessage());
            textView.setVisibility(View.VISIBLE);
            // New text can change the measured height, which shifts the text's top in onLayout,
            // hence the new layout pass.
            this.requestLayout();
        }

    }

    public interface StatusMessageListener {
        void onMessageChanged(boolean isUpdating, FailureException message, boolean showProgress);

        final class StatusMessageListenerDefaults {

            /**
             * Fills in default arguments: bit 2 of markerSum sets message to null and bit 4 sets
             * showProgress to true. Example: markerSum 6 forwards onMessageChanged(isUpdating,
             * null, true).
             */
            public static void onMessageChanged(StatusMessageView.StatusMessageListener statusMessageListener, boolean isUpdating, FailureException message, boolean showProgress, int markerSum) {
                if ((markerSum & 2) != 0) {
                    message = (FailureException)null;
                }

                if ((markerSum & 4) != 0) {
                    showProgress = true;
                }

                statusMessageListener.onMessageChanged(isUpdating, message, showProgress);
            }
        }
    }
}
