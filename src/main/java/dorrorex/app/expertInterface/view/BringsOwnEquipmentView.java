/*
 * Draws a fixed-height white row holding a label and, once the public equipmentView field is set,
 * a switch at the right edge. EquipmentCheckListener pushes checked states into a PublishSubject
 * through getChangeSubject, and subscribers read them back from getBringsOwnEquipmentChanged.
 * onMeasure sizes the switch first, because the label's width cap depends on the switch width, and
 * onLayout then places both.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.widget.TextView;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ExtendedTouchSwitch;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import dorrorex.app.expertInterface.R;
import dorrorex.app.o.extensions.ContextKt;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class BringsOwnEquipmentView extends TouchAreaViewGroup {
	
	private final int sidePadding;
	
	/**
	 * Private, so outside code reaches it only through the static getChangeSubject.
	 */
	private final PublishSubject<Boolean> bringsOwnEquipmentSubject;
	private final Observable<Boolean> bringsOwnEquipmentChanged;
	public ExtendedTouchSwitch equipmentView;
	public final TextView label;
	
	private BringsOwnEquipmentView(Context context) {
		super(context, null, 0);
		
		PublishSubject<Boolean> subject = PublishSubject.create();
		this.bringsOwnEquipmentSubject = subject;
		// Under RxJava 1 backpressure, onBackpressureDrop discards states that arrive while a
		// subscriber has not requested more, instead of buffering them.
		Observable<Boolean> changed = this.bringsOwnEquipmentSubject.onBackpressureDrop();
		this.bringsOwnEquipmentChanged = changed;
		this.sidePadding = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
		final TextView label;
		label = new TextView(context);
		label.setTextColor(ContextKt.getColorRes(context, R.color.text));
		label.setTextSize(15f);
		this.label = label;
		this.addView(this.label);
		this.setElevation(ContextKt.dpToPxFloat(context, 2f));
		// onMeasure reports this minimum height as the view's height, whatever the parent's height
		// spec.
		this.setMinimumHeight(ContextKt.dpToPx(context, 48f));
		this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
	}
	
	public BringsOwnEquipmentView(Context context, byte marker) {
		this(context);
	}
	
	public static final PublishSubject<Boolean> getChangeSubject(BringsOwnEquipmentView view) {
		return view.bringsOwnEquipmentSubject;
	}
	
	public final Observable<Boolean> getBringsOwnEquipmentChanged() {
		return this.bringsOwnEquipmentChanged;
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = (this.getMeasuredHeight() - this.label.getMeasuredHeight()) / 2;
		// Without a switch the label is centered horizontally.
		int left = this.equipmentView == null ? (this.getMeasuredWidth() - this.label.getMeasuredWidth()) / 2 : this.sidePadding;
		this.label.layout(left, top, left + this.label.getMeasuredWidth(), top + this.label.getMeasuredHeight());
		ExtendedTouchSwitch extendedTouchSwitch = this.equipmentView;
		if (extendedTouchSwitch != null) {
			ExtendedTouchSwitch switch_ = extendedTouchSwitch;
			// The switch is centered vertically, and its right edge sits sidePadding in from this
			// view's right edge.
			int switchTop = (this.getMeasuredHeight() - switch_.getMeasuredHeight()) / 2;
			int switchLeft = this.getMeasuredWidth() - this.sidePadding - switch_.getMeasuredWidth();
			switch_.layout(switchLeft, switchTop, switchLeft + switch_.getMeasuredWidth(), switchTop + switch_.getMeasuredHeight());
			// Passes the switch's distances to this view's top, right and bottom edges, plus 32dp
			// converted to pixels, so the extended touch area is recomputed on every layout pass.
			ExtendedTouchAreaKt.applyExtendedTouchArea((ExtendedTouchArea) switch_, switch_.getTop(), this.getWidth() - switch_.getRight(), this.getHeight() - switch_.getBottom(), ContextKt.dpToPx(this.getContext(), 32f));
		}
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = this.getMinimumHeight();
		ExtendedTouchSwitch switch_ = this.equipmentView;
		if (switch_ != null) {
			// Measured with no constraints before the label, because the label's width cap below
			// subtracts this measured width.
			switch_.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		
		// Label width cap. For example, a width of 1080 with sidePadding 48 and a 120px switch
		// gives 1080 - 96 = 984, then 984 - (48 + 120) = 816; without a switch it stays 984.
		int extraLabelMargin = width - 2 * this.sidePadding;
		if (this.equipmentView != null) {
			extraLabelMargin -= this.sidePadding + this.equipmentView.getMeasuredWidth();
		}
		
		this.label.measure(MeasureSpec.makeMeasureSpec(extraLabelMargin, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.setMeasuredDimension(width, height);
	}
}
