/*
 * Retry action given to the error dialog of toggleAvailability's booked branch. It calls
 * toggleAvailability again with the same fragment, slot and flag, which opens a new progress
 * dialog and re-reads isBooked() to choose its branch.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import dorrorex.app.model.Availability;

final class RetrySlotUpdateOnError extends Lambda implements kotlin.jvm.functions.Function0 {
    final AvailabilityFragment fragment;
    final Availability availability;
    final boolean available;

    @Override
    public final Object invoke() {
        retry();
        return Unit.INSTANCE;
    }

    public final void retry() {
        AvailabilityFragment.toggleAvailability(this.fragment, this.availability, this.available);
    }

    RetrySlotUpdateOnError(AvailabilityFragment fragment, Availability availability, boolean available) {
        super(0);
        this.fragment = fragment;
        this.availability = availability;
        this.available = available;
    }
}
