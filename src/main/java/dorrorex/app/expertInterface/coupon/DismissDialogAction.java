/*
 * Rx action that dismisses the given progress dialog; CouponEntryFragment attaches it to both the
 * end and the unsubscribe of a redemption.
 */
package dorrorex.app.expertInterface.coupon;

import android.app.ProgressDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {
    final ProgressDialog dialog;

    @Override
    public final void call() {
        this.dialog.dismiss();
    }

    DismissDialogAction(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
