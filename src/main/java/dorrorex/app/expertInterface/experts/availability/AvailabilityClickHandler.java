/*
 * Reacts to a click on a grid slot. A BookedAvailability opens the booked user's item through the
 * toolbar host's action handler. Any other slot gets a single-choice dialog, and the pick goes to
 * AvailabilityChoiceListener and from there to toggleAvailability.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.Availability;
import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.ids.Id;

final class AvailabilityClickHandler<T> implements rx.functions.Action1 {
    final AvailabilityFragment fragment;

    @Override
    public final void call(Object o) {
        Availability availability = (Availability) o;
        if (availability instanceof BookedAvailability) {
            ItemActionHandler handler = FragmentToolbarsKt.getToolbarHost(this.fragment).getItemActionHandler();
            Id userId = ((BookedAvailability) availability).bookedUser.id;
            Context context = this.fragment.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            handler.openItem(userId, context);
        } else {
            // Order matters: index 0 is available and index 1 is not available, and
            // AvailabilityChoiceListener maps these back to true and false.
            String[] choices = {this.fragment.getString(AppResourceIds.StringResources.txt_available), this.fragment.getString(AppResourceIds.StringResources.msg_notAvailable)};
            // The preselected row is 0 when isBooked() is true and 1 otherwise; the listener
            // dismisses the dialog on any pick.
            new AlertDialog.Builder(this.fragment.getContext()).setSingleChoiceItems((CharSequence[]) choices, availability.isBooked() ? 0 : 1, (DialogInterface.OnClickListener) new AvailabilityChoiceListener(this, availability)).show();
        }

    }

    AvailabilityClickHandler(AvailabilityFragment fragment) {
        this.fragment = fragment;
    }
}
