/*
 * Turns a stream of device locations into a stream of (location, nearest spot) pairs.
 * observeNearestSpot asks the LocationProvider for balanced-power updates and flat-maps each one
 * through SpotFetcher, which queries the API for spots of the given sport near that location, with
 * retry and backoff. SpotListMapper unwraps the response, and NearestSpotMapper reduces the list
 * to the closest spot within maxDistance, or null. The static values are set once when the class
 * loads and are shared by every instance.
 */
package dorrorex.app.composer;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import eu.callevo.fleet.android.geo.GeoCoordinates;
import eu.callevo.fleet.units.Distance;
import eu.callevo.fleet.units.Duration;

import dorrorex.app.api.requests.SpotRequestsKt;
import dorrorex.app.model.Sport;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.platform.LocationProvider;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.ApiResult;
import dorrorex.app.platform.TaggedTree;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * Discovers the nearest spot of a sport around the device location.
 */
public final class SpotDiscoveryService {

    public static final ConstructorMarker marker = new ConstructorMarker();
    private static double maxDistance;
    private static final Duration radius;
    private static final org.threeten.bp.Duration refreshInterval;
    private static final org.threeten.bp.Duration minRetryInterval;
    private static final Duration minimumAccuracy;
    private static final Distance centre;
    private static final Duration distanceThreshold;

    private final timber.log.Timber.Tree logger = new TaggedTree("StandardSpotDiscoveryService");
    private final ApiClient api;
    final LocationProvider locationManager;

    static {
        // Set in the static initializer; every NearestSpotMapper reads this same static field when
        // it runs.
        SpotDiscoveryService.maxDistance = 1000.0;
        radius = Duration.Factory.ofSeconds(30.0);
        refreshInterval = org.threeten.bp.Duration.ofMinutes(1L);
        minRetryInterval = org.threeten.bp.Duration.ofSeconds(5L);
        minimumAccuracy = Duration.Factory.ofMinutes(1.0);
        // Distance.Factory.of may return null, so the result is checked and class initialization
        // fails with a null-pointer exception rather than leaving centre null.
        final Distance centreOrNull = Distance.Factory.of(37.0);
        if (centreOrNull == null) {
            Intrinsics.throwNpe();
        }
        centre = centreOrNull;
        distanceThreshold = Duration.Factory.ofSeconds(5.0);
    }

    public SpotDiscoveryService(ApiClient api, LocationProvider locationManager) {
        super();
        this.api = api;
        this.locationManager = locationManager;
    }

    /**
     * Emits each location update paired with the nearest spot of the sport within maxDistance, or
     * with null when there is none.
     */
    public final Observable<Pair<Location, Spot>> observeNearestSpot(Sport sport) {
        // Each location update starts its own API request, and flatMap merges the inner streams.
        // When updates arrive faster than responses, the emitted pairs may come out of order
        // relative to their locations.
        return locationManager.requestLocation(LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
                .flatMap((Func1) new SpotFetcher(this, sport));
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }
    }

    /**
     * For each location, requests the spots of the sport near it and emits the location
     * paired with the nearest spot within maxDistance, or with null if there is none.
     */
    final static class SpotFetcher<T, R> implements Func1<T, R> {

        final Sport sport;
        final SpotDiscoveryService service;

        @Override
        public Object call(Object t) {
            final Location location = (Location) t;
            service.logger.d("updated to location: " + location);
            final ApiRequest.RequestBuilder<List<Spot>> builder =
                    SpotRequestsKt.getSpotsByActivity(Spot.DEFAULT_MARKER9, sport);
            // The request is scoped to the location's latitude and longitude; a null location
            // builds the request with null coordinates instead of failing here.
            final Observable spots = service.api.observe(builder.withLocation(location == null ? null
                    : new GeoCoordinates(location.getLatitude(), location.getLongitude())).build());
            // The RetryKt helper resubscribes failed requests using minRetryInterval and
            // refreshInterval; each successful result is unwrapped to a list, then reduced to the
            // nearest spot for this particular location.
            return RetryKt.retryWithBackoff$default(spots, minRetryInterval, refreshInterval, 2)
                    .map((Func1) SpotDiscoveryService.SpotFetcher.SpotListMapper.INSTANCE)
                    .map((Func1) new SpotFetcher.NearestSpotMapper(this, location));
        }

        SpotFetcher(SpotDiscoveryService service, Sport sport) {
            super();
            this.service = service;
            this.sport = sport;
        }

        final static class SpotListMapper<T, R> implements Func1<T, R> {

            public static final SpotDiscoveryService.SpotFetcher.SpotListMapper INSTANCE;

            @Override
            public Object call(Object t) {
                // A result whose response is null ends the stream with a null-pointer exception,
                // so the next mapper always receives a non-null list.
                final Object response = ((ApiResult) t).response;
                if (response == null) {
                    Intrinsics.throwNpe();
                }
                return (List) response;
            }

            static {
                INSTANCE = new SpotDiscoveryService.SpotFetcher.SpotListMapper();
            }
        }

        final static class NearestSpotMapper<T, R> implements Func1<T, R> {

            final SpotDiscoveryService.SpotFetcher fetcher;
            final Location location;

            @Override
            public Object call(Object t) {
                final List<Spot> list = (List<Spot>) t;
                final SpotDiscoveryService service = fetcher.service;
                service.logger.d("call retured " + list.size() + " spots");
                // One-element array used as a mutable holder for the best distance so far;
                // starting at Double.MAX_VALUE lets the first in-range spot win, and an empty list
                // leaves spot null.
                final double[] nearestDistance = new double[] { Double.MAX_VALUE };
                Spot spot = null;
                for (final Spot e : list) {
                    double dist = e.coordinates.distanceTo(location);
                    // Strict less-than keeps the first of equally distant spots, and spots beyond
                    // maxDistance are never chosen. With distances 1500, 800, 800, 300 and a limit
                    // of 1000: 1500 is rejected, the first 800 is taken, the second 800 is not
                    // smaller, and 300 replaces it.
                    if (dist < nearestDistance[0] && dist <= SpotDiscoveryService.maxDistance) {
                        nearestDistance[0] = dist;
                        spot = e;
                    }
                }
                return new Pair<>(location, spot);
            }

            NearestSpotMapper(SpotDiscoveryService.SpotFetcher spotFetcher, Location location) {
                super();
                this.fetcher = spotFetcher;
                this.location = location;
            }
        }
    }
}
