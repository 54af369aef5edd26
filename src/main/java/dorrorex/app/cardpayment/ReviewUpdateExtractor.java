package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.Trip;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

/**
 * A null response raises a NullPointerException instead of emitting a null Trip.
 */
final class ReviewUpdateExtractor implements Func1<ApiResult, Trip> {
    public static final ReviewUpdateExtractor INSTANCE = new ReviewUpdateExtractor();

    @Override
    public final Trip call(ApiResult result) {
        Object response = result.response;
        if (response == null) {
            Intrinsics.throwNpe();
        }
        return (Trip) response;
    }

    ReviewUpdateExtractor() {
    }
}
