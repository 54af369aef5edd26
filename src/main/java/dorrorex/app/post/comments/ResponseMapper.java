/*
 * Shared stateless mapper that returns the Comment body of an ApiResult; a null body passes on as
 * null.
 */
package dorrorex.app.post.comments;

import dorrorex.app.model.entities.Comment;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class ResponseMapper<T, R> implements Func1<T, R> {
    public static final ResponseMapper INSTANCE = new ResponseMapper<>();

    ResponseMapper() {
    }

    @Override
    public final Object call(Object apiResult) {
        return (Comment) ((ApiResult) apiResult).response;
    }
}
