/*
 * Temperature units; forSystem maps metric to CELSIUS and any other system to FAHRENHEIT. The enum
 * holds no conversion, only the choice of unit.
 */
package eu.callevo.fleet.units;

public enum TemperatureUnit implements MeasureUnit {
    CELSIUS,
    FAHRENHEIT;

    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    private TemperatureUnit() {
    }

    public static final TemperatureUnit forSystem(boolean metric) {
        return metric ? CELSIUS : FAHRENHEIT;
    }
}
