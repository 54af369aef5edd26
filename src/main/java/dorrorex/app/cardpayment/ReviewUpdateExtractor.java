/*
 * Casts the response of a review patch result to the updated review, for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

/**
 * A null response raises a NullPointerException instead of emitting a null ExpertReview.
 */
final class ReviewUpdateExtractor implements Func1<ApiResult, ExpertReview> {
    public static final ReviewUpdateExtractor INSTANCE = new ReviewUpdateExtractor();

    @Override
    public final ExpertReview call(ApiResult result) {
        Object response = result.response;
        if (response == null) {
            Intrinsics.throwNpe();
        }
        // A response of another type fails with ClassCastException, which the map step turns into
        // an error for subscribers.
        return (ExpertReview) response;
    }

    ReviewUpdateExtractor() {
    }
}
