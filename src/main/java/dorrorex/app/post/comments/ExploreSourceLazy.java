package dorrorex.app.post.comments;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.model.widgetSystem.sources.FactoryReloadableWidgetListSource;

/**
 * Lazy initializer for the explore widget list; runs once, on first getExploreWidgetList call.
 */
final class ExploreSourceLazy extends Lambda implements Function0<FactoryReloadableWidgetListSource> {
    final PostRepository repository;

    ExploreSourceLazy(PostRepository postRepository) {
        super(0);
        this.repository = postRepository;
    }

    @Override
    public final FactoryReloadableWidgetListSource invoke() {
        // The reloadable source calls the builder to create its LocationSource.
        return new FactoryReloadableWidgetListSource((Function0) new ExploreSourceBuilder(this));
    }
}
