/*
 * Turns the ApiResponse<Post> from a like or unlike request into a Result for the stored
 * completion. A failure passes its exception on and a success passes the non-null post. Any other
 * response kind calls nothing.
 */
package dorrorex.app.post.comments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.model.entities.Post;
import dorrorex.app.platform.Result;
import dorrorex.app.api2.ApiResponse;

final class PostCallback extends Lambda implements Function1 {
    final Function1 completion;

    PostCallback(Function1 function1) {
        super(1);
        this.completion = function1;
    }

    public final void invoke(ApiResponse<Post> apiResponse) {
        Intrinsics.checkParameterIsNotNull(apiResponse, "result");
        if (apiResponse instanceof ApiResponse.ApiFailure) {
            this.completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) apiResponse).exception));
        } else if (apiResponse instanceof ApiResponse.ApiSuccess) {
            Function1 function1 = this.completion;
            Object response = ((ApiResponse.ApiSuccess) apiResponse).response;
            // A success with a null body throws NullPointerException here, so the completion is
            // not called.
            if (response == null) {
                Intrinsics.throwNpe();
            }
            function1.invoke(new Result.Success<>(response));
        }
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((ApiResponse) obj);
        return Unit.INSTANCE;
    }
}
