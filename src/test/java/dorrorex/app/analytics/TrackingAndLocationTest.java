package dorrorex.app.analytics;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.location.LocationRequest;

import dorrorex.app.TestSupport;
import dorrorex.app.api.requests.SpotRequestsKt;
import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.appManager.InstallReferrerReceiver;
import dorrorex.app.composer.SpotDiscoveryService;
import dorrorex.app.model.Sport;
import dorrorex.app.model.entities.Location2;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.platform.LocationPermission;
import dorrorex.app.userInterface.UserNavigation;
import dorrorex.backend.BackendStandIn;

import kotlin.Pair;
import kotlin.Unit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 27: tracking (Google Analytics, Mixpanel, Facebook app events) and location. */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndLocationTest {
    private static BackendStandIn backend;
    /** What the app's Mixpanel tracker logs as it hands each event to the library. */
    private final List<String> mixpanel = new ArrayList<>();
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("track event: ")) synchronized (mixpanel) { mixpanel.add(message); }
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
        System.setProperty("dorrorex.analyticsTrackingIds", "UA-TEST-1");
    }

    @AfterClass
    public static void noTrackingIds() {
        System.clearProperty("dorrorex.analyticsTrackingIds");
    }

    @Before
    public void listen() {
        Timber.plant(recorder);
    }

    @After
    public void reset() {
        Timber.uproot(recorder);
        System.clearProperty("dorrorex.location");
    }

    private static String signUp(String name) {
        return TestSupport.signUp(name).id.getIdentifier();
    }

    private boolean mixpanelGot(String text) {
        synchronized (mixpanel) {
            for (String m : mixpanel) if (m.contains(text)) return true;
        }
        return false;
    }

    private static Map<String, String> hit(String key, String value) {
        for (Map<String, String> h : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits()) {
            if (value.equals(h.get(key))) return h;
        }
        return null;
    }

    @Test
    public void signUpAndFollowReachAllThreeTrackers() {
        String coach = signUp("Coach");
        TestSupport.waitFor("Mixpanel's registration", () -> mixpanelGot("'Registration'"));
        assertTrue(AppEventsLogger.getLoggedEvents().contains("fb_mobile_complete_registration"));

        signUp("Fan");
        AtomicReference<Boolean> followed = new AtomicReference<>();
        ((UserNavigation) component().getItemActionHandler()).followUser(new Id(coach, IdType.USER), "Profile",
                ok -> { followed.set(ok); return Unit.INSTANCE; });
        TestSupport.waitFor("the follow", () -> followed.get() != null);
        assertTrue(followed.get());

        Map<String, String> ga = hit("&ea", "User followed");
        assertTrue(String.valueOf(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits()), ga != null && "Contribution".equals(ga.get("&ec")) && "Profile".equals(ga.get("&cd")));
        assertTrue(mixpanelGot("'Contribution'") && mixpanelGot("Action=User followed"));
        assertTrue(AppEventsLogger.getLoggedEvents().contains("Custom - Contribution"));
    }

    @Test
    public void campaignLinkAndInstallReferrerReachAnalytics() {
        String campaign = "spring" + UUID.randomUUID().toString().substring(0, 6);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "experts?utm_source=newsletter&utm_campaign=" + campaign));
        Robolectric.buildActivity(LinkHandlingActivity.class, link).setup();
        TestSupport.waitFor("the link's campaign", () -> hit("&cn", campaign) != null);
        assertEquals("Link", hit("&cn", campaign).get("&cd"));

        String installCampaign = "install" + UUID.randomUUID().toString().substring(0, 6);
        new InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store&utm_campaign=" + installCampaign));
        assertEquals("store", hit("&cn", installCampaign).get("&cs"));
    }

    @Test
    public void locationGoesWithRequestsAndFindsTheNearestSpot() {
        signUp("Local");
        // a place of our own, far from other tests' spots
        double lat = -40 + Math.random() * 20, lon = 100 + Math.random() * 20;
        assertEquals(LocationPermission.unknown, component().getLocationProvider().getPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(LocationPermission.available, component().getLocationProvider().getPermission());
        System.setProperty("dorrorex.location", lat + "," + lon + ",12");

        AtomicReference<Location> fix = new AtomicReference<>();
        component().getLocationProvider().requestLocation(LocationRequest.create()).first().subscribe(fix::set);
        TestSupport.waitFor("a fix", () -> fix.get() != null);
        assertEquals(lat, component().getLocationProvider().getLastLocation().getLatitude(), 1e-9);

        // the spot is made where the app says the user is: in the request's client parameter
        String name = "Reef " + UUID.randomUUID().toString().substring(0, 6);
        AtomicReference<Object> spot = new AtomicReference<>();
        component().getAuthProvider().observe(SpotRequestsKt.searchSpots(Location2.DEFAULT_MARKER9, name, Sport.SURFING).build())
                .subscribe(r -> spot.set(r.response), spot::set);
        TestSupport.waitFor("the new spot", () -> spot.get() != null);
        Location2 created = (Location2) spot.get();
        Map<?, ?> at = (Map<?, ?>) backend.entity("places/" + created.id.getIdentifier()).get("coordinates");
        assertEquals(lat, ((Number) at.get("latitude")).doubleValue(), 1e-6);

        // 500 m north the spot is the nearest within 1000 m; 5 km north there is none
        assertEquals(created.id, nearest(lat + 0.0045, lon).getSecond().id);
        assertNull(nearest(lat + 0.045, lon).getSecond());
    }

    private static Pair<Location, Location2> nearest(double lat, double lon) {
        System.setProperty("dorrorex.location", lat + "," + lon + ",12");
        AtomicReference<Pair<Location, Location2>> found = new AtomicReference<>();
        new SpotDiscoveryService(component().getAuthProvider(), component().getLocationProvider())
                .observeNearestSpot(Sport.SURFING).first().subscribe(found::set);
        TestSupport.waitFor("the nearest spot", () -> found.get() != null);
        assertEquals(lat, found.get().getFirst().getLatitude(), 1e-9);
        return found.get();
    }
}
