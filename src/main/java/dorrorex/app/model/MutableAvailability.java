/*
 * Holds a time slot whose booked flag can be switched after creation, implementing Availability
 * without any booked user.
 */
package dorrorex.app.model;

import dorrorex.app.model.entities.User;
import kotlin.jvm.internal.Intrinsics;

public final class MutableAvailability implements Availability {
    private boolean booked;
    private final org.threeten.bp.Instant end;
    private final org.threeten.bp.Instant start;

    /**
     * Start and end must be non-null and are passed end first; the flag starts as given.
     */
    public MutableAvailability(boolean booked, org.threeten.bp.Instant end, org.threeten.bp.Instant start) {
        Intrinsics.checkParameterIsNotNull(end, "end");
        Intrinsics.checkParameterIsNotNull(start, "start");
        this.booked = booked;
        this.end = end;
        this.start = start;
    }

    public void setBooked(boolean z) {
        this.booked = z;
    }

    public boolean isBooked() {
        return this.booked;
    }

    public org.threeten.bp.Instant getEnd() {
        return this.end;
    }

    public org.threeten.bp.Instant getStart() {
        return this.start;
    }

    /**
     * Always null, since this type stores no user.
     */
    public User getBookedUser() {
        return null;
    }
}
