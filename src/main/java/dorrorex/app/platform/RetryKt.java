/*
 * Rx helpers: retryWithBackoff$default resubscribes to a failing source after growing delays
 * computed by RetryWhenHandler, and observeOnMain moves downstream notifications onto the Android
 * main thread.
 */
package dorrorex.app.platform;

public final class RetryKt {

	public static rx.Observable retryWithBackoff$default(rx.Observable receiver, org.threeten.bp.Duration startInterval, org.threeten.bp.Duration maxInterval, int flags) {
		// bit 4 marks the maximum interval as omitted
		org.threeten.bp.Duration effectiveMaxInterval = (flags & 4) != 0 ? null : maxInterval;
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(startInterval, "startInterval");
		// A new handler per call gives each wrapped observable its own lastDelay, so backoff state
		// is not shared between callers. Without a max interval the delays grow without bound.
		java.lang.Object notificationHandler = new RetryWhenHandler(startInterval, effectiveMaxInterval);
		rx.Observable retryWhen = receiver.retryWhen((rx.functions.Func1) notificationHandler);
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((java.lang.Object) retryWhen, "retryWhen(object : Func1\u2026it.SECONDS)\n\t\t\t}\n\t\t}\n\n\t})");
		return retryWhen;
	}

	@org.jetbrains.annotations.NotNull
	public static final <T> rx.Observable<T> observeOnMain(@org.jetbrains.annotations.NotNull rx.Observable<T> receiver) {

		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

		rx.Observable<T> result = receiver.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((java.lang.Object) result, "observeOn(AndroidSchedulers.mainThread())");
		return result;
	}
}
