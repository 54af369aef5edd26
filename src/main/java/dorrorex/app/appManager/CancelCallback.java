package dorrorex.app.appManager;

import okhttp3.Call;

import dorrorex.app.platform.ActionCallback;

public final class CancelCallback implements ActionCallback {
	final Call call;

	CancelCallback(Call call) {
		this.call = call;
	}

	/**
	 * Completing the action cancels the held call.
	 */
	@Override
	public final void onComplete() {
		this.call.cancel();
	}
}
