/*
 * Casts an API result's response to a list of expert sessions for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.api2.ApiResult;

import java.util.List;

import rx.functions.Func1;

final class BookingsExtractor implements Func1<ApiResult, List<ExpertSession>> {
    public static final BookingsExtractor INSTANCE = new BookingsExtractor();

    @Override
    public final List<ExpertSession> call(ApiResult result) {
        // A null response passes through as null, and the element type is not checked at runtime.
        return (List<ExpertSession>) result.response;
    }

    BookingsExtractor() {
    }
}
