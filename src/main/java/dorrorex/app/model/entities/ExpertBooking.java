package dorrorex.app.model.entities;

import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

public final class ExpertBooking extends Entity {

    /**
     * Time fields start null; the constructor sets only the id.
     */
    public Instant start;
    public Instant end;
    public Instant expires;
    public Money price;
    public Money maxPrice;
    public Money minPrice;
    public String description;
    /**
     * Boxed types here let visible and quantity stay null, which primitive fields could not.
     */
    public Boolean visible;
    public Expert session;
    public NamedLocation venue;
    public User waveType;
    public Sport sport;
    /**
     * Null quantity is distinct from zero.
     */
    public Integer quantity;
    public Money fee;

    public ExpertBooking(Id id) {
        super(id);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER3 = new ConstructorMarker((byte) 0);
}
