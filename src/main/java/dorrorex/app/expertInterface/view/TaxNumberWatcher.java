/*
 * beforeTextChanged records whether an edit shrinks the text and, if so, the text's last
 * character. afterTextChanged then either trims one more character or appends a separator, and
 * each such append or delete re-enters both callbacks.
 */
package dorrorex.app.expertInterface.view;

import android.text.Editable;

import dorrorex.app.text.EmptyTextWatcher;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Inserts the CPF separators (XXX.XXX.XXX-XX) while typing and removes the digit
 * in front of a separator when the separator is deleted.
 */
public final class TaxNumberWatcher extends EmptyTextWatcher {
	private char lastDeletedChar = '+';
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (count > after) {
			this.lastDeletedChar = StringsKt.last(s);
		} else {
			this.lastDeletedChar = '+';
		}
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		if (this.lastDeletedChar != '.' && this.lastDeletedChar != '-') {
			List<String> groups = StringsKt.split((CharSequence)s.toString(), new String[]{"."}, false, 0);
			// Groups split on dots. "123" gives one group of 3 and gets a dot; "123.456.789" gives
			// three groups and gets the dash. The nested call then sees a last group of length 0
			// or 4 and adds nothing.
			if (CollectionsKt.last(groups).length() == 3) {
				if (groups.size() == 3) {
					s.append((CharSequence)"-");
				} else {
					s.append((CharSequence)".");
				}
			}
		} else {
			// Clamped at 0, so an empty text gives an empty delete range.
			s.delete(RangesKt.coerceAtLeast(s.length() - 1, 0), s.length());
		}
	}
}
