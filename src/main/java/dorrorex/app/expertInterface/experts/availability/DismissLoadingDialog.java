/*
 * Dismisses the reload progress dialog, hooked to both terminate and unsubscribe so either path
 * closes it.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

import rx.functions.Action0;

final class DismissLoadingDialog implements Action0 {
	final ProgressDialog dialog;

	public final void call() {
		dialog.dismiss();
	}

	DismissLoadingDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}
}
