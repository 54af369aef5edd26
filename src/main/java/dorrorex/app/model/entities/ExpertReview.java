/*
 * Mutable record of one review: its message, rating, creation and modification times, the reviewed
 * Expert and the User who wrote it.
 */
package dorrorex.app.model.entities;

import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

/**
 * Only id is set on construction; rating defaults to 0 until assigned.
 */
public final class ExpertReview extends Entity {

    public String message;
    public Instant creationDate;
    public Instant modificationDate;
    public Expert expert;
    public User author;
    /**
     * Any int is accepted; nothing here limits it to a rating scale.
     */
    public int rating;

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
