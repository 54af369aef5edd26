package dorrorex.app.model.entities;

import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

import java.util.TimeZone;

public final class ExpertSession extends Entity {

    public Sport sport;
    public String title;
    public Expert session;
    public User waveType;
    /**
     * Boxed fields capacity and allDay may stay null when unset.
     */
    public Integer capacity;
    public Instant created;
    public Instant start;
    public Instant end;
    public NamedLocation venue;
    public Boolean allDay;
    /**
     * Defaults to the device time zone at the moment the event is created.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    public Duration schedule;

    public ExpertSession(Id id) {
        super(id);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER5 = new ConstructorMarker((byte) 0);
}
