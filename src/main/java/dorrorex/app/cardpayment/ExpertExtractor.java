/*
 * Casts an API result's response to an expert for use in an Rx map step. A null response raises an
 * error.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.Expert;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class ExpertExtractor implements Func1<ApiResult, Expert> {
    public static final ExpertExtractor INSTANCE = new ExpertExtractor();

    @Override
    public final Expert call(ApiResult result) {
        Object response = result.response;
        // A null response throws NullPointerException instead of emitting a null expert.
        if (response == null) {
            Intrinsics.throwNpe();
        }
        // A response of another type fails with ClassCastException, which the map step passes to
        // subscribers as an error.
        return (Expert) response;
    }

    ExpertExtractor() {
    }
}
