/*
 * Maps an API result to a Void value after checking that a response is present.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class DeleteReviewExtractor implements Func1<ApiResult, Void> {
    public static final DeleteReviewExtractor INSTANCE = new DeleteReviewExtractor();

    @Override
    public final Void call(ApiResult result) {
        // The response content is discarded. A null response throws NullPointerException;
        // otherwise the result is always null.
        Object response = result.response;
        if (response == null) {
            Intrinsics.throwNpe();
        }
        return null;
    }

    DeleteReviewExtractor() {
    }
}
