/*
 * Dismisses the sharing-request progress dialog when that load terminates or is unsubscribed.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

import rx.functions.Action0;

final class DismissSharingDialog implements Action0 {
	final ProgressDialog dialog;

	public final void call() {
		dialog.dismiss();
	}

	DismissSharingDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}
}
