/*
 * Names the booking flow's steps, listed in no visible sequence.
 */
package dorrorex.app.expertInterface.experts.booking;

public enum BookingStep
{
    CHECKOUT,
    COMPLETED,
    PAYMENT,
    CONTACT_INFORMATION,
    SCHEDULE;
}
