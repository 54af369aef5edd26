/*
 * Mutable time slot of an expert session: a start and end instant plus a slot Duration.
 */
package dorrorex.app.model.entities;

import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

public final class ExpertSessionTimeSlot extends Entity {

    /**
     * Null until assigned, unlike start and end.
     */
    public Duration slot;
    /**
     * Both timestamps are taken at construction, in two separate calls, so they may differ
     * slightly.
     */
    public Instant end = Instant.now();
    public Instant start = Instant.now();

    public ExpertSessionTimeSlot(Id id) {
        super(id);
    }
}
