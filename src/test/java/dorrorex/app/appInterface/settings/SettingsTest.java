/*
 * Drives the settings screen, log-out and deep links under Robolectric against one backend started
 * for the whole class. Each test first signs up a new user through the app's own UserService, then
 * opens screens the way the user would and checks both the views and the entities stored on the
 * backend. Navigation is followed by taking the next Intent the presenting activity started and
 * building a GenericFragmentActivity from it, after checking its "fragment_class" extra. Every
 * helper reaches services through the application's InterfaceContext component, so the session set
 * up by signUp is what later helpers and screens see.
 */
package dorrorex.app.appInterface.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import dorrorex.app.R;
import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.appInterface.legal.AcknowledgementsFragment;
import dorrorex.app.appInterface.legal.PrivacyPolicyFragment;
import dorrorex.app.appInterface.legal.TermsOfServiceFragment;
import dorrorex.app.expertInterface.coupon.CouponEntryFragment;
import dorrorex.app.expertInterface.experts.availability.ExpertManagementFragment;
import dorrorex.app.expertInterface.experts.availability.ExpertSettingsFragment;
import dorrorex.app.expertInterface.experts2.DetailsExpert;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.ConditionFormatter;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.model.condition.WaveHeight;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.notifications.NotificationSettingsFragment;
import dorrorex.app.platform.Result;
import dorrorex.app.post.comments.PostCommentsFragment;
import dorrorex.app.units.UnitSystem;
import dorrorex.app.userInterface.UserDetailsFragment;
import dorrorex.app.welcomeInterface.WelcomeActivity;
import dorrorex.backend.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen behind the Me tab's gear, log-out, and the app's deep links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test in the class and set once in startBackend, so users, coupons and
     * entities made by earlier tests are still on it; each test uses a fresh user to stay
     * independent.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Casts the Robolectric application to InterfaceContext.Provider, so this only works when the
     * test application implements it; sign-up, refresh and log-out all go through the component it
     * returns.
     */
    private static InterfaceContext component() {
        return ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
    }

    /** A new user, signed up through the app's own UserService as the welcome form does; returns its id. */
    private static String signUp() {
        // The callback may run off the test thread, so its result goes into an AtomicReference
        // that waitFor polls until it is non-null.
        AtomicReference<Result<?>> result = new AtomicReference<>();
        // A random UUID in the address makes a new account on every call, even though the backend
        // is shared by all tests.
        component().getUserService().signUp(UUID.randomUUID() + "@example.com", "Dee Rider", "secret1", r -> {
            result.set(r);
            // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        TestSupport.waitFor("sign-up", () -> result.get() != null);
        // The failure message is the result's string form, so a failed sign-up shows its error
        // instead of a bare false.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Result.Success);
        // The id is formatted from the service's current user, so it has the "users/<id>" form
        // that deepLinksOpenTheirTargets strips down to the bare part.
        return IdSerializer.format(component().getUserService().getUser().id);
    }

    /** Makes the user an expert by plain HTTP (the app has no call for it), then refreshes it in the app. */
    private static String becomeExpert(String user) throws Exception {
        // The base URL is followed directly by a relative path, as everywhere else in the file, so
        // for "users/abc" this posts to "<base>users/abc/experts".
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + user + "/experts").openConnection();
        c.setRequestMethod("POST");
        // The signed-in user's bearer token, so the backend treats the request as coming from that
        // user.
        c.setRequestProperty("Authorization", "Bearer " + component().getUserService().getToken());
        c.setDoOutput(true);
        // The form body has to be written before getResponseCode, which is what sends the request
        // and reads the status.
        c.getOutputStream().write("sports=surfing".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        refreshUser();
        // Even after the refresh has answered, the test still polls the service's cached user
        // until its expert field is set, so that screens opened afterwards see an expert.
        TestSupport.waitFor("the expert to be known", () -> component().getUserService().getUser().expert != null);
        // The expert id is read from the backend's user entity rather than from the app, so the
        // later comparison checks the app against the server.
        return (String) backend.entity(user).get("expert");
    }

    /** Loads the signed-in user again from the backend, as the Me tab does. */
    private static void refreshUser() {
        // Both the success and the error callback set the same reference, so the wait ends either
        // way; a failed refresh is not reported here and only shows up in the next assertion.
        AtomicReference<Object> refreshed = new AtomicReference<>();
        component().getDataService().fetchUser(true).subscribe(refreshed::set, refreshed::set);
        TestSupport.waitFor("the user to be refreshed", () -> refreshed.get() != null);
    }

    /** The chosen units reach the condition formatting, and the next call sends them to the backend as "unitSystem". */
    private static void assertUnits(String me, boolean metric) {
        // The formatter is given the unit system the user service holds right now, so this shows
        // the radio choice reached it straight away, before any backend call.
        String shoulder = ConditionFormatter.describe(WaveHeight.SHOULDER, RuntimeEnvironment.getApplication().getResources(),
                component().getUserService().getUnitSystem());
        // The same shoulder-high wave must end in "(1.2-1.5m)" when metric and in "(4-5ft)" when
        // imperial.
        assertTrue(shoulder, shoulder.endsWith(metric ? "(1.2-1.5m)" : "(4-5ft)"));
        // The refresh is the next backend call, which is expected to carry the unit system; the
        // user entity must then hold "si" for metric and "american" for imperial.
        refreshUser();
        assertEquals(metric ? "si" : "american", backend.entity(me).get("unitSystem"));
    }

    /** The settings screen as the Me tab's gear opens it, through the app's link navigator. */
    private static Activity openSettings() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This goes through the link navigator rather than a click on the gear, and next() then
        // checks that the screen started really hosts SettingsFragment.
        component().getLinkNavigator().showHelp(home);
        return next(home, SettingsFragment.class);
    }

    /**
     * Takes started intents off the activity's queue in order and skips any that have neither a
     * component nor an action. Each call uses up what it reads, so the calls must follow the order
     * in which the screens were started, and it fails when nothing is left.
     */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null && intent.getAction() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, intent);
        return intent;
    }

    /** The next screen the presenter started, which must host the given fragment, built and shown. */
    private static Activity next(Activity presenter, Class<?> fragment) {
        Intent intent = started(presenter);
        assertEquals(fragment, intent.getSerializableExtra("fragment_class"));
        // The screen is built from the very intent that was started, so the fragment and its
        // "arguments" bundle come from what the app sent.
        return Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The click may post work to the main looper, so the looper is idled to run it before the
        // caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first, putting a view before its children, and adds each match to
     * the list it was given and returns. So get(0) on the result is the first matching view in
     * tree order.
     */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    private static String dialogText() {
        // Waits for the latest dialog to be showing, then joins all of its texts with " | " so
        // that contains() can look for a phrase.
        TestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return String.join(" | ", TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void settingsScreenEntriesAndLogOut() throws Exception {
        String me = signUp();
        // The code includes the user id's hash, so repeated runs on the shared backend do not
        // clash; it is added in upper case and typed in lower case below, and that first
        // redemption is still expected to succeed.
        backend.addCoupon("SUMMER-" + me.hashCode(), "Summer deal", "Ten percent off your next session", 10);
        Activity settings = openSettings();
        assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("Log out"));

        // general settings: the unit system is chosen, kept, used by the formatting and sent to the backend
        click(settings, R.id.btn_general_settings);
        Activity general = next(settings, GeneralSettingsFragment.class);
        // The test reads the current unit system and clicks the other radio, then clicks back, so
        // it passes whatever the default is and leaves the original choice in place.
        boolean metric = component().getUserService().getUnitSystem().isMetric();
        click(general, metric ? R.id.radio_imperial_system : R.id.radio_metric_system);
        assertEquals(metric ? UnitSystem.IMPERIAL : UnitSystem.METRIC, component().getUserService().getUnitSystem());
        assertUnits(me, !metric);
        click(general, metric ? R.id.radio_metric_system : R.id.radio_imperial_system);
        assertEquals(metric ? UnitSystem.METRIC : UnitSystem.IMPERIAL, component().getUserService().getUnitSystem());
        assertUnits(me, metric);

        // the legal pages, each in its web view at the web base URL
        int[] buttons = {R.id.btn_termOfService, R.id.btn_privacyPolicy, R.id.btn_ackknowledgements};
        Class<?>[] fragments = {TermsOfServiceFragment.class, PrivacyPolicyFragment.class, AcknowledgementsFragment.class};
        String[] paths = {"terms-of-service", "privacy-policy", "acknowledgements"};
        for (int i = 0; i < buttons.length; i++) {
            click(settings, buttons[i]);
            Activity page = next(settings, fragments[i]);
            WebView web = all(page.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
            assertEquals(backend.baseUrl() + "web-views/about/" + paths[i], shadowOf(web).getLastLoadedUrl());
        }

        // notification settings, and the coupon screen, which redeems a code on the backend
        click(settings, R.id.btn_notifications);
        // Only the intent is checked here; the notification screen is never built.
        next(settings, NotificationSettingsFragment.class);
        click(settings, R.id.btn_redeem_coupon);
        Activity coupon = next(settings, CouponEntryFragment.class);
        EditText code = all(coupon.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        code.setText("summer-" + me.hashCode());
        // Pressing the keyboard's Done action is what submits the code, since no submit button is
        // clicked.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The test waits first for the backend to record the redemption and only then for the
        // coupon's description to appear on the screen.
        TestSupport.waitFor("the coupon to be redeemed", () -> backend.entity(me).get("redeemedCoupons") != null);
        TestSupport.waitFor("the coupon's answer", () -> TestSupport.texts(coupon.getWindow().getDecorView()).contains("Ten percent off your next session"));
        // the same code again: the server's refusal is shown, and as it is not temporary there is no retry
        click(settings, R.id.btn_redeem_coupon);
        // A fresh coupon screen is used, and the code is typed in its original case, so the
        // refusal comes from the earlier redemption and not from the way the code is written.
        Activity secondCoupon = next(settings, CouponEntryFragment.class);
        code = all(secondCoupon.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        code.setText("SUMMER-" + me.hashCode());
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("You have already redeemed this coupon."));
        assertEquals("OK", refusal.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Button cancel = refusal.getButton(DialogInterface.BUTTON_NEGATIVE);
        // A retry would be offered as a negative button, so that button must be either missing or
        // not visible.
        assertTrue(cancel == null || cancel.getVisibility() != View.VISIBLE);
        refusal.dismiss();

        // rating the app and the social links go out as view intents
        click(settings, R.id.btn_rateThisApp);
        assertEquals(Uri.parse("market://details?id=dorrorex.app"), started(settings).getData());
        click(settings, R.id.btn_twitter);
        assertEquals("https://twitter.com/sampleapp", started(settings).getDataString());
        click(settings, R.id.btn_facebook);
        assertEquals("fb://page/100000000000000", started(settings).getDataString());
        // with the Instagram app installed, its link opens in that app
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "com.instagram.android.MainActivity";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/sampleapp")), instagram);
        click(settings, R.id.btn_instangram);
        Intent inApp = started(settings);
        assertEquals("com.instagram.android", inApp.getPackage());
        assertEquals("http://instagram.com/_u/sampleapp", inApp.getDataString());

        // feedback: the UserVoice screen
        click(settings, R.id.btn_giveFeedback);
        assertTrue(dialogText().contains("Feedback"));
        ShadowDialog.getLatestDialog().dismiss();

        // no expert yet and no sports to offer: the experiences entry is hidden; an expert gets its settings
        assertEquals(View.GONE, settings.findViewById(R.id.btn_experiences_preferences).getVisibility());
        String expertId = becomeExpert(me);
        // A new settings screen is opened because the first one was built before the user became
        // an expert; the log-out further down still uses the first one.
        Activity again = openSettings();
        assertTrue(TestSupport.texts(again.getWindow().getDecorView()).contains("Expert settings"));
        click(again, R.id.btn_experiences_preferences);
        Intent expertSettings = started(again);
        assertEquals(ExpertSettingsFragment.class, expertSettings.getSerializableExtra("fragment_class"));
        // The "expert" parcelable in the arguments, once formatted, must equal the expert id the
        // backend stored for this user.
        assertEquals(expertId, IdSerializer.format(arguments(expertSettings).getParcelable("expert")));

        // log out: confirm, back to Welcome with the session cleared
        click(settings, R.id.btn_logout);
        assertTrue(dialogText().contains("Do you want to log out?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), started(settings).getComponent().getClassName());
        assertFalse(component().getUserService().isLoggedIn());
        assertNull(component().getUserService().getUser());
    }

    @Test
    public void becomeAnExpertWhenAllowed() {
        String me = signUp();
        // The sport is allowed on the backend, and the user is refreshed so that the app learns of
        // it before settings is opened.
        backend.allowExpertSports(me, "surfing");
        refreshUser();
        Activity settings = openSettings();
        assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("Become an expert"));
        click(settings, R.id.btn_experiences_preferences);
        Activity manage = next(settings, ExpertManagementFragment.class);
        WebView web = all(manage.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        // The management page loads the backend's base URL with the user's current token as the
        // accessToken query parameter.
        assertEquals(backend.baseUrl() + "?accessToken=" + component().getUserService().getToken(), shadowOf(web).getLastLoadedUrl());
    }

    /** Opens a link as the system does: LinkHandlingActivity above Home; returns what it started. */
    private static Intent openLink(String link) {
        ActivityController<LinkHandlingActivity> controller = Robolectric.buildActivity(LinkHandlingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Task-root status is set to false before setup, so the activity runs as it would with
        // Home already below it in the task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LinkHandlingActivity activity = controller.setup().get();
        TestSupport.waitFor("the link to be handled", activity::isFinishing);
        // Returns whatever the finished activity started, which may be null when it started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static android.os.Bundle arguments(Intent intent) {
        return intent.getBundleExtra("arguments");
    }

    @Test
    public void deepLinksOpenTheirTargets() {
        String me = signUp();
        // Keeps what follows the first '/': "users/abc" becomes "abc", and an id with no '/' stays
        // whole because indexOf gives -1.
        String bare = me.substring(me.indexOf('/') + 1);

        Intent user = openLink("dorrorex://users/" + bare);
        assertEquals(UserDetailsFragment.class, user.getSerializableExtra("fragment_class"));
        assertEquals(me, IdSerializer.format(arguments(user).getParcelable("user")));
        Intent post = openLink(backend.baseUrl() + "surfing/posts/p1");
        assertEquals(PostCommentsFragment.class, post.getSerializableExtra("fragment_class"));
        assertEquals("posts/p1", IdSerializer.format(arguments(post).getParcelable("post")));
        Intent expert = openLink("dorrorex://experts/e1");
        assertEquals(DetailsExpert.class, expert.getSerializableExtra("fragment_class"));
        assertEquals("experts/e1", IdSerializer.format(arguments(expert).getParcelable("expert")));
        Intent route = openLink("dorrorex://settings");
        assertEquals(SettingsFragment.class, route.getSerializableExtra("fragment_class"));
        Intent terms = openLink(backend.baseUrl() + "terms-of-service");
        assertEquals(TermsOfServiceFragment.class, terms.getSerializableExtra("fragment_class"));

        // an unknown link ends without a crash, and opens nothing of the app's
        Intent unknown = openLink("dorrorex://no-such-place/at-all");
        assertTrue(unknown == null || unknown.getComponent() == null);

        // logged out, a link goes to Welcome, which keeps it for after log-in
        component().getUserService().logOut();
        Intent welcome = openLink("dorrorex://settings");
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Uri.parse("dorrorex://settings"), welcome.getParcelableExtra("url"));
    }
}
