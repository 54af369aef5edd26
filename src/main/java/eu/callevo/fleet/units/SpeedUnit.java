/*
 * Speed units; forSystem returns KILOMETERS_PER_HOUR for metric and MILES_PER_HOUR otherwise, so
 * KNOTS never comes from it and must be picked directly.
 */
package eu.callevo.fleet.units;

public enum SpeedUnit implements MeasureUnit {
    KILOMETERS_PER_HOUR,
    MILES_PER_HOUR,
    KNOTS;

    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    private SpeedUnit() {
    }

    public static final SpeedUnit forSystem(boolean metric) {
        return metric ? KILOMETERS_PER_HOUR : MILES_PER_HOUR;
    }
}
