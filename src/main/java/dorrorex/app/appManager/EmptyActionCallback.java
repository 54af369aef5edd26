/*
 * No-op ActionCallback, returned when there is no request to cancel.
 */
package dorrorex.app.appManager;

import dorrorex.app.platform.ActionCallback;

public final class EmptyActionCallback implements ActionCallback {
	EmptyActionCallback() {
	}

	@Override
	public final void onComplete() {
	}
}
