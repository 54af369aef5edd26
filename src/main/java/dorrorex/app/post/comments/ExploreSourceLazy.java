/*
 * Lazy initializer for PostRepository's explore list: when evaluated, it wraps a new
 * ExploreSourceBuilder for the same repository in a ReloadableSource.
 */
package dorrorex.app.post.comments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.model.e.source.ReloadableSource;

final class ExploreSourceLazy extends Lambda<ReloadableSource> implements Function0<ReloadableSource> {
    final PostRepository repository;

    ExploreSourceLazy(PostRepository postRepository) {
        super(0);
        this.repository = postRepository;
    }

    @Override
    public final ReloadableSource invoke() {
        return new ReloadableSource((Function0) new ExploreSourceBuilder(this));
    }
}
