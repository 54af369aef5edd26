/*
 * Dismisses the upload progress dialog on terminate or unsubscribe, which covers errors and user
 * cancellation.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;

import rx.functions.Action0;

final class DismissUploadErrorDialog implements Action0 {
	final ProgressDialog dialog;

	public final void call() {
		dialog.dismiss();
	}

	DismissUploadErrorDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}
}
