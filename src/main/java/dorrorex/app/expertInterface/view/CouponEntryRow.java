/*
 * Fixed-content row with a coupon icon, an enter-coupon-code label and a chevron, using the
 * theme's selectable background for press feedback. onMeasure sizes the icon exactly and limits
 * the label to the width between its left offset and the chevron. onLayout places the icon and
 * label from the left and the chevron from the right.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorrorex.app.expertInterface.R;
import dorrorex.app.ui.ViewLayoutKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ImageViewKt;

public final class CouponEntryRow extends ViewGroup {
    private final ImageView chevronIcon;
    private final int iconSize;
    private final ImageView couponIcon;

    private final int spacing;
    private final int largeSpacing;
    private final TextView couponText;

    private CouponEntryRow(Context context) {
        super(context, null, 0);

        chevronIcon = new ImageView(context);
        chevronIcon.setAlpha(0.24f);
        chevronIcon.setImageResource(R.drawable.ic_chevron_right_white_24);
        chevronIcon.setImageTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, android.R.color.black)));

        // The icon is measured to exactly this size in both directions.
        iconSize = getResources().getDimensionPixelSize(R.dimen.icon);
        couponIcon = new ImageView(context);
        couponIcon.setImageResource(R.drawable.ic_coupon_card_white_24);
        couponIcon.setImageTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, R.color.accent)));

        spacing = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        largeSpacing = getResources().getDimensionPixelSize(R.dimen.material_keyline_4);

        couponText = new TextView(context);
        couponText.setText(R.string.btn_enterCouponCode);
        couponText.setTextColor(ContextKt.getColorRes(context, R.color.text));

        addView(couponIcon);
        addView(couponText);
        addView(chevronIcon);

        setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackground));
    }

    public CouponEntryRow(Context context, byte marker) {
        this(context);
    }

    /**
     * The icon sits at spacing and the label at largeSpacing from the left edge.
     */
    @Override protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewLayoutKt.centerVertically(couponIcon, this, spacing);
        ViewLayoutKt.centerVertically(couponText, this, largeSpacing);

        // Example: width 400, spacing 16 and a chevron scaled width of 24 put the chevron at 360.
        int chevronOffset = getMeasuredWidth() - spacing - ImageViewKt.getScaledWidth(chevronIcon);
        ViewLayoutKt.centerVertically(chevronIcon, this, chevronOffset);
    }

    @Override protected final void onMeasure(int w, int h) {
        int width = MeasureSpec.getSize(w);
        int height = MeasureSpec.getSize(h);

        couponIcon.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));
        chevronIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The label may run from largeSpacing to one spacing before the chevron. With width 400,
        // largeSpacing 72, chevron 24 and spacing 16, that is 400-72-24-32 = 272, ending at 344
        // against the chevron at 360.
        int labelWidth = width - largeSpacing - ImageViewKt.getScaledWidth(chevronIcon) - spacing * 2;
        couponText.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }
}
