/*
 * Drives the expert-side screens under Robolectric against one backend started for the whole
 * class. Each test signs up a new user through the app, creates an expert profile over HTTP, opens
 * screens through the app's expert navigator, and checks both what they show and what the backend
 * then holds. Web-based pages are exercised by calling the WebView client's callbacks and the
 * JavaScript bridge's postMessage directly, with the JSON commands a page would send. Helpers find
 * views by walking the decor view tree, tap by visible text, read options menus into a RoboMenu,
 * and poll conditions with TestSupport.waitFor while the app's asynchronous work completes. New
 * screens are reached by taking the application's next started intent, so tests clear that queue
 * where an older intent could be mistaken for the new one.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import dorrorex.app.TestSupport;
import dorrorex.app.expertInterface.experts2.SharingExpert;
import dorrorex.app.expertInterface.rating.ExpertReviewsFragment;
import dorrorex.app.expertInterface.experts.booking.BankDetailsView;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.model.Availability;
import dorrorex.app.model.datastructures.SessionSettings;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.backend.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import dorrorex.app.expertInterface.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneOffset;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

/** Managing one's own expert profile: the management page, session settings, the availability grid, Stripe Connect, (un)publishing, the expert lists. */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileTest {
    /**
     * Shared by every test; set once in startBackend and read for its base URL and for the
     * entities it stores after each action.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** A new user signed up through the app's UserService, with an expert profile made as the management page makes it. */
    private static String expert() throws Exception {
        // Signing up makes a new user the app's signed-in user, so token() and getUser() refer to
        // this account until the next test signs up again.
        TestSupport.signUp("Coach");
        // The profile is created for sport "surf", which is the sport bookedBy later queries time
        // slots for; the returned path has the form "experts/<id>", which idOf and the substring
        // calls cut after the "experts/" prefix.
        return TestSupport.http("POST", "users/" + component().getUserService().getUser().id + "/experts", token(), null, "sports", "surf").getString("object");
    }

    private static Activity follow() {
        // Takes the intent the last navigation call queued on the application and fails at once if
        // none was started.
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // The activity is always built as GenericFragmentActivity from that intent, whatever class
        // the intent names, and is taken through setup so its views exist before the caller
        // searches them.
        return Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
    }

    private static String screen(Activity activity) {
        // Joins every text on the screen with " | ", so checks use contains and a failing
        // assertion shows the whole screen.
        return String.join(" | ", TestSupport.texts(activity.getWindow().getDecorView()));
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        // The walk is depth first and includes the starting view itself, so the first match in the
        // list is the topmost one in layout order.
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, into);
        return into;
    }

    private static void tap(Activity activity, String text) {
        for (TextView t : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // contentEquals compares the characters, so a span-styled label still matches its
            // plain string.
            if (!text.contentEquals(t.getText())) continue;
            // The text view itself may carry no listener, so the walk climbs parents until one has
            // a click listener and clicks only that one; the climb stops at a parent that is not a
            // View, such as the view root.
            for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) { v.performClick(); return; }
            }
        }
        // Reached when no text matches or no matching text sits inside a clickable view; the
        // current screen is added to the message.
        throw new AssertionError("nothing to tap: " + text + " in " + screen(activity));
    }

    private static MenuItem menuItem(Activity activity, CharSequence title) {
        RoboMenu menu = new RoboMenu(activity);
        // Builds the options menu the way the window would, by create and then prepare, so items
        // the activity enables, disables or hides in onPrepareOptionsMenu show their current
        // state.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        // Titles are matched exactly with equals on the CharSequence.
        for (int i = 0; i < menu.size(); i++) if (title.equals(menu.getItem(i).getTitle())) return menu.getItem(i);
        // When no title matches but the menu holds exactly one item, that item is returned anyway;
        // with zero or several items and no match the result is null, which is what the
        // button-removal check relies on.
        return menu.size() == 1 ? menu.getItem(0) : null;
    }

    /** Sends a message as the page does: on the WebView's bridge thread, not the main thread. */
    private static void fromPage(Object bridge, String message) throws Exception {
        // The worker thread cannot throw into the test, so any failure, including the
        // InvocationTargetException that wraps an error inside postMessage, is stored here and
        // rethrown after join.
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        thread.start();
        // Joining makes the call synchronous for the test: by the next line postMessage has
        // returned, though work it posts to the main thread may still be pending.
        thread.join();
        if (failed.get() != null) throw new AssertionError(message, failed.get());
    }

    @Test
    public void managementPageAndBankDetails() throws Exception {
        String expert = expert();
        // For a path such as "experts/abc" the identifier is "abc", typed as an expert id, which
        // is how the app's user model reports the expert.
        Id expertId = new Id(expert.substring("experts/".length()), IdType.EXPERT);

        // the management web page at the web base URL, signed in; the page tells the app the expert exists
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openExpertSettings(presenter);
        Activity management = follow();
        WebView web = all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView page = shadowOf(web);
        // The first argument is the message, so a failing check prints the URL that was actually
        // loaded.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(backend.baseUrl()));
        assertTrue(page.getLastLoadedUrl().contains(component().getUserService().getToken()));
        // Robolectric's WebView shadow runs no page, so the page-finished callback is driven by
        // hand before the bridge object is read from the registered interfaces.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        Object bridge = page.getJavascriptInterface("androidNativeHandler");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // This first message goes through fromPage, off the main thread, as a page's own call
        // would arrive; the later messages are invoked directly on the test thread.
        fromPage(bridge, "{\"command\":\"didCreateExpert\"}");
        // The app reloads the user after didCreateExpert, and the signed-in user's expert field
        // becomes non-null only once that load completes.
        TestSupport.waitFor("the expert to load", () -> component().getUserService().getUser().expert != null);
        assertEquals(expertId, component().getUserService().getUser().expert.id);

        // the page's navigation button calls back into the page
        post.invoke(bridge, "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"right\",\"title\":\"Save\",\"callback\":\"save\"}}");
        TestSupport.waitFor("the bridge's message", () -> true);
        // The right-hand button from the page becomes an options menu item titled with the page's
        // title.
        MenuItem save = menuItem(management, "Save");
        assertNotNull(save);
        management.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
        TestSupport.waitFor("the callback", () -> page.getLastEvaluatedJavascript() != null);
        // Choosing the item evaluates the callback named by the page, so the last script evaluated
        // must call save().
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("save()"));

        // payout bank details, by a tap in the expert settings list
        component().getExpertNavigator().openPricingSettings(expertId, management);
        // Bank details are reached from the pricing settings list, not from the web page; the row
        // tap must open a BankDetailsFragment screen.
        Activity bank = fromSettingsList(follow(), "Bank details", BankDetailsFragment.class);
        // The form starts hidden and is shown once its data has loaded; the test only fills it
        // after that.
        TestSupport.waitFor("the bank form", () -> !all(bank.getWindow().getDecorView(), BankDetailsView.class, new ArrayList<>()).get(0).getHidden());
        BankDetailsView form = all(bank.getWindow().getDecorView(), BankDetailsView.class, new ArrayList<>()).get(0);
        form.getContentView().getEditTextCardContainer().getAccountHolderNameEditText().setText("Coach Name");
        form.getContentView().getEditTextCardContainer().getBankNameEditText().setText("Surf Bank");
        form.getContentView().getEditTextCardContainer().getAgencyNumberEditText().setText("0001");
        form.getContentView().getEditTextCardContainer().getAccountNumberEditText().setText("123456");
        // Every field of the card container is filled before saving, and the save action finishes
        // the screen once the backend accepts the details.
        form.getContentView().getEditTextCardContainer().getTaxNumberEditText().setText("12345678909");
        bank.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(bank, "Save"));
        TestSupport.waitFor("the bank details to be saved", bank::isFinishing);

        // close from the page
        post.invoke(bridge, "{\"command\":\"close\"}");
        // The close command finishes the activity that holds the page.
        TestSupport.waitFor("the page to close", management::isFinishing);
    }

    /** Scrolls to this row of the expert settings list and taps it; returns the screen it opens. */
    private static Activity fromSettingsList(Activity list, String row, Class<?> fragmentClass) {
        // The "Publish profile" row is used as the sign that the list has loaded, whichever row is
        // wanted.
        TestSupport.waitFor("the settings list", () -> screen(list).contains("Publish profile"));
        android.support.v7.widget.RecyclerView rows = all(list.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class, new ArrayList<>()).get(0);
        // Scrolling to the last adapter position makes the RecyclerView bind rows that would
        // otherwise lie below the visible area, so their text becomes findable.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the row may lie below the screen
        TestSupport.waitFor(row, () -> screen(list).contains(row));
        shadowOf(list).setIsTaskRoot(false); // opened over another screen
        tap(list, row);
        // The tapped row must open a screen showing a fragment of the given class, and that screen
        // is returned.
        return TestSupport.next(list, fragmentClass);
    }

    /** Loads the signed-in user through the app's own DataService, with the expert profile the stand-in now holds. */
    private static void loadUser() {
        AtomicReference<Object> loaded = new AtomicReference<>();
        // Both the value and the error go to the same setter, so the wait ends either way; on
        // error the assertion below prints the throwable as its message.
        component().getDataService().fetchUser(true).subscribe(loaded::set, loaded::set);
        TestSupport.waitFor("the user", () -> loaded.get() != null);
        // Only the expert on the signed-in user is checked, because the following screens read the
        // expert from there.
        assertNotNull(String.valueOf(loaded.get()), component().getUserService().getUser().expert);
    }

    @Test
    public void managementBridgeAndSessionSetup() throws Exception {
        String expert = expert();
        loadUser();
        // The camera permission is granted before the page asks for an image upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openExpertSettings(presenter);
        GenericFragmentActivity management = (GenericFragmentActivity) follow();
        WebView web = all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView page = shadowOf(web);
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        Object bridge = page.getJavascriptInterface("androidNativeHandler");
        Method post = bridge.getClass().getMethod("postMessage", String.class);

        // the page's left button takes the back press
        post.invoke(bridge, "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"left\",\"title\":\"Back\",\"callback\":\"back\"}}");
        management.onBackPressed();
        // With a left button set, back is handed to the page as its callback instead of closing
        // the screen.
        TestSupport.waitFor("the callback", () -> "back()".equals(page.getLastEvaluatedJavascript()));
        // The screen must still be open after that back press.
        assertTrue(!management.isFinishing());

        // a right button the page disables shows disabled; one without a title is taken away
        post.invoke(bridge, "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"right\",\"title\":\"Publish\",\"callback\":\"publish\",\"enabled\":false}}");
        TestSupport.waitFor("the bridge's message", () -> true);
        // An item whose page button has enabled set to false is present in the menu but disabled.
        assertTrue(!menuItem(management, "Publish").isEnabled());
        post.invoke(bridge, "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"right\",\"title\":\"\",\"callback\":\"publish\"}}");
        // An empty title removes the right button, so the lookup must come back null; the
        // single-item fallback in menuItem would return a leftover item instead.
        TestSupport.waitFor("the button to go", () -> menuItem(management, "Publish") == null);

        // the page asks for the expert picture: picked from the gallery, uploaded, handed back to the page
        post.invoke(bridge, "{\"command\":\"uploadImage\",\"parameters\":{\"intent\":\"expertPicture\"}}");
        // The upload request starts a chooser for a result rather than a plain activity, so the
        // activity's result queue is watched.
        TestSupport.waitFor("the chooser", () -> shadowOf(management).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(management).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File picture = new File(management.getCacheDir(), "picked.png");
        // A real PNG file is written so the app can read and upload bytes from the file URI the
        // chooser result returns.
        Files.write(picture.toPath(), TestSupport.PNG);
        shadowOf(management).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor("the upload", () -> String.valueOf(page.getLastEvaluatedJavascript()).contains("didUploadImage"));
        // The first "id" value in the evaluated didUploadImage script is taken as the uploaded
        // image's identifier.
        Matcher image = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(page.getLastEvaluatedJavascript());
        assertTrue(page.getLastEvaluatedJavascript(), image.find());
        // The backend stores the intent the page named, so the upload carried the page's
        // parameters through to the image entity.
        assertEquals("expertPicture", backend.entity("images/" + image.group(1)).get("intent"));

        // sharing and reviews open their screens for this expert
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        fromPage(bridge, "{\"command\":\"openSharing\"}");
        TestSupport.waitFor("the sharing screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sharing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every screen in these checks is a GenericFragmentActivity; the fragment class and its
        // arguments travel in the "fragment_class" and "arguments" extras.
        assertEquals(SharingExpert.class, sharing.getSerializableExtra("fragment_class"));
        assertNotNull(sharing.getBundleExtra("arguments").getParcelable("sharing_request"));
        post.invoke(bridge, "{\"command\":\"openReviews\"}");
        TestSupport.waitFor("the reviews screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reviews = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpertReviewsFragment.class, reviews.getSerializableExtra("fragment_class"));
        // The reviews screen receives the current expert's id under the "expert" argument.
        assertEquals(expert.substring("experts/".length()), ((Id) reviews.getBundleExtra("arguments").getParcelable("expert")).getIdentifier());

        // links: the schedule opens the availability calendar, another page opens modally in its own screen
        post.invoke(bridge, "{\"command\":\"openLink\",\"parameters\":{\"link\":\"/experts/manage/schedule\"}}");
        TestSupport.waitFor("the calendar", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AvailabilityFragment.class, calendar.getSerializableExtra("fragment_class"));
        assertEquals(expert.substring("experts/".length()), ((Id) calendar.getBundleExtra("arguments").getParcelable("expert")).getIdentifier());
        // A relative link opened modally becomes a new management screen started for a result,
        // loading the link resolved against the backend base URL.
        post.invoke(bridge, "{\"command\":\"openLink\",\"parameters\":{\"link\":\"web-views/about/terms\",\"modally\":true}}");
        TestSupport.waitFor("the modal page", () -> shadowOf(management).peekNextStartedActivityForResult() != null);
        Intent modal = shadowOf(management).getNextStartedActivityForResult().intent;
        assertEquals(ExpertManagementFragment.class, modal.getSerializableExtra("fragment_class"));
        assertEquals(backend.baseUrl() + "web-views/about/terms", modal.getBundleExtra("arguments").getString("url"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // a phone link is no page to open, and on the root page its root is where it stands
        fromPage(bridge, "{\"command\":\"openLink\",\"parameters\":{\"link\":\"tel:+15550100\"}}");
        // Both commands go through the bridge thread; neither may start a screen or replace the
        // page.
        fromPage(bridge, "{\"command\":\"navigateToHierarchyRoot\"}");
        TestSupport.waitFor("the bridge's messages", () -> true);
        assertEquals(null, shadowOf(management).peekNextStartedActivityForResult());
        // The same WebView instance must still be on screen, so navigating to the root while
        // already on it left the page in place.
        assertEquals(web, all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0));

        // session setup needs the currency; without it nothing opens
        post.invoke(bridge, "{\"command\":\"openSessionSettingsForSetup\",\"parameters\":{\"duration\":60}}");
        TestSupport.waitFor("the bridge's message", () -> true);
        assertTrue(all(management.getWindow().getDecorView(), ExpertSessionView.class, new ArrayList<>()).isEmpty());

        // session setup: duration, price, equipment, confirmation; next only once price and equipment are given
        post.invoke(bridge, "{\"command\":\"openSessionSettingsForSetup\",\"parameters\":{\"currencyCode\":\"EUR\"}}");
        TestSupport.waitFor("the wizard", () -> screen(management).contains("How long is a session?"));
        // The duration step advances on a single tap of a choice.
        tap(management, "2 hours");
        TestSupport.waitFor("the price step", () -> screen(management).contains("Expert session price"));
        // Next stays disabled on the price step until a price is entered.
        assertTrue(!menuItem(management, "Next").isEnabled());
        ExpertSessionView wizard = all(management.getWindow().getDecorView(), ExpertSessionView.class, new ArrayList<>()).get(0);
        wizard.getContentView().priceEditText.setText("80");
        // The keyboard's next action on the price field moves the wizard on to the equipment step.
        wizard.getContentView().priceEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TestSupport.waitFor("the equipment step", () -> screen(management).contains("Do you provide the equipment?"));
        // Next is disabled again on the equipment step until a choice is tapped.
        assertTrue(!menuItem(management, "Next").isEnabled());
        tap(management, "With equipment");
        TestSupport.waitFor("the confirmation step", () -> screen(management).contains("Check the details of your session"));
        wizard.getContentView().confirmationEditText.setText("Bring water");
        MenuItem next = menuItem(management, "Next");
        // After duration, price and equipment are given, Next is enabled at the confirmation step;
        // the confirmation text is entered before it is checked.
        assertTrue(next.isEnabled());
        management.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, next);

        // on to the setup-photo page, signed in, carrying the values
        TestSupport.waitFor("the setup-photo page", () -> all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).size() == 1
                && all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0) != web);
        WebView photoWeb = all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        Uri photoPage = Uri.parse(shadowOf(photoWeb).getLastLoadedUrl());
        assertEquals(Uri.parse(backend.baseUrl()).getAuthority(), photoPage.getAuthority());
        // The page opens through the sign-in path carrying the access token, with the real
        // destination in the referrer parameter.
        assertEquals("/sign-in", photoPage.getPath());
        assertEquals(component().getUserService().getToken(), photoPage.getQueryParameter("accessToken"));
        Uri referrer = Uri.parse(photoPage.getQueryParameter("referrer"));
        assertEquals("setup-photo", referrer.getPath());
        // The wizard sends the duration in minutes as a decimal: the "2 hours" choice gives 120
        // minutes, written "120.0".
        assertEquals("120.0", referrer.getQueryParameter("duration"));
        // The price goes as typed, "80", with no decimal places added, unlike the stored amount in
        // editSessionSettings.
        assertEquals("80", referrer.getQueryParameter("price"));
        assertEquals("EUR", referrer.getQueryParameter("currencyCode"));
        // The "With equipment" choice is sent as equipmentRequired=true.
        assertEquals("true", referrer.getQueryParameter("equipmentRequired"));
        assertEquals("Bring water", referrer.getQueryParameter("confirmationText"));

        // back from the page returns to the wizard at its last step, with the values entered
        management.onBackPressed();
        TestSupport.waitFor("the wizard again", () -> screen(management).contains("Check the details of your session"));
        ExpertSessionView again = all(management.getWindow().getDecorView(), ExpertSessionView.class, new ArrayList<>()).get(0);
        // The wizard is restored with the entered values, not rebuilt empty.
        assertEquals("80", again.getContentView().getPrice());
        assertEquals("Bring water", again.getContentView().getConfirmationText());
        // Next stays enabled because the restored values still satisfy every step.
        assertTrue(menuItem(management, "Next").isEnabled());

        // back from the wizard returns to the management page
        management.onBackPressed();
        // The wizard is gone once no ExpertSessionView is left on screen.
        TestSupport.waitFor("the management page", () -> all(management.getWindow().getDecorView(), ExpertSessionView.class, new ArrayList<>()).isEmpty());
        ShadowWebView shown = shadowOf(all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0));
        // The page shown again loads the same URL as the original management page.
        assertEquals(page.getLastLoadedUrl(), shown.getLastLoadedUrl());
        assertTrue(!management.isFinishing());

        // once the page takes its left button away, back closes the screen
        post.invoke(shown.getJavascriptInterface("androidNativeHandler"), "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"left\",\"title\":\"\",\"callback\":\"back\"}}");
        management.onBackPressed();
        // With no left button left, back is no longer handed to the page and finishes the
        // activity.
        TestSupport.waitFor("the screen to close", management::isFinishing);
    }

    @Test
    public void editSessionSettings() throws Exception {
        String expert = expert();
        loadUser();
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openPricingSettings(idOf(expert), presenter);
        Activity settings = fromSettingsList(follow(), "Session settings", ExpertSessionFragment.class);
        // The screen shows the current price with two decimals, 50.00, once loaded.
        TestSupport.waitFor("the session settings", () -> screen(settings).contains("50.00"));
        ExpertSessionView view = all(settings.getWindow().getDecorView(), ExpertSessionView.class, new ArrayList<>()).get(0);

        // no saving without a price
        view.getContentView().priceEditText.setText("");
        // An empty price turns the Save action off; the polling allows for the app reacting to the
        // text change later.
        TestSupport.waitFor("the save action to turn off", () -> !menuItem(settings, "Save").isEnabled());

        tap(settings, "3 hours");
        view.getContentView().priceEditText.setText("75");
        tap(settings, "With equipment");
        view.getContentView().confirmationEditText.setText("Meet at the pier");
        // Save turns on again only after price, duration, equipment and confirmation are all
        // filled.
        TestSupport.waitFor("the save action", () -> menuItem(settings, "Save").isEnabled());
        settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(settings, "Save"));
        TestSupport.waitFor("the settings to be saved", settings::isFinishing);

        Map<?, ?> saved = backend.entity(expert);
        Map<?, ?> session = (Map<?, ?>) saved.get("sessionSettings");
        // The "3 hours" choice is stored as a duration of 180 minutes.
        assertEquals(180, ((Number) session.get("duration")).intValue());
        assertEquals(true, session.get("equipmentRequired"));
        assertEquals("Meet at the pier", session.get("confirmationText"));
        // The price is stored as a string with two decimals, so the entered "75" becomes "75.00".
        assertEquals("75.00", ((Map<?, ?>) saved.get("price")).get("amount"));
    }

    private static String token() {
        // Always the currently signed-in user's token, which is the last user signed up through
        // the app.
        return component().getUserService().getToken();
    }

    private static Id idOf(String expert) {
        // Strips the "experts/" prefix from a profile path and types the rest as an expert id.
        return new Id(expert.substring("experts/".length()), IdType.EXPERT);
    }

    /** Another user, signed up on the web, books the expert's first free time; returns that user. */
    private static String bookedBy(String expert) throws Exception {
        // A random address gives a fresh account on every run, and the web registration leaves the
        // app's signed-in user unchanged.
        JSONObject session = TestSupport.http("POST", "app/registration", null, null,
                "emailAddress", UUID.randomUUID() + "@example.com", "password", "secret1", "name", "Stu Dent");
        String student = session.getString("object");
        String token = session.getString("accessToken");
        // A phone number and a charge source are added before booking, as the booking request
        // references the card.
        TestSupport.http("PATCH", student, token, null, "mobilePhoneNumber", "+4915123456789");
        // The charge source id comes from the nested "object" of the response and is passed as the
        // booking's chargeSource.
        String card = TestSupport.http("POST", student + "/chargeSources", token, null, "provider", "stripe", "data.token", "tok_4242")
                .getJSONObject("object").getString("id");
        // The first time slot offered for "surf" is booked, so with availability starting at 10:00
        // this is the 10:00 hour.
        String slot = TestSupport.http("GET", expert + "/sessionTimeslots?sport=surf", token, null).getJSONArray("objects").getString(0);
        TestSupport.http("POST", "expert-bookings", token, null, "timeslots", slot, "waiverAccepted", "true", "chargeSource", card);
        // The returned value is the student's path, "users/<id>", which callers cut after
        // "users/".
        return student;
    }

    /** The grid's tappable slots, by the colour each is drawn in: booked, not available, or else available. */
    private static List<View> slots(Activity activity, String kind) {
        // The markers are classed by comparing the background colour with two colour resources:
        // the first gives "booked", the second "not available", and any other colour "available".
        int booked = ContextCompat.getColor(activity, R.color.time_slot_available);
        int unavailable = ContextCompat.getColor(activity, R.color.time_slot_unavailable);
        List<View> found = new ArrayList<>();
        for (View v : all(activity.getWindow().getDecorView(), View.class, new ArrayList<>())) {
            // Only views whose class is named SegmentMarker count as slots; the check is by simple
            // name.
            if (!v.getClass().getSimpleName().equals("SegmentMarker")) continue;
            // The cast assumes each marker's background is a ColorDrawable; any other background
            // throws a ClassCastException.
            int color = ((ColorDrawable) v.getBackground()).getColor();
            if (kind.equals(color == booked ? "booked" : color == unavailable ? "not available" : "available")) found.add(v);
        }
        return found;
    }

    private static AlertDialog latestAlert() {
        // The latest dialog must be an AlertDialog and currently showing; a progress dialog or a
        // dismissed alert does not end the wait.
        TestSupport.waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String texts(Dialog dialog) {
        return String.join(" | ", TestSupport.texts(dialog.getWindow().getDecorView()));
    }

    private static void choose(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        // Clicks the list row the adapter builds for this position, with the same number as
        // position and id; 0 is the first choice and 1 the second.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** The expert's own availability entries starting at this time, as the stand-in holds them. */
    private static List<Boolean> heldAt(String expert, long start) {
        JSONArray all;
        try {
            // The query spans one day, 86400 seconds, on each side of the start, and the entries
            // in it are then filtered to those starting exactly at that time.
            all = TestSupport.http("GET", expert + "/availabilities?from=" + (start - 86400) + "&to=" + (start + 86400), token(), null).getJSONArray("objects");
            List<Boolean> held = new ArrayList<>();
            // Each match adds its available flag, so an empty list means no entry at that time,
            // and a single true or false means one available or unavailable entry.
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getLong("start") == start) held.add(all.getJSONObject(i).getBoolean("available"));
            return held;
        } catch (Exception e) {
            // Any failure, including the HTTP call, becomes an AssertionError, an unchecked error,
            // so the method can be called inside conditions without a throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void availabilityGridTogglesSlotsAndOpensTheBookedUser() throws Exception {
        String expert = expert();
        loadUser();
        // Tomorrow at 10:00 UTC in epoch seconds; the availability below runs three hours from
        // there, to 13:00.
        long ten = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(10, 0).toEpochSecond(ZoneOffset.UTC);
        TestSupport.http("POST", expert + "/availabilities", token(), null, "available", "true", "start", String.valueOf(ten), "end", String.valueOf(ten + 3 * 3600));
        // The booking takes the 10:00 hour, leaving 11:00 to 13:00 free.
        String student = bookedBy(expert);

        // the month grid: the booked hour and the two free ones after it
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openCalendarSettings(idOf(expert), presenter);
        Activity grid = follow();
        // The free two hours are drawn as one available marker, next to one booked marker.
        TestSupport.waitFor("the grid", () -> slots(grid, "booked").size() == 1 && slots(grid, "available").size() == 1);

        // 11:00 to 13:00 made not available: the stand-in holds it, the grid shows it
        ShadowDialog.reset();
        slots(grid, "available").get(0).performClick();
        AlertDialog choice = latestAlert();
        assertTrue(texts(choice), texts(choice).contains("Not available."));
        // The second choice marks the slot not available; the backend then holds one unavailable
        // entry at 11:00, ten plus 3600 seconds.
        choose(choice, 1);
        TestSupport.waitFor("the slot to be held as not available", () -> heldAt(expert, ten + 3600).equals(List.of(false)));
        TestSupport.waitFor("the grid to show it", () -> slots(grid, "not available").size() == 1 && slots(grid, "available").isEmpty());

        // and back: the override is removed, the hours are available again
        ShadowDialog.reset();
        slots(grid, "not available").get(0).performClick();
        // The first choice on an unavailable slot removes the override instead of adding an
        // available one.
        choose(latestAlert(), 0);
        TestSupport.waitFor("the override to be removed", () -> heldAt(expert, ten + 3600).isEmpty());
        // The original 10:00 to 13:00 entry is left untouched by adding and removing the override.
        assertEquals(List.of(true), heldAt(expert, ten));
        TestSupport.waitFor("the grid to show it", () -> slots(grid, "not available").isEmpty() && slots(grid, "available").size() == 1);

        // the booked hour opens the user who booked it
        slots(grid, "booked").get(0).performClick();
        // Tapping the booked marker opens the booking user's screen with their id under the "user"
        // argument.
        Activity user = follow();
        assertEquals(student.substring("users/".length()),
                ((Id) user.getIntent().getBundleExtra("arguments").getParcelable("user")).getIdentifier());
        TestSupport.waitFor("the user's page", () -> screen(user).contains("Stu Dent"));
    }

    @Test
    public void weeklyHoursEndingBeforeMidnightMakeHourlySlotsUpToIt() {
        Expert expert = new Expert(new Id("weekly", IdType.EXPERT));
        expert.timeZone = TimeZone.getTimeZone("UTC");
        // Only the fourth constructor argument, the weekly ranges, is set: every day from 22:00 to
        // 23:30 in UTC.
        expert.sessionSettings = new SessionSettings(null, null, null, List.of(
                new SessionSettings.AvailabilityRange(List.of(DayOfWeek.values()),
                        LocalTime.of(22, 0), LocalTime.of(23, 30))));
        Instant from = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant();
        // toBlocking and first take the single emitted list, with a five-second timeout so a
        // stream that never emits fails the test.
        List<Availability> slots = component().getExpertService()
                .loadBookedAvailability(expert, from, from.plusSeconds(86400)).timeout(5, TimeUnit.SECONDS).toBlocking().first();
        // The range 22:00 to 23:30 gives two hourly slots, 22:00 to 23:00 and 23:00 to midnight,
        // so the last slot runs to the full hour past the range's end.
        assertEquals(2, slots.size());
        // 23 hours is 82800 seconds from the start of the day, and the slot ends at 86400 seconds,
        // midnight of the next day.
        assertEquals(from.plusSeconds(23 * 3600), slots.get(1).getStart());
        assertEquals(from.plusSeconds(86400), slots.get(1).getEnd());
    }

    @Test
    public void stripeConnectThenPublishAndUnpublishFromTheSettingsList() throws Exception {
        String expert = expert();
        loadUser();
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openPricingSettings(idOf(expert), presenter);
        Activity settings = follow();
        TestSupport.waitFor("the settings list", () -> screen(settings).contains("Publish profile"));

        // with no way to be paid the stand-in refuses to publish, and the app says why
        ShadowDialog.reset();
        tap(settings, "Publish profile");
        AlertDialog refused = latestAlert();
        // Publishing is refused before any payout method is connected; the alert carries the
        // reason.
        assertTrue(texts(refused), texts(refused).contains("Add your payout details before you publish."));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the alert leaves the profile unpublished on the backend.
        assertEquals(false, backend.entity(expert).get("published"));

        // Connect Stripe, declined on Stripe's page: it returns to the redirect URI with the error, the app says so
        tap(settings, "Connect Stripe");
        Activity declined = follow();
        WebView declinedWeb = all(declined.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        TestSupport.waitFor("the authorization page", () -> shadowOf(declinedWeb).getLastLoadedUrl() != null);
        // The redirect URI is read from the authorization URL the Stripe screen loaded, so the
        // test returns to the exact address the app expects.
        String redirect = Uri.parse(shadowOf(declinedWeb).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        ShadowDialog.reset();
        // Starting to load the redirect URI with an error query simulates Stripe sending a
        // declining user back; the app checks each page start for that URI.
        shadowOf(declinedWeb).getWebViewClient().onPageStarted(declinedWeb, redirect + "?error=access_denied&error_description=The+user+denied", null);
        AlertDialog failed = latestAlert();
        assertTrue(texts(failed), texts(failed).contains("technical difficulties"));
        // The alert's neutral button closes the Stripe screen.
        failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.waitFor("the Stripe screen to close", declined::isFinishing);

        // Connect Stripe: the Stripe screen loads the authorization URL the service gives
        tap(settings, "Connect Stripe");
        Activity stripe = follow();
        WebView web = all(stripe.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView page = shadowOf(web);
        TestSupport.waitFor("the authorization page", () -> page.getLastLoadedUrl() != null);
        String authorization = page.getLastLoadedUrl();
        // The authorization URL points at the backend's own stripe/authorize route, not at Stripe
        // itself.
        assertTrue(authorization, authorization.startsWith(backend.baseUrl() + "stripe/authorize"));

        // Stripe's consent page sends the browser back to the redirect URI with the code
        HttpURLConnection consent = (HttpURLConnection) new URL(authorization).openConnection();
        // Redirects are not followed so the 302 and its Location header, the redirect URI carrying
        // the code, can be read and handed to the WebView client.
        consent.setInstanceFollowRedirects(false);
        assertEquals(302, consent.getResponseCode());
        String back = consent.getHeaderField("Location");
        page.getWebViewClient().onPageStarted(web, back, null);
        // The screen finishes only once the app has submitted the code and it has been accepted.
        TestSupport.waitFor("the code to be submitted", stripe::isFinishing);

        // now publishing is accepted; then unpublishing
        tap(settings, "Publish profile");
        // The row's label flips to "Unpublish profile" once publishing is accepted.
        TestSupport.waitFor("the profile to be published", () -> screen(settings).contains("Unpublish profile"));
        assertEquals(true, backend.entity(expert).get("published"));
        tap(settings, "Unpublish profile");
        TestSupport.waitFor("the profile to be unpublished", () -> screen(settings).contains("Publish profile"));
        assertEquals(false, backend.entity(expert).get("published"));

        // the email verification shows its progress while the request runs; offline it offers Retry,
        // which with the network back ends in the check-your-inbox alert
        ShadowDialog.reset();
        AlertDialog offline;
        // The network is brought back in finally so a failed assertion here cannot leave later
        // steps and tests offline.
        TestSupport.networkDown();
        try {
            tap(settings, "Verify email address");
            // The progress dialog must already be showing right after the tap, before the request
            // fails.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            assertTrue(texts(progress), texts(progress).contains("Sending email…"));
            offline = latestAlert();
            // The failure alert replaces the progress dialog, which must then be dismissed.
            assertFalse(progress.isShowing());
        } finally {
            TestSupport.networkBack();
        }
        assertEquals("Retry", offline.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Compared with assertNotEquals so either false or an absent value passes; the offline
        // attempt must not mark the address as verified.
        assertNotEquals(true, backend.entity(expert).get("emailAddressVerified"));
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new alert must differ from the offline one, since that one may still be the latest
        // dialog while the retry runs.
        TestSupport.waitFor("the check-your-inbox alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != offline && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only after the retry succeeds is the address marked verified on the backend.
        assertEquals(true, backend.entity(expert).get("emailAddressVerified"));
    }

    @Test
    public void dashboardAndSharingLists() throws Exception {
        String expert = expert();
        loadUser();
        long ten = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(10, 0).toEpochSecond(ZoneOffset.UTC);
        // A one-hour availability tomorrow at 10:00, so the booking below takes that only slot.
        TestSupport.http("POST", expert + "/availabilities", token(), null, "available", "true", "start", String.valueOf(ten), "end", String.valueOf(ten + 3600));
        bookedBy(expert);

        // the dashboard tab's list: the profile's state and the booked session with its user
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openExpertOverview(idOf(expert), presenter);
        Activity dashboard = follow();
        // The dashboard lists the booked session with the booking user's name.
        TestSupport.waitFor("the dashboard", () -> screen(dashboard).contains("Stu Dent"));
        // The profile was never published, and the dashboard says so.
        assertTrue(screen(dashboard), screen(dashboard).contains("Your profile is not published."));

        // the sharing list
        component().getExpertNavigator().openWithoutSharing(idOf(expert), presenter);
        Activity sharing = follow();
        // The sharing list shows the expert's page as the backend base URL followed by the
        // expert's path.
        TestSupport.waitFor("the sharing list", () -> screen(sharing).contains("Share your page: " + backend.baseUrl() + expert));
    }
}
