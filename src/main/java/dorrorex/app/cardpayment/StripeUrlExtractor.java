/*
 * Casts an API result's response to a string for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class StripeUrlExtractor implements Func1<ApiResult, String> {
    public static final StripeUrlExtractor INSTANCE = new StripeUrlExtractor();

    @Override
    public final String call(ApiResult result) {
        // A null response passes through as null, and any non-string fails with
        // ClassCastException.
        return (String) result.response;
    }

    StripeUrlExtractor() {
    }
}
