/*
 * Starts the API call when the Observable is subscribed, forwarding its result to the subscriber
 * and keeping the returned handle for CancelAction.
 */
package dorrorex.app.api

import dorrorex.app.platform.ActionCallback
import dorrorex.app.api2.ApiRequest
import dorrorex.app.api2.ApiResult
import rx.Observable
import rx.Subscriber

class CallOnSubscribe<T>(private val apiClient: ApiClient, private val apiCall: ApiRequest<T>) : Observable.OnSubscribe<ApiResult<T>> {

    var subscription: ActionCallback? = null

    override fun call(subscriber: Subscriber<in ApiResult<T>>) {
        subscription = apiClient.execute(apiCall, ResultForwarder(subscriber))
    }

}
