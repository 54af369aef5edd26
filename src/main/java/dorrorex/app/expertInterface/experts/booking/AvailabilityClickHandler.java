/*
 * Click callback for one grid slot: when invoked with no arguments it emits its availability into
 * the grid's click subject, so subscribers of availabilityClicked receive that availability.
 */
package dorrorex.app.expertInterface.experts.booking;

import dorrorex.app.model.Availability;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AvailabilityClickHandler extends Lambda implements Function0 {
    AvailabilityClickHandler(Availability expertAvailability, AvailabilityGridView grid) {
        super(0);
        this.expertAvailability = expertAvailability;
        this.grid = grid;
    }

    @Override
    public final Object invoke() {
        AvailabilityGridView.getAvailabilitySubject(grid).onNext(expertAvailability);
        return Unit.INSTANCE;
    }

    final Availability expertAvailability;
    final AvailabilityGridView grid;
}
