/*
 * Lazy initializer for PostRepository's feed list: when evaluated, it wraps a new
 * FeedSourceBuilder for the same repository in a ReloadableSource.
 */
package dorrorex.app.post.comments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.model.e.source.ReloadableSource;

final class FeedSourceLazy extends Lambda<ReloadableSource> implements Function0<ReloadableSource> {
    final PostRepository repository;

    FeedSourceLazy(PostRepository postRepository) {
        super(0);
        this.repository = postRepository;
    }

    @Override
    public final ReloadableSource invoke() {
        return new ReloadableSource((Function0) new FeedSourceBuilder(this));
    }
}
