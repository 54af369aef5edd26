package dorrorex.app.platform

import org.threeten.bp.Duration
import rx.Observable

/**
 * The extension form of RetryKt.observeOnMain, for Kotlin callers.
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = RetryKt.observeOnMain(this)

/**
 * The extension form of RetryKt.retryWithBackoff$default, for Kotlin callers; flags bit 4 drops
 * maxInterval.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<T>.retryWithBackoff(startInterval: Duration, maxInterval: Duration?, flags: Int): Observable<T> =
    RetryKt.`retryWithBackoff$default`(this, startInterval, maxInterval, flags) as Observable<T>
