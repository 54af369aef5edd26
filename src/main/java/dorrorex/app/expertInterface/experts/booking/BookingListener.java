/*
 * Callback for booking-picker choices: a DayContent, a DayContent.Value slot, a page number, and a
 * refresh request.
 */
package dorrorex.app.expertInterface.experts.booking;

public interface BookingListener
{
    public abstract void onExpertSelected(BookingSessionPicker.DayContent day);

    public abstract void onOptionSelected(BookingSessionPicker.DayContent.Value slot);

    public abstract void onPageSelected(int page);

    public abstract void onRefresh();
}
