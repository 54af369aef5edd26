package dorrorex.app.appManager;

import g.e_2;

import dorrorex.app.platform.ActionCallback;

public final class CancelCallback implements ActionCallback {
	final e_2 call;

	CancelCallback(e_2 call) {
		this.call = call;
	}

	/**
	 * Completing the action calls b() on the held call.
	 */
	@Override
	public final void onComplete() {
		this.call.b();
	}
}
