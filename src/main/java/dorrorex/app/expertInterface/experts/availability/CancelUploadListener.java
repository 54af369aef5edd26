/*
 * Cancels the fragment's running image upload when the dialog button is pressed, by unsubscribing
 * its stored upload subscription.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.content.DialogInterface;

import rx.Subscription;

final class CancelUploadListener implements DialogInterface.OnClickListener {
	final ExpertManagementFragment fragment;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Subscription subscription = ExpertManagementFragment.getUploadSubscription(fragment);
		// Null until an upload has been started.
		if (subscription != null)
			subscription.unsubscribe();
	}

	CancelUploadListener(ExpertManagementFragment fragment) {
		this.fragment = fragment;
	}
}
