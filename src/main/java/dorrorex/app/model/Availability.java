/*
 * Describes a time slot between two instants, its booked flag and booking user.
 */
package dorrorex.app.model;

import dorrorex.app.model.entities.User;

public interface Availability {
    User getBookedUser();

    org.threeten.bp.Instant getEnd();

    org.threeten.bp.Instant getStart();

    boolean isBooked();

    void setBooked(boolean z);
}
