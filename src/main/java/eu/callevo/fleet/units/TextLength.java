package eu.callevo.fleet.units;

/**
 * Defines text lengths in compact and full forms.
 */
public enum TextLength {
	/**
	 * FULL selects plural-aware labels in UnitFormatter.
	 */
	FULL,
	SHORT
}
