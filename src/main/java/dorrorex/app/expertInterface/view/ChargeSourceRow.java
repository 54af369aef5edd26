/*
 * Tappable payment row showing a card icon, a label, an optional last-four text and a chevron.
 * setChargeSource picks the label, shows or hides the last-four text, then requests layout.
 * onMeasure sizes the label to the space left over. onLayout places the icon and label from the
 * left and the chevron and last-four text from the right. The last-four text's visibility is the
 * state both passes check.
 */
package dorrorex.app.expertInterface.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorrorex.app.expertInterface.R;
import dorrorex.app.model.payment.ChargeSource;
import dorrorex.app.ui.ViewLayoutKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ImageViewKt;

public final class ChargeSourceRow extends ViewGroup {
    private final ImageView cardIcon;
    private final TextView labelText;
    private final TextView lastFourText;
    private final ImageView chevronIcon;

    private final int iconSize;
    private final int spacing;
    private final int largeSpacing;

    private ChargeSourceRow(Context context) {
        super(context, null, 0);

        chevronIcon = new ImageView(context);
        chevronIcon.setAlpha(0.24f);
        chevronIcon.setImageResource(R.drawable.ic_chevron_right_white_24);
        chevronIcon.setImageTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, android.R.color.black)));

        lastFourText = new TextView(context);
        lastFourText.setTextColor(ContextKt.getColorRes(context, R.color.textSecondary));
        lastFourText.setVisibility(GONE);

        // The card icon is measured to exactly this size in both directions.
        iconSize = getResources().getDimensionPixelSize(R.dimen.icon);
        cardIcon = new ImageView(context);
        cardIcon.setImageResource(R.drawable.ic_credit_card_white_24);
        cardIcon.setImageTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, R.color.accent)));

        // spacing is the outer margin and the gap between items; largeSpacing is the label's left
        // offset.
        spacing = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        largeSpacing = getResources().getDimensionPixelSize(R.dimen.material_keyline_4);

        labelText = new TextView(context);
        labelText.setTextColor(ContextKt.getColorRes(context, R.color.text));

        addView(cardIcon);
        addView(labelText);
        addView(lastFourText);
        addView(chevronIcon);

        setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackground));
    }

    public ChargeSourceRow(Context context, byte marker) {
        this(context);
    }

    @Override protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon is placed at spacing and the label at largeSpacing from the left edge.
        ViewLayoutKt.centerVertically(cardIcon, this, spacing);
        ViewLayoutKt.centerVertically(labelText, this, largeSpacing);

        if (lastFourText.getVisibility() == VISIBLE) {
            // Trace: width 400, spacing 16, chevron measured and scaled at 24, and last four 60
            // wide give 400-16-24-60-16 = 284. The text then ends at 344, 16 before the chevron at
            // 360. A measured chevron wider than its scaled image moves the text right by the
            // difference.
            int offset = getMeasuredWidth() - spacing - ImageViewKt.getScaledWidth(chevronIcon)
                    - lastFourText.getMeasuredWidth()
                    - (spacing - (chevronIcon.getMeasuredWidth() - ImageViewKt.getScaledWidth(chevronIcon)));
            ViewLayoutKt.centerVertically(lastFourText, this, offset);
        }

        // Right-aligns the chevron by its scaled image width, leaving spacing to the row's right
        // edge.
        int chevronOffset = getMeasuredWidth() - spacing - ImageViewKt.getScaledWidth(chevronIcon);
        ViewLayoutKt.centerVertically(chevronIcon, this, chevronOffset);
    }

    @Override protected final void onMeasure(int w, int h) {
        int width = MeasureSpec.getSize(w);
        int height = MeasureSpec.getSize(h);

        // The last-four text must be measured before the label, because the label width below
        // subtracts its measured width; when it is hidden, the measure is skipped and its width is
        // unused.
        if (lastFourText.getVisibility() == VISIBLE) {
            lastFourText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        cardIcon.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
        chevronIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // This subtracts the chevron's and card icon's widths, both measured above, from the row
        // width.
        int labelWidth = width - spacing * 3 - chevronIcon.getMeasuredWidth() - cardIcon.getMeasuredWidth();
        // When the last four digits are shown, the label also gives up their width plus one
        // spacing. Example: 400 width, 16 spacing, 24 icon, 24 chevron width, 60 last-four width
        // gives 400-48-24-24-76 = 228.
        int labelWidthSpec = lastFourText.getVisibility() == VISIBLE
                ? labelWidth - (lastFourText.getMeasuredWidth() + spacing)
                : labelWidth;
        labelText.measure(MeasureSpec.makeMeasureSpec(labelWidthSpec, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }

    @SuppressLint("SetTextI18n")
    public final void setChargeSource(ChargeSource source) {
        // No source means an add-card prompt; any source shows the credit card title.
        labelText.setText(source == null
                ? R.string.btn_addCreditCard
                : R.string.ttl_creditCard);

        String lastFourString = source != null ? source.getLastFourDigits() : null;
        // A source without last-four digits hides the text, so the label gets the full remaining
        // width.
        if (lastFourString != null) {
            lastFourText.setText("\u2022\u2022\u2022\u2022 " + lastFourString);
            lastFourText.setVisibility(VISIBLE);
        } else {
            lastFourText.setVisibility(GONE);
        }

        // Visibility and text changes alter measured widths, so a new measure and layout pass is
        // needed.
        requestLayout();
    }
}
