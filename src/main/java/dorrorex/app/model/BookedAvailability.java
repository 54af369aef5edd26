/*
 * Holds a fixed time slot tied to a user, implementing Availability with all state set once in the
 * constructor and none of it changeable afterwards.
 */
package dorrorex.app.model;

import dorrorex.app.model.entities.User;
import kotlin.jvm.internal.Intrinsics;

public final class BookedAvailability implements Availability {
    public final User bookedUser;
    private final org.threeten.bp.Instant end;
    private final org.threeten.bp.Instant start;

    /**
     * Takes end before start; each argument is checked for null, and a null throws before any
     * field is assigned.
     */
    public BookedAvailability(User bookedUser, org.threeten.bp.Instant end, org.threeten.bp.Instant start) {
        Intrinsics.checkParameterIsNotNull(bookedUser, "bookedUser");
        Intrinsics.checkParameterIsNotNull(end, "end");
        Intrinsics.checkParameterIsNotNull(start, "start");
        this.bookedUser = bookedUser;
        this.end = end;
        this.start = start;
    }

    public final User getBookedUser() {
        return this.bookedUser;
    }

    public org.threeten.bp.Instant getEnd() {
        return this.end;
    }

    public org.threeten.bp.Instant getStart() {
        return this.start;
    }

    public boolean isBooked() {
        return false;
    }

    /**
     * Every call throws IllegalStateException, whatever the argument, so callers must check the
     * concrete type before toggling the flag.
     */
    public void setBooked(boolean booked) {
        throw new IllegalStateException("Booked availabilities cannot be changed".toString());
    }
}
