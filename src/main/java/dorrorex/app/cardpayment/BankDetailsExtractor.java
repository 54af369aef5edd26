/*
 * Casts an API result's response to a list of bank details for use in an Rx map step. A null
 * response raises an error.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.api2.ApiResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class BankDetailsExtractor implements Func1<ApiResult, List<BankDetails>> {
    public static final BankDetailsExtractor INSTANCE = new BankDetailsExtractor();

    @Override
    public final List<BankDetails> call(ApiResult result) {
        Object response = result.response;
        // A null response throws NullPointerException through the Kotlin intrinsic, so subscribers
        // get an error instead of a null list.
        if (response == null) {
            Intrinsics.throwNpe();
        }

        // The cast is unchecked, so a list holding other element types only fails later, when an
        // element is read.
        return (List<BankDetails>) response;
    }

    BankDetailsExtractor() {
    }
}
