/*
 * Dismisses the loading dialog of toggleAvailability's booked branch; it is registered for
 * termination and unsubscription, so it can run twice for one request.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

final class HideLoadingOnFinally implements rx.functions.Action0 {
    final ProgressDialog dialog;

    @Override
    public final void call() {
        this.dialog.dismiss();
    }

    HideLoadingOnFinally(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
