/*
 * Shows one rating choice as a fixed-height row, with an icon at one keyline on the left and a
 * text label after a wider keyline, both centered vertically. setRating gets the icon, text and
 * color for a rating from ConditionFormatter, tints both children with that color, and then
 * requests layout because the label's width can change.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.interfaces.ConditionFormatter;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.o.extensions.ContextKt;

/**
 * Row showing a rating's icon and label, both tinted in the rating's color.
 */

public final class RatingView extends ViewGroup {
    private final int iconSize;
    /**
     * Initialized at its declaration, which runs after super(context), so getResources already has
     * a context to use.
     */
    private final int iconLeft = getResources().getDimensionPixelSize(Resources.Dimens.material_keyline_2);
    private final AppCompatImageView icon;
    private final AppCompatTextView label;
    private final int labelStart;
    private final int labelEnd;

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the minimum height set in the constructor, not from the parent's spec,
        // so every row has the same height.
        int height = this.getMinimumHeight();
        this.icon.measure(MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY));
        // The label gets at most the width between labelStart and the right inset labelEnd (the
        // AT_MOST mode) and an unspecified height, so long text wraps inside that width.
        int labelWidth = width - this.labelStart - this.labelEnd;
        this.label.measure(MeasureSpec.makeMeasureSpec(labelWidth, -2147483648),
                MeasureSpec.makeMeasureSpec(0, 0));
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is centered on its own. A 48 px row with a 24 px icon, for example, places
        // the icon at top 12.
        int top = (this.getMeasuredHeight() - this.icon.getMeasuredHeight()) / 2;
        this.icon.layout(this.iconLeft, top, this.iconLeft + this.icon.getMeasuredWidth(),
                top + this.icon.getMeasuredHeight());
        top = (this.getMeasuredHeight() - this.label.getMeasuredHeight()) / 2;
        this.label.layout(this.labelStart, top, this.labelStart + this.label.getMeasuredWidth(),
                top + this.label.getMeasuredHeight());
    }

    public final void setRating(Rating rating) {
        int ratingColor = ContextKt.getColorRes(this.getContext(),
                ConditionFormatter.ratingBackgroundRes(rating));
        this.icon.setImageResource(ConditionFormatter.ratingIconRes(rating));
        // The color filter tints the whole icon in the rating's color, matching the label text.
        this.icon.setColorFilter(ratingColor);
        this.label.setText(ConditionFormatter.ratingTextRes(rating));
        this.label.setTextColor(ratingColor);
        this.requestLayout();
    }

    public RatingView(Context context) {
        super(context);
        this.iconSize = this.getResources().getDimensionPixelSize(Resources.Dimens.icon);
        AppCompatImageView icon = new AppCompatImageView(context);
        this.addView((View) icon);
        this.icon = icon;
        this.labelStart = this.getResources().getDimensionPixelSize(Resources.Dimens.material_keyline_4);
        this.labelEnd = this.getResources().getDimensionPixelSize(Resources.Dimens.material_keyline_2);
        AppCompatTextView label = new AppCompatTextView(context);
        label.setTextSize(0, (float)this.getResources().getDimensionPixelSize(Resources.Dimens.material_text_body1));
        this.addView((View) label);
        this.label = label;
        // The theme's selectable background gives the row touch feedback.
        this.setBackground(ContextKt.getThemeDrawable(context,
                Resources.Colors.selectableItemBackground));
        this.setMinimumHeight(this.getResources().getDimensionPixelSize(Resources.Dimens.material_list_item_single_height));
    }
}
