/*
 * Casts an API result's response to an expert sharing request for use in an Rx map step. A null
 * response raises an error.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class SharingRequestExtractor implements Func1<ApiResult, ExpertSharingRequest> {
    public static final SharingRequestExtractor INSTANCE = new SharingRequestExtractor();

    @Override
    public final ExpertSharingRequest call(ApiResult result) {
        Object response = result.response;
        // A null response throws NullPointerException, so subscribers get an error instead of a
        // null request.
        if (response == null) {
            Intrinsics.throwNpe();
        }
        // A response of another type fails with ClassCastException inside the map step.
        return (ExpertSharingRequest) response;
    }

    SharingRequestExtractor() {
    }
}
