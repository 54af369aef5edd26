/*
 * Retry action for the error dialog of the expert reload; invoking it calls loadExpert again,
 * which opens a new loading dialog and subscription.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryLoadExpert extends Lambda implements Function0 {
	final ExpertManagementFragment fragment;

	public final void retry() {
		ExpertManagementFragment.loadExpert(fragment);
	}

	RetryLoadExpert(ExpertManagementFragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	public final Object invoke() {
		retry();
		return Unit.INSTANCE;
	}
}
