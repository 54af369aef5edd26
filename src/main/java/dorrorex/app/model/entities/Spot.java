/*
 * Mutable record of a named spot and its GeoCoordinates.
 */
package dorrorex.app.model.entities;

import eu.callevo.fleet.android.geo.GeoCoordinates;
import dorrorex.app.model.ids.Id;

public final class Spot extends Entity {

    /**
     * Coordinates start at 0.0, 0.0 rather than null, so a location with no coordinates set is
     * indistinguishable from one at that point.
     */
    public GeoCoordinates coordinates = new GeoCoordinates(0.0, 0.0);
    /**
     * Null until assigned; only coordinates has a default.
     */
    public String name;

    public Spot(Id id) {
        super(id);
    }

    /**
     * Stateless marker whose byte argument is ignored; DEFAULT_MARKER9 is built when Spot
     * initialises.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER9 = new ConstructorMarker((byte) 0);
}
