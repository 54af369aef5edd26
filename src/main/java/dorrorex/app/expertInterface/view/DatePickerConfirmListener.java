/*
 * Handles the OK button of the birth-date dialog: it dismisses the dialog and hands the picked
 * date to PersonalDataView.setDateOfBirth.
 */
package dorrorex.app.expertInterface.view;

import android.content.DialogInterface;
import android.widget.DatePicker;

import org.threeten.bp.LocalDate;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	final PersonalDataView view;
	final LocalDate date;
	final DatePicker picker;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PersonalDataView cont = this.view;
		LocalDate currentDate = this.date;
		// DatePicker months are zero-based, hence the +1. The day is set last, so any clamping by
		// withMonth (for example, day 31 becoming 28 in February) is overwritten by the picked
		// day.
		LocalDate selectedDate = currentDate.withYear(this.picker.getYear()).withMonth(this.picker.getMonth() + 1).withDayOfMonth(this.picker.getDayOfMonth());
		cont.setDateOfBirth(selectedDate);
	}
	
	DatePickerConfirmListener(PersonalDataView view, LocalDate date, DatePicker picker) {
		this.view = view;
		this.date = date;
		this.picker = picker;
	}
}
