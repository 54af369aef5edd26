/*
 * Mutable record of one session with an expert: sport, student and contact number, venue, time
 * span, duration and time zone.
 */
package dorrorex.app.model.entities;

import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

import java.util.TimeZone;

public final class ExpertSession extends Entity {

    public Sport sport;
    public String studentMobilePhoneNumber;
    public Expert expert;
    public User student;
    /**
     * Boxed fields number and equipmentProvided may stay null when unset.
     */
    public Integer number;
    public Instant start;
    public Instant creationDate;
    /**
     * start, end and duration are set independently. Nothing here derives duration from the two
     * instants or checks their order.
     */
    public Instant end;
    public NamedLocation venue;
    public Boolean equipmentProvided;
    /**
     * Defaults to the device time zone at the moment the session is created.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    public Duration duration;

    public ExpertSession(Id id) {
        super(id);
    }

    /**
     * Stateless marker; its byte argument is ignored, and DEFAULT_MARKER5 is built when the class
     * initialises.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER5 = new ConstructorMarker((byte) 0);
}
