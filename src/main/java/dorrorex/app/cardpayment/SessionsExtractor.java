/*
 * Casts an API result's response to a list of session time slots for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.api2.ApiResult;

import java.util.List;

import rx.functions.Func1;

final class SessionsExtractor implements Func1<ApiResult, List<ExpertSessionTimeSlot>> {
    public static final SessionsExtractor INSTANCE = new SessionsExtractor();

    @Override
    public final List<ExpertSessionTimeSlot> call(ApiResult result) {
        // A null response passes through as null, and the element type is checked only when
        // elements are read.
        return (List<ExpertSessionTimeSlot>) result.response;
    }

    SessionsExtractor() {
    }
}
