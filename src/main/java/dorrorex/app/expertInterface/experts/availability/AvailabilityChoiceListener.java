/*
 * Handles a pick in the available/not-available dialog: it closes the dialog and starts
 * AvailabilityFragment.toggleAvailability for the slot the dialog was opened for.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.Availability;

final class AvailabilityChoiceListener implements DialogInterface.OnClickListener {
    final AvailabilityClickHandler clickHandler;
    final Availability availability;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AvailabilityFragment fragment = this.clickHandler.fragment;
        Availability chosen = this.availability;
        Intrinsics.checkExpressionValueIsNotNull(chosen, "availability");
        // Item 0 is the available entry built in AvailabilityClickHandler, so which == 0 gives
        // true and index 1 gives false.
        AvailabilityFragment.toggleAvailability(fragment, chosen, which == 0);
    }

    AvailabilityChoiceListener(AvailabilityClickHandler clickHandler, Availability availability) {
        this.clickHandler = clickHandler;
        this.availability = availability;
    }
}
