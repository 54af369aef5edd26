/*
 * Casts an API result's response to coupon action data for use in an Rx map step. A null response
 * raises an error.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.api2.ApiResult;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class PromoCodeExtractor implements Func1<ApiResult, CouponActionData> {
    public static final PromoCodeExtractor INSTANCE = new PromoCodeExtractor();

    @Override
    public final CouponActionData call(ApiResult result) {
        Object response = result.response;
        // A null response throws NullPointerException, so the coupon flow ends with an error
        // instead of null data.
        if (response == null) {
            Intrinsics.throwNpe();
        }

        // A response of another type fails with ClassCastException inside the map step.
        return (CouponActionData) response;
    }

    PromoCodeExtractor() {
    }
}
