/*
 * Runs HomeActivity for a logged-in user against the backend and drives its tab bar, feed list,
 * pull-to-refresh and compose button. Each test signs a user up and gives the user posts at a new
 * spot through HTTP, grants location permissions, and then builds the activity the way the
 * launcher would. The feed's first page, paging, scroll position, state kept across tab switches,
 * the reload after more than ten minutes away and the refresh gesture are then checked through the
 * rendered views. Two more tests cover a failed load that is retried once the network comes back
 * and a stored session the server refuses.
 */
package dorrorex.app.appInterface.home;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.TestSupport;
import dorrorex.app.composer.CreatePostActivity;
import dorrorex.app.feed.FeedFragment;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.backend.BackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user starts on HomeActivity, whose feed tab loads ui/feed from the stand-in
 * and renders its posts; paging, pull-to-refresh, tab switching, reselecting and the compose button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.threeten.bp") // its clock is the host's clock, which the test moves on
public class HomeFeedTest {
    /**
     * Shared by every test in the class; tests keep apart by making their own users and spots.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
        // Holds a fixed device location for the whole class and is cleared once all tests have
        // run.
        System.setProperty("dorrorex.location", "38.7,-9.4");
    }

    @AfterClass
    public static void clearLocation() {
        System.clearProperty("dorrorex.location");
    }

    /**
     * Uploads an image first, since a post is made with images, then posts it at the place and
     * returns the new post's object path.
     */
    private static String post(String token, String place, String message) throws Exception {
        String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
        return TestSupport.http("POST", place + "/posts", token, null, "images", image, "activity", "surfing", "message", message).getString("object");
    }

    /** Signs a new user up through the app's UserService and gives the user some posts at a new spot. */
    private static String signUpWithPosts(InterfaceContext component, String name, int posts) throws Exception {
        TestSupport.signUp(name);
        String token = component.getUserService().getToken();
        String place = TestSupport.http("POST", "spots", token, null, "name", "Reef", "activity", "surfing", "location", "38.7,-9.4").getString("object");
        // Post 5 goes out with an empty message, so a photo-only post is part of every feed built
        // with more than five posts.
        for (int i = 0; i < posts; i++) post(token, place, i == 5 ? "" : "wave" + i); // a photo may come without a message
        // Returns the spot's object path, so later posts can be made at the same place.
        return place;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first from the given view, itself included; returns the first view of the type, or
        // null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedTabLoadsPagesRefreshesAndKeepsItsState() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        String place = signUpWithPosts(component, "Fay Feed", 12);
        // A second user, registered with no token, so it is not followed and shows as a follow
        // suggestion.
        TestSupport.http("POST", "app/registration", null, null, "emailAddress", "flo" + System.nanoTime() + "@example.com", "password", "secret1", "name", "Flo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        HomeFragment.TabBar tabs = find(root, HomeFragment.TabBar.class);
        // The five items are, in order, feed, experiences, compose, explore and me; the indexes 0,
        // 2 and 3 used below rely on that order.
        assertEquals(5, tabs.itemViews.size()); // feed, experiences, compose, explore, me
        assertEquals(Destination.feed, home.getSelectedSection());
        Fragment feed = home.getSectionNavigator(Destination.feed).getFragment();
        assertTrue(feed instanceof FeedFragment);

        // the first page: follow suggestions (Flo, whom Fay doesn't follow), then the ten newest of the user's posts, newest first, as post cards
        RecyclerView list = find(feed.getView(), RecyclerView.class);
        TestSupport.waitFor("the feed's first page", () -> TestSupport.texts(root).contains("wave11"));
        assertTrue(TestSupport.texts(root).contains("Flo"));
        assertTrue(TestSupport.texts(root).contains("Fay Feed"));
        assertTrue(TestSupport.texts(root).contains("Reef"));
        // One suggestions row plus the ten newest posts, 1 + 10 = 11.
        assertEquals(11, list.getAdapter().getItemCount());

        // scrolling near the end loads the next page
        list.scrollBy(0, 100_000);
        // The second page holds the two oldest of the twelve posts, so 11 + 2 = 13; a last visible
        // item past 0 shows the list has laid out again.
        TestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 13
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() > 0);
        list.scrollBy(0, 100_000);
        TestSupport.waitFor("the oldest post", () -> TestSupport.texts(root).contains("wave0"));

        // reselecting the feed tab scrolls back to the top
        tabs.itemViews.get(0).performClick();
        TestSupport.waitOnClock("the top of the feed", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);

        // switching tabs hides the feed and brings the same fragment back with its list
        tabs.itemViews.get(3).performClick();
        TestSupport.waitFor("the explore tab", () -> feed.isHidden());
        assertEquals(Destination.explore, home.getSelectedSection());
        tabs.itemViews.get(0).performClick();
        TestSupport.waitFor("the feed tab again", () -> !feed.isHidden());
        assertSame(feed, home.getSectionNavigator(Destination.feed).getFragment());
        // The list was kept with both pages, 13 items, not reloaded, across the short switch.
        assertEquals(13, list.getAdapter().getItemCount());

        // back on the feed after more than ten minutes away, it reloads by itself with a post made meanwhile
        tabs.itemViews.get(3).performClick();
        TestSupport.waitFor("the explore tab again", () -> feed.isHidden());
        // Made while the feed is hidden, so the post can only show up through the reload.
        post(component.getUserService().getToken(), place, "later");
        // Moves the clock past the ten-minute limit after which the feed reloads on its own when
        // shown again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        tabs.itemViews.get(0).performClick();
        TestSupport.waitFor("the reloaded feed", () -> TestSupport.texts(root).contains("later"));

        // pull-to-refresh reloads the feed with a post made meanwhile
        post(component.getUserService().getToken(), place, "fresh");
        SwipeRefreshLayout refresh = find(feed.getView(), SwipeRefreshLayout.class);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // A down at y 10, thirty moves of 20 px down to y 600 and an up there make a pull long
        // enough to start a refresh.
        for (int y = 20; y <= 600; y += 20) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        // with no display the spinner's animation never draws to its end; end it as drawing would,
        // which hands the gesture to the feed
        View spinner = refresh.getChildAt(0) == list ? refresh.getChildAt(1) : refresh.getChildAt(0);
        // onAnimationEnd is not public, so it is called through reflection.
        Method animationEnded = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnded.setAccessible(true);
        animationEnded.invoke(spinner);
        TestSupport.waitFor("the refreshed feed", () -> TestSupport.texts(root).contains("fresh"));
        assertFalse(refresh.isRefreshing());
        // Back to one page: the suggestions row and the ten newest posts, 11 items again.
        assertEquals(11, list.getAdapter().getItemCount());

        // the compose button opens the post composer and leaves the selection as it is
        tabs.itemViews.get(2).performClick();
        // The compose item starts CreatePostActivity instead of switching sections.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Destination.feed, home.getSelectedSection());
    }

