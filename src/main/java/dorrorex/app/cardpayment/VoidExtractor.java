/*
 * Maps an API result to Void by casting its response.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class VoidExtractor implements Func1<ApiResult, Void> {
    public static final VoidExtractor INSTANCE = new VoidExtractor();

    @Override
    public final Void call(ApiResult result) {
        // Void has no instances, so this can only return null; a non-null response fails the cast.
        return (Void) result.response;
    }

    VoidExtractor() {
    }
}
