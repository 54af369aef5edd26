/*
 * Drives the way into the app under Robolectric. It covers a logged-out launcher start of
 * HomeActivity that leads to Welcome, the email sign-up, log-in and password-reset forms, Facebook
 * sign-in through FacebookHandlingActivity, and the session kept by UserService. Each test builds
 * activities by hand from the intents the previous one queued, taps InterstateButtons by their
 * visible text, and idles the main looper so clicks take effect. Dialogs are read through
 * ShadowDialog. Results are checked on screen and in the backend's stored users, which the whole
 * class shares. Tests end logged out, and the Facebook state is reset after each one.
 */
package dorrorex.app.welcomeInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.login.LoginManager;

import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.FacebookHandlingActivity;
import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.UserService;
import dorrorex.app.welcomeInterface.views.LoginForm;
import dorrorex.app.welcomeInterface.views.PasswordResetView;
import dorrorex.app.welcomeInterface.views.SignupForm;
import dorrorex.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher into the app: sign-up, log-in, password reset, Facebook, session, log-out. */
@RunWith(RobolectricTestRunner.class)
public class GetInTest {
    /**
     * Shared by all tests and never cleared, so the user counts below compare before and after
     * instead of using absolute numbers.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** The welcome video plays in the host's media player, which needs to know the clip. */
    @Before
    public void knowTheWelcomeVideo() {
        // Every test passes through Welcome, whose video needs the shadow player to know a clip
        // length (here 10,000 ms) before any activity is built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @After
    public void resetFacebook() {
        // With no test account set, the next test's Facebook round comes back cancelled unless it
        // sets an account of its own.
        LoginManager.setTestAccount(null);
        LoginManager.getInstance().logOut();
    }

    private static UserService users() {
        // The cast requires the application to implement InterfaceContext.Provider.
        return ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent().getUserService();
    }

    /** The launcher start of HomeActivity; a logged-out user is sent on to Welcome, which is returned. */
    private static WelcomeActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Logged out, Home must finish during setup and start Welcome instead.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        assertTrue(home.isFinishing());
        Intent next = started(home);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
    }

    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first over the tree, root included, returning the first match in child order, or
        // null when nothing matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static InterstateButton button(View root, String text) {
        // Compares the trimmed text exactly, so surrounding spaces in a label do not matter but
        // case does.
        if (root instanceof InterstateButton && String.valueOf(((InterstateButton) root).getText()).trim().equals(text)) {
            return (InterstateButton) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                InterstateButton found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) {
        InterstateButton button = button(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        // Idling runs the work posted by the click, so the next page is in place when tap returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends View> T page(Activity activity, Class<T> type) {
        T page = find(activity.getWindow().getDecorView(), type);
        assertNotNull("no page " + type.getSimpleName(), page);
        return page;
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The dialog on screen, once one is shown, and its message. */
    private static String dialogMessage() {
        // Waits until a dialog is both the latest and showing, then joins its texts with " | ".
        // Callers match with contains, or with startsWith on the first text.
        TestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.join(" | ", TestSupport.texts(dialog.getWindow().getDecorView()));
    }

    private static void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dismissal is processed before the dialog is checked as closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Welcome finished and sent the user on to Home. */
    private static void assertLandsOnHome(WelcomeActivity welcome) {
        TestSupport.waitFor("Welcome to finish", welcome::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    private static String email() {
        // Eight characters of a random UUID keep each address unique on the shared backend.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    @Test
    public void emailSignUpLogInSessionAndLogOut() {
        String email = email();
        WelcomeActivity welcome = launch();
        tap(welcome, "Sign up");
        tap(welcome, "Sign up with email");
        SignupForm signup = page(welcome, SignupForm.class);
        type(signup, R.id.inputName, "Ann Surfer");
        // Spaces around the address must be trimmed, because the stored email checked below equals
        // the bare address.
        type(signup, R.id.inputEmail, " " + email + " ");
        type(signup, R.id.inputPassword, "secret1");
        button(signup, "Sign up").performClick();
        assertLandsOnHome(welcome);
        String id = IdSerializer.format(users().getUser().id);
        assertEquals(email, backend.entity(id).get("email"));
        assertEquals("Ann Surfer", backend.entity(id).get("name"));

        // the session survives a restart of the Activity: Home stays, with the same user
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Recreating the activity must keep it open and keep the same logged-in user.
        home.recreate();
        assertFalse(home.get().isFinishing());
        assertTrue(users().isLoggedIn());
        assertEquals("Ann Surfer", users().getUser().name);

        // log-out clears token and cached user; the launcher sends to Welcome again
        users().logOut();
        // Log-out must clear both the token and the cached user.
        assertNull(users().getToken());
        assertNull(users().getUser());
        // a link opened while logged out goes to Welcome, which opens it once logged in
        Uri link = Uri.parse("dorrorex://settings");
        ActivityController<LinkHandlingActivity> linkHandler = Robolectric.buildActivity(LinkHandlingActivity.class,
                new Intent(Intent.ACTION_VIEW, link));
        // Marked as not the task root before setup, like a link opened over another screen.
        shadowOf(linkHandler.get()).setIsTaskRoot(false);
        Intent toWelcome = started(linkHandler.setup().get());
        // The link travels to Welcome in the url extra.
        assertEquals(link, toWelcome.getParcelableExtra("url"));
        welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();

        // log-in: a wrong password shows the server's error and stays; the right one lands on Home
        tap(welcome, "Log in");
        tap(welcome, "Log in with email");
        LoginForm login = page(welcome, LoginForm.class);
        type(login, R.id.inputEmail, email);
        type(login, R.id.inputPassword, "wrong-one");
        button(login, "Log in").performClick();
        // The server's error text is shown in a dialog, and Welcome stays open.
        assertTrue(dialogMessage().contains("The password is not correct."));
        dismissDialog();
        assertFalse(welcome.isFinishing());
        assertFalse(users().isLoggedIn());
        type(login, R.id.inputPassword, "secret1");
        button(login, "Log in").performClick();
        // Home is started, and the link handed to it (the newest start comes first here)
        TestSupport.waitFor("Welcome to finish", welcome::isFinishing);
        // Two starts are queued: the first read carries the link as its data, and the second is
        // the explicit Home start. The order of these two reads matters.
        assertEquals(link, started(welcome).getData());
        assertEquals(HomeActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertEquals(id, IdSerializer.format(users().getUser().id));
        users().logOut();
    }

    @Test
    public void emptyFieldsShowTheFormsOwnDialogAndSendNothing() {
        WelcomeActivity welcome = launch();
        // The count is taken before the forms are used, so it proves nothing is sent.
        int usersBefore = backend.ids("users").size();
        tap(welcome, "Sign up");
        tap(welcome, "Sign up with email");
        SignupForm signup = page(welcome, SignupForm.class);
        type(signup, R.id.inputEmail, email());
        type(signup, R.id.inputPassword, "secret1");
        button(signup, "Sign up").performClick();
        assertTrue(dialogMessage().startsWith("Please enter your name."));
        dismissDialog();
        type(signup, R.id.inputName, "Bo");
        // The name is now filled but the password is cleared, so the second check hits the
        // password rule.
        type(signup, R.id.inputPassword, "");
        button(signup, "Sign up").performClick();
        assertTrue(dialogMessage().startsWith("Please enter your password."));
        dismissDialog();
        assertEquals(usersBefore, backend.ids("users").size());

        tap(welcome, "Log in");
        tap(welcome, "Log in with email");
        LoginForm login = page(welcome, LoginForm.class);
        type(login, R.id.inputPassword, "secret1");
        button(login, "Log in").performClick();
        assertTrue(dialogMessage().startsWith("Please enter your email address."));
        dismissDialog();
        assertFalse(users().isLoggedIn());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void passwordResetAsksTheBackendThenReturnsToLogIn() {
        String known = email();
        AtomicReference<Result<?>> signedUp = new AtomicReference<>();
        // Signs up through UserService directly; the Kotlin callback must return Unit. The wait
        // ends on any result, then the test logs out so it starts at Welcome with an existing
        // account.
        users().signUp(known, "Cy", "secret1", r -> {
            signedUp.set(r);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor("sign-up", () -> signedUp.get() != null);
        users().logOut();
        WelcomeActivity welcome = launch();
        tap(welcome, "Log in");
        tap(welcome, "Log in with email");
        LoginForm login = page(welcome, LoginForm.class);
        // The first plain Button found in the log-in form opens the reset page.
        find(login, android.widget.Button.class).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PasswordResetView reset = page(welcome, PasswordResetView.class);

        // an unknown address: the server's error is shown
        type(reset, R.id.inputEmail, email());
        button(reset, "Send instructions").performClick();
        // For an unknown address, the server's error is shown; its negative button closes the
        // dialog.
        assertTrue(dialogMessage().contains("There is no account with this email address."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // a known one: the backend's answer, then back to the log-in page
        type(reset, R.id.inputEmail, known);
        // A known address makes the backend send instructions.
        button(reset, "Send instructions").performClick();
        assertTrue(dialogMessage().startsWith("We sent you an email with instructions to reset your password."));
        dismissDialog();
        // Dismissing the success dialog returns the Welcome view to the email log-in page.
        assertEquals(WelcomeScreen.emailLogin, ((WelcomeView) find(welcome.getWindow().getDecorView(), WelcomeView.class)).getPage());
    }

    @Test
    public void facebookSignUpThenLogInThroughTheSignInStandIn() {
        // A random token makes this Facebook account new to the backend.
        String token = "fb-" + UUID.randomUUID();
        // cancelled at Facebook: Welcome stays, nothing is created
        WelcomeActivity welcome = launch();
        tap(welcome, "Sign up");
        int usersBefore = backend.ids("users").size();
        tap(welcome, "Sign up with Facebook");
        // No test account is set yet, so the round comes back cancelled.
        assertEquals(Activity.RESULT_CANCELED, facebookRound(welcome));
        assertFalse(welcome.isFinishing());
        assertEquals(usersBefore, backend.ids("users").size());

        // with an account: FacebookHandlingActivity answers OK, the backend registers the user
        LoginManager.setTestAccount(token);
        // With a test account set, the round must answer OK.
        tap(welcome, "Sign up with Facebook");
        assertEquals(Activity.RESULT_OK, facebookRound(welcome));
        assertLandsOnHome(welcome);
        String id = IdSerializer.format(users().getUser().id);
        // Exactly one new user, holding linked accounts.
        assertEquals(usersBefore + 1, backend.ids("users").size());
        assertNotNull(backend.entity(id).get("accounts"));

        // log out of both, then log in with Facebook: the same user
        users().logOut();
        // Logs out of both the app and Facebook, so the next log-in goes through a full Facebook
        // round.
        LoginManager.getInstance().logOut();
        welcome = launch();
        tap(welcome, "Log in");
        tap(welcome, "Log in with Facebook");
        assertEquals(Activity.RESULT_OK, facebookRound(welcome));
        assertLandsOnHome(welcome);
        // The Facebook log-in finds the user created by the Facebook sign-up.
        assertEquals(id, IdSerializer.format(users().getUser().id));
        users().logOut();
    }

    /** Runs the FacebookHandlingActivity that Welcome started for a result and hands its result back. */
    private static int facebookRound(WelcomeActivity welcome) {
        // Reads the start Welcome queued for a result and builds it; it must finish during setup.
        // Its result code is handed back to Welcome with null data, and the looper is idled so
        // Welcome handles it.
        Intent request = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(FacebookHandlingActivity.class.getName(), request.getComponent().getClassName());
        FacebookHandlingActivity facebook = Robolectric.buildActivity(FacebookHandlingActivity.class, request).setup().get();
        assertTrue(facebook.isFinishing());
        int result = shadowOf(facebook).getResultCode();
        shadowOf(welcome).receiveResult(request, result, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return result;
    }
}
