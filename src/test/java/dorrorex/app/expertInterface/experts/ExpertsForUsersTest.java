package dorrorex.app.expertInterface.experts;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.coupon.CouponEntryFragment;
import dorrorex.app.expertInterface.experts.booking.BookExpertSessionActivity;
import dorrorex.app.expertInterface.experts2.DetailsExpert;
import dorrorex.app.expertInterface.rating.ExpertReviewsFragment;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.userInterface.UserDetailsFragment;
import dorrorex.app.expertInterface.rating.ExpertReviewView;
import dorrorex.app.expertInterface.rating.StarRatingView;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;

import dorrorex.app.interfaces.InterstateButton;

import dorrorex.app.TestSupport;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.backend.BackendStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.UUID;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Experts for users (experiences, expert pages, reviews, coupons). */
@RunWith(RobolectricTestRunner.class)
public class ExpertsForUsersTest {
    /**
     * Shared by every test and never reset between them, so tests use random name and code
     * suffixes to keep their entities apart.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** Signs a new user up through the app's UserService; returns the stand-in id "users/...". */
    static String signUp(String name) {
        // Prefixing the identifier with "users/" gives the backend's path form, which is compared
        // with the "author" field of backend entities.
        return "users/" + TestSupport.signUp(name).id.getIdentifier();
    }

