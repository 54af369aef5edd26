/*
 * Follow/following toggle that lays out a ripple background, an all-caps label and an optional
 * indeterminate spinner itself. setSelected switches the text, background and clickability, and
 * onMeasure reads the selected state to decide the horizontal padding. setIndeterminate adds or
 * removes the spinner and requests a new layout. The button sizes itself from its content, and
 * UserRowView measures it with zero specs.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import dorrorex.app.interfaces.Resources2;
import dorrorex.app.o.extensions.ContextKt;

public final class FollowButton extends ViewGroup {
    private final AppCompatTextView label;
    private final int progressGap;
    private final View rippleView;
    private final int verticalPadding;
    /**
     * Horizontal padding on each side, added only while the button is not selected.
     */
    private final int keyline = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
    private ProgressBar progressBar;
    /**
     * Spinner width and height; it reads the same dimension resource as the label's text size.
     */
    private final int progressSize = getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body2);

    private FollowButton(Context context) {
        super(context, null, 0);
        this.rippleView = new View(context);
        this.rippleView.setBackground(ContextKt.getThemeDrawable(context, Resources2.Attrs.selectableItemBackground));
        this.progressGap = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);
        this.verticalPadding = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);
        AppCompatTextView appCompatTextView = new AppCompatTextView(context);
        appCompatTextView.setAllCaps(true);
        appCompatTextView.setMaxLines(1);
        appCompatTextView.setMinHeight(0);
        appCompatTextView.setGravity(17);
        appCompatTextView.setTextSize(0, (float) appCompatTextView.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body2));
        appCompatTextView.setTextColor(ContextCompat.getColorStateList(context, Resources2.Colors.follow_unfollow));
        this.label = appCompatTextView;
        addView(this.rippleView);
        addView(this.label);
    }

    /**
     * The byte argument is ignored; this is the only public constructor.
     */
    public FollowButton(Context context, byte b) {
        this(context);
    }

    public final void setIndeterminate(boolean z) {
        ProgressBar progressBar;
        // A spinner is created only if none exists and removed only if one does, so repeated calls
        // with the same value just request layout again.
        if (z && this.progressBar == null) {
            progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            addView(progressBar);
            this.progressBar = progressBar;
        } else if (!(z || this.progressBar == null)) {
            removeView(this.progressBar);
            this.progressBar = null;
        }
        requestLayout();
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // The label is measured first because its width drives the whole button width.
        this.label.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.measure(MeasureSpec.makeMeasureSpec(this.progressSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.progressSize, MeasureSpec.EXACTLY));
        }
        int measuredWidth = this.label.getMeasuredWidth();
        if (this.progressBar != null) {
            measuredWidth += this.progressSize + this.progressGap;
        }
        // Example: label 100 px, spinner 20, gap 16 and keyline 16 give 100 + 20 + 16 + 32 = 168
        // px when not selected, and 136 px when selected.
        if (!isSelected()) {
            measuredWidth += this.keyline * 2;
        }
        // Height comes from the text size plus vertical padding on both sides, not from the
        // label's measured height.
        int measuredHeight = this.verticalPadding + ((int) this.label.getTextSize()) + this.verticalPadding;
        this.rippleView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        this.rippleView.layout(0, 0, this.rippleView.getMeasuredWidth(), this.rippleView.getMeasuredHeight());
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            int i5 = this.keyline;
            // The spinner sits at the keyline and is centered vertically.
            int measuredHeight = (getMeasuredHeight() - this.progressSize) / 2;
            progressBar.layout(i5, measuredHeight, progressBar.getMeasuredWidth() + i5, progressBar.getMeasuredHeight() + measuredHeight);
        }
        ProgressBar currentProgressBar = this.progressBar;
        int left;
        if (currentProgressBar != null) {
            left = currentProgressBar.getRight() + this.progressGap;
        } else {
            // Without a spinner the label is centered horizontally; with one, it follows the
            // spinner after the gap.
            left = (getMeasuredWidth() - this.label.getMeasuredWidth()) / 2;
        }
        int top = (getMeasuredHeight() - this.label.getMeasuredHeight()) / 2;
        this.label.layout(left, top, this.label.getMeasuredWidth() + left, this.label.getMeasuredHeight() + top);
    }

    @Override
    public final void setSelected(boolean z) {
        super.setSelected(z);
        // Only the unselected state gets the outlined background and accepts clicks; the selected
        // state shows the following text with no background.
        setBackground(!z ? ContextKt.getDrawableRes(getContext(), Resources2.Drawables.follow_button_unchecked) : null);
        setClickable(!z);
        this.label.setText(z ? Resources2.Strings.btn_following : Resources2.Strings.btn_follow);
    }
}
