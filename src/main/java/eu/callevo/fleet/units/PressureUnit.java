/*
 * Pressure units; forSystem maps metric to MILLIBARS and any other system to INCH_PER_MERCURY. The
 * enum holds no conversion, only the choice of unit.
 */
package eu.callevo.fleet.units;

public enum PressureUnit implements MeasureUnit {
    INCH_PER_MERCURY,
    MILLIBARS;

    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    private PressureUnit() {
    }

    public static final PressureUnit forSystem(boolean metric) {
        return metric ? MILLIBARS : INCH_PER_MERCURY;
    }
}
