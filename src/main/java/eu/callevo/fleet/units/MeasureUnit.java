/*
 * Marker type that the unit enums implement; Quantity bounds its unit parameter by it.
 */
package eu.callevo.fleet.units;

public interface MeasureUnit {
    public static final Companion companion = new Companion((byte) 0);

    public final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
