/*
 * Maps a report request's ApiResult to its Post body, or to the reported post when the body is
 * null, so the stream never emits null.
 */
package dorrorex.app.post.comments;

import dorrorex.app.model.entities.Post;
import dorrorex.app.api2.ApiResult;

import rx.functions.Func1;

final class PostOrFallbackMapper<T, R> implements Func1<T, R> {
    final Post fallback;

    PostOrFallbackMapper(Post post) {
        this.fallback = post;
    }

    @Override
    public final Object call(Object apiResult) {
        Post response = (Post) ((ApiResult) apiResult).response;
        return response != null ? response : this.fallback;
    }
}
