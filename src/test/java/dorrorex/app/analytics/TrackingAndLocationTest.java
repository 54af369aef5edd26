/*
 * Robolectric tests that check user actions reach three trackers and that the app's location
 * handling feeds its requests and lists. Google Analytics is checked through the hits that
 * GoogleAnalytics.getInstance records. Facebook is checked through
 * AppEventsLogger.getLoggedEvents. Mixpanel is checked through the "track event: " lines that a
 * Timber tree collects into a per-test list. The backend and the tracking-id property are set up
 * once for the class, while the tree is planted before each test and removed after, together with
 * the dorrorex.location property that sets the device's fix. That property reads
 * "lat,lon,accuracy[,age in seconds]".
 */
package dorrorex.app.analytics;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.location.LocationRequest;

import dorrorex.app.R;
import dorrorex.app.TestSupport;
import dorrorex.app.api.requests.SpotRequestsKt;
import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.appManager.InstallReferrerReceiver;
import dorrorex.app.composer.SpotDiscoveryService;
import dorrorex.app.explore.SearchPeopleFragment;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.model.Sport;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.platform.LocationPermission;
import dorrorex.app.profile.WidgetListFragment;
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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking (Google Analytics, Mixpanel, Facebook app events) and location. */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndLocationTest {
    /**
     * Set once in startBackend and shared by every test, which reads baseUrl and stored entities
     * from it.
     */
    private static BackendStandIn backend;
    /** What the app's Mixpanel tracker logs as it hands each event to the library. */
    private final List<String> mixpanel = new ArrayList<>();
    /**
     * Both the add here and the scan in mixpanelGot lock the list, so a line logged from another
     * thread can't change it mid-scan.
     */
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only lines with this prefix are kept; any other Timber output is ignored.
            if (message.startsWith("track event: ")) synchronized (mixpanel) { mixpanel.add(message); }
        }
    };

    /**
     * Runs before any test in the class; the tracking-id property stays set until noTrackingIds,
     * so every test sees "UA-TEST-1".
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
        System.setProperty("dorrorex.analyticsTrackingIds", "UA-TEST-1");
    }

    @AfterClass
    public static void noTrackingIds() {
        // Cleared so later test classes in the same JVM don't inherit the tracking id.
        System.clearProperty("dorrorex.analyticsTrackingIds");
    }

    @Before
    public void listen() {
        // JUnit builds a new instance per test, so the mixpanel list starts empty and only this
        // test's lines reach it.
        Timber.plant(recorder);
    }

    @After
    public void reset() {
        // Uprooting keeps trees from piling up across tests, and clearing dorrorex.location keeps
        // one test's fix from feeding the next.
        Timber.uproot(recorder);
        System.clearProperty("dorrorex.location");
    }

    private static String signUp(String name) {
        // Returns only the identifier string of the new user's id, ready to build an Id of type
        // USER.
        return TestSupport.signUp(name).id.getIdentifier();
    }

    /** Whether one event the Mixpanel tracker logged holds all these parts. */
    private boolean mixpanelGot(String... parts) {
        synchronized (mixpanel) {
            // A single logged line must contain every part: mixpanelGot("'Login'", "Authentication
            // Method=Email") fails if the two strings appear only in different lines.
            for (String m : mixpanel) if (Arrays.stream(parts).allMatch(m::contains)) return true;
        }
        // Also false when nothing has been logged yet, which lets waitFor keep polling.
        return false;
    }

    private static Map<String, String> hit(String key, String value) {
        // Scans every hit recorded so far, from all tests, and returns the first whose key equals
        // the value, or null; value must not be null.
        for (Map<String, String> h : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits()) {
            if (value.equals(h.get(key))) return h;
        }
        return null;
    }

    /**
     * A sign-up must reach Mixpanel and Facebook, and a follow must reach all three trackers with
     * the screen it came from.
     */
    @Test
    public void signUpAndFollowReachAllThreeTrackers() {
        // The coach's id is kept for the follow, which happens after the second sign-up.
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
        // The message argument prints every recorded hit when the check fails. The matched hit
        // must carry category "Contribution" and the screen "Profile" under "&cd".
        assertTrue(String.valueOf(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits()), ga != null && "Contribution".equals(ga.get("&ec")) && "Profile".equals(ga.get("&cd")));
        assertTrue(mixpanelGot("'Contribution'") && mixpanelGot("Action=User followed"));
        assertTrue(AppEventsLogger.getLoggedEvents().contains("Custom - Contribution"));
    }

    /**
     * A campaign link opened in the app and an install referrer broadcast must both show up as
     * campaign data in Analytics.
     */
    @Test
    public void campaignLinkAndInstallReferrerReachAnalytics() {
        // A random suffix makes the campaign name unique, so hits left by other tests can't match.
        String campaign = "spring" + UUID.randomUUID().toString().substring(0, 6);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.baseUrl() + "experts?utm_source=newsletter&utm_campaign=" + campaign));
        // setup() drives the activity through create, start and resume, so it handles the link.
        Robolectric.buildActivity(LinkHandlingActivity.class, link).setup();
        TestSupport.waitFor("the link's campaign", () -> hit("&cn", campaign) != null);
        assertEquals("Link", hit("&cn", campaign).get("&cd"));

        String installCampaign = "install" + UUID.randomUUID().toString().substring(0, 6);
        // The receiver is called directly with the Play Store referrer action and a referrer
        // string of UTM parameters.
        new InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store&utm_campaign=" + installCampaign));
        // No waitFor here, so the hit must already be recorded when onReceive returns; "&cs"
        // carries the utm_source "store".
        assertEquals("store", hit("&cn", installCampaign).get("&cs"));
    }

    /**
     * A granted fix must go out with the spot-creation request and be used to find the nearest
     * spot.
     */
    @Test
    public void locationGoesWithRequestsAndFindsTheNearestSpot() {
        signUp("Local");
        // a place of our own, far from other tests' spots
        double lat = -40 + Math.random() * 20, lon = 100 + Math.random() * 20;
        // Before the grant the provider reports unknown; after it, available; and with location
        // switched off, disabled.
        assertEquals(LocationPermission.unknown, component().getLocationProvider().getPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(LocationPermission.available, component().getLocationProvider().getPermission());
        // with location turned off in the settings, none is there to be had
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(false);
        assertEquals(LocationPermission.disabled, component().getLocationProvider().getPermission());
        shadowOf(locations).setLocationEnabled(true);
        // Format "lat,lon,accuracy": a fix at this point, 12 m wide.
        System.setProperty("dorrorex.location", lat + "," + lon + ",12");

        AtomicReference<Location> fix = new AtomicReference<>();
        // first() takes one fix and ends the subscription.
        component().getLocationProvider().requestLocation(LocationRequest.create()).first().subscribe(fix::set);
        TestSupport.waitFor("a fix", () -> fix.get() != null);
        assertEquals(lat, component().getLocationProvider().getLastLocation().getLatitude(), 1e-9);

        // the spot is made where the app says the user is: in the request's client parameter
        String name = "Reef " + UUID.randomUUID().toString().substring(0, 6);
        AtomicReference<Object> spot = new AtomicReference<>();
        component().getApiClient().observe(SpotRequestsKt.createSpot(Spot.DEFAULT_MARKER9, name, Sport.SURFING).build())
                .subscribe(r -> spot.set(r.response), spot::set);
        TestSupport.waitFor("the new spot", () -> spot.get() != null);
        Spot created = (Spot) spot.get();
        // The backend's stored place must hold the latitude the app sent, within 1e-6.
        Map<?, ?> at = (Map<?, ?>) backend.entity("places/" + created.id.getIdentifier()).get("coordinates");
        assertEquals(lat, ((Number) at.get("latitude")).doubleValue(), 1e-6);

        // 500 m north the spot is the nearest within 1000 m; 5 km north there is none
        assertEquals(created.id, nearest(lat + 0.0045, lon).getSecond().id);
        assertNull(nearest(lat + 0.045, lon).getSecond());
    }

    /**
     * Login, like, unlike and comment must each reach the trackers with the fields shown.
     */
    @Test
    public void loginLikeUnlikeAndCommentReachTheTrackersAsMapped() throws Exception {
        // The sign-in below uses "secret1", which must be the password that TestSupport.signUp
        // sets.
        String email = TestSupport.signUp("Poster").email; // the user's e-mail address
        String token = component().getUserService().getToken();
        // Each POST returns the created object's path under "object"; the post is created at spot
        // + "/posts".
        String spot = TestSupport.http("POST", "spots", token, null, "name", "Bay " + UUID.randomUUID(), "activity", "surfing", "location", "38.7,-9.4").getString("object");
        String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
        String post = TestSupport.http("POST", spot + "/posts", token, null, "images", image, "activity", "surfing", "message", "Glassy").getString("object");

        // back in with e-mail and password: Mixpanel and Facebook hear of the login
        component().getUserService().logOut();
        // Only Facebook events logged after this count, via the subList below, so the sign-up's
        // own events can't satisfy the check.
        int facebookBefore = AppEventsLogger.getLoggedEvents().size();
        AtomicReference<Object> in = new AtomicReference<>();
        component().getUserService().signInWithEmail(email, "secret1", r -> { in.set(r); return Unit.INSTANCE; });
        TestSupport.waitFor("the login", () -> in.get() != null);
        TestSupport.waitFor("the login's trackers", () -> mixpanelGot("'Login'", "Authentication Method=Email")
                && AppEventsLogger.getLoggedEvents().subList(facebookBefore, AppEventsLogger.getLoggedEvents().size()).contains("Custom - Login"));

        // a like and an unlike go out with the post's sport; only the like counts as a contribution
        String screen = "Feed " + UUID.randomUUID();
        // The post path is "posts/<id>"; the prefix is cut off to build the Id.
        Id id = new Id(post.substring("posts/".length()), IdType.POST);
        AtomicReference<Boolean> done = new AtomicReference<>();
        component().getDialogs().likePost(id, screen, ok -> { done.set(ok); return Unit.INSTANCE; });
        // Boolean.TRUE.equals also covers the null left before the callback runs.
        TestSupport.waitFor("the like", () -> Boolean.TRUE.equals(done.get()) && mixpanelGot("'Contribution'", "Action=Post liked", "Sport=Surfing"));
        Map<String, String> liked = hit("&cd", screen);
        // "&cd2" carries the post's sport: "Surfing".
        assertEquals(Arrays.asList("Contribution", "Post liked", "Surfing"), Arrays.asList(liked.get("&ec"), liked.get("&ea"), liked.get("&cd2")));
        // Reset so the unlike's wait can't pass on the like's result.
        done.set(null);
        // A different screen name keeps the unlike's hit apart from the like's. Analytics still
        // files it under "Contribution", while Mixpanel logs "Negative Contribution".
        component().getDialogs().unlikePost(id, screen + " again", ok -> { done.set(ok); return Unit.INSTANCE; });
        TestSupport.waitFor("the unlike", () -> Boolean.TRUE.equals(done.get()) && mixpanelGot("'Negative Contribution'", "Action=Post unliked", "Sport=Surfing"));
        Map<String, String> unliked = hit("&cd", screen + " again");
        assertEquals(Arrays.asList("Contribution", "Post unliked", "Surfing"), Arrays.asList(unliked.get("&ec"), unliked.get("&ea"), unliked.get("&cd2")));

        // a comment from the post's screen counts with the post's sport too
        HomeActivity home = home();
        component().getDialogs().openPost(id, home);
        // openPost only starts an activity, so opened builds it and the test takes its window.
        View root = opened(home).getWindow().getDecorView();
        TestSupport.waitFor("the post", () -> TestSupport.texts(root).contains("Glassy"));
        ((EditText) root.findViewById(R.id.comment_input)).setText("Nice wave");
        // The comment is sent by clicking the send button, as a user would.
        root.findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor("the comment's trackers", () -> mixpanelGot("'Contribution'", "Action=Post commented", "Sport=Surfing") && hit("&ea", "Post commented") != null);
        // The comment's hit carries the screen "Post: Comments" and the post's sport.
        assertEquals(Arrays.asList("Post: Comments", "Surfing"), Arrays.asList(hit("&ea", "Post commented").get("&cd"), hit("&ea", "Post commented").get("&cd2")));
    }

    /** A listener that wants the list, as a list screen does while it is shown. */
    private static final WidgetListController.Listener SHOWN = new WidgetListController.Listener() {
        @Override
        public void onStateChanged(WidgetListController list, boolean loadStateChanged, boolean widgetListChanged) {
        }

        @Override
        public boolean isListening() {
            // Always true, so the list treats itself as shown.
            return true;
        }
    };

    /** The experts list (it waits for a fix at most 10 minutes old and 1000 m wide, for 10 s) with this fix about. */
    private static WidgetListController experts(String fix) {
        // The fix must be set before the source is taken, so the source sees it.
        System.setProperty("dorrorex.location", fix);
        WidgetListController list = component().getExpertService().getExpertSource();
        list.setListener(SHOWN);
        // Runs what is queued on the main looper, so the load state reflects how the fix was
        // handled once this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Only a fresh, accurate fix is used at once; otherwise the list waits 10 s and then loads
     * without a fix.
     */
    @Test
    public void locationSourceTakesOnlyFreshAccurateFixesAndLoadsWithoutOneAfterItsTimeout() {
        signUp("Roamer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // a fix 900 m wide, taken 9 minutes ago, is taken at once
        WidgetListController fresh = experts("38.7,-9.4,900,540");
        // Not in loadingMore, so the list is not waiting for a better fix.
        assertNotEquals(WidgetListController.LoadState.loadingMore, fresh.getLoadState());
        TestSupport.waitFor("the experts list", fresh::isLoaded);
        assertEquals("Experiences", fresh.getWidgetList().screenTitle);

        // one 2 km wide, or one 11 minutes old, arrives but is passed over: the list waits on
        WidgetListController wide = experts("38.7,-9.4,2000");
        // 2000 m > 1000 m. The provider still records the fix as its last location, but the list
        // passes it over.
        assertEquals(2000f, component().getLocationProvider().getLastLocation().getAccuracy(), 0f);
        // Age 660 s = 11 min > 10 min, so this fix is passed over too.
        WidgetListController old = experts("38.7,-9.4,12,660");
        assertEquals(12f, component().getLocationProvider().getLastLocation().getAccuracy(), 0f);
        // 9 s is still short of the 10 s timeout, so both lists keep waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(WidgetListController.LoadState.loadingMore, wide.getLoadState());
        assertEquals(WidgetListController.LoadState.loadingMore, old.getLoadState());

        // no better fix within 10 s on the app's clock: each list loads without one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor("the lists without a location", () -> wide.isLoaded() && old.isLoaded());
        assertEquals("Experiences", wide.getWidgetList().screenTitle);
        assertEquals("Experiences", old.getWidgetList().screenTitle);
    }

    private static HomeActivity home() {
        // Starts HomeActivity the way the launcher would and takes it through setup.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /** The screen the app's navigator has just opened from the presenter. */
    private static GenericFragmentActivity opened(HomeActivity presenter) {
        Intent next = shadowOf(presenter).getNextStartedActivity();
        while (!GenericFragmentActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) next = shadowOf(presenter).getNextStartedActivity();
        return Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
    }

    private static Button button(View view, String text) {
        // contentEquals compares the text as a CharSequence. Hidden buttons don't match.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) return (Button) view;
        // Depth first through child views; the first match found is returned, and null if there is
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Without location the people search shows a permission row, and granting the permission
     * reloads the list at the device's fix.
     */
    @Test
    public void peopleListShowsThePermissionRowAndGrantingItReloadsWithTheLocation() {
        signUp("Neighbour");
        signUp("Seeker");
        // the user has turned location access down before
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // A rationale set for both permissions stands for a user who has turned location down
        // before.
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        HomeActivity home = home();
        component().getDialogs().openPeopleSearch(home); // as the explore tab's search bar does
        GenericFragmentActivity people = opened(home);
        View root = people.getWindow().getDecorView();

        // the suggestions need a location, which may not be had: the row says so and offers the permission
        TestSupport.waitOnClock("the permission row", () -> TestSupport.texts(root).contains("The app has no permission to use your location.")
                && button(root, "Grant permission") != null);
        button(root, "Grant permission").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(people).getLastRequestedPermission();
        // The request must include fine location.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // granted: the list loads again, now at the device's location
        double lat = -40 + Math.random() * 20;
        // The fix must be set before the grant, because the reload reads it.
        System.setProperty("dorrorex.location", lat + ",110,12");
        grant(people, asked);
        TestSupport.waitOnClock("the suggestions", () -> TestSupport.texts(root).contains("Suggested people")
                && !TestSupport.texts(root).contains("The app has no permission to use your location."));
        SearchPeopleFragment list = null;
        // Keeps the last SearchPeopleFragment among the fragments; null if there is none, and the
        // next line then throws.
        for (Fragment f : people.getSupportFragmentManager().getFragments()) if (f instanceof SearchPeopleFragment) list = (SearchPeopleFragment) f;
        assertEquals(lat, list.getDataSources().get(0).getLastLocation().getLatitude(), 1e-9);
        // "&t" is the hit type; a screenview for "Home: Users" shows the screen was tracked.
        assertEquals("screenview", hit("&cd", "Home: Users").get("&t")); // and Analytics saw the screen
    }

    /** The user grants what the activity asked for, and the activity hears it. */
    private static void grant(android.app.Activity activity, ShadowActivity.PermissionsRequest asked) {
        // The system grant comes first, so permission checks made inside the callback see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Every requested permission is reported granted, with the request code the activity used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /**
     * The feed asks for location at start, waits, and loads at the fix once the permission is
     * granted.
     */
    @Test
    public void feedAsksForLocationAndLoadsAtTheFixOnceItIsGranted() {
        signUp("Newcomer");
        HomeActivity home = home();
        // The home's first fragment is the tab navigator, and the feed section's fragment is taken
        // from it.
        WidgetListFragment feed = (WidgetListFragment) ((TabNavigator) home.getSupportFragmentManager().getFragments().get(0))
                .getSectionNavigator(Destination.feed).getFragment();
        // the feed needs a location: it asks for the permission and waits
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(Looper.getMainLooper()).idle();
        // Without a permission the feed stays in loadingMore.
        assertEquals(WidgetListController.LoadState.loadingMore, feed.getWidgetList().getLoadState());

        // granted: the feed asks for a fix and loads
        double lat = -40 + Math.random() * 20;
        System.setProperty("dorrorex.location", lat + ",120,12");
        grant(home, asked);
        TestSupport.waitFor("the feed", () -> feed.getWidgetList().isLoaded());
        // The provider's last fix must be the one set above, within 1e-9.
        assertEquals(lat, component().getLocationProvider().getLastLocation().getLatitude(), 1e-9);
        assertEquals("Feed", feed.getWidgetList().getWidgetList().screenTitle);
    }

    private static Pair<Location, Spot> nearest(double lat, double lon) {
        // Sets the fix with 12 m accuracy, then builds a new SpotDiscoveryService for this one
        // lookup.
        System.setProperty("dorrorex.location", lat + "," + lon + ",12");
        AtomicReference<Pair<Location, Spot>> found = new AtomicReference<>();
        new SpotDiscoveryService(component().getApiClient(), component().getLocationProvider())
                .observeNearestSpot(Sport.SURFING).first().subscribe(found::set);
        TestSupport.waitFor("the nearest spot", () -> found.get() != null);
        // The pair's first is the fix used. Its second is the nearest surfing spot, or null when
        // none is in range, as the 5 km case above shows.
        assertEquals(lat, found.get().getFirst().getLatitude(), 1e-9);
        return found.get();
    }
}
