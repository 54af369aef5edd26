/*
 * Drives the app's Me tab, user detail screens, follow lists, media viewers and profile editor
 * under Robolectric, against one backend shared by every test in the class. Data is seeded by
 * plain HTTP calls made as extra users, and checks cover both what the screens show and what the
 * backend stored. Helpers find views by text, wait on the clock until screens settle, and turn
 * each intent a screen started into a live activity through next, so a test can walk from Home
 * through a chain of screens. The user from signUp is the one the app is logged in as. Users from
 * register exist only on the server, each known by its {id, token} pair.
 */
package dorrorex.app.userInterface.tabs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.appInterface.settings.SettingsFragment;
import dorrorex.app.feed2.GridWidgetView;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.media.ImageFragment;
import dorrorex.app.media.VideoFragment;
import dorrorex.app.media2.MediaContainer;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.interfaces.datascreen.UserRowView;
import dorrorex.app.userInterface.EditProfileActivity;
import dorrorex.app.userInterface.FolloweesFragment;
import dorrorex.app.userInterface.FollowersFragment;
import dorrorex.app.userInterface.MediaFragment;
import dorrorex.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import static dorrorex.app.TestSupport.LOCATION;
import static dorrorex.app.TestSupport.PNG;
import static dorrorex.app.TestSupport.component;
import static dorrorex.app.TestSupport.http;
import static dorrorex.app.TestSupport.signUp;
import static dorrorex.app.TestSupport.find;
import static dorrorex.app.TestSupport.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, the user screens reached from a user, and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Set once in startBackend and read by multipart and the entity checks. Other tests' data
     * stays in it, so tests use random names and addresses instead of assuming an empty backend.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** Registers another user by plain HTTP; returns {id, token}. */
    private static String[] register(String name) throws Exception {
        // The registration answer holds the new id under object and the token under accessToken.
        // The random address keeps several registrations in one run from colliding. Every
        // registered user gets the same password.
        JSONObject data = http("POST", "app/registration", null, null,
                "emailAddress", UUID.randomUUID() + "@example.com", "password", "secret1", "name", name);
        return new String[]{data.getString("object"), data.getString("accessToken")};
    }

    private static View text(Activity activity, String text) {
        // Matches the exact text, not a part of it, so "Follow" does not match "Unfollow". When
        // several views carry the text, the first one find returns wins.
        List<View> views = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        // Returns null instead of throwing, so callers can poll it inside wait conditions.
        return views.isEmpty() ? null : views.get(0);
    }

    private static boolean shows(Activity activity, String part) {
        // Unlike text, this matches a part of any text in the window, so a phrase inside a longer
        // label counts.
        for (String t : TestSupport.texts(activity.getWindow().getDecorView())) if (t.contains(part)) return true;
        return false;
    }

    /** The next activity the presenter started (links open once resolved), built and shown in the presenter's task. */
    private static Activity next(Activity presenter, Class<?> fragmentClass) {
        // Polls until the presenter has queued a start, because links are resolved before their
        // screen is launched.
        TestSupport.waitOnClock("a screen from " + presenter, () -> shadowOf(presenter).peekNextStartedActivity() != null);
        Intent intent = shadowOf(presenter).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(presenter).getNextStartedActivity();
        assertNotNull("nothing started from " + presenter, intent);
        // A null fragmentClass skips this check. editProfile passes null because the edit screen
        // is an activity of its own.
        if (fragmentClass != null) assertEquals(fragmentClass, intent.getSerializableExtra("fragment_class"));
        // Only EditProfileActivity is built as itself. Every other started component is built as
        // GenericFragmentActivity from the same intent.
        Class<? extends Activity> type = EditProfileActivity.class.getName().equals(intent.getComponent().getClassName())
                ? EditProfileActivity.class : GenericFragmentActivity.class;
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        // Marked as not the task root before setup, so the screen runs as one pushed on top of the
        // presenter.
        shadowOf(screen.get()).setIsTaskRoot(false);
        return screen.setup().get();
    }

    /** Taps the view around a text: a statistic's cell, a button's label. */
    private static void tap(Activity activity, String text) {
        // Waits for the text, then clicks its parent, because the click is handled by the
        // enclosing cell or button rather than by the label itself.
        TestSupport.waitOnClock(text, () -> text(activity, text) != null);
        ((View) text(activity, text).getParent()).performClick();
    }

    /** Me tab → Edit profile on the user's own cover. */
    private static Activity editProfile(HomeActivity home) {
        component().getTabHost().selectSection(Destination.me);
        tap(home, "Edit profile");
        // The edit screen is started from Home, so next reads Home's queued intents with no
        // fragment check.
        return next(home, null);
    }

    /** The feed's follow suggestion that shows this name. */
    private static View suggestion(Activity home, String name) {
        // The cell type is matched by its simple name. A cell qualifies only when one of its texts
        // equals the name exactly.
        Predicate<View> cell = v -> v.getClass().getSimpleName().equals("FollowItemView") && TestSupport.texts(v).contains(name);
        TestSupport.waitOnClock("the suggestion " + name, () -> !find(home.getWindow().getDecorView(), cell).isEmpty());
        // Searches again after the wait, so it returns the cell as it is currently laid out.
        return find(home.getWindow().getDecorView(), cell).get(0);
    }

    @Test
    public void meTabShowsSectionsNotificationsAndSettings() throws Exception {
        // The random suffix makes the name unique on the shared backend, so another test's user
        // cannot make shows(home, name) pass.
        String name = "Mia " + UUID.randomUUID().toString().substring(0, 6);
        User me = signUp(name);
        String[] fan = register("Fan");
        // The fan follows the signed-up user by its formatted id. This gives the "1 followers"
        // count and the "follows you now" notification checked below.
        http("POST", fan[0] + "/followees", fan[1], null, "user", IdSerializer.format(me.id));

        HomeActivity home = home();
        component().getTabHost().selectSection(Destination.me);
        // All three must hold at once: both section labels and the follower count read from the
        // server.
        TestSupport.waitFor("the Me tab", () -> text(home, "Profile") != null && text(home, "Notifications") != null
                && shows(home, "1 followers"));
        assertTrue(shows(home, name));
        // Before the expert call below, the section is absent; the end of the test checks that it
        // appears.
        assertFalse(shows(home, "Expert dashboard"));

        text(home, "Notifications").performClick();
        TestSupport.waitFor("the notifications section", () -> shows(home, "follows you now"));

        // The first ExtendedTouchImageView in the window is the settings entry. Its click must
        // queue an intent whose fragment_class is SettingsFragment.
        find(home.getWindow().getDecorView(), v -> v instanceof eu.callevo.fleet.layout.ExtendedTouchImageView).get(0).performClick();
        assertEquals(SettingsFragment.class, shadowOf(home).getNextStartedActivity().getSerializableExtra("fragment_class"));

        // becoming an expert adds the expert dashboard section once the user is read again
        http("POST", IdSerializer.format(me.id) + "/experts", component().getUserService().getToken(), null, "sports", "surfing");
        // The next value and the error both go into the same reference, so the wait ends either
        // way; the test only needs the read to finish.
        AtomicReference<Object> refreshed = new AtomicReference<>();
        component().getDataService().fetchUser(true).subscribe(refreshed::set, refreshed::set);
        TestSupport.waitFor("the user read again", () -> refreshed.get() != null);
        // Switching to the feed and back to Me shows the sections again from the user just read.
        component().getTabHost().selectSection(Destination.feed);
        component().getTabHost().selectSection(Destination.me);
        TestSupport.waitFor("the expert dashboard section", () -> text(home, "Expert dashboard") != null);
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: both posts and the cover in view
    public void userDetailsPostsPhotoViewerAndVideo() throws Exception {
        // The viewer is the logged-in user. The rider owns the posts, and the fan gives the rider
        // one follower.
        User me = signUp("Viewer");
        String riderName = "Rider " + UUID.randomUUID().toString().substring(0, 6);
        String[] rider = register(riderName);
        String[] fan = register("Fan " + UUID.randomUUID().toString().substring(0, 6));
        http("POST", fan[0] + "/followees", fan[1], null, "user", rider[0]);
        // Two images are uploaded from the PNG bytes. Their ids are joined with a comma into one
        // post.
        String first = http("POST", "images", rider[1], PNG, "intent", "post").getString("object");
        String second = http("POST", "images", rider[1], PNG, "intent", "post").getString("object");
        // The spot id comes back as places/{id}. Stripping the prefix and adding it back builds
        // the places/{id}/posts path.
        String spot = http("POST", "spots", rider[1], null, "name", "Reef", "activity", "surfing", "location", "1.0,2.0").getString("object");
        http("POST", "places/" + spot.replace("places/", "") + "/posts", rider[1], null,
                "images", first + "," + second, "activity", "surfing", "message", "Two photos");
        // The video entity is created first. Its file is then sent by multipart to the uploads/
        // path that mirrors the videos/ id, before the post that refers to it.
        String video = http("POST", "videos", rider[1], null, "intent", "post").getString("object");
        multipart(video.replace("videos/", "uploads/"), rider[1]);
        http("POST", "places/" + spot.replace("places/", "") + "/posts", rider[1], null,
                "video", video, "activity", "surfing", "message", "A video");

        // the device plays any video: a ten-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        HomeActivity home = home(LOCATION);
        // details: the server's widget list for ui/users/{id}, from the rider's name on a post card in the feed
        Predicate<View> author = v -> v instanceof TextView && riderName.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners();
        // Only a TextView with the exact rider name and a click listener counts, so plain labels
        // with the same name are ignored.
        TestSupport.waitOnClock("the rider's post", () -> !find(home.getWindow().getDecorView(), author).isEmpty());
        find(home.getWindow().getDecorView(), author).get(0).performClick();
        Activity details = next(home, dorrorex.app.userInterface.UserDetailsFragment.class);
        // Both the fan's follow (the follower count) and the photo post's message must be on
        // screen.
        TestSupport.waitFor("the user details", () -> shows(details, "1 followers") && shows(details, "Two photos"));
        // The Posts label's parent cell also shows the count: 2, for the photo post and the video
        // post.
        assertTrue(TestSupport.texts((View) text(details, "Posts").getParent()).contains("2"));

        // Follow on the cover: the stand-in keeps it, and the cover offers Unfollow
        tap(details, "Follow");
        // Waits for the button to flip to Unfollow, then checks the backend's list of people the
        // viewer follows.
        TestSupport.waitOnClock("the follow", () -> text(details, "Unfollow") != null);
        assertTrue(followees(me).contains(rider[0]));

        tap(details, "Posts");
        Activity posts = next(details, dorrorex.app.userInterface.PostsFragment.class);
        TestSupport.waitFor("the posts", () -> shows(posts, "Two photos") && shows(posts, "A video"));
        // newest first: the video post, then the photo post
        find(posts.getWindow().getDecorView(), v -> v instanceof MediaContainer).get(0).performClick();
        // The first MediaContainer is the video post. Its click queues the player directly, so the
        // intent is read here rather than through next.
        Intent play = shadowOf(posts).getNextStartedActivity();
        assertEquals(VideoFragment.class, play.getSerializableExtra("fragment_class"));
        // the player asks for landscape; the system shows it turned already
        org.robolectric.android.controller.ActivityController<GenericFragmentActivity> player =
                Robolectric.buildActivity(GenericFragmentActivity.class, play);
        // The intent asks for orientation 0, which is ActivityInfo's landscape value. Setting it
        // on the activity before setup makes the player start already turned.
        assertEquals(0, play.getIntExtra("orientation", -1));
        player.get().setRequestedOrientation(0);
        player.setup();
        VideoView videoView = (VideoView) find(player.get().getWindow().getDecorView(), v -> v instanceof VideoView).get(0);
        // String.valueOf turns a still-null path into "null", so the condition stays false instead
        // of throwing until the player has set the path.
        TestSupport.waitFor("the video", () -> String.valueOf(shadowOf(videoView).getVideoPath()).endsWith(".mp4"));
        // The second container is the photo post. Its two images open in the paging image viewer.
        find(posts.getWindow().getDecorView(), v -> v instanceof MediaContainer).get(1).performClick();
        Activity viewer = next(posts, ImageFragment.class);
        // The title gives position and count: 1 of 2 for the post's two images.
        TestSupport.waitFor("the photo viewer", () -> "Photo 1 of 2".contentEquals(viewer.getTitle()));
        ((ViewPager) find(viewer.getWindow().getDecorView(), v -> v instanceof ViewPager).get(0)).setCurrentItem(1);
        // Paging to index 1 must update the title to the second of two.
        TestSupport.waitFor("the second photo", () -> "Photo 2 of 2".contentEquals(viewer.getTitle()));
    }

    @Test
    public void mediaGridAndFollowLists() throws Exception {
        User me = signUp("Viewer");
        String riderName = "Rider " + UUID.randomUUID().toString().substring(0, 6);
        String fanName = "Fan " + UUID.randomUUID().toString().substring(0, 6);
        String[] rider = register(riderName);
        String[] fan = register(fanName);
        // The fan follows the rider, so the rider's follower list later holds the fan.
        http("POST", fan[0] + "/followees", fan[1], null, "user", rider[0]);
        String photo = http("POST", "images", rider[1], PNG, "intent", "post").getString("object");
        String spot = http("POST", "spots", rider[1], null, "name", "Reef", "activity", "surfing", "location", "1.0,2.0").getString("object");
        http("POST", "places/" + spot.replace("places/", "") + "/posts", rider[1], null,
                "images", photo, "activity", "surfing", "message", "One photo");

        HomeActivity home = home(LOCATION);
        // the feed's follow suggestions: Follow reaches the stand-in; a tap on the rider opens the rider's page
        find(suggestion(home, riderName), v -> v instanceof InterstateButton).get(0).performClick();
        TestSupport.waitOnClock("the follow", () -> followees(me).contains(rider[0]));
        // Compares the exact class View, so subclasses such as the button are skipped and the bare
        // clickable view that opens the rider's page is taken.
        find(suggestion(home, riderName), v -> v.getClass() == View.class && v.hasOnClickListeners()).get(0).performClick();
        Activity details = next(home, dorrorex.app.userInterface.UserDetailsFragment.class);

        // the media grid, from the page's photos: the list screen asks for the location first; refused, it loads all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        // Location is denied before the grid opens, so the grid's permission request is answered
        // as refused below.
        TestSupport.waitOnClock("the rider's photos", () -> !find(details.getWindow().getDecorView(), v -> v instanceof GridWidgetView).isEmpty());
        View photos = find(details.getWindow().getDecorView(), v -> v instanceof GridWidgetView).get(0);
        // The first clickable view inside the photo widget opens the full media grid.
        find(photos, View::hasOnClickListeners).get(0).performClick();
        Activity grid = next(details, MediaFragment.class);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(grid).getLastRequestedPermission();
        // Two entries of -1, PackageManager's denied value, so the request is expected to name two
        // permissions. The grid must load anyway.
        grid.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1, -1});
        Predicate<View> cell = v -> v instanceof dorrorex.app.interfaces.views.NetworkImageView;
        // Exactly one image cell, matching the single uploaded photo.
        TestSupport.waitOnClock("the media grid", () -> find(grid.getWindow().getDecorView(), cell).size() == 1);
        find(grid.getWindow().getDecorView(), cell).get(0).performClick();
        TestSupport.waitFor("the photo opened", () -> shadowOf(grid).peekNextStartedActivity() != null);
        Activity viewer = next(grid, ImageFragment.class);
        // the grid hands the viewer the one photo tapped: no "X of N" to page through
        TestSupport.waitFor("the photo viewer", () -> "Photo".contentEquals(viewer.getTitle()));
        // A single PhotoView confirms that only the tapped photo was handed over.
        assertEquals(1, find(viewer.getWindow().getDecorView(), v -> v instanceof uk.co.senab.photoview.PhotoView).size());

        // the rider's followers, from the page's numbers: the fan, whom the viewer follows from the list
        tap(details, "Followers");
        Activity followers = next(details, FollowersFragment.class);
        TestSupport.waitOnClock("the followers", () -> shows(followers, fanName));
        UserRowView row = (UserRowView) find(followers.getWindow().getDecorView(), v -> v instanceof UserRowView).get(0);
        // The viewer does not follow the fan yet, so the row's button starts unselected. Its
        // selection follows the follow state.
        assertFalse(row.getFollowingButton().isSelected());
        row.getFollowingButtonClickView().performClick();
        TestSupport.waitOnClock("the follow", () -> row.getFollowingButton().isSelected());
        // Order matters: the rider, followed earlier through the suggestion, comes before the fan
        // in the backend's list.
        assertEquals(java.util.Arrays.asList(rider[0], fan[0]), followees(me));

        // the fan's page, from the list, and the fan's followees, from its numbers: the rider
        row.performClick();
        Activity fanPage = next(followers, dorrorex.app.userInterface.UserDetailsFragment.class);
        // The fan's Following count opens the fan's followees, which must list the rider.
        tap(fanPage, "Following");
        Activity followees = next(fanPage, FolloweesFragment.class);
        TestSupport.waitOnClock("the followees", () -> shows(followees, riderName));
    }

    /** Whom the stand-in has the user follow. */
    private static List<String> followees(User user) {
        // Reads the list straight from the backend with the app's current token, in the order the
        // backend returns it. Any HTTP or JSON failure becomes an AssertionError, so callers
        // inside wait conditions need no checked exceptions.
        try {
            org.json.JSONArray followed = http("GET", IdSerializer.format(user.id) + "/followees", component().getUserService().getToken(), null).getJSONArray("objects");
            List<String> ids = new java.util.ArrayList<>();
            for (int i = 0; i < followed.length(); i++) ids.add(followed.getString(i));
            return ids;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Posts a hand-built multipart body with one file part named file. The boundary in the header
     * must match the delimiters in the body, and the lines end in CRLF.
     */
    private static void multipart(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            // ISO-8859-1 maps each character to one byte, so the bytes sent are the text as
            // written.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"v.mp4\"\r\n"
                    + "Content-Type: video/mp4\r\n\r\nmp4 bytes\r\n--XyZ--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        // getResponseCode sends the request and reads the status. Anything other than 200 fails
        // the test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void editProfileSavesAndChecksInput() throws Exception {
        User me = signUp("Old Name");
        String id = IdSerializer.format(me.id);
        HomeActivity home = home();
        Activity edit = editProfile(home);
        View root = edit.getWindow().getDecorView();
        // Fields are told apart by their hint texts.
        EditText nameField = (EditText) find(root, v -> v instanceof EditText && "Name".contentEquals(((EditText) v).getHint())).get(0);
        EditText bioField = (EditText) find(root, v -> v instanceof EditText && "Bio".contentEquals(((EditText) v).getHint())).get(0);
        EditText email = (EditText) find(root, v -> v instanceof EditText && "Email".contentEquals(((EditText) v).getHint())).get(0);
        EditText phone = (EditText) find(root, v -> v instanceof EditText && "Profile phone number".contentEquals(((EditText) v).getHint())).get(0);
        EditText password = (EditText) find(root, v -> v instanceof EditText && "Type to change password".contentEquals(((EditText) v).getHint())).get(0);
        // Done is clicked on its label view found by text.
        View done = text(edit, "Done");
        assertEquals("Old Name", nameField.getText().toString());

        nameField.setText("New Name");
        bioField.setText("Surfs at dawn");
        phone.setText("+4915112345678");
        done.performClick();
        // Waits on the stored entity rather than the screen, then checks the other two fields
        // saved with it.
        TestSupport.waitFor("the saved profile", () -> "New Name".equals(backend.entity(id).get("name")));
        assertEquals("Surfs at dawn", backend.entity(id).get("bio"));
        assertEquals("+4915112345678", backend.entity(id).get("mobilePhoneNumber"));

        // a bad email address is refused before anything is sent
        email.setText("not-an-address");
        done.performClick();
        // The error is set on the field without a round trip, so no wait is needed. String.valueOf
        // guards against a null error.
        assertEquals("Please enter a valid email address.", String.valueOf(email.getError()));

        // a new email address asks for the current password; a wrong one is refused by the server
        String newEmail = UUID.randomUUID() + "@example.org";
        email.setText(newEmail);
        // A new password is typed with the new email, so the successful save changes both. The
        // login at the end uses secret2.
        password.setText("secret2");
        done.performClick();
        // The latest dialog is read right after the click, so the prompt must be shown at once.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask, "Please enter your password to change your email address."));
        EditText current = (EditText) find(ask.getWindow().getDecorView(), v -> v instanceof EditText).get(0);
        current.setText("wrong1");
        ((android.support.v7.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // A newer dialog must appear with the server's message. Comparing against ask stops the
        // prompt itself from passing the wait.
        TestSupport.waitFor("the server's refusal", () -> ShadowDialog.getLatestDialog() != ask
                && shows(ShadowDialog.getLatestDialog(), "The current password is not correct."));
        // The refused attempt leaves the stored email unchanged.
        assertFalse(newEmail.equals(backend.entity(id).get("email")));

        // Done is clicked again with the same fields, which shows a fresh prompt. This time the
        // current password secret1 is entered.
        done.performClick();
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) find(again.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText("secret1");
        ((android.support.v7.app.AlertDialog) again).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the new email", () -> newEmail.equals(backend.entity(id).get("email")));
        // Logging in with the new email and the new password returns the same id, so both were
        // saved for this user.
        JSONObject login = http("POST", "app/login", null, null, "emailAddress", newEmail, "password", "secret2");
        assertEquals(id, login.getString("object"));
    }

    @Test
    public void avatarPickedInEditProfileIsUploaded() throws Exception {
        User me = signUp("Avatar");
        String id = IdSerializer.format(me.id);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HomeActivity home = home();
        Activity edit = editProfile(home);
        // The dialog showing after the screen opens is kept as a baseline. A cancelled pick must
        // show no newer dialog.
        android.app.Dialog opening = ShadowDialog.getLatestDialog();
        View avatarView = find(edit.getWindow().getDecorView(), v -> v instanceof android.widget.ImageView && v.isClickable()).get(0);
        // a cancelled pick uploads nothing
        avatarView.performClick();
        // The cancel comes back with null data, through the same intent the click started.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(opening, ShadowDialog.getLatestDialog());
        // After the cancel, the user entity has no avatar reference.
        assertEquals(null, backend.entity(id).get("avatar"));

        avatarView.performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The pick goes through a chooser intent, and that same intent is handed back with the
        // result.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A temp file holding the PNG bytes is returned as the picked image, as a file Uri.
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        java.nio.file.Files.write(picked.toPath(), PNG);
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        TestSupport.waitFor("the uploaded avatar", () -> backend.entity(id).get("avatar") != null);
        String avatar = String.valueOf(backend.entity(id).get("avatar"));
        // The avatar field holds an entity id, and that entity's user field points back to the
        // profile's owner.
        assertEquals(id, backend.entity(avatar).get("user"));
    }

    /**
     * Dialog version of shows: matches a part of any text in the dialog's window.
     */
    private static boolean shows(android.app.Dialog dialog, String part) {
        for (String t : TestSupport.texts(dialog.getWindow().getDecorView())) if (t.contains(part)) return true;
        return false;
    }
}
