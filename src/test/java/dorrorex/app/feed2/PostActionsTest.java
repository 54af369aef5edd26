/*
 * Drives a post's card through the app's screens against a BackendStandIn that is started once for
 * the class. One test likes, unlikes and likes again, opens the likes list, comments on, reports
 * and shares another user's post; the other deletes the signed-in user's own post, then tries to
 * delete one the server has already dropped. The helpers create posts over HTTP, open the post's
 * screen through the app's dialogs, find a card by its message text and pick items from the card's
 * popup menu. Checks on app work that finishes later go through TestSupport.waitOnClock with a
 * condition, and cards are looked up again after each change instead of being kept.
 */
package dorrorex.app.feed2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import dorrorex.app.R;
import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.likes.LikesFragment;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.post.comments.PostCommentsFragment;
import dorrorex.app.sharingInterface.SharingDispatchActivity;
import dorrorex.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Acting on a post from its card: like, likes list, comments, report, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
    /**
     * Static so that the instance started in startBackend is the one both tests query with ids,
     * entity, flags and baseUrl.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // @BeforeClass runs this once, before either test, so both tests share one backend and
        // keep their data apart with random suffixes.
        backend = TestSupport.backend();
    }

    /** A post with one photo, a rating and a condition at a new spot, by the user with this token; returns its id. */
    private static String post(String token, String message) throws Exception {
        // Upload order matters: the image id returned here and the spot id from the next call are
        // both needed in the post request.
        String image = http("POST", "images", token, PNG, "intent", "post").getString("object");
        String spot = http("POST", "spots", token, null, "name", "Reef", "activity", "surfing", "location", "1.0,2.0").getString("object");
        // The spot id carries a "places/" prefix that is stripped and added back, so a spot
        // "places/abc" gives the path "places/abc/posts"; the returned "object" is the post's id
        // string, which later calls extend, as in post + "/likes".
        return http("POST", "places/" + spot.replace("places/", "") + "/posts", token, null,
                "images", image, "activity", "surfing", "message", message, "conditions.rating", "fun", "conditions.waveHeight", "chest").getString("object");
    }

    private static boolean shows(View root, String part) {
        // A substring match over every text under root, so "Fan" also matches "Fan likes your
        // post"; a root without texts gives false.
        for (String t : TestSupport.texts(root)) if (t.contains(part)) return true;
        return false;
    }

    /** The post's own screen, as the app's navigator opens it (from a notification, a link or a card). */
    private static Activity open(Activity home, Id postId) {
        // Goes through the same openPost entry point the app uses, then next takes the activity
        // that home started for PostCommentsFragment.
        component().getDialogs().openPost(postId, home);
        Activity screen = next(home, PostCommentsFragment.class);
        shadowOf(screen).setIsTaskRoot(false); // started from home, in its task
        return screen;
    }

    /** The card of the post with this message, once the screen shows it. */
    private static PostCardView card(Activity home, String message) {
        // The lambda cannot assign a local variable, so the latest match is carried out through an
        // AtomicReference.
        AtomicReference<PostCardView> card = new AtomicReference<>();
        TestSupport.waitOnClock("the post card", () -> {
            // If several cards show the message, the first one found is used; an empty search sets
            // null and keeps the wait going.
            List<View> cards = find(home.getWindow().getDecorView(), v -> v instanceof PostCardView && shows(v, message));
            card.set(cards.isEmpty() ? null : (PostCardView) cards.get(0));
            return card.get() != null;
        });
        return card.get();
    }

    /** Opens the card's menu and picks an item. */
    private static void menu(PostCardView card, int item) {
        // Clicking the more button shows the menu, and ShadowPopupMenu hands back the one just
        // shown.
        card.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Asserting first gives a clear failure when the item is missing, instead of a null
        // MenuItem reaching the listener.
        assertNotNull(popup.getMenu().findItem(item));
        // The item is chosen by calling the popup's click listener directly with the MenuItem.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Reads the backend's likes for the post with the signed-in user's token and checks whether
     * the response text contains that user's identifier.
     */
    private static boolean backendLiked(String post) {
        try {
            // A plain text search of the whole JSON, so any occurrence of the identifier counts as
            // liked.
            JSONObject data = http("GET", post + "/likes", component().getUserService().getToken(), null);
            return data.toString().contains(component().getUserService().getUser().id.getIdentifier());
        } catch (Exception e) {
            // Wrapping the checked exception lets the boolean be used straight inside assertTrue
            // and assertFalse, and a failed request still fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void likeCommentReportAndShareFromThePostCard() throws Exception {
        // Six characters of a random UUID keep the name unique in the shared backend; the name is
        // looked for later in the likes list and in the posted comment.
        String name = "Liker " + UUID.randomUUID().toString().substring(0, 6);
        User me = signUp(name);
        // A second account is registered straight over HTTP, so the post belongs to someone other
        // than the signed-in user.
        JSONObject rider = http("POST", "app/registration", null, null,
                "emailAddress", UUID.randomUUID() + "@example.com", "password", "secret1", "name", "Rider");
        String message = "Glassy " + UUID.randomUUID().toString().substring(0, 6);
        String post = post(rider.getString("accessToken"), message);
        // parseId turns the server's id string into the Id that the dialogs and the entity
        // registry take.
        Id postId = IdParsingKt.parseId(post);
        HomeActivity home = home(LOCATION);
        Activity screen = open(home, postId);
        PostCardView card = card(screen, message);
        // the stored rating and condition on the card
        assertEquals(java.util.Arrays.asList("fun", "waveHeight: chest"), TestSupport.texts(card.linkPreview));

        // like: pending at once, kept by the stand-in, then shown as liked; a second tap unlikes
        card.likeIcon.performClick();
        // Checked right after the click: the like counts as pending before the request has
        // finished.
        assertTrue(component().getDialogs().isLikeOperationPending(postId));
        // Both parts are required: the operation must have ended and the cached Post must read
        // liked.
        TestSupport.waitOnClock("the like", () -> !component().getDialogs().isLikeOperationPending(postId)
                && ((Post) component().getEntityRegistry().findEntity(postId, false)).liked);
        assertTrue(backendLiked(post));
        // Fetched again because the card shown after the update is the one that has to show the
        // liked icon.
        PostCardView liked = card(screen, message);
        assertEquals(View.VISIBLE, liked.likeIcon.iconView.getVisibility());
        liked.likeIcon.performClick();
        TestSupport.waitOnClock("the unlike", () -> !((Post) component().getEntityRegistry().findEntity(postId, false)).liked);
        assertFalse(backendLiked(post));
        // A third tap likes the post again, so the caption below reads "1 like" for the likes-list
        // step.
        card(screen, message).likeIcon.performClick();
        TestSupport.waitOnClock("the like again", () -> ((Post) component().getEntityRegistry().findEntity(postId, false)).liked);

        // the likes list, from the card's "1 like"
        TestSupport.waitOnClock("1 like", () -> "1 like".contentEquals(card(screen, message).captionText.getText()));
        // The pattern matches a count such as "1 like" or "12 likes", alone or inside a longer
        // text, so exactly one matching text is allowed on the whole card.
        assertEquals(1, TestSupport.texts(card(screen, message)).stream().filter(t -> t.matches("(.* )?\\d+ likes?( .*)?")).count()); // once, in the caption
        StyledTextView caption = card(screen, message).captionText;
        ((Spanned) caption.getText()).getSpans(0, caption.length(), ClickableSpan.class)[0].onClick(caption);
        // Peeking leaves the started intent in place for next to take.
        TestSupport.waitOnClock("the link resolved", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity likes = next(screen, LikesFragment.class);
        TestSupport.waitOnClock("the likes list", () -> shows(likes.getWindow().getDecorView(), name));

        // comments: the card's comment button opens them; an empty comment is not sent, a new one is sent and shown
        card(screen, message).commentIcon.performClick();
        // The comment button has to start another activity for PostCommentsFragment; the input and
        // send button are then looked up under screen's window.
        next(screen, PostCommentsFragment.class);
        View root = screen.getWindow().getDecorView();
        EditText input = (EditText) root.findViewById(R.id.comment_input);
        View send = root.findViewById(R.id.btn_send);
        // With the input still empty the send button starts disabled.
        assertFalse(send.isEnabled());
        // The comment count is taken before the click so that the next compare shows the click
        // sent nothing.
        int before = backend.ids("comments").size();
        send.performClick();
        TestSupport.waitOnClock("nothing", () -> true);
        // Same count as before: a click on the disabled button reaches no comment on the backend.
        assertEquals(before, backend.ids("comments").size());
        input.setText("Nice wave");
        assertTrue(send.isEnabled());
        send.performClick();
        TestSupport.waitOnClock("the comment shown", () -> shows(root, name + ": Nice wave"));
        // After a successful send the input is emptied.
        assertEquals("", input.getText().toString());
        // The newest comment id is taken as the one just sent, and its post field must hold the
        // post's id string.
        String comment = backend.ids("comments").get(backend.ids("comments").size() - 1);
        assertEquals(post, backend.entity(comment).get("post"));

        // report with a reason
        menu(card(screen, message), R.id.act_flag);
        TestSupport.waitOnClock("the report dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        View sendReport = report.getButton(DialogInterface.BUTTON_POSITIVE);
        // The report button stays disabled until a reason is typed.
        assertFalse(sendReport.isEnabled());
        ((EditText) find(report.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText("Spam");
        assertTrue(sendReport.isEnabled());
        sendReport.performClick();
        TestSupport.waitOnClock("the report", () -> !backend.flags(post).isEmpty());
        // The first flag stored for the post must carry the typed reason.
        assertEquals("Spam", backend.flags(post).get(0).get("reason"));
        TestSupport.waitOnClock("the thanks", () -> screen.getString(R.string.msg_thanksForReportingPost).equals(ShadowToast.getTextOfLatestToast()));

        // share: the chooser lists the destinations, the dispatcher asks the server and forwards
        ResolveInfo mail = new ResolveInfo();
        // Registers one exported activity as a handler for plain-text ACTION_SEND so the package
        // manager has exactly one destination to list.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.exported = true;
        mail.activityInfo.nonLocalizedLabel = "Mail";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        card(screen, message).shareIcon.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing starts a chooser and not the mail activity itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The single initial intent points at SharingDispatchActivity, not straight at the
        // registered handler.
        assertEquals(1, targets.length);
        Intent pick = (Intent) targets[0];
        assertEquals(SharingDispatchActivity.class.getName(), pick.getComponent().getClassName());
        // The dispatcher is built from the picked intent, and it has to finish before its started
        // intent can be read.
        SharingDispatchActivity dispatch = Robolectric.buildActivity(SharingDispatchActivity.class, pick).setup().get();
        TestSupport.waitOnClock("the shared content", () -> dispatch.isFinishing());
        Intent shared = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.Compose"), shared.getComponent());
        // The assertion message is the shared text itself; the text has to begin with the post's
        // message, a space and the backend's base URL followed by "posts/".
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(message + " " + backend.baseUrl() + "posts/"));
    }

    @Test
    public void deleteOwnPostWithProgressAndFailureDialogs() throws Exception {
        // Both posts below belong to this user, so the delete item is offered on their cards.
        signUp("Author");
        String token = component().getUserService().getToken();
        // A second post by the same author, to be removed on the server behind the app's back
        // later in the test.
        String gone = post(token, "Gone already " + UUID.randomUUID().toString().substring(0, 6));
        String message = "Delete me " + UUID.randomUUID().toString().substring(0, 6);
        String post = post(token, message);
        HomeActivity home = home(LOCATION);
        Activity screen = open(home, IdParsingKt.parseId(post));

        menu(card(screen, message), R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming swaps the confirm dialog for a ProgressDialog showing the deleting text.
        TestSupport.waitOnClock("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(shows(progress.getWindow().getDecorView(), screen.getString(R.string.state__deleting_your_post)));
        // Both must hold: the backend no longer has the post and the progress dialog has closed.
        TestSupport.waitOnClock("the deletion", () -> backend.entity(post) == null && !progress.isShowing());
        TestSupport.waitOnClock("the deleted card", () -> card(screen, message).deletedOverlay.getVisibility() == View.VISIBLE);
        // The sharing service marks the deleted post, as well as the card's overlay showing.
        assertTrue(component().getSharingService().isPostDeleted(IdParsingKt.parseId(post)));

        // a post the server no longer has: its answer is shown, with OK only (a permanent failure)
        String goneMessage = String.valueOf(backend.entity(gone).get("message"));
        Activity goneScreen = open(home, IdParsingKt.parseId(gone));
        // Waiting for the card first makes sure the screen has loaded the post before the server
        // deletes it.
        card(goneScreen, goneMessage);
        http("DELETE", gone, token, null);
        menu(card(goneScreen, goneMessage), R.id.menu_delete);
        AlertDialog confirmGone = (AlertDialog) ShadowDialog.getLatestDialog();
        confirmGone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new AlertDialog must appear that is not the confirm dialog.
        TestSupport.waitOnClock("the failure", () -> ShadowDialog.getLatestDialog() != confirmGone && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The progress dialog comes right before the failure dialog in the shown list and has
        // already been closed.
        assertTrue(dialogs.get(dialogs.size() - 2) instanceof ProgressDialog);
        assertFalse(dialogs.get(dialogs.size() - 2).isShowing());
        // The negative button is hidden, so OK is the only choice.
        assertEquals(View.GONE, failure.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitOnClock("the failure closed", () -> !failure.isShowing());
        // Dismissing the failure changes nothing on the backend, where the post stays gone.
        assertNull(backend.entity(gone));
    }
}
