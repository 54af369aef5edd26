/*
 * Completion callback that turns one ApiResponse into Rx signals. A failure becomes onError with
 * its exception. A success becomes one ApiResult carrying the iterator and response, followed by
 * onCompleted.
 */
package dorrorex.app.api

import dorrorex.app.api2.ApiResponse
import dorrorex.app.api2.ApiResult
import rx.Subscriber

class ResultForwarder<T>(private val subscriber: Subscriber<in ApiResult<T>>) : Function1<ApiResponse<T>, Unit> {

    override fun invoke(result: ApiResponse<T>) {
        when (result) {
            is ApiResponse.ApiFailure -> {
                subscriber.onError(result.exception)
            }
            is ApiResponse.ApiSuccess -> {
                subscriber.onNext(ApiResult(result.iterator, result.response))
                subscriber.onCompleted()
            }
        }
    }

}
