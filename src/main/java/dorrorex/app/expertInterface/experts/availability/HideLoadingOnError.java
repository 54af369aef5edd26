/*
 * Dismisses the loading dialog of toggleAvailability's not-booked branch; it is registered for
 * termination and unsubscription, so it can run twice.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

final class HideLoadingOnError implements rx.functions.Action0 {
    final ProgressDialog dialog;

    @Override
    public final void call() {
        this.dialog.dismiss();
    }

    HideLoadingOnError(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
