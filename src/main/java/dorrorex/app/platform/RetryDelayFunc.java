/*
 * Computes each retry's delay from state kept in the owning RetryWhenHandler. It reads and
 * overwrites lastDelay, so successive errors on one handler see growing delays. The delay only
 * grows or stays at the cap; nothing here resets it.
 */
package dorrorex.app.platform;

import dorrorex.app.model.exceptions.FailureException;

/**
 * Maps one error to a retry signal: the error itself for permanent failures, otherwise a timer that
 * fires after the next backoff delay.
 */
final class RetryDelayFunc implements rx.functions.Func1 {

	final dorrorex.app.platform.RetryWhenHandler outer;

	@Override
	public final rx.Observable call(Object obj) {

		java.lang.Throwable t = (java.lang.Throwable) obj;

		rx.Observable retrySignal;

		if ((t instanceof FailureException) && ((FailureException) t).isPermanent()) {
			// permanent failures end the retry stream with the original error
			retrySignal = rx.Observable.error(t);

		} else {
			org.threeten.bp.Duration nextDelay;
			// The first retryable error waits startInterval. Later errors add increment to the
			// previous delay, or add startInterval when increment is null.
			if (this.outer.lastDelay == null) {
				nextDelay = this.outer.startInterval;
			} else {
				org.threeten.bp.Duration previousDelay = this.outer.lastDelay;
				if (previousDelay == null) {
					kotlin.jvm.internal.Intrinsics.throwNpe();
				}
				org.threeten.bp.Duration increment = this.outer.increment;
				nextDelay = previousDelay.plus(increment == null ? this.outer.startInterval : increment);
			}

			// Caps the delay at maxInterval when one is set. With startInterval 2s and maxInterval
			// 7s the delays run 2, 4, 6, 7, 7 seconds.
			if ((this.outer.maxInterval != null) && (nextDelay.compareTo(this.outer.maxInterval) > 0)) {
				this.outer.lastDelay = this.outer.maxInterval;
			} else {
				this.outer.lastDelay = nextDelay;
			}

			org.threeten.bp.Duration loggedDelay = this.outer.lastDelay;
			if (loggedDelay == null) {
				kotlin.jvm.internal.Intrinsics.throwNpe();
			}
			this.outer.logger.d((java.lang.String) ("will retry after " + loggedDelay.getSeconds() + "s"));

			org.threeten.bp.Duration currentDelay = this.outer.lastDelay;
			if (currentDelay == null) {
				kotlin.jvm.internal.Intrinsics.throwNpe();
			}

			// The timer takes whole seconds only, so a 1.5s delay waits 1s and a delay under one
			// second fires after 0 seconds.
			long delay = currentDelay.getSeconds();

			java.util.concurrent.TimeUnit seconds = java.util.concurrent.TimeUnit.SECONDS;
			rx.Scheduler scheduler = rx.schedulers.Schedulers.computation();

			retrySignal = rx.Observable.timer((long) delay, (java.util.concurrent.TimeUnit) seconds, (rx.Scheduler) scheduler);
		}
		return retrySignal;
	}

	RetryDelayFunc(dorrorex.app.platform.RetryWhenHandler outer) {
		super();
		this.outer = outer;
	}
}
