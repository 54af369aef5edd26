package dorrorex.app.expertInterface.view;

import android.text.Editable;

import dorrorex.app.text.EmptyTextWatcher;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Inserts the dash after the fifth digit of a postal code and removes the digit
 * in front of it when the dash is deleted.
 */
public final class ZipCodeWatcher extends EmptyTextWatcher {
	private char lastDeletedChar = '+';
	
	ZipCodeWatcher() {
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// A deletion shows as count > after. The last character of the pre-change text is
		// recorded, which is the removed one when deleting at the end. Since count > 0, s is
		// non-empty here.
		if (count > after) {
			this.lastDeletedChar = StringsKt.last(s);
		} else {
			this.lastDeletedChar = '+';
		}
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		if (this.lastDeletedChar == '-') {
			// Deleting the dash also removes the digit before it. Clamping at 0 keeps an empty
			// text from giving a negative start.
			s.delete(RangesKt.coerceAtLeast(s.length() - 1, 0), s.length());
		} else if (s.length() == 5) {
			// Fires only at exactly five characters, so "12345" becomes "12345-".
			s.append((CharSequence)"-");
		}
	}
}
