/*
 * Turns the loaded expert into the update request for a booked slot by calling
 * ExpertService.updateAvailability with the chosen available flag and the slot's start and end.
 * toggleAvailability flatMaps into it in its isBooked() branch, and ApplySlotUpdateRetry handles
 * the emitted expert.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.Availability;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.ExpertService;

final class ReserveSlotFunc<T, R> implements rx.functions.Func1 {
    final AvailabilityFragment fragment;
    final boolean available;
    final Availability availability;

    @Override
    public final Object call(Object o) {
        Expert expert = (Expert) o;
        ExpertService service = FragmentToolbarsKt.getToolbarHost(this.fragment).getExpertService();
        Intrinsics.checkExpressionValueIsNotNull(expert, "expert");
        return service.updateAvailability(expert, this.available, this.availability.getStart(), this.availability.getEnd());
    }

    ReserveSlotFunc(AvailabilityFragment fragment, boolean available, Availability availability) {
        this.fragment = fragment;
        this.available = available;
        this.availability = availability;
    }
}
