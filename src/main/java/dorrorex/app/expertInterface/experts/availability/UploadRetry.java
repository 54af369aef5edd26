/*
 * Retry action for the upload error dialog. It keeps the original image URI and picture type, so
 * invoking it restarts uploadImage with the same input: a new progress dialog appears and the
 * fragment's upload subscription is replaced.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.net.Uri;

import dorrorex.app.model.enums.PictureType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UploadRetry extends Lambda implements Function0 {
	final ExpertManagementFragment fragment;
	final Uri uri;
	final PictureType pictureType;

	public final void retry() {
		ExpertManagementFragment.uploadImage(fragment, uri, pictureType);
	}

	UploadRetry(ExpertManagementFragment fragment, Uri uri, PictureType pictureType) {
		super(0);
		this.fragment = fragment;
		this.uri = uri;
		this.pictureType = pictureType;
	}

	public final Object invoke() {
		retry();
		return Unit.INSTANCE;
	}
}
