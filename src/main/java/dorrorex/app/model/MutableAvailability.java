package dorrorex.app.model;

import dorrorex.app.model.entities.User;
import kotlin.jvm.internal.Intrinsics;

/**
 * An open slot whose booked flag can be changed in place; it never names a user.
 */
public final class MutableAvailability implements Availability {
    private boolean booked;
    private final org.a.a.f_2 end;
    private final org.a.a.f_2 start;

    public MutableAvailability(boolean booked, org.a.a.f_2 end, org.a.a.f_2 start) {
        Intrinsics.checkParameterIsNotNull(end, "end");
        Intrinsics.checkParameterIsNotNull(start, "start");
        this.booked = booked;
        this.end = end;
        this.start = start;
    }

    /**
     * Not synchronized; instances shared across threads need outside coordination.
     */
    public void setBooked(boolean z) {
        this.booked = z;
    }

    public boolean isBooked() {
        return this.booked;
    }

    public org.a.a.f_2 getEnd() {
        return this.end;
    }

    public org.a.a.f_2 getStart() {
        return this.start;
    }

    /**
     * Always null, even while booked is true, so a non-null user identifies only the booked kind.
     */
    public User getBookedUser() {
        return null;
    }
}
