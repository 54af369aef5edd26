package dorrorex.app.expertInterface.experts.booking;

public interface BookingListener
{
    /**
     * Called with the chosen calendar day.
     */
    public abstract void onExpertSelected(BookingCalendarView.CalendarDay day);

    /**
     * Called with the chosen time slot of a day.
     */
    public abstract void onOptionSelected(BookingCalendarView.CalendarDay.TimeSlotItem slot);

    public abstract void onPageSelected(int page);

    public abstract void onRefresh();
}
