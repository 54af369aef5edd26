/*
 * Unwraps an ApiResult into its RemoteConfiguration for an Rx map step; the response must be
 * non-null.
 */
package dorrorex.app.appManager

import dorrorex.app.api2.ApiResult
import dorrorex.app.model.datastructures.RemoteConfiguration
import rx.functions.Func1

internal object ResultValueMapper : Func1<ApiResult<RemoteConfiguration>, RemoteConfiguration> {
    override fun call(o: ApiResult<RemoteConfiguration>) = o.response!!
}
