/*
 * Builds the location-based source behind the explore widget list. invoke creates a LocationSource
 * from the repository's app component, two fixed durations, a float constant and a loader factory.
 * Given GeoCoordinates, the factory builds a WidgetListLoader whose "ui/explore" GET request
 * carries those coordinates and is parsed by a WidgetListParser. ExploreSourceLazy hands a new
 * builder to a ReloadableSource.
 */
package dorrorex.app.post.comments;

import android.content.Context;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.widget.WidgetListLoader;
import dorrorex.app.widget.WidgetListParser;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.LocationSource;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;

import eu.callevo.fleet.android.geo.GeoCoordinates;

import org.threeten.bp.Duration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExploreSourceBuilder extends Lambda<LocationSource> implements Function0<LocationSource> {
    /**
     * Holds the lazy initializer that created this builder; the repository's context is reached
     * through owner.repository.
     */
    final ExploreSourceLazy owner;

    /**
     * Each call builds a new loader and request for the coordinates it is given.
     */
    final class ExploreLoaderFactory extends Lambda<WidgetListLoader> implements Function1<GeoCoordinates, WidgetListLoader> {
        ExploreLoaderFactory() {
            super(1);
        }

        @Override
        public final WidgetListLoader invoke(GeoCoordinates geoCoordinates) {
            Object companion = WidgetListLoader.Companion;
            AppComponent appComponent = PostRepository.getContext(owner.repository);
            StandardApiCall.Factory factory = StandardApiCall.FACTORY;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ui/explore");
            // The path stays fixed; the location is attached by withLocation, not put into the
            // path.
            StandardApiCall.Builder builder = factory.get(stringBuilder.toString()).withLocation(geoCoordinates);
            // The parser gets the app context taken from the repository's component.
            Context appContext = PostRepository.getContext(owner.repository).getAppContext();
            return new WidgetListLoader(appComponent, (ApiRequest) builder.withObjectFactory((JsonParser) new WidgetListParser(appContext)).build());
        }
    }

    ExploreSourceBuilder(ExploreSourceLazy exploreSourceLazy) {
        super(0);
        this.owner = exploreSourceLazy;
    }

    @Override
    public final LocationSource invoke() {
        AppComponent appComponent = PostRepository.getContext(owner.repository);
        Duration ofMinutes = Duration.ofMinutes(15);
        Intrinsics.checkExpressionValueIsNotNull(ofMinutes, "Duration.ofMinutes(15)");
        Duration ofSeconds = Duration.ofSeconds(10);
        Intrinsics.checkExpressionValueIsNotNull(ofSeconds, "Duration.ofSeconds(10)");
        // The constants pass unchanged to LocationSource. FeedSourceBuilder passes the same
        // values, so feed and explore differ only in request path.
        return new LocationSource(appComponent, ofMinutes, 10000.0f, ofSeconds, new ExploreLoaderFactory());
    }
}
