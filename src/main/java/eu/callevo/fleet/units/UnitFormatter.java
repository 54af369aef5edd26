/*
 * Turns a distance unit into its localized display label, picking either a full name that can be
 * singular or plural or a fixed short abbreviation from the app's resources, and returning "?" for
 * any unit or length not matched.
 */
package eu.callevo.fleet.units;

import android.content.res.Resources;

import eu.callevo.fleet.R;

public final class UnitFormatter {
	public static final String formatUnit(Resources resources, DistanceUnit unit, TextLength length, boolean plural) {
		// Plural resources are looked up by quantity, so 1 picks the singular form and 2 stands in
		// for any plural form.
		int n = (plural ? 2 : 1);
		String format;
		switch(length) {
			case FULL:
				switch (unit) {
					case FEET:
						format = resources.getQuantityString(R.plurals.fleet_distance_unit_feet, n);
						break;
					case MILES:
						format = resources.getQuantityString(R.plurals.fleet_distance_unit_mile, n);
						break;
					case KILOMETERS:
						format = resources.getQuantityString(R.plurals.fleet_distance_unit_kilometer, n);
						break;
					case METERS:
						format = resources.getQuantityString(R.plurals.fleet_distance_unit_meter, n);
						break;

					default:
						format = "?";
						break;
				}
				break;

			// Short labels are plain strings, so the plural flag has no effect in this branch.
			case SHORT:
				switch (unit) {
					case FEET:
						format = resources.getString(R.string.fleet_distance_unit_feet);
						break;
					case MILES:
						format = resources.getString(R.string.fleet_distance_unit_mile);
						break;
					case KILOMETERS:
						format = resources.getString(R.string.fleet_distance_unit_kilometer);
						break;
					case METERS:
						format = resources.getString(R.string.fleet_distance_unit_meter);
						break;

					default:
						format = "?";
						break;
				}
				break;

			default:
				format = "?";
		}

		return format;
	}
}
