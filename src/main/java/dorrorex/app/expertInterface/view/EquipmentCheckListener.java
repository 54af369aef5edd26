/*
 * Forwards each checked change of a compound button into the BringsOwnEquipmentView change
 * subject, so subscribers of getBringsOwnEquipmentChanged receive the new state, subject to its
 * backpressure drop.
 */
package dorrorex.app.expertInterface.view;

import android.widget.CompoundButton;

import dorrorex.app.model.payment.BookExpertSessionData;

public final class EquipmentCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BringsOwnEquipmentView view;
	final BookExpertSessionData sessionData;
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		BringsOwnEquipmentView.getChangeSubject(this.view).onNext(isChecked);
	}
	
	public EquipmentCheckListener(BringsOwnEquipmentView view, BookExpertSessionData sessionData) {
		this.view = view;
		this.sessionData = sessionData;
	}
}
