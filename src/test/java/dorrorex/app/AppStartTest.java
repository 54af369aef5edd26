/*
 * Robolectric runs the app on the JVM. startBackend runs once before any test and before the
 * Application is created, so the app picks up the backend's base URLs. The test launches
 * HomeActivity from a launcher intent and expects it to finish at once. It then skips started
 * intents that name no component, checks that the next one targets WelcomeActivity and builds that
 * screen from it.
 */
package dorrorex.app;

import android.content.Intent;

import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.welcomeInterface.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as the launcher does it: the Application, then HomeActivity, which sends a
 * logged-out user on to WelcomeActivity. Also the README's start command, which prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void launcherSendsLoggedOutUserToWelcome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DorroRexApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        // setup runs the launch through resume, so finishing here means HomeActivity handed off
        // during start-up.
        assertTrue(home.get().isFinishing());

        // the feed tab behind asks for the location permission first; then Welcome is started
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // the welcome video plays in the host's media player, which needs to know the clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        List<String> shown = TestSupport.texts(welcome.getWindow().getDecorView());
        // Printed, not compared, so the welcome text can change; the test only needs the screen
        // open and showing some text.
        System.out.println("First screen (" + welcome.getClass().getSimpleName() + "): " + String.join(" | ", shown));
        assertFalse(welcome.isFinishing());
        assertFalse(shown.isEmpty());
    }
}
