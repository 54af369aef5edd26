/*
 * Dismisses the loading dialog of loadAvailabilities; it is registered for both termination and
 * unsubscription, so it can run twice.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

final class HideLoadingOnDone implements rx.functions.Action0 {
    final ProgressDialog dialog;

    @Override
    public final void call() {
        this.dialog.dismiss();
    }

    HideLoadingOnDone(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
