/*
 * Draws a fixed-height white row with a home icon at the left padding, a resident label starting
 * at the fourth keyline and a switch at the right edge, all centered vertically. The switch starts
 * checked and is exposed through getSwitch for callers that read or observe its state. onMeasure
 * sizes the switch before the label, because the label's width cap subtracts the switch width.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.TextViewCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import dorrorex.app.expertInterface.R;
import dorrorex.app.o.extensions.ContextKt;

public final class ResidentSwitchView extends ViewGroup {
	private final TextView label;
	private final Switch residentSwitch;
	private final ImageView icon;
	private final int sidePadding;
	private final int iconSize;
	private final int labelStart;
	
	private ResidentSwitchView(Context context) {
		super(context, null, 0);
		
		final ImageView icon;
		icon = new ImageView(context);
		icon.setImageResource(R.drawable.ic_home_white_24);
		// The icon is tinted with the hint text color, whatever the drawable's own colors are.
		icon.setImageTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, R.color.textHint)));
		this.icon = icon;
		
		final Switch residentSwitch;
		residentSwitch = new Switch(ContextKt.wrapWithTheme(context, R.style.Payment_Switch));
		residentSwitch.setChecked(true);
		this.residentSwitch = residentSwitch;
		
		final TextView label;
		label = new TextView(context);
		label.setText(R.string.txt_aBrazilianResident);
		TextViewCompat.setTextAppearance(label, R.style.RobotoRegular);
		label.setTextSize(15f);
		this.label = label;
		this.addView(this.icon);
		this.addView(this.residentSwitch);
		this.addView(this.label);
		this.setElevation(ContextKt.dpToPxFloat(context, 2f));
		// onMeasure reports the minimum height set here as this view's height, ignoring the
		// parent's height spec.
		this.setMinimumHeight(this.getResources().getDimensionPixelOffset(R.dimen.material_list_item_single_height));
		this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
		this.sidePadding = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
		this.iconSize = this.getResources().getDimensionPixelSize(R.dimen.icon);
		// The label's left edge; onMeasure subtracts it when capping the label width.
		this.labelStart = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_4);
	}
	
	public ResidentSwitchView(Context context, byte marker) {
		this(context);
	}
	
	public final Switch getSwitch() {
		return this.residentSwitch;
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// The switch's right edge sits sidePadding in from the right. Each child is centered
		// vertically on its own measured height.
		int left = this.getMeasuredWidth() - this.residentSwitch.getMeasuredWidth() - this.sidePadding;
		int top = (this.getMeasuredHeight() - this.residentSwitch.getMeasuredHeight()) / 2;
		this.residentSwitch.layout(left, top, left + this.residentSwitch.getMeasuredWidth(), top + this.residentSwitch.getMeasuredHeight());
		top = (this.getMeasuredHeight() - this.icon.getMeasuredHeight()) / 2;
		this.icon.layout(this.sidePadding, top, this.sidePadding + this.icon.getMeasuredWidth(), top + this.icon.getMeasuredHeight());
		top = (this.getMeasuredHeight() - this.label.getMeasuredHeight()) / 2;
		this.label.layout(this.labelStart, top, this.labelStart + this.label.getMeasuredWidth(), top + this.label.getMeasuredHeight());
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = this.getMinimumHeight();
		// The icon is forced to an iconSize square.
		this.icon.measure(MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY));
		// Space left for the label is the width minus the label keyline, minus the label gap and
		// the padding at the switch side, and minus the switch width below.
		int labelNormalMargin = width - this.labelStart - 2 * this.sidePadding;
		// Measured unconstrained before the subtraction below, so its width is known. For example,
		// a width of 1080, labelStart 216, sidePadding 48 and a 120px switch leave 1080 - 216 - 96
		// - 120 = 648 for the label.
		this.residentSwitch.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		labelNormalMargin -= this.residentSwitch.getMeasuredWidth();
		this.label.measure(MeasureSpec.makeMeasureSpec(labelNormalMargin, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.setMeasuredDimension(width, height);
	}
}
