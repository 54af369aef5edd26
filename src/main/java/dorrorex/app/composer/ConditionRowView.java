/*
 * A tappable row that sums up a set of conditions as one line of text, with a chevron icon at its
 * right edge. bind turns each condition into text and joins the results. onMeasure sizes the
 * chevron from the text's height, then narrows the text so it stops before the chevron. onLayout
 * puts the text at the left, the chevron at the right and a selectable background across the whole
 * row. The background view is added first, so it draws beneath the text and the icon.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import dorrorex.app.interfaces.ConditionFormatter;
import dorrorex.app.model.condition.ConditionEnum;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.units.UnitSystem;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class ConditionRowView extends ViewGroup {
    private final View backgroundView;

    final AppCompatTextView hintText;
    private final AppCompatImageView chevronIcon;
    private final int keyline;

    public ConditionRowView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        {
            View view = new View(context);
            // A separate child carries the theme's selectable background, so touch feedback covers
            // the full row while the row itself stays white.
            view.setBackground(ContextKt.getThemeDrawable(context, Resources2.Colors.selectableItemBackground));
            this.addView(view);
            this.backgroundView = view;
        }

        this.keyline = this.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);

        {
            AppCompatImageView icon = new AppCompatImageView(context);
            icon.setImageResource(Resources2.Ids.ic_expand_more_white_24);
            icon.setColorFilter(ContextKt.getColorRes(context, Resources2.Colors2.icon));
            this.addView(icon);
            int inset1 = this.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);
            icon.setPadding(inset1, inset1, inset1, inset1);
            this.chevronIcon = icon;
        }

        {
            AppCompatTextView text = new AppCompatTextView(context);
            // Limited to one line and ellipsized at the end, so a long summary is cut off with an
            // ellipsis instead of wrapping.
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(ContextKt.getColorRes(context, Resources2.Colors2.textSecondary));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_subhead));
            text.setHintTextColor(ContextKt.getColorRes(context, Resources2.Colors2.textSecondary));
            text.setHint(Resources2.Strings.hint_no_conditions);
            text.setMaxLines(1);
            this.addView(text);
            int inset2 = this.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
            // Horizontal padding only; vertical centring comes from the gravity set above.
            text.setPadding(inset2, 0, inset2, 0);
            this.hintText = text;
        }

        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    /**
     * Shows the conditions as one comma-separated summary; with none, the hint shows instead.
     */
    public final void bind(Set<? extends ConditionEnum<?>> conditions, UnitSystem unitSystem) {
        StringBuilder summary = new StringBuilder();
        // The order follows the set's iterator, and a separator goes before every item except the
        // first, so three conditions read "a, b, c".
        for (ConditionEnum<?> condition : conditions) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(ConditionFormatter.describe(condition, getResources(), unitSystem));
        }
        hintText.setText(summary);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The text starts at the left edge; the chevron is right-aligned, so its left edge is the
        // row width minus its own width.
        hintText.layout(0, 0, hintText.getMeasuredWidth(), hintText.getMeasuredHeight());
        chevronIcon.layout(getMeasuredWidth() - chevronIcon.getMeasuredWidth(), 0, getMeasuredWidth(), chevronIcon.getMeasuredHeight());
        backgroundView.layout(0, 0, backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // measure the hint
        hintText.measure(widthMeasureSpec, heightMeasureSpec);

        // size the icon as a square of the hint's height
        chevronIcon.measure(MeasureSpec.makeMeasureSpec(hintText.getMeasuredHeight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hintText.getMeasuredHeight(), MeasureSpec.EXACTLY));

        // adjust the width of the hint by taking the icon into account
        int hintWidth = width - keyline - chevronIcon.getMeasuredWidth();

        // measure the hint again with new size
        hintText.measure(MeasureSpec.makeMeasureSpec(hintWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

        // The background spans the full size the parent gives, whatever the text's height.
        backgroundView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, height);
    }
}
