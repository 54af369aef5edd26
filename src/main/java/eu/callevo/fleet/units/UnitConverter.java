/*
 * Converts a length in meters to meters, kilometers, miles or feet through one static method. The
 * factors are static fields. The private constructor runs once from the static block that sets
 * INSTANCE, and it recomputes the per-meter factors as reciprocals.
 */
package eu.callevo.fleet.units;

import kotlin.jvm.internal.Intrinsics;

public final class UnitConverter {
    public static UnitConverter INSTANCE = null;
    private static double METERS_PER_FOOT = 0.3048d;
    private static double METERS_PER_KILOMETER = 1000.0d;
    private static double METERS_PER_MILE = 1609.344d;
    private static double FEET_PER_METER = 3.280839895013123d;
    private static final double FEET_PER_MILE = 5280.0d;
    private static double KILOMETERS_PER_METER = 0.001d;
    private static double MILES_PER_METER = 6.213711922373339E-4d;

    static {
        UnitConverter unitConverter = new UnitConverter();
        INSTANCE = unitConverter;
    }

    /**
     * This runs after the field initializers, so the reciprocals computed here are the values in
     * use, e.g. FEET_PER_METER becomes 1 / 0.3048.
     */
    private UnitConverter() {
        INSTANCE = this;
        METERS_PER_FOOT = 0.3048d;
        METERS_PER_KILOMETER = 1000.0d;
        METERS_PER_MILE = 1609.344d;
        FEET_PER_METER = 1.0d / METERS_PER_FOOT;
        KILOMETERS_PER_METER = 1.0d / METERS_PER_KILOMETER;
        MILES_PER_METER = 1.0d / METERS_PER_MILE;
    }

    public static final double convertFromMeters(double d, DistanceUnit distanceUnit) {
        Intrinsics.checkParameterIsNotNull(distanceUnit, "targetUnit");
        // Multiplies by the per-meter factor for the target, e.g. 1609.344 m in MILES gives 1.0;
        // METERS returns d unchanged.
        switch (distanceUnit) {
            case METERS:
                break;
            case KILOMETERS:
                return d * KILOMETERS_PER_METER;
            case MILES:
                return d * MILES_PER_METER;
            case FEET:
                return d * FEET_PER_METER;
            default:
                return 0.0d;
        }
        return d;
    }
}
