/*
 * Handles the error stream that retryWhen supplies. RetryDelayFunc maps each error either to a
 * timer, whose tick resubscribes the source, or to the error itself, which ends the sequence.
 */
package dorrorex.app.platform;

public final class RetryWhenHandler implements rx.functions.Func1 {

	final timber.log.Timber.Tree logger;
	final org.threeten.bp.Duration startInterval;
	final org.threeten.bp.Duration increment;
	final org.threeten.bp.Duration maxInterval;
	org.threeten.bp.Duration lastDelay;

	@Override
	public final rx.Observable call(Object obj) {
		rx.Observable t = (rx.Observable) obj;
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
		rx.Observable delays = t.flatMap((rx.functions.Func1) new RetryDelayFunc(this));
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((java.lang.Object) delays, "t.flatMap {\n\t\t\t\tif (it i\u2026s, TimeUnit.SECONDS)\n\t\t\t}");
		return delays;
	}

	RetryWhenHandler(org.threeten.bp.Duration startInterval, org.threeten.bp.Duration maxInterval) {
		this.startInterval = startInterval;
		// increment is always null here, so each step adds startInterval.
		this.increment = null;
		this.maxInterval = maxInterval;
		this.logger = new TaggedTree("retryAfter");
	}
}
