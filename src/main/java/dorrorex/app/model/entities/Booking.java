package dorrorex.app.model.entities;

import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.ids.Id;
import org.a.a.f_2;

public final class Booking extends Entity {

    public Duration slot;
    /**
     * Both timestamps are taken at construction, in two separate calls, so they may differ
     * slightly.
     */
    public f_2 created = f_2.now();
    public f_2 updated = f_2.now();

    public Booking(Id id) {
        super(id);
    }
}
