/*
 * Checks the notifications list, the notification settings, push messages and the push tag against
 * a BackendStandIn started once for the class. One test has a second account follow the user and
 * like the user's post, then checks both rows in the list, opens the follower's page from a row,
 * turns the Likes category to Never and reads the saved settings back from the server. The other
 * feeds payloads to PushNotificationExtenderService and checks the notifications it builds, then
 * follows the opened notification's link through LinkHandlingActivity, HomeActivity and a second
 * in-task LinkHandlingActivity to the post's screen, and ends by logging out.
 */
package dorrorex.app.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import dorrorex.app.R;
import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.notificationManager.PushNotificationExtenderService;
import dorrorex.app.post.comments.PostCommentsFragment;
import dorrorex.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

import static dorrorex.app.TestSupport.PNG;
import static dorrorex.app.TestSupport.component;
import static dorrorex.app.TestSupport.http;
import static dorrorex.app.TestSupport.signUp;
import static dorrorex.app.TestSupport.LOCATION;
import static dorrorex.app.TestSupport.find;
import static dorrorex.app.TestSupport.home;
import static dorrorex.app.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications list, the notification settings, push messages and push tags. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Kept in a static field for the class, as set once in startBackend.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before both tests; they keep their data apart with random names and addresses.
        backend = TestSupport.backend();
    }

    private static boolean shows(View root, String part) {
        // A substring match over every text under root; true as soon as one text contains part.
        for (String t : TestSupport.texts(root)) if (t.contains(part)) return true;
        return false;
    }

    @Test
    public void listAndSettingsFollowTheServer() throws Exception {
        // A random suffix keeps the user's name unique in the shared backend.
        String name = "Nora " + UUID.randomUUID().toString().substring(0, 6);
        User me = signUp(name);
        // The formatted id is used both in request paths and as the followed user's value.
        String myId = IdSerializer.format(me.id);
        String token = component().getUserService().getToken();
        String image = http("POST", "images", token, PNG, "intent", "post").getString("object");
        String spot = http("POST", "spots", token, null, "name", "Point", "activity", "surfing", "location", "1.0,2.0").getString("object");
        String post = http("POST", "places/" + spot.replace("places/", "") + "/posts", token, null,
                "images", image, "activity", "surfing", "message", "Left hander").getString("object");
        // The fan's registration response gives its id in "object" and its token in "accessToken",
        // used for the follow and the like below.
        JSONObject fan = http("POST", "app/registration", null, null,
                "emailAddress", UUID.randomUUID() + "@example.com", "password", "secret1", "name", "Fan");
        http("POST", fan.getString("object") + "/followees", fan.getString("accessToken"), null, "user", myId);
        // The follow and this like are meant to make the two rows the list has to show.
        http("POST", post + "/likes", fan.getString("accessToken"), null);

        // the list, as the navigator opens it
        HomeActivity home = home(LOCATION);
        // Opening the user's own id with the navigator leads to the notifications list.
        component().getNavigator().open(me.id, home);
        Activity list = next(home, NotificationsFragment.class);
        View listRoot = list.getWindow().getDecorView();
        TestSupport.waitOnClock("the notifications", () -> shows(listRoot, "Fan follows you now") && shows(listRoot, "Fan likes your post"));
        // a row opens what it names, here the follower's page, in the app (not Welcome)
        shadowOf(list).setIsTaskRoot(false);
        // The row is found and tapped by its text.
        TestSupport.tap(listRoot, "Fan follows you now");
        Activity follower = next(list, dorrorex.app.userInterface.UserDetailsFragment.class);
        TestSupport.waitOnClock("the follower's page", () -> shows(follower.getWindow().getDecorView(), "Fan"));

        // the settings: groups and categories from the server, a category's choice dialog
        component().getNavigator().bind(home);
        GenericFragmentActivity settings = (GenericFragmentActivity) next(home, NotificationSettingsFragment.class);
        View root = settings.getWindow().getDecorView();
        TestSupport.waitOnClock("the settings", () -> shows(root, "Activity") && shows(root, "New followers") && shows(root, "Likes"));
        String immediately = settings.getString(R.string.ncs_immediately);
        String never = settings.getString(R.string.ncs_never);
        // The "Likes" title's parent is taken as the category row, and that row's button shows the
        // current choice.
        View likesRow = (View) find(root, v -> v instanceof TextView && "Likes".contentEquals(((TextView) v).getText())).get(0).getParent();
        Button choice = (Button) likesRow.findViewById(R.id.button);
        // Likes starts at the immediately choice from the server.
        assertEquals(immediately, choice.getText().toString());
        choice.performClick();
        // Waits until a dialog is both showing and lists the Never choice, which tells it apart
        // from earlier dialogs.
        TestSupport.waitOnClock("the choice dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), never));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "When someone likes your post"));
        // Clicks the first text reading Never; the dialog must then close and the row's button
        // read Never.
        find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && never.contentEquals(((TextView) v).getText())).get(0).performClick();
        TestSupport.waitOnClock("the new choice", () -> !dialog.isShowing() && never.contentEquals(choice.getText()));

        // leaving saves the change, with a progress dialog, then closes
        settings.onBackPressed();
        TestSupport.waitOnClock("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestSupport.waitOnClock("the saved settings", settings::isFinishing);
        JSONObject saved = http("GET", myId + "/notificationSettings", token, null);
        // Exact text matches, which depend on the server's key order: Likes ends with enabled and
        // pushEnabled both false.
        assertTrue(saved.toString(), saved.toString().contains("\"id\":\"likes\",\"title\":\"Likes\",\"description\":\"When someone likes your post\",\"enabled\":false,\"pushEnabled\":false"));
        // Follows, left alone, keeps both flags true.
        assertTrue(saved.toString(), saved.toString().contains("\"id\":\"follows\",\"title\":\"New followers\",\"description\":\"When someone follows you\",\"enabled\":true,\"pushEnabled\":true"));
    }

    @Test
    public void pushBuildsTheNotificationOpensItsTargetAndTagsFollowTheSession() throws Exception {
        User me = signUp("Pia");
        // The pushToken stored on the backend's user entity has to show up as the OneSignal tag of
        // the same name after sign-up.
        String pushToken = String.valueOf(backend.entity(IdSerializer.format(me.id)).get("pushToken"));
        TestSupport.waitOnClock("the push tag", () -> pushToken.equals(OneSignal.getTags().get("pushToken")));
        String token = component().getUserService().getToken();
        String image = http("POST", "images", token, PNG, "intent", "post").getString("object");
        String spot = http("POST", "spots", token, null, "name", "Point", "activity", "surfing", "location", "1.0,2.0").getString("object");
        String post = http("POST", "places/" + spot.replace("places/", "") + "/posts", token, null,
                "images", image, "activity", "surfing", "message", "Right hander").getString("object");

        // a push message builds the system notification from its payload
        PushNotificationExtenderService service = Robolectric.buildService(PushNotificationExtenderService.class).create().get();
        // createdAt is given as a string, and the built notification's when field must equal it as
        // a long.
        JSONObject data = new JSONObject().put("uri", "dorrorex://" + post).put("createdAt", "1700000000000");
        assertTrue(service.process(new OSNotificationPayload("Fan", "Fan likes your post", data)));
        // A payload with an empty title and no data must also be accepted.
        assertTrue(service.process(new OSNotificationPayload("", "No title", new JSONObject())));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The two notifications just built are the last two in the manager: the liked one, then
        // the one without a title.
        Notification liked = shown.get(shown.size() - 2);
        assertEquals("Fan", shadowOf(liked).getContentTitle().toString());
        assertEquals("Fan likes your post", shadowOf(liked).getContentText().toString());
        assertEquals(1700000000000L, liked.when);
        // With an empty title, the notification uses the app name from the app configuration.
        assertEquals(component().getAppConfiguration().appName, shadowOf(shown.get(shown.size() - 1)).getContentTitle().toString());

        // opening it: the handler, the deep-link path, the post's screen
        OneSignal.handleNotificationOpen("Fan", "Fan likes your post", data);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinkHandlingActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(Uri.parse("dorrorex://" + post), link.getData());
        // Built as a task root by default, this first handler starts HomeActivity instead of
        // handling the link itself.
        LinkHandlingActivity first = Robolectric.buildActivity(LinkHandlingActivity.class, link).setup().get();
        Intent homeIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        Intent again = shadowOf(home).getNextStartedActivity();
        while (again != null && again.getComponent() == null) again = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("dorrorex://" + post), again.getData());
        ActivityController<LinkHandlingActivity> inTask = Robolectric.buildActivity(LinkHandlingActivity.class, again);
        // Set before setup so the second handler sees itself as running inside the app's task and
        // handles the link there.
        shadowOf(inTask.get()).setIsTaskRoot(false);
        LinkHandlingActivity handler = inTask.setup().get();
        TestSupport.waitOnClock("the link handled", handler::isFinishing);
        // Once the handler finishes, the activity it started must host PostCommentsFragment and
        // show the post's message.
        Activity target = next(handler, PostCommentsFragment.class);
        TestSupport.waitOnClock("the post's screen", () -> shows(target.getWindow().getDecorView(), "Right hander"));

        // logging out removes the push tag
        component().getUserService().logOut();
        // After logOut the pushToken tag no longer exists at all.
        assertFalse(OneSignal.getTags().containsKey("pushToken"));
    }
}
