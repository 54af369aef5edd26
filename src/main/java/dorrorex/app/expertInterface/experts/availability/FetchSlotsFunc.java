/*
 * Turns the loaded expert into the update request for a slot that is not booked by calling
 * ExpertService.updateSession with the expert and the slot's start. toggleAvailability flatMaps
 * into it, and ApplySlotUpdate casts the emitted value to Expert.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.Availability;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.ExpertService;

final class FetchSlotsFunc<T, R> implements rx.functions.Func1 {
    final AvailabilityFragment fragment;
    final Availability availability;

    @Override
    public final Object call(Object o) {
        Expert expert = (Expert) o;
        ExpertService service = FragmentToolbarsKt.getToolbarHost(this.fragment).getExpertService();
        Intrinsics.checkExpressionValueIsNotNull(expert, "expert");
        return service.updateSession(expert, this.availability.getStart());
    }

    FetchSlotsFunc(AvailabilityFragment fragment, Availability availability) {
        this.fragment = fragment;
        this.availability = availability;
    }
}
