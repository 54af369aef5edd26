/*
 * Adapts an ApiResponse callback into the caller's platform Result callback, so API types never
 * reach the caller.
 */
package dorrorex.app.appManager

import dorrorex.app.api2.ApiResponse
import dorrorex.app.model.datastructures.SharingData
import dorrorex.app.platform.Result

internal class SharingResultCallback(private val completion: (Result<SharingData>) -> Unit): Function1<ApiResponse<SharingData>, Unit> {
    override fun invoke(p1: ApiResponse<SharingData>) {
        // A failure passes its exception through, and a success passes its response, which must be
        // non-null.
        when (p1) {
            is ApiResponse.ApiFailure -> completion(Result.Failure(p1.exception))
            is ApiResponse.ApiSuccess -> completion(Result.Success(p1.response!!))
        }
    }
}
