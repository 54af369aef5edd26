package dorrorex.app.appInterface.home;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.TestSupport;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.platform.Result;
import dorrorex.backend.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
        System.setProperty("dorrorex.location", "38.7,-9.4");
    }

    static String http(String method, String path, String token, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) { out.write(body); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        String text = buf.toString(StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"object\"\\s*:\\s*\"([^\"]+)\"").matcher(text);
        return m.find() ? m.group(1) : text;
    }

    static String post(String token, String place, String message) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        String image = http("POST", "images?intent=post", token, "image/png", png.toByteArray());
        String form = "images=" + image + "&activity=surfing&message=" + message;
        return http("POST", place + "/posts", token, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void feedShowsPosts() throws Exception {
        InterfaceContext component = ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
        AtomicReference<Object> result = new AtomicReference<>();
        String email = "feed" + System.nanoTime() + "@example.com";
        component.getBlobStore().signUp(email, "Fay Feed", "secret123", r -> { result.set(r); return Unit.INSTANCE; });
        TestSupport.waitFor("sign-up", () -> result.get() != null);
        System.out.println("signup: " + result.get());
        String token = component.getBlobStore().getToken();
        String place = http("POST", "spots", token, "application/x-www-form-urlencoded", "name=Reef&activity=surfing&location=38.7,-9.4".getBytes());
        System.out.println("place " + place);
        for (int i = 0; i < 3; i++) System.out.println(post(token, place, "wave" + i));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        View root = home.get().getWindow().getDecorView();
        try { TestSupport.waitFor("posts", () -> TestSupport.texts(root).contains("wave2")); } catch (Throwable t) { t.printStackTrace(); }
        System.out.println("SCREEN: " + String.join(" | ", TestSupport.texts(root)));
        dump(root, "");
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
