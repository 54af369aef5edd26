/*
 * Static helpers shared by the Robolectric tests. backend must run first, in a @BeforeClass, so
 * the app reads the BackendStandIn base URLs. signUp goes through the app's own UserService, http
 * talks to the same backend directly for setup and checks, and networkDown and networkBack switch
 * connectivity through JVM proxy properties. home and next start screens, waitFor and waitOnClock
 * pump the main looper until a condition holds, and find, tap and texts read the visible view tree
 * depth-first.
 */
package dorrorex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.Result;
import dorrorex.backend.BackendStandIn;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on loopback, a signed-up user, plain HTTP to the stand-in,
 * starting the app from the launcher, waiting for it, reading a screen.
 */
public final class TestSupport {
    /**
     * Shared by every test class in the JVM; created once by backend() and not stopped by this
     * class.
     */
    private static BackendStandIn backend;

    /** The location permissions, as the feed and explore screens ask for them. */
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private TestSupport() {
    }

    /**
     * Decoded from Base64 once when the class loads; pass it as png to http to send an image body.
     */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The app's component, as its screens reach it. */
    public static InterfaceContext component() {
        // Fails with a ClassCastException if the Application is not an InterfaceContext.Provider.
        return ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
    }

    /** Signs a new user up through the app's own UserService; returns the signed-in user. */
    public static User signUp(String name) {
        // Filled by the callback and polled by waitFor; an AtomicReference makes the write visible
        // whichever thread the callback runs on.
        AtomicReference<Result<?>> result = new AtomicReference<>();
        // A random UUID address keeps each sign-up distinct on the one shared backend, so two
        // tests may use the same name.
        component().getUserService().signUp(UUID.randomUUID() + "@example.com", name, "secret1", r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        waitFor("sign-up", () -> result.get() != null);
        // The Result's own text is the failure message, so a failed sign-up shows why.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Result.Success);
        return component().getUserService().getUser();
    }

    /** A plain HTTP call to the stand-in: form parameters, or a PNG body with the parameters in the query. */
    public static JSONObject http(String method, String path, String token, byte[] png, String... params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(backend().baseUrl() + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // params alternate name and value, e.g. "a","1","b","2" gives a=1 and b=2; an odd count
        // throws on the last name's missing value.
        for (int i = 0; i < params.length; i += 2) {
            if (png != null) url.addQueryParameter(params[i], params[i + 1]);
            else form.add(params[i], params[i + 1]);
        }
        // A GET sends no body even when png is given; any other method sends png as an image/png
        // body, or the form when png is null.
        RequestBody body = method.equals("GET") ? null : png != null ? RequestBody.create(MediaType.parse("image/png"), png) : form.build();
        Request.Builder request = new Request.Builder().url(url.build()).method(method, body);
        if (token != null) request.header("Authorization", "Bearer " + token);
        // The response is closed by try-with-resources; a non-2xx status fails with the path and
        // body text, and a success must wrap its payload in a data object.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string();
            assertTrue(path + ": " + text, response.isSuccessful());
            return new JSONObject(text).getJSONObject("data");
        }
    }

    /**
     * Starts the backend stand-in once, on a free loopback port, and points the app's API and web
     * base URLs at it; call it before the Application is created (a test class's @BeforeClass).
     */
    public static synchronized BackendStandIn backend() throws IOException {
        // synchronized plus the null check start a single backend even if two test classes ask at
        // once; port 0 lets the system choose the port.
        if (backend == null) {
            backend = BackendStandIn.start(0);
            System.setProperty("dorrorex.apiBaseUrl", backend.baseUrl());
            System.setProperty("dorrorex.webBaseUrl", backend.baseUrl());
        }
        return backend;
    }

    /** The network goes down: every new connection goes through a proxy that isn't there. */
    public static void networkDown() throws IOException {
        int closedPort;
        // Binding port 0 and closing at once yields a port nothing listens on, so proxied
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pooled connections are evicted so the next requests open new ones, which are the ones
        // the proxy settings below reach.
        component().getHttpClient().connectionPool().evictAll();
        // An empty list drops the JDK's default exemption for localhost, so calls to the loopback
        // backend are proxied too.
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
    }

    /**
     * Clears only what networkDown set; connections opened during the outage are not evicted.
     */
    public static void networkBack() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is tested after each looper pass and before the deadline check, so a
        // condition that is true at the last pass still passes.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The 20 ms pause lets background threads progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As waitFor, with the main looper's clock running on too: list screens put off an update that follows the last one by under half a second. */
    public static void waitOnClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock 100 ms on, so an update put off by 500 ms
            // runs after about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** HomeActivity as the launcher starts it, with these permissions granted first. */
    public static HomeActivity home(String... granted) {
        // Granted before launch, so screens that check these permissions find them and ask for
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    /** The screen that presenter started last, which must host fragmentClass. */
    public static Activity next(Activity presenter, Class<?> fragmentClass) {
        waitFor("a screen started from " + presenter, () -> shadowOf(presenter).peekNextStartedActivity() != null); // links resolve first
        Intent intent = shadowOf(presenter).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(presenter).getNextStartedActivity();
        assertNotNull("nothing started from " + presenter, intent);
        // The screen is checked by its fragment_class extra, then rebuilt as
        // GenericFragmentActivity from the same intent.
        assertEquals(fragmentClass, intent.getSerializableExtra("fragment_class"));
        return Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
    }

    /** The visible views under root that match, in layout order. */
    public static List<View> find(View root, Predicate<View> what) {
        List<View> found = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree; results come depth-first, each view
        // before its children.
        if (root.getVisibility() != View.VISIBLE) return found;
        if (what.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), what));
        }
        return found;
    }

    /** Taps the first visible text as a user would: the nearest clickable view that holds it or lies over it. */
    public static void tap(View root, String text) {
        // contentEquals needs the whole text to match, so "Post" does not match "Posts".
        List<View> shown = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertTrue("no \"" + text + "\" in " + texts(root), !shown.isEmpty());
        // Walks up from the first match; each step searches the ancestor's whole visible subtree
        // and clicks the first clickable view there in layout order, which may be a sibling that
        // comes before the text.
        for (View v = shown.get(0); ; v = (View) v.getParent()) {
            List<View> clickable = find(v, View::hasOnClickListeners);
            if (!clickable.isEmpty()) {
                clickable.get(0).performClick();
                return;
            }
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Same visibility rule as find; empty or null texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
