/*
 * Casts an API result's response to a list of availabilities for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.Availability;
import dorrorex.app.api2.ApiResult;

import java.util.List;

import rx.functions.Func1;

final class SessionListExtractor implements Func1<ApiResult, List<Availability>> {
    public static final SessionListExtractor INSTANCE = new SessionListExtractor();

    @Override
    public final List<Availability> call(ApiResult result) {
        // A null response passes through as null, and the element type is not checked at runtime.
        return (List<Availability>) result.response;
    }

    SessionListExtractor() {
    }
}
