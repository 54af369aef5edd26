/*
 * Builds the location-based source behind the feed widget list, which FeedFragment shows. invoke
 * creates a LocationSource from the repository's app component, two fixed durations, a float
 * constant and a loader factory. Given GeoCoordinates, the factory builds a WidgetListLoader whose
 * "ui/feed" GET request carries those coordinates and is parsed by a WidgetListParser.
 * FeedSourceLazy hands a new builder to a ReloadableSource.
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

final class FeedSourceBuilder extends Lambda<LocationSource> implements Function0<LocationSource> {
    /**
     * Holds the lazy initializer that created this builder; the repository's context is reached
     * through owner.repository.
     */
    final FeedSourceLazy owner;

    /**
     * Each call builds a new loader and request for the coordinates it is given.
     */
    final class FeedLoaderFactory extends Lambda<WidgetListLoader> implements Function1<GeoCoordinates, WidgetListLoader> {
        FeedLoaderFactory() {
            super(1);
        }

        @Override
        public final WidgetListLoader invoke(GeoCoordinates geoCoordinates) {
            Object companion = WidgetListLoader.Companion;
            AppComponent appComponent = PostRepository.getContext(owner.repository);
            StandardApiCall.Factory factory = StandardApiCall.FACTORY;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ui/feed");
            // The path stays fixed; the location is attached by withLocation, not put into the
            // path.
            StandardApiCall.Builder builder = factory.get(stringBuilder.toString()).withLocation(geoCoordinates);
            // The parser gets the app context taken from the repository's component.
            Context appContext = PostRepository.getContext(owner.repository).getAppContext();
            return new WidgetListLoader(appComponent, (ApiRequest) builder.withObjectFactory((JsonParser) new WidgetListParser(appContext)).build());
        }
    }

    FeedSourceBuilder(FeedSourceLazy feedSourceLazy) {
        super(0);
        this.owner = feedSourceLazy;
    }

    @Override
    public final LocationSource invoke() {
        AppComponent appComponent = PostRepository.getContext(owner.repository);
        Duration ofMinutes = Duration.ofMinutes(15);
        Intrinsics.checkExpressionValueIsNotNull(ofMinutes, "Duration.ofMinutes(15)");
        Duration ofSeconds = Duration.ofSeconds(10);
        Intrinsics.checkExpressionValueIsNotNull(ofSeconds, "Duration.ofSeconds(10)");
        // The constants pass unchanged to LocationSource. ExploreSourceBuilder passes the same
        // values, so both lists differ only in request path.
        return new LocationSource(appComponent, ofMinutes, 10000.0f, ofSeconds, new FeedLoaderFactory());
    }
}
