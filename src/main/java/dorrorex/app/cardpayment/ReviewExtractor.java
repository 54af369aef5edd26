/*
 * Casts an API result's response to an expert review response for use in an Rx map step. A null
 * response raises an error.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class ReviewExtractor implements Func1<ApiResult, ExpertReviewResponse> {
    public static final ReviewExtractor INSTANCE = new ReviewExtractor();

    @Override
    public final ExpertReviewResponse call(ApiResult result) {
        Object response = result.response;
        // A null response throws NullPointerException instead of emitting null.
        if (response == null) {
            Intrinsics.throwNpe();
        }
        // A response of another type fails with ClassCastException, which reaches subscribers as
        // an error.
        return (ExpertReviewResponse) response;
    }

    ReviewExtractor() {
    }
}
