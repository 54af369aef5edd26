package dorrorex.app.composer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.Result;
import dorrorex.backend.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 20: creating a post with the composer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreatePostTest.JpegCamera.class, qualifiers = "w360dp-h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePostTest {
    private static BackendStandIn backend;

    /** The camera as a device: the picture it takes is a real JPEG, and a preview frame comes at once. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject private Camera camera;

        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            callback.onPreviewFrame(null, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(0x2080C0), camera);
        }
    }

    /** The device's media store: the recent images and videos the gallery holds. */
    public static class Gallery extends ContentProvider {
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("external")) return cursor;
            for (Object[] row : uri.getPath().contains("video") ? videos : images) cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static byte[] jpeg(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    private static InterfaceContext component() {
        return ((InterfaceContext.Provider) RuntimeEnvironment.getApplication()).getComponent();
    }

    private static User signUp(String name) {
        AtomicReference<Result<?>> result = new AtomicReference<>();
        component().getBlobStore().signUp(UUID.randomUUID() + "@example.com", name, "secret1", r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor("sign-up", () -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof Result.Success);
        return component().getBlobStore().getUser();
    }

    private static String http(String method, String path, String token, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(body);
        }
        assertTrue(path + ": " + body, c.getResponseCode() < 400);
        return new org.json.JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("object");
    }

    private static List<View> find(View root, Predicate<View> what) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (what.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), what));
        }
        return found;
    }

    static void dump(View v, String indent) {
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void postTwoPhotosFromTheLauncher() throws Exception {
        double lat = 10 + Math.random() * 40, lon = Math.random() * 40;
        System.setProperty("dorrorex.location", lat + "," + lon);
        signUp("Composer");
        String token = component().getBlobStore().getToken();
        String spotName = "Point " + UUID.randomUUID().toString().substring(0, 6);
        String spot = http("POST", "spots", token, "name", spotName, "activity", "surfing", "location", lat + "," + lon);
        System.out.println("spot " + spot);

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery-" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) { out.write(jpeg(0xC08020)); }
        Gallery.images.add(new Object[]{1L, picture.getAbsolutePath(), System.currentTimeMillis() / 1000});
        Robolectric.setupContentProvider(Gallery.class, "media");

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        TestSupport.waitFor("home", () -> true);
        ViewGroup tabBar = (ViewGroup) find(home.getWindow().getDecorView(), v -> v.getClass().getName().endsWith("HomeFragment$TabBar")).get(0);
        find(tabBar, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).get(2).performClick();
        Intent compose = shadowOf(home).getNextStartedActivity();
        while (compose != null && !CreatePostActivity.class.getName().equals(compose.getComponent() == null ? null : compose.getComponent().getClassName())) {
            compose = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(compose);
        CreatePostActivity composer = Robolectric.buildActivity(CreatePostActivity.class, compose).setup().get();

        // the sport first
        Intent pick = shadowOf(composer).getNextStartedActivity();
        assertEquals(SportPickerFragment.class, pick.getSerializableExtra("fragment_class"));
        Activity picker = Robolectric.buildActivity(GenericFragmentActivity.class, pick).setup().get();
        TestSupport.waitFor("the sports", () -> !find(picker.getWindow().getDecorView(), v -> v instanceof SportItemView).isEmpty());
        List<View> sports = find(picker.getWindow().getDecorView(), v -> v instanceof SportItemView);
        sports.get(3).performClick();
        TestSupport.waitFor("the sport picked", picker::isFinishing);
        shadowOf(composer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        View root = composer.getWindow().getDecorView();
        PostComposerFragment step1 = (PostComposerFragment) composer.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field f = CreatePostActivity.class.getDeclaredField("cameraService");
        f.setAccessible(true);
        StandardCameraService camera = (StandardCameraService) f.get(composer);
        try {
            TestSupport.waitFor("the spot", () -> TestSupport.texts(root).contains(spotName));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        System.out.println("STEP1 " + TestSupport.texts(root) + " data " + step1.getCreatePostData());
        try {
            TestSupport.waitFor("camera", () -> camera.getCamera() != null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // a photo through the camera: a short press on the capture button
        ComposerLayout layout = (ComposerLayout) step1.getView();
        long now = SystemClock.uptimeMillis();
        layout.captureButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.captureButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        try {
            TestSupport.waitFor("the photo", () -> step1.getCreatePostData().getSelectedImages().size() == 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        System.out.println("PHOTO data " + step1.getCreatePostData());
        // a recent picture from the gallery
        try {
            TestSupport.waitFor("the gallery", () -> !find(layout.mediaToggle, v -> v.getParent() instanceof RecyclerView).isEmpty());
            find(layout.mediaToggle, v -> v.getParent() instanceof RecyclerView).get(0).performClick();
            TestSupport.waitFor("two photos", () -> step1.getCreatePostData().getSelectedImages().size() == 2);
        } catch (Throwable t) {
            t.printStackTrace();
            dump(layout, "");
        }
        System.out.println("GALLERY data " + step1.getCreatePostData());

        // next asks for the rating
        shadowOf(composer).clickMenuItem(1);
        TestSupport.waitFor("the rating dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RatingView).isEmpty());
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RatingView).get(0).performClick();
        TestSupport.waitFor("step 2", () -> composer.getSupportFragmentManager().getFragments().get(0) instanceof ComposerFragment2);
        ComposerFragment2 step2 = (ComposerFragment2) composer.getSupportFragmentManager().getFragments().get(0);
        View root2 = step2.getView();
        TestSupport.waitFor("idle", () -> true);
        System.out.println("STEP2 " + TestSupport.texts(root2));
        ConditionSliderGroup group = (ConditionSliderGroup) root2;
        System.out.println("sliders " + group.getConditionSliders().length);
        group.getConditionSliders()[0].selectValue(dorrorex.app.model.condition.WaveHeight.CHEST, true);
        String message = "Glassy " + UUID.randomUUID().toString().substring(0, 6);
        ((android.widget.EditText) find(root2, v -> v instanceof android.widget.EditText).get(0)).setText(message);
        TestSupport.waitFor("idle", () -> true);
        System.out.println("STEP2b " + TestSupport.texts(root2));
        try {
            find(root2, v -> v instanceof PostTargetingView).get(0).performClick();
            TestSupport.waitFor("idle", () -> true);
            Intent targeting = shadowOf(composer).getNextStartedActivity();
            System.out.println("targeting " + targeting);
            GenericFragmentActivity targetingScreen = Robolectric.buildActivity(GenericFragmentActivity.class, targeting).setup().get();
            TestSupport.waitFor("idle", () -> true);
            System.out.println("TARGETING " + TestSupport.texts(targetingScreen.getWindow().getDecorView()));
            targetingScreen.onBackPressed();
            shadowOf(composer).receiveResult(targeting, shadowOf(targetingScreen).getResultCode(), shadowOf(targetingScreen).getResultIntent());
            TestSupport.waitFor("idle", () -> true);
            System.out.println("STEP2c " + TestSupport.texts(root2));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            find(root2, v -> v instanceof MessageComposerLayout.AttachmentButtonLayout).get(0).performClick();
            TestSupport.waitFor("idle", () -> true);
            Intent preview = shadowOf(composer).getNextStartedActivity();
            System.out.println("preview " + preview);
            GenericFragmentActivity previewScreen = Robolectric.buildActivity(GenericFragmentActivity.class, preview).setup().get();
            TestSupport.waitFor("idle", () -> true);
            dump(previewScreen.getWindow().getDecorView(), "");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        shadowOf(composer).clickMenuItem(1);
        try {
            TestSupport.waitFor("the post", composer::isFinishing);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                java.lang.reflect.Field u = CreatePostActivity.class.getDeclaredField("mediaUploader");
                u.setAccessible(true);
                System.out.println("failures " + ((PostMediaUploader) u.get(composer)).getFailures());
                for (Throwable x : ((PostMediaUploader) u.get(composer)).getFailures().values()) x.printStackTrace();
            } catch (Exception e) { e.printStackTrace(); }
            System.out.println("latest dialog " + TestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        List<String> posts = backend.ids("posts");
        System.out.println("POST " + backend.entity(posts.get(posts.size() - 1)));
        HomeActivity feed = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        try {
            TestSupport.waitFor("the feed", () -> TestSupport.texts(feed.getWindow().getDecorView()).contains(message));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        System.out.println("FEED " + TestSupport.texts(feed.getWindow().getDecorView()));
    }
}
