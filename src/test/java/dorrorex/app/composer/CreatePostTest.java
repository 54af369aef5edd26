/*
 * Drives the post composer end to end under Robolectric, with native graphics and a tall screen,
 * against one backend shared by the class. The device is faked in three ways: a Camera shadow
 * returns a real JPEG, a ContentProvider registered under MediaStore's authority serves gallery
 * rows from static lists, and media files are written to the app's files folder. Each test places
 * the device at a random location, signs up, creates spots and posts by HTTP and opens the
 * composer from the home tab bar. It then goes through step 1 (spot and media) and step 2 (rating,
 * conditions, message), presses menu item 1 to post, and checks the backend's entities and the
 * home feed. Private composer fields are read by reflection to wait on the camera and the
 * uploader.
 */
package dorrorex.app.composer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import dorrorex.app.TestSupport;
import dorrorex.app.appInterface.home.HomeActivity;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.media.VideoFragment;
import dorrorex.app.media2.MediaContainer;
import dorrorex.app.model.condition.WaveHeight;
import dorrorex.backend.BackendStandIn;

import org.junit.Before;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

import static dorrorex.app.TestSupport.component;
import static dorrorex.app.TestSupport.signUp;
import static dorrorex.app.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a post with the composer, from the home screen's compose button: sport, spot,
 * camera and gallery media, rating, conditions, message, Facebook targeting, preview, upload and post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreatePostTest.JpegCamera.class, qualifiers = "w360dp-h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePostTest {
    /**
     * Set once in startBackend and shared by every test, so the posts and places from earlier
     * tests remain; the tests therefore compare counts before and after, or look for unique names.
     */
    private static BackendStandIn backend;

    /** The camera as a device: the picture it takes is a real JPEG, and a preview frame comes at once. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The real Camera this shadow belongs to, handed back to the callbacks because they expect
         * the camera that fired them.
         */
        @RealObject private Camera camera;

        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            // The preview callback runs at once on the calling thread with null frame data, so a
            // waiting preview gets its first frame without any real camera.
            callback.onPreviewFrame(null, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, with a 64x48 image made by jpeg(); the shutter and
            // raw callbacks are ignored, so code that depends on them is never reached.
            jpeg.onPictureTaken(jpeg(0x2080C0), camera);
        }
    }

    /** The device's media store: the recent images and videos the gallery holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows are added as they are to a MatrixCursor built from the caller's projection, so each
         * row must have exactly as many values as the app projects, in the same order; otherwise
         * addRow throws. Image rows here hold three values and video rows four.
         */
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI whose path lacks "external" gets an empty cursor; the others get the video
            // rows when the path contains "video" and the image rows otherwise. The static lists
            // are read on every query, so rows added after setup still show.
            if (!uri.getPath().contains("external")) return cursor;
            for (Object[] row : uri.getPath().contains("video") ? videos : images) cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Draws a 64x48 RGB image filled with the given colour and encodes it as JPEG with ImageIO. An
     * IOException becomes an AssertionError so that callers need no throws clause.
     */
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

    /** Each test fills the gallery it needs. */
    @Before
    public void emptyGallery() {
        Gallery.images.clear();
        Gallery.videos.clear();
    }

    /** A stand-in call that makes something; returns its id. */
    private static String http(String method, String path, String token, String... params) throws Exception {
        // Returns the "object" field of the JSON answer, which is the id of what was created, for
        // example the spot used as a path in spot + "/posts".
        return TestSupport.http(method, path, token, null, params).getString("object");
    }

    /** A file in the app's files folder holding these bytes, as a gallery or camera would leave it. */
    private static File saved(String prefix, String suffix, byte[] content) throws Exception {
        // A random UUID in the name keeps every test's file distinct inside the same files folder.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), prefix + UUID.randomUUID() + suffix);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Launches the composer from the home screen's compose button and picks surfing, the sport asked for first. */
    private static CreatePostActivity openComposer(HomeActivity home) {
        // The tab bar is found by the end of its class name, and the third clickable ImageView in
        // it (index 2) is taken to be the compose button.
        ViewGroup tabBar = (ViewGroup) find(home.getWindow().getDecorView(), v -> v.getClass().getName().endsWith("HomeFragment$TabBar")).get(0);
        find(tabBar, v -> v instanceof ImageView && v.hasOnClickListeners()).get(2).performClick();
        Intent compose = shadowOf(home).getNextStartedActivity();
        while (compose.getComponent() == null) compose = shadowOf(home).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), compose.getComponent().getClassName());
        CreatePostActivity composer = Robolectric.buildActivity(CreatePostActivity.class, compose).setup().get();
        // The composer starts the sport picker as soon as it is set up, so the first intent it
        // started must host SportPickerFragment.
        Intent pick = shadowOf(composer).getNextStartedActivity();
        assertEquals(SportPickerFragment.class, pick.getSerializableExtra("fragment_class"));
        Activity picker = Robolectric.buildActivity(GenericFragmentActivity.class, pick).setup().get();
        // The test waits until all four sport items are present before clicking the fourth,
        // because the list fills in asynchronously.
        TestSupport.waitFor("the sports", () -> find(picker.getWindow().getDecorView(), v -> v instanceof SportItemView).size() == 4);
        find(picker.getWindow().getDecorView(), v -> v instanceof SportItemView).get(3).performClick();
        TestSupport.waitFor("the sport picked", picker::isFinishing);
        // The picker was built as a separate activity, so its result code and intent are handed to
        // the composer by hand, paired with the same request intent.
        shadowOf(composer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return composer;
    }

    private static HomeActivity home() {
        // The home screen is built with location, camera, storage and audio permissions already
        // granted, so the composer never stops on a permission prompt.
        return TestSupport.home(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    private static String place() {
        // Latitude falls in [10, 50) and longitude in [0, 40). The same "lat,lon" string is set as
        // the dorrorex.location property and returned, so a spot created with it sits at exactly
        // the device's position.
        double lat = 10 + Math.random() * 40, lon = Math.random() * 40;
        System.setProperty("dorrorex.location", lat + "," + lon);
        return lat + "," + lon;
    }

    /** Steps on to step 2, choosing the first rating the rating dialog offers. */
    private static ConditionsAndSharingFragment rateAndGoOn(CreatePostActivity composer) {
        // Menu item 1 is the composer's forward action: on step 1 it asks for a rating, and on
        // step 2 it posts.
        shadowOf(composer).clickMenuItem(1);
        TestSupport.waitFor("the rating dialog", () -> ShadowDialog.getLatestDialog() != null
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RatingView).isEmpty());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RatingView).get(0).performClick();
        // The first fragment is polled until step 2 replaces step 1, then the step's view until it
        // shows "Crowd", so the sliders exist before anyone uses them.
        TestSupport.waitFor("step 2", () -> composer.getSupportFragmentManager().getFragments().get(0) instanceof ConditionsAndSharingFragment);
        ConditionsAndSharingFragment step2 = (ConditionsAndSharingFragment) composer.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor("step 2 shown", () -> step2.getView() != null && TestSupport.texts(step2.getView()).contains("Crowd"));
        return step2;
    }

    private static void type(View root, String message) {
        EditText input = (EditText) find(root, v -> v instanceof EditText).get(0);
        // The field gets focus before its text is set, so it behaves as if the user had typed into
        // it.
        input.requestFocus();
        input.setText(message);
    }

    @Test
    public void postAPhotoAndAGalleryPictureFromTheLauncher() throws Exception {
        String at = place();
        // someone to suggest, so the feed always starts with its follow suggestions
        TestSupport.http("POST", "app/registration", null, null, "emailAddress", UUID.randomUUID() + "@example.com", "password", "secret1", "name", "Cleo");
        signUp("Composer");
        String spotName = "Point " + UUID.randomUUID().toString().substring(0, 6);
        String spot = http("POST", "spots", component().getUserService().getToken(), "name", spotName, "activity", "surfing", "location", at);
        // Five earlier posts, each with an uploaded PNG, fill the feed to 6 items (one suggestion
        // and five posts), enough to scroll it.
        for (int i = 0; i < 5; i++) {
            String token = component().getUserService().getToken();
            String image = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "post").getString("object");
            http("POST", spot + "/posts", token, "images", image, "activity", "surfing", "message", "Earlier " + i);
        }
        File picture = saved("gallery-", ".jpg", jpeg(0xC08020));
        Gallery.images.clear();
        // A gallery row of id, absolute path and the current time in seconds, pointing at a real
        // JPEG file.
        Gallery.images.add(new Object[]{1L, picture.getAbsolutePath(), System.currentTimeMillis() / 1000});
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at index 0, so the composer has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        HomeActivity home = home();
        RecyclerView feed = (RecyclerView) find(home.getWindow().getDecorView(), v -> v instanceof RecyclerView).get(0);
        TestSupport.waitFor("the suggestions and the user's posts in the feed", () -> feed.getAdapter().getItemCount() == 6);
        // Scrolls far down on each poll until the first visible item is past 0, so the later check
        // that the feed has scrolled back to the new post means something.
        TestSupport.waitFor("the feed scrolled down", () -> {
            feed.scrollBy(0, 100_000);
            return ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition() > 0;
        });
        CreatePostActivity composer = openComposer(home);

        // step 1: the nearest spot, a photo taken with a short press, the recent picture from the gallery
        View root = composer.getWindow().getDecorView();
        PostComposerFragment step1 = (PostComposerFragment) composer.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor("the nearest spot", () -> TestSupport.texts(root).contains(spotName));
        // The composer's camera service is private and is read by reflection, only to wait until
        // it has opened a Camera.
        Field cameraField = CreatePostActivity.class.getDeclaredField("cameraService");
        cameraField.setAccessible(true);
        StandardCameraService camera = (StandardCameraService) cameraField.get(composer);
        ComposerLayout layout = (ComposerLayout) step1.getView();
        // One selection badge means the single gallery picture has been listed; clicking it
        // selects that picture.
        TestSupport.waitFor("the gallery", () -> find(layout.mediaToggle, v -> v instanceof SelectionBadgeView).size() == 1);
        find(layout.mediaToggle, v -> v instanceof SelectionBadgeView).get(0).performClick();
        TestSupport.waitFor("the picture", () -> step1.getCreatePostData().getSelectedImages().size() == 1);
        TestSupport.waitFor("the camera", () -> camera.getCamera() != null);
        long now = SystemClock.uptimeMillis();
        // Down and up share the same down time and are 50 ms apart, which makes a short press that
        // takes a photo.
        layout.captureButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.captureButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Two images means the gallery picture plus the photo taken with the camera.
        TestSupport.waitFor("two photos", () -> step1.getCreatePostData().getSelectedImages().size() == 2);

        // step 2: the rating asked for on the way, a condition, the message, the Facebook targeting, the preview
        ConditionsAndSharingFragment step2 = rateAndGoOn(composer);
        ConditionSliderGroup group = (ConditionSliderGroup) step2.getView();
        // Step 2 has three condition sliders; the first one set to CHEST is expected to come back
        // on the post as "chest".
        assertEquals(3, group.getConditionSliders().length);
        group.getConditionSliders()[0].selectValue(WaveHeight.CHEST, true);
        String message = "Glassy " + UUID.randomUUID().toString().substring(0, 6);
        type(group, message);
        find(group, v -> v instanceof PostTargetingView).get(0).performClick();
        TestSupport.waitFor("the targeting screen", () -> shadowOf(composer).peekNextStartedActivity() != null);
        Intent targeting = shadowOf(composer).getNextStartedActivity();
        GenericFragmentActivity targetingScreen = Robolectric.buildActivity(GenericFragmentActivity.class, targeting).setup().get();
        TestSupport.waitFor("the targets", () -> TestSupport.texts(targetingScreen.getWindow().getDecorView()).contains("Your timeline"));
        // Pressing back leaves the targeting screen with its result, which is then handed to the
        // composer by hand, as with the sport picker.
        targetingScreen.onBackPressed();
        shadowOf(composer).receiveResult(targeting, shadowOf(targetingScreen).getResultCode(), shadowOf(targetingScreen).getResultIntent());
        MessageComposerLayout.AttachmentButtonLayout media = (MessageComposerLayout.AttachmentButtonLayout)
                find(group, v -> v instanceof MessageComposerLayout.AttachmentButtonLayout).get(0);
        media.performClick();
        TestSupport.waitFor("the preview", () -> shadowOf(composer).peekNextStartedActivity() != null);
        Intent preview = shadowOf(composer).getNextStartedActivity();
        assertEquals(ImagePreviewFragment.class, preview.getSerializableExtra("fragment_class"));
        GenericFragmentActivity previewScreen = Robolectric.buildActivity(GenericFragmentActivity.class, preview).setup().get();
        // The preview must show both selected images, one PhotoView for each.
        TestSupport.waitFor("the previewed photos", () -> find(previewScreen.getWindow().getDecorView(), v -> v instanceof PhotoView).size() == 2);

        // the post: both photos uploaded, then sent to the spot; the feed reloads and scrolls up to it
        int before = backend.ids("posts").size();
        shadowOf(composer).clickMenuItem(1);
        // Posting is done when the composer finishes; by then both images must have been uploaded
        // and the post created.
        TestSupport.waitFor("the post", composer::isFinishing);
        List<String> posts = backend.ids("posts");
        assertEquals(before + 1, posts.size());
        // The last id in the posts list is taken to be the post just made.
        Map<String, Object> post = backend.entity(posts.get(posts.size() - 1));
        assertEquals(message, post.get("message"));
        assertEquals(spot, post.get("spot"));
        assertEquals("surfing", post.get("activity"));
        assertEquals(2, ((List<?>) post.get("images")).size());
        assertEquals("chest", ((Map<?, ?>) post.get("conditions")).get("waveHeight"));
        // The new post must be on the screen, and the first fully visible item must be position 1,
        // so the feed has scrolled back up to near the top.
        TestSupport.waitOnClock("the post in the feed", () -> TestSupport.texts(home.getWindow().getDecorView()).contains(message) && ((LinearLayoutManager) feed.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1);
        // Seven items: the six from before plus the new post.
        assertEquals(7, feed.getAdapter().getItemCount());
    }

    @Test
    public void postAGalleryVideoAndPlayItFromTheFeed() throws Exception {
        String at = place();
        signUp("Filmer");
        http("POST", "spots", component().getUserService().getToken(), "name", "Reel " + UUID.randomUUID(), "activity", "surfing", "location", at);
        File clip = saved("clip-", ".mp4", "clip bytes".getBytes(StandardCharsets.UTF_8));
        // the device's media retriever knows the clip by its path and its file URI: 64x48, three seconds, a frame at its middle
        for (String source : new String[]{clip.getAbsolutePath(), Uri.fromFile(clip).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF2080C0);
        // The frame is set at 1,500,000 microseconds, which is 1.5 s, the middle of the 3000 ms
        // clip.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1_500_000, frame);
        // Every source is reported to the media player as lasting 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        // Video rows have a fourth value, the duration in milliseconds, so the cursor needs one
        // column more than for images.
        Gallery.videos.add(new Object[]{3L, clip.getAbsolutePath(), System.currentTimeMillis() / 1000, 3000L});
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HomeActivity home = home();
        CreatePostActivity composer = openComposer(home);
        PostComposerFragment step1 = (PostComposerFragment) composer.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor("the nearest spot", () -> step1.getCreatePostData().getSpotId() != null);
        ComposerLayout layout = (ComposerLayout) step1.getView();

        // the clip's thumbnail: its frame and its duration
        TestSupport.waitFor("the clip's frame", () -> find(layout.mediaToggle, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getPixel(0, 0) == 0xFF2080C0).size() == 1);
        // 3000 ms is shown as "0:03".
        assertTrue(TestSupport.texts(layout.mediaToggle).contains("0:03"));
        find(layout.mediaToggle, v -> v instanceof SelectionBadgeView).get(0).performClick();
        // The test waits until the selected video has an entity id, meaning its upload has
        // finished before step 2 begins.
        TestSupport.waitFor("the clip uploaded", () -> step1.getCreatePostData().getSelectedVideos().size() == 1
                && step1.getCreatePostData().getSelectedVideos().get(0).getEntityId() != null);
        type(rateAndGoOn(composer).getView(), "Clip " + UUID.randomUUID().toString().substring(0, 6));
        shadowOf(composer).clickMenuItem(1);
        TestSupport.waitFor("the post", composer::isFinishing);

        // the post holds the uploaded clip, served under media/
        List<String> posts = backend.ids("posts");
        String video = (String) backend.entity(posts.get(posts.size() - 1)).get("video");
        // The served file's URL drops the "videos/" prefix from the id: "videos/abc" becomes
        // "<base>media/abc.mp4".
        String file = backend.baseUrl() + "media/" + video.replace("videos/", "") + ".mp4";
        assertEquals(file, ((Map<?, ?>) ((Map<?, ?>) backend.entity(video).get("transformations")).get("video.mobile")).get("url"));
        // Reading the URL must give back exactly the bytes written to the clip file, so the upload
        // carried the file's content unchanged.
        try (InputStream in = new URL(file).openStream()) {
            assertEquals("clip bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // the feed shows the video; tapped, it plays in the video screen
        RecyclerView feed = (RecyclerView) find(home.getWindow().getDecorView(), v -> v instanceof RecyclerView).get(0);
        TestSupport.waitOnClock("the video in the feed", () -> find(feed, v -> v instanceof MediaContainer.VideoView2 && v.isShown()
                && file.equals(String.valueOf(((MediaContainer.VideoView2) v).videoUri))).size() == 1);
        // The click goes to the media container whose video view is shown, and it must start
        // VideoFragment.
        find(feed, v -> v instanceof MediaContainer && ((MediaContainer) v).videoView.isShown()).get(0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFragment.class, play.getSerializableExtra("fragment_class"));
        // the player asks for landscape; the system shows it turned already
        org.robolectric.android.controller.ActivityController<GenericFragmentActivity> player = Robolectric.buildActivity(GenericFragmentActivity.class, play);
        // The orientation from the intent's "orientation" extra is applied before setup, with -1
        // when it is missing, so the player starts already turned.
        player.get().setRequestedOrientation(play.getIntExtra("orientation", -1));
        VideoView videoView = (VideoView) find(player.setup().get().getWindow().getDecorView(), v -> v instanceof VideoView).get(0);
        TestSupport.waitFor("the video playing", () -> file.equals(shadowOf(videoView).getVideoPath()));
    }

    @Test
    public void aPictureThatFailedToUploadEndsTheSendingWithItsError() throws Exception {
        String at = place();
        signUp("Broken Upload");
        http("POST", "spots", component().getUserService().getToken(), "name", "Bay " + UUID.randomUUID(), "activity", "surfing", "location", at);
        // Bytes that are not an image, so the upload of this gallery entry fails.
        File broken = saved("broken-", ".jpg", "not a picture".getBytes(StandardCharsets.UTF_8));
        Gallery.images.clear();
        Gallery.images.add(new Object[]{2L, broken.getAbsolutePath(), System.currentTimeMillis() / 1000});
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        CreatePostActivity composer = openComposer(home());
        PostComposerFragment step1 = (PostComposerFragment) composer.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor("the nearest spot", () -> step1.getCreatePostData().getSpotId() != null);
        ComposerLayout layout = (ComposerLayout) step1.getView();
        TestSupport.waitFor("the gallery", () -> find(layout.mediaToggle, v -> v instanceof SelectionBadgeView).size() == 1);
        find(layout.mediaToggle, v -> v instanceof SelectionBadgeView).get(0).performClick();
        Field uploaderField = CreatePostActivity.class.getDeclaredField("mediaUploader");
        uploaderField.setAccessible(true);
        PostMediaUploader uploader = (PostMediaUploader) uploaderField.get(composer);
        // The uploader's failure list is polled until the failure is recorded, so it already
        // exists when the post is attempted.
        TestSupport.waitFor("the failed upload", () -> !uploader.getFailures().isEmpty());
        type(rateAndGoOn(composer).getView(), "Lost picture");

        // the failure comes before the post is sent: the progress goes and the upload's error is shown
        int before = backend.ids("posts").size();
        shadowOf(composer).clickMenuItem(1);
        TestSupport.waitFor("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(composer.getString(R.string.err_technicalDifficulties)));
        // A progress dialog was shown during the attempt, but none is still showing once the error
        // has appeared.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The post count is unchanged and the composer stays open, so the user can still edit and
        // try again.
        assertEquals(before, backend.ids("posts").size());
        assertFalse(composer.isFinishing());
    }

    @Test
    public void emptyPostNewSpotAndAPostWithoutMedia() throws Exception {
        place();
        signUp("Spotless");
        CreatePostActivity composer = openComposer(home());
        PostComposerFragment step1 = (PostComposerFragment) composer.getSupportFragmentManager().getFragments().get(0);
        // Once the location is known no spot is chosen, because nothing has been created near this
        // random place.
        TestSupport.waitFor("the location", () -> step1.getCreatePostData().getCoordinates() != null);
        assertEquals(null, step1.getCreatePostData().getSpotId());
        ConditionsAndSharingFragment step2 = rateAndGoOn(composer);

        // nothing to post: the composer's own message
        shadowOf(composer).clickMenuItem(1);
        // An empty post shows the composer's own toast and never reaches the backend.
        assertEquals(composer.getString(R.string.msg_postCannotBeSharedBecauseEmpty), ShadowToast.getTextOfLatestToast());

        // no spot nearby: the user adds one, and the composer keeps it and stays open
        type(step2.getView(), "Flat today");
        TestSupport.waitFor("the message", () -> true);
        shadowOf(composer).clickMenuItem(1);
        // With no spot chosen, posting opens a dialog with a text field for the new spot's name.
        TestSupport.waitFor("the add spot dialog", () -> ShadowDialog.getLatestDialog() != null
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText).isEmpty());
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        String spotName = "Cove " + UUID.randomUUID().toString().substring(0, 6);
        ((EditText) find(add.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText(spotName);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thanks dialog is told apart from the add-spot dialog by being a different, showing
        // AlertDialog while the first one has closed.
        TestSupport.waitFor("the thanks", () -> ShadowDialog.getLatestDialog() != add && !add.isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(composer.isFinishing());
        // The new spot is looked for by its unique name among the backend's places.
        assertTrue(backend.ids("places").stream().anyMatch(id -> spotName.equals(backend.entity(id).get("name"))));

        // a message alone: the server's answer is shown, and nothing is posted
        int before = backend.ids("posts").size();
        shadowOf(composer).clickMenuItem(1);
        // The thanks dialog may still be the latest, so the wait ignores any dialog that shows the
        // thank-you text and only accepts the server's answer.
        TestSupport.waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && !TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(composer.getString(R.string.msg_thankYou)));
        // The backend refuses a post with no photo or video, and its message is shown as it
        // stands.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A post needs a photo or a video."));
        assertEquals(before, backend.ids("posts").size());
        assertFalse(composer.isFinishing());
    }
}