    /** A published expert of a new user, with a picture, the way the management web page makes one, teaching at a spot at "lat,lng" if given; returns its id. */
    public static Id publishedExpert(String name, String... at) throws Exception {
        // Signing up leaves this user signed in, so the token on the next line belongs to the
        // expert's owner.
        String user = signUp(name);
        String token = component().getUserService().getToken();
        // Every creating POST answers with the new entity's path under "object", such as
        // "experts/…", which later calls use as their URL.
        String expert = TestSupport.http("POST", user + "/experts", token, null, "sports", "surf").getString("object");
        // The expert gets a bank-account payout destination before it is published, in the same
        // order as the management page.
        TestSupport.http("POST", expert + "/payoutDestinations", token, null, "type", "bankAccount", "data.accountNumber", "1",
                "data.agencyNumber", "2", "data.bankName", "B", "data.countryCode", "BR", "data.holderTaxpayerId", "3", "data.holderName", name);
        // The picture is uploaded as PNG bytes with the "expertPicture" intent, and its returned
        // path is then set on the expert.
        String picture = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "expertPicture").getString("object");
        TestSupport.http("PATCH", expert, token, null, "published", "true", "picture", picture);
        // Each "lat,lng" argument creates a spot and patches the expert to teach there; with no
        // arguments the expert has no spot.
        for (String location : at) TestSupport.http("PATCH", expert, token, null, "spot", TestSupport.http("POST", "spots", token, null,
                "name", name + " beach", "activity", "surf", "location", location).getString("object"));
        // Logging out leaves no session behind, so the caller's next signUp starts as a different
        // user.
        component().getUserService().logOut();
        // The path's "experts/" prefix is cut off, because an Id holds only the bare identifier.
        return new Id(expert.substring("experts/".length()), IdType.EXPERT);
    }

    /** The activity that the last navigation started, built and shown. */
    static Activity follow() {
        // Idling the main looper first runs any navigation still queued, so its intent is recorded
        // before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // The intent is always built as a GenericFragmentActivity whatever class it names, and
        // setup() takes it through create, start and resume.
        return Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
    }

    static Activity presenter() {
        // A bare, fully set-up activity that navigator calls use as the context they start the
        // next screen from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String screen(Activity activity) {
        // Every text in the window, joined with " | ", so assertions can use contains() and
        // failures print the whole screen.
        return String.join(" | ", TestSupport.texts(activity.getWindow().getDecorView()));
    }

    static <T extends View> T find(View root, Class<T> type, int index) {
        List<View> all = new java.util.ArrayList<>();
        collect(root, type, all);
        // Matches are collected in depth-first preorder, the root first. An index past the match
        // count throws instead of returning null.
        return type.cast(all.get(index));
    }

    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) into.add(view);
        // Recurses into every child of a ViewGroup, so nested matches come after their ancestors.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
    }

    @After
    public void clearLocation() {
        // The first test sets this property as the device's location, and clearing it keeps later
        // tests from inheriting it.
        System.clearProperty("dorrorex.location");
    }

    @Test
    public void experiencesNearestFirstAndAnExpertsPageLeadsToThePersonTheReviewsAndBooking() throws Exception {
        // The far expert's spot at 40.1,-8.2 is farther from the device location set below than
        // the near expert's spot at 38.7,-9.4, which matches the device location exactly.
        String suffix = UUID.randomUUID().toString().substring(0, 6), name = "Coach" + suffix, far = "Faraway" + suffix;
        publishedExpert(far, "40.1,-8.2");
        publishedExpert(name, "38.7,-9.4");
        backend.addCoupon("WAVE" + suffix, "Free lesson", "Your first session is on us.", 100);
        String student = signUp("Student");
        System.setProperty("dorrorex.location", "38.7,-9.4");

        // from the launcher's experiences tab: a banner offers the newest coupon, then the experts come nearest first
        HomeActivity home = TestSupport.home(Manifest.permission.ACCESS_FINE_LOCATION);
        TabNavigator tabs = (TabNavigator) home.getSupportFragmentManager().getFragments().get(0);
        tabs.selectSection(Destination.experiences);
        android.support.v4.app.Fragment experiences = tabs.getSectionNavigator(Destination.experiences).getFragment();
        TestSupport.waitOnClock("the experiences", () -> experiences.getView() != null && TestSupport.texts(experiences.getView()).contains(far));
        View list = experiences.getView();
        List<String> shown = TestSupport.texts(list);
        // The coupon banner's text must come first (index 0), and the near expert's name must come
        // before the far one's.
        assertTrue(String.valueOf(shown), shown.indexOf("Free lesson: Your first session is on us.") == 0 && shown.indexOf(name) < shown.indexOf(far));
        // each card shows its expert's picture
        View card = TestSupport.find(list, v -> v instanceof android.widget.TextView && name.contentEquals(((android.widget.TextView) v).getText())).get(0);
        while (TestSupport.find(card, v -> v instanceof dorrorex.app.media2.ImageWidgetView).isEmpty()) card = (View) card.getParent();
        // An effectively final copy, so the lambda below can capture it.
        View shownCard = card;
        TestSupport.waitOnClock("the card's picture", () -> !TestSupport.find(shownCard, v -> v instanceof android.widget.ImageView
                && v.getParent() instanceof dorrorex.app.media2.ImageWidgetView && ((android.widget.ImageView) v).getDrawable() != null).isEmpty());
        TestSupport.tap(list, "Free lesson: Your first session is on us.");
        Activity coupon = TestSupport.next(home, CouponEntryFragment.class);
        TestSupport.waitFor("the coupon redeemed", () -> screen(coupon).contains("Your first session is on us."));
        // The coupon was added with a lower-case random suffix, yet the user's redeemed list is
        // expected to hold the upper-cased code.
        assertTrue(((List<?>) backend.entity(student).get("redeemedCoupons")).contains("WAVE" + suffix.toUpperCase()));

        // a card opens the expert's page: the expert's card, the sections, the price and the ways on
        TestSupport.tap(list, name);
        Activity page = TestSupport.next(home, DetailsExpert.class);
        // Marks the page as not the task root, the way it would be when opened on top of the home
        // screen.
        shadowOf(page).setIsTaskRoot(false);
        View root = page.getWindow().getDecorView();
        TestSupport.waitOnClock("the expert's page", () -> screen(page).contains("Book a session"));
        // The page must show the anchors, the expert's name and role line, and both price texts.
        for (String text : new String[]{"About", "Reviews", name, "Coach · surf", "€50.00", "€50.00 per session of 60 minutes"}) {
            assertTrue(text + " in " + screen(page), TestSupport.texts(root).contains(text));
        }
        TestSupport.tap(root, "Coach · surf");
        Activity person = TestSupport.next(page, UserDetailsFragment.class);
        TestSupport.waitOnClock("the expert's own page", () -> screen(person).contains(name));
        TestSupport.tap(root, "Book a session");
        // Peeking leaves the intent in place, so the next line can consume it and check its target
        // class.
        TestSupport.waitFor("the booking", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(BookExpertSessionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tap(root, "Reviews");
        // The new expert has no reviews yet, so the row reads "0 reviews".
        TestSupport.waitOnClock("the reviews row", () -> screen(page).contains("0 reviews"));
        TestSupport.tap(root, "0 reviews");
        TestSupport.next(page, ExpertReviewsFragment.class);
    }

    @Test
    public void couponRedemption() throws Exception {
        String user = signUp("Redeemer");
        // The code is stored upper-cased; the second attempt below enters it in lower case.
        String code = "SURF" + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        backend.addCoupon(code, "Free lesson", "Your first session is on us.", 100);

        component().getExpertNavigator().openCouponScreen(presenter());
        Activity entry = follow();
        EditText field = find(entry.getWindow().getDecorView(), EditText.class, 0);
        field.setText("NOSUCHCODE");
        // Fires the field's editor-action handling, the path through which this screen submits the
        // code.
        field.onEditorAction(6);
        // the progress dialog shows first
        TestSupport.waitFor("the server's error", () -> ShadowAlertDialog.getLatestDialog() != null
                && TestSupport.texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("This coupon code is not valid."));
        // Dismissed so that the error dialog stays out of the way of the second attempt.
        ShadowAlertDialog.getLatestDialog().dismiss();

        field.setText(code.toLowerCase());
        field.onEditorAction(6);
        TestSupport.waitFor("the success screen", () -> screen(entry).contains("Your first session is on us."));
        assertTrue(screen(entry), screen(entry).contains("Free lesson"));
        assertTrue(((List<?>) backend.entity(user).get("redeemedCoupons")).contains(code));
        // The first InterstateButton on the success screen must close it.
        find(entry.getWindow().getDecorView(), InterstateButton.class, 0).performClick();
        TestSupport.waitFor("the action to close the screen", entry::isFinishing);
    }

    /** The signed-in user reviews the expert with four stars through the app's expert service. */
    private static ExpertReviewResponse review(Id expert, String text) {
        List<ExpertReviewResponse> sent = new java.util.ArrayList<>();
        // The expert is loaded through the entity loader first, because writeReview takes an
        // Expert entity and not an Id. The rating is fixed at 4.
        component().getEntityLoader().getEntity(expert, false).subscribe(session -> component().getExpertService()
                .writeReview((Expert) session, text, 4).subscribe(sent::add));
        TestSupport.waitFor("the review", () -> !sent.isEmpty());
        // Only the first response is returned, once the wait has seen at least one.
        return sent.get(0);
    }

    @Test
    public void reviewsListFollowsWritingEditingAndDeleting() throws Exception {
        String name = "Coach" + UUID.randomUUID().toString().substring(0, 6);
        Id expert = publishedExpert(name, "38.7,-9.4");
        // A separate user writes the earlier four-star review and then logs out, so the reviewer
        // starts with no review of its own.
        signUp("Earlier");
        review(expert, "Patient and clear, a great first lesson.");
        component().getUserService().logOut();
        String me = signUp("Reviewer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        component().getExpertNavigator().openExpertEdit(expert, presenter());
        Activity page = follow();
        TestSupport.waitFor("the expert's page", () -> screen(page).contains("Reviews"));
        shadowOf(page).setIsTaskRoot(false);
        // the anchor bar's Reviews scrolls to the reviews section
        TestSupport.tap(page.getWindow().getDecorView(), "Reviews");
        // The earlier review alone gives "1 review" and an average of "★ 4.0".
        TestSupport.waitOnClock("the reviews row", () -> screen(page).contains("1 review") && screen(page).contains("★ 4.0"));
        TestSupport.tap(page.getWindow().getDecorView(), "1 review");
        Activity reviews = TestSupport.next(page, ExpertReviewsFragment.class);
        TestSupport.waitOnClock("the reviews list", () -> screen(reviews).contains("Patient and clear, a great first lesson."));

        // the fifth star of the header opens the editor; a message under 20 characters cannot be sent
        ViewGroup stars = find(reviews.getWindow().getDecorView(), StarRatingView.class, 0);
        // The child index equals the star count: tapping child 5 stores a rating of 5, and later
        // tapping child 3 stores 3.
        stars.getChildAt(5).performClick();
        Activity editor = follow();
        EditText message = find(editor.getWindow().getDecorView(), EditText.class, 0);
        TestSupport.waitFor("the editor", () -> screen(editor).contains(backend.entity("experts/" + expert.getIdentifier()).get("name").toString()));
        assertTrue(screen(editor), screen(editor).contains(name + " beach")); // the place it teaches at
        Menu menu = ((Toolbar) editor.findViewById(AppResourceIds.IdResources.toolbar)).getMenu();
        // "Nineteen characters" has 19 characters, one under the 20 needed, so the send action
        // must be refused.
        message.setText("Nineteen characters");
        TestSupport.waitFor("the send item", () -> menu.findItem(AppResourceIds.IdResources.menu_send) != null);
        assertFalse(menu.performIdentifierAction(AppResourceIds.IdResources.menu_send, 0));
        message.setText("Great waves and a great teacher.");
        // The 32-character message enables send, but only after the menu has been refreshed, hence
        // the wait.
        TestSupport.waitFor("send to be enabled", () -> menu.findItem(AppResourceIds.IdResources.menu_send).isEnabled());
        assertTrue(menu.performIdentifierAction(AppResourceIds.IdResources.menu_send, 0));
        TestSupport.waitFor("the review to be sent", editor::isFinishing);
        TestSupport.waitOnClock("the new review in the list", () -> screen(reviews).contains("Great waves and a great teacher."));
        // The new review is found among all reviews by its author, the "users/…" path returned by
        // signUp.
        String review = backend.ids("expert-reviews").stream().filter(id -> me.equals(backend.entity(id).get("author"))).findFirst().get();
        assertEquals(5, backend.entity(review).get("rating"));

        // with a review of one's own, the header's third star edits it
        stars.getChildAt(3).performClick();
        Activity update = follow();
        EditText text = find(update.getWindow().getDecorView(), EditText.class, 0);
        TestSupport.waitFor("the review in the editor", () -> text.getText().toString().equals("Great waves and a great teacher."));
        text.setText("Good waves, but the lesson started late.");
        Menu save = ((Toolbar) update.findViewById(AppResourceIds.IdResources.toolbar)).getMenu();
        TestSupport.waitFor("send to be enabled", () -> save.findItem(AppResourceIds.IdResources.menu_send) != null && save.findItem(AppResourceIds.IdResources.menu_send).isEnabled());
        assertTrue(save.performIdentifierAction(AppResourceIds.IdResources.menu_send, 0));
        TestSupport.waitFor("the review to be updated", update::isFinishing);
        TestSupport.waitOnClock("the edited review in the list", () -> screen(reviews).contains("Good waves, but the lesson started late."));
        // Editing replaces the old text in the list rather than adding a second entry.
        assertFalse(screen(reviews), screen(reviews).contains("Great waves and a great teacher."));
        assertEquals(3, backend.entity(review).get("rating"));
        assertEquals("Good waves, but the lesson started late.", backend.entity(review).get("message"));

        // the row's own menu deletes it, after a confirmation
        ExpertReviewView row = find(reviews.getWindow().getDecorView(), ExpertReviewView.class, 0);
        assertTrue(TestSupport.texts(row).toString(), TestSupport.texts(row).contains("Reviewer"));
        // Per the comment above, the row's child at index 2 opens its menu.
        row.getChildAt(2).performClick();
        TestSupport.waitFor("the review's menu", () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's listener is called directly with the delete item, as if the user had picked
        // it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(AppResourceIds.IdResources.menu_delete));
        TestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitOnClock("the review to leave the list", () -> !screen(reviews).contains("Good waves, but the lesson started late."));
        assertTrue(screen(reviews), screen(reviews).contains("Patient and clear, a great first lesson."));
        // After deletion the backend returns null for the review's path.
        assertEquals(null, backend.entity(review));
        // With no review of one's own left, the header prompts for a rating again.
        assertTrue(screen(reviews), screen(reviews).contains(reviews.getString(AppResourceIds.StringResources.txt_tapAStarToRate)));
    }

    @Test
    public void reviewEditorShowsTheServersRefusal() throws Exception {
        // Published without a location, so the expert has no spot.
        Id expert = publishedExpert("Coach" + UUID.randomUUID().toString().substring(0, 6));
        signUp("Reviewer");
        ExpertReview review = review(expert, "Clear and patient, a great first lesson.").review;

        // The editor is opened directly on the existing review's id, and null is passed as the
        // second argument.
        component().getExpertNavigator().openReview(review.id, null, presenter());
        Activity editor = follow();
        EditText text = find(editor.getWindow().getDecorView(), EditText.class, 0);
        TestSupport.waitFor("the review in the editor", () -> text.getText().toString().startsWith("Clear and patient"));
        // deleted meanwhile, e.g. from another device
        List<Object> deleted = new java.util.ArrayList<>();
        // The review is deleted through the service while the editor still holds it, so the send
        // that follows fails.
        component().getExpertService().deleteReview(review).subscribe(deleted::add);
        TestSupport.waitFor("the delete", () -> !deleted.isEmpty());

        text.setText("Clear and patient, and on time too.");
        Menu menu = ((Toolbar) editor.findViewById(AppResourceIds.IdResources.toolbar)).getMenu();
        TestSupport.waitFor("send to be enabled", () -> menu.findItem(AppResourceIds.IdResources.menu_send) != null && menu.findItem(AppResourceIds.IdResources.menu_send).isEnabled());
        assertTrue(menu.performIdentifierAction(AppResourceIds.IdResources.menu_send, 0));
        TestSupport.waitFor("the server's error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String shown = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("This item doesn't exist (any more)."));
        // After the refusal the editor must stay open, so the user does not lose the edited text.
        assertFalse(editor.isFinishing());
    }
}