    @Test
    public void aFailedLoadShowsTheErrorRowAndItsRetryLoadsTheFeed() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        signUpWithPosts(component, "Otto Offline", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the network down the feed's first load fails.
        TestSupport.networkDown();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
            View root = activity.getWindow().getDecorView();
            TestSupport.waitFor("the error row", () -> TestSupport.texts(root).contains("We are having technical difficulties. Please try again later."));

            // the network comes back: the retry the loader scheduled loads the feed
            TestSupport.networkBack();
            // No new action is taken here; the load succeeds through the loader's own scheduled
            // retry.
            TestSupport.waitOnClock("the retried feed", () -> TestSupport.texts(root).contains("wave0"));
        } finally {
            // Put back even when the test fails, so later tests have a network.
            TestSupport.networkBack();
        }
    }

    @Test
    public void aSessionTheServerNoLongerKnowsOffersToLogInAgain() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        signUpWithPosts(component, "Sam Stale", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fresh unknown token each run, so it can never match a session the backend holds.
        component.getUserService().setToken("expired" + System.nanoTime()); // a session the backend no longer knows

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // the backend refuses the stored session: a permanent error, shown with a way to log in again
        TestSupport.waitFor("the error screen", () -> TestSupport.texts(root).contains("Please log in again."));
        // Finds the label with the log-in text; the click handler may sit on an enclosing view, so
        // the loop below climbs to the first clickable ancestor.
        View logIn = textView(root, activity.getString(dorrorex.app.R.string.btn_logIn));
        while (!logIn.isClickable()) logIn = (View) logIn.getParent();
        logIn.performClick();
        // The click logs the user out and finishes the home activity.
        assertFalse(component.getUserService().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    private static View textView(View view, String text) {
        // Depth-first over the tree, matching the exact whole text of a TextView; returns null
        // when none matches.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
