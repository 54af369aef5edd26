/*
 * Applies a finished slot toggle on success. It sets the clicked availability's booked flag to the
 * chosen value, then redraws the grid from the fragment's list in the emitted expert's time zone.
 * AvailabilityFragment.toggleAvailability subscribes it when the slot is not booked.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.expertInterface.experts.booking.AvailabilityGridView;
import dorrorex.app.model.Availability;
import dorrorex.app.model.entities.Expert;

import java.util.List;
import java.util.TimeZone;

final class ApplySlotUpdate<T> implements rx.functions.Action1 {
    final AvailabilityFragment fragment;
    final Availability availability;
    final boolean available;

    @Override
    public final void call(Object o) {
        Expert expert = (Expert) o;
        this.availability.setBooked(this.available);
        AvailabilityGridView gridView = AvailabilityFragment.getBookingViewFor(this.fragment);
        // The grid is null once the fragment's view is destroyed; the flag still changes, and only
        // the redraw is skipped.
        if (gridView != null) {
            List availabilities = AvailabilityFragment.getAvailabilities(this.fragment);
            TimeZone timeZone = expert.timeZone;
            Intrinsics.checkExpressionValueIsNotNull(timeZone, "it.timeZone");
            gridView.setAvailabilities(availabilities, timeZone);
        }

    }

    ApplySlotUpdate(AvailabilityFragment fragment, Availability availability, boolean available) {
        this.fragment = fragment;
        this.availability = availability;
        this.available = available;
    }
}
