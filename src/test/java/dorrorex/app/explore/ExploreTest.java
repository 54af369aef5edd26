/*
 * Checks the explore tab from launch: a signed-up user posts photos at a nearby spot and one far
 * away, the home activity opens the explore section, and the test reads the widget list that was
 * loaded for the location set in a system property. Tapping widgets opens new activities, whose
 * intents are read from the home activity's shadow and then built by hand, covering the most liked
 * post, the nearest post, an expert, the explore feed scrolled to a post and people search. People
 * search is driven through the toolbar's SearchView, and follow state is checked against later
 * answers from the backend. A second test pretends location access was refused and expects the
 * list to load at once without asking again.
 */
package dorrorex.app.explore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.expertInterface.experts.ExpertsForUsersTest;
import dorrorex.app.expertInterface.experts2.DetailsExpert;
import dorrorex.app.post.comments.PostCommentsFragment;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.interfaces.datascreen.UserRowView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetGroup;
import dorrorex.app.model.widget.MosaicWidget;
import dorrorex.app.model.widget.PostWidget;
import dorrorex.backend.BackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The explore tab loads ui/explore at the device's location and shows its posts as
 * mosaics; a tile opens the explore feed at that post; people search shows suggestions and
 * matches, whose follow buttons follow and unfollow through the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    /**
     * One backend shared by both tests; it holds every post stored, including posts from other
     * runs, which the count check allows for.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
        // The location is set to the spots' own coordinates so that "Point" and "Cove" are
        // nearest, and it is cleared after the class so other test classes do not see it.
        System.setProperty("dorrorex.location", "38.7,-9.4");
    }

    @AfterClass
    public static void clearLocation() {
        System.clearProperty("dorrorex.location");
    }

    /**
     * Unlike the booking test's helper this keeps only views that are shown, so hidden views and
     * views on other pages are left out; results go into the list supplied by the caller.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view) && view.isShown()) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    private static View named(View view, String simpleName) {
        // Compares simple class names, so it finds views whose class is not referred to directly;
        // it returns the first depth-first match, or null.
        if (view.getClass().getSimpleName().equals(simpleName)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = named(((ViewGroup) view).getChildAt(i), simpleName);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent nextActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    @Test
    public void exploreShowsMosaicsOpensTheFeedAtAPostAndFindsPeopleToFollow() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        // A base-36 timestamp makes the searched name unique, so the query matches only the user
        // registered in this run.
        String unique = Long.toString(System.nanoTime(), 36);
        String coach = "Coach Kai";
        ExpertsForUsersTest.publishedExpert(coach, "38.7,-9.4");
        TestSupport.signUp("Ed Explorer");
        String token = component.getUserService().getToken();
        String place = TestSupport.http("POST", "spots", token, null, "name", "Point", "activity", "surfing", "location", "38.7,-9.4").getString("object");
        List<String> posts = new ArrayList<>();
        // Seven posts, tile0 to tile6, all at the nearby spot, each with an image so that they can
        // fill mosaics.
        for (int i = 0; i < 7; i++) {
            String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
            posts.add(TestSupport.http("POST", place + "/posts", token, null, "images", image, "activity", "surfing", "message", "tile" + i).getString("object"));
        }
        // One like makes tile2 the most liked photo at the nearest spot.
        TestSupport.http("POST", posts.get(2) + "/likes", token, null);
        // the newest post, at a spot far away, comes last
        String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
        String far = TestSupport.http("POST", "spots", token, null, "name", "Faraway", "activity", "surfing", "location", "40.1,-8.2").getString("object");
        String farPost = TestSupport.http("POST", far + "/posts", token, null, "images", image, "activity", "surfing", "message", "far").getString("object");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // from the launcher to the explore tab
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        TabNavigator tabs = (TabNavigator) home.getSupportFragmentManager().getFragments().get(0);
        tabs.selectSection(Destination.explore);
        ExploreFragment explore = (ExploreFragment) tabs.getSectionNavigator(Destination.explore).getFragment();
        TestSupport.waitFor("the explore list", () -> explore.getWidgetList() != null && explore.getWidgetList().isLoaded());

        // first what is near: the nearest spot, its most liked photo, the nearby posts and experiences
        List<Labeled> widgets = explore.getWidgetList().getWidgetList().groups.get(0).widgets;
        List<String> types = new ArrayList<>();
        for (Labeled widget : widgets.subList(0, 7)) types.add(widget.getClass().getSimpleName());
        // The order of the first seven widgets is fixed: marquee, photo, subhead, posts carousel,
        // subhead, experiences carousel, divider.
        assertEquals("[SlopeMarqueeWidget, ImageWidget, OrnamentalSubheadWidget, PostsCarouselWidget, OrnamentalSubheadWidget, "
                + "ExperiencesCarouselWidget, DividerWidget]", types.toString());
        View exploreRoot = explore.getView();
        assertTrue(TestSupport.texts(exploreRoot).toString(), TestSupport.texts(exploreRoot).containsAll(java.util.Arrays.asList("Point", "Nearby posts")));
        // The first IntentButtonView opens the most liked post, tile2.
        named(exploreRoot, "IntentButtonView").performClick();
        Activity liked = TestSupport.next(home, PostCommentsFragment.class);
        TestSupport.waitOnClock("the most liked post", () -> TestSupport.texts(liked.getWindow().getDecorView()).contains("tile2"));
        RecyclerView list = all(explore.getView(), RecyclerView.class, new ArrayList<>()).get(0);
        // Index 3 is the posts carousel; it must be scrolled into view before its texts can be
        // read.
        list.scrollToPosition(3);
        TestSupport.waitOnClock("the nearby posts", () -> TestSupport.texts(exploreRoot).containsAll(java.util.Arrays.asList("Ed Explorer", "surfing")));
        TestSupport.tap(exploreRoot, "Ed Explorer");
        Activity nearest = TestSupport.next(home, PostCommentsFragment.class);
        // The nearby carousel starts with tile6, the newest of the equally near posts.
        TestSupport.waitOnClock("the nearest post", () -> TestSupport.texts(nearest.getWindow().getDecorView()).contains("tile6"));
        // Index 5 is the experiences carousel, which lists the published expert at the same
        // location.
        list.scrollToPosition(5);
        TestSupport.waitOnClock("the experiences nearby", () -> TestSupport.texts(exploreRoot).contains(coach));
        assertTrue(TestSupport.texts(exploreRoot).contains("Experiences nearby"));
        TestSupport.tap(exploreRoot, coach);
        TestSupport.next(home, DetailsExpert.class);

        // then the posts, nearest first: image posts run into mosaics of three; a shorter rest stays as post cards
        int cards = 0;
        List<MosaicWidget> found = new ArrayList<>();
        for (WidgetGroup group : explore.getWidgetList().getWidgetList().groups) {
            for (Labeled widget : group.widgets) {
                if (widget instanceof MosaicWidget) found.add((MosaicWidget) widget);
                else if (widget instanceof PostWidget) cards++;
            }
        }
        assertTrue(found.size() >= 2);
        // Mosaics take posts three at a time, so at most two posts are left over as cards.
        assertTrue(cards < 3);
        // The far post sorts last, being the farthest, even though it is the newest.
        assertEquals(farPost + "-widget", widgets.get(widgets.size() - 1).getLabel());
        // every post of the pages loaded (ten a page) is in a mosaic or a card
        int shown = 3 * found.size() + cards, stored = backend.ids("posts").size();
        assertTrue(shown + " of " + stored, shown == stored || shown < stored && shown % 10 == 0);
        assertEquals("mosaic/1", found.get(1).getLabel());

        // the second mosaic (tile3, tile2, tile1) shows its last element large; tapping it opens
        // the explore feed scrolled to that post
        int second = widgets.indexOf(found.get(1)), header = widgets.indexOf(found.get(0));
        list.scrollToPosition(second);
        TestSupport.waitFor("the second mosaic", () -> list.getLayoutManager().findViewByPosition(second) != null);
        ViewGroup tile = (ViewGroup) ((ViewGroup) list.getLayoutManager().findViewByPosition(second)).getChildAt(0);
        // The tile's second child opens the second post of that mosaic, tile1, posts.get(1).
        tile.getChildAt(1).performClick();
        Intent opened = nextActivity(home);
        assertEquals(ExploreFeedFragment.class, opened.getSerializableExtra("fragment_class"));
        // The feed is told which widget to scroll to first, by the post's path with "-widget"
        // added.
        assertEquals(posts.get(1) + "-widget", opened.getBundleExtra("arguments").getString("widgetIdForInitialScroll"));
        GenericFragmentActivity feed = Robolectric.buildActivity(GenericFragmentActivity.class, opened).setup().get();
        View feedRoot = feed.getWindow().getDecorView();
        TestSupport.waitFor("the explore feed at tile1", () -> TestSupport.texts(feedRoot).contains("tile1"));
        // the explore feed lists the posts one by one; tile1, the sixth, is scrolled to the top
        RecyclerView feedList = all(feedRoot, RecyclerView.class, new ArrayList<>()).get(0);
        // Nearest first, tile6 to tile0, tile1 is the sixth post, so it sits five places after the
        // first post.
        View target = feedList.getLayoutManager().findViewByPosition(header + 5);
        assertTrue(TestSupport.texts(target).contains("tile1"));
        // "At the top" means the row starts within the first quarter of the list's height.
        assertTrue(target.getTop() >= 0 && target.getTop() < feedList.getHeight() / 4);

        // the search bar opens people search: suggestions first, then the users matching a query
        TestSupport.http("POST", "app/registration", null, null, "emailAddress", "zora" + unique + "@example.com", "password", "secret123", "name", "Zora " + unique);
        named(explore.getView(), "SearchBarView").performClick();
        Intent search = nextActivity(home);
        assertEquals(SearchPeopleFragment.class, search.getSerializableExtra("fragment_class"));
        GenericFragmentActivity people = Robolectric.buildActivity(GenericFragmentActivity.class, search).setup().get();
        View peopleRoot = people.getWindow().getDecorView();
        TestSupport.waitOnClock("follow suggestions", () -> TestSupport.texts(peopleRoot).contains("Suggested people")
                && !all(peopleRoot, UserRowView.class, new ArrayList<>()).isEmpty());
        // The signed-in user is never suggested to themselves.
        assertFalse(TestSupport.texts(peopleRoot).contains("Ed Explorer"));
        Toolbar toolbar = all(peopleRoot, Toolbar.class, new ArrayList<>()).get(0);
        MenuItem item = toolbar.getMenu().getItem(0);
        // The search field lives in the first toolbar item's action view, which has to be expanded
        // before a query can be set.
        item.expandActionView();
        SearchView query = (SearchView) item.getActionView();
        query.setQuery(unique, false);
        TestSupport.waitOnClock("the match", () -> !TestSupport.texts(peopleRoot).contains("Suggested people")
                && TestSupport.texts(peopleRoot).contains("Zora " + unique));
        // The unique query matches exactly one row.
        assertEquals(1, all(peopleRoot, UserRowView.class, new ArrayList<>()).size());
        UserRowView row = all(peopleRoot, UserRowView.class, new ArrayList<>()).get(0);
        assertFalse(row.getFollowingButton().isSelected());
        row.getFollowingButtonClickView().performClick();
        // The selected state changes only once the backend has answered the follow.
        TestSupport.waitOnClock("following", () -> row.getFollowingButton().isSelected());
        assertTrue(TestSupport.texts(row).contains("Following"));

        // what the backend answers next: no longer a suggestion, and shown as followed
        query.setQuery("", false);
        TestSupport.waitOnClock("suggestions without the followee", () -> !TestSupport.texts(peopleRoot).contains("Zora " + unique)
                && !TestSupport.texts(peopleRoot).contains("Loading…"));
        query.setQuery(unique, false);
        TestSupport.waitOnClock("the match again", () -> TestSupport.texts(peopleRoot).contains("Zora " + unique));
        UserRowView again = all(peopleRoot, UserRowView.class, new ArrayList<>()).get(0);
        assertTrue(again.getFollowingButton().isSelected());
        // The match is fetched again from the backend, so the count shows the new follow.
        assertTrue(TestSupport.texts(again).contains("1 followers · 0 posts"));
        again.getFollowingButtonClickView().performClick();
        TestSupport.waitOnClock("unfollowed", () -> !again.getFollowingButton().isSelected());
        // A third query, with the full name, loads the row fresh after the unfollow.
        query.setQuery("Zora " + unique, false);
        TestSupport.waitOnClock("the match, unfollowed", () -> TestSupport.texts(peopleRoot).contains("No followers yet · 0 posts"));
        assertFalse(all(peopleRoot, UserRowView.class, new ArrayList<>()).get(0).getFollowingButton().isSelected());
    }

    @Test
    public void exploreWithLocationAccessDeniedLoadsWithoutALocation() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        TestSupport.signUp("Dee Denied");
        String token = component.getUserService().getToken();
        String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
        String cove = TestSupport.http("POST", "spots", token, null, "name", "Cove", "activity", "surfing", "location", "38.7,-9.4").getString("object");
        TestSupport.http("POST", cove + "/posts", token, null, "images", image, "activity", "surfing");
        // the user has turned location access down before
        android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // With the rationale flag set for both permissions the app takes access as turned down
        // before.
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        TabNavigator tabs = (TabNavigator) home.getSupportFragmentManager().getFragments().get(0);
        tabs.selectSection(Destination.explore);
        ExploreFragment explore = (ExploreFragment) tabs.getSectionNavigator(Destination.explore).getFragment();
        // no location to wait for: the list is asked for at once, without one
        TestSupport.waitFor("the explore list", () -> explore.getWidgetList().isLoaded());
        Labeled first = explore.getWidgetList().getWidgetList().groups.get(0).widgets.get(0);
        // Without a location the list starts straight with posts, as a mosaic or a post card,
        // rather than the nearby widgets.
        assertTrue(String.valueOf(first), first instanceof MosaicWidget || first instanceof PostWidget);
        assertNull(shadowOf(home).getLastRequestedPermission()); // and the user isn't asked again
    }
}
