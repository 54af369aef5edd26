/*
 * Adapts the response of a callback-style API call into a Result and hands it to a completion
 * function. A failure carries the response's exception, and a success carries the response object.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.Result;
import dorrorex.app.api2.ApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class LoadExpertCallback implements Function1 {
    /**
     * It is called once for a failure or a success response. Any other response subtype leaves it
     * uncalled.
     */
    final Function1 completion;

    @Override
    public final Object invoke(Object result) {
        invoke((ApiResponse<Expert>) result);
        return Unit.INSTANCE;
    }

    public final void invoke(ApiResponse<Expert> result) {
        if (result instanceof ApiResponse.ApiFailure) {
            completion.invoke(new Result.Failure(((ApiResponse.ApiFailure) result).exception));
        } else if (result instanceof ApiResponse.ApiSuccess) {
            Object response = ((ApiResponse.ApiSuccess) result).response;
            // A success with a null response throws NullPointerException before completion runs.
            if (response == null) {
                Intrinsics.throwNpe();
            }
            completion.invoke(new Result.Success(response));
        }
    }

    LoadExpertCallback(Function1 completion) {
        this.completion = completion;
    }
}
