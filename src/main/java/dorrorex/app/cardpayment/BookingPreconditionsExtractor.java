/*
 * Casts an API result's response to booking preconditions for use in an Rx map step.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.payment.BookingPreconditions;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class BookingPreconditionsExtractor implements Func1<ApiResult, BookingPreconditions> {
    public static final BookingPreconditionsExtractor INSTANCE = new BookingPreconditionsExtractor();

    @Override
    public final BookingPreconditions call(ApiResult result) {
        // There is no null check, so a null response is passed on as null. A response of another
        // type fails with ClassCastException.
        return (BookingPreconditions) result.response;
    }

    BookingPreconditionsExtractor() {
    }
}
