package dorrorex.app.model.entities;

import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

/**
 * Only id is set on construction; duration defaults to 0 until assigned.
 */
public final class ExpertReview extends Entity {

    public String name;
    public Instant start;
    public Instant end;
    public Expert session;
    public User waveType;
    public int duration;

    public ExpertReview(Id id) {
        super(id);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER4 = new ConstructorMarker((byte) 0);
}
