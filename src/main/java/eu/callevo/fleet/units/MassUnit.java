package eu.callevo.fleet.units;

/**
 * Defines mass measure units.
 */
public enum MassUnit implements MeasureUnit {
	/**
	 * Not handled by UnitFormatter, which covers DistanceUnit only.
	 */
	GRAMS,
	KILOGRAMS;
}
