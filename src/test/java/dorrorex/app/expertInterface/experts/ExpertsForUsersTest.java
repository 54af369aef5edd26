package dorrorex.app.expertInterface.experts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dorrorex.app.interfaces.InterstateButton;

import dorrorex.app.TestSupport;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.backend.BackendStandIn;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 24: experts for users (experiences, expert pages, coupons). */
@RunWith(RobolectricTestRunner.class)
public class ExpertsForUsersTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** Signs a new user up through the app's UserService; returns the stand-in id "users/...". */
    static String signUp(String name) {
        return "users/" + TestSupport.signUp(name).id.getIdentifier();
    }

    /** Plain HTTP to the stand-in as the signed-in user, for what the app has no call for. */
    static String http(String method, String path, String form) throws Exception {
        RequestBody body = form == null ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        Request request = new Request.Builder().url(backend.baseUrl() + path).method(method, body)
                .header("Authorization", "Bearer " + component().getBlobStore().getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            assertTrue(text, response.isSuccessful());
            return text;
        }
    }

    /** A published expert of a new user, the way the management web page makes one; returns its id. */
    static Id publishedExpert(String name) throws Exception {
        String user = signUp(name);
        Matcher m = Pattern.compile("\"object\":\"experts/([^\"]+)\"").matcher(http("POST", user + "/experts", "sports=surf"));
        assertTrue(m.find());
        String expert = "experts/" + m.group(1);
        http("POST", expert + "/payoutDestinations", "type=bankAccount&data.accountNumber=1&data.agencyNumber=2"
                + "&data.bankName=B&data.countryCode=BR&data.holderTaxpayerId=3&data.holderName=" + name);
        http("PATCH", expert, "published=true");
        component().getBlobStore().logOut();
        return new Id(m.group(1), IdType.EXPERT);
    }

    /** The activity that the last navigation started, built and shown. */
    static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
    }

    static Activity presenter() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String screen(Activity activity) {
        return String.join(" | ", TestSupport.texts(activity.getWindow().getDecorView()));
    }

    static <T extends View> T find(View root, Class<T> type, int index) {
        List<View> all = new java.util.ArrayList<>();
        collect(root, type, all);
        return type.cast(all.get(index));
    }

    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) into.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
    }

    @After
    public void clearLocation() {
        System.clearProperty("dorrorex.location");
    }

    @Test
    public void experiencesListPublishedExpertsAndTheirPages() throws Exception {
        String name = "Coach" + UUID.randomUUID().toString().substring(0, 6);
        Id expert = publishedExpert(name);
        signUp("Student");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("dorrorex.location", "38.7,-9.4");

        component().getExpertNavigator().openWidgetGroup(null, presenter());
        Activity experiences = follow();
        TestSupport.waitFor("the experiences list", () -> screen(experiences).contains(name));

        component().getExpertNavigator().openExpertEdit(expert, experiences);
        Activity details = follow();
        TestSupport.waitFor("the expert's details", () -> screen(details).contains("50.00"));
        assertTrue(screen(details), screen(details).contains(name));
    }

    @Test
    public void couponRedemption() throws Exception {
        String user = signUp("Redeemer");
        String code = "SURF" + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        backend.addCoupon(code, "Free lesson", "Your first session is on us.");

        component().getExpertNavigator().openCouponScreen(presenter());
        Activity entry = follow();
        EditText field = find(entry.getWindow().getDecorView(), EditText.class, 0);
        field.setText("NOSUCHCODE");
        field.onEditorAction(6);
        TestSupport.waitFor("the server's error", () -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(TestSupport.texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("This coupon code is not valid."));
        ShadowAlertDialog.getLatestDialog().dismiss();

        field.setText(code.toLowerCase());
        field.onEditorAction(6);
        TestSupport.waitFor("the success screen", () -> screen(entry).contains("Your first session is on us."));
        assertTrue(screen(entry), screen(entry).contains("Free lesson"));
        assertTrue(((List<?>) backend.entity(user).get("redeemedCoupons")).contains(code));
        find(entry.getWindow().getDecorView(), InterstateButton.class, 0).performClick();
        TestSupport.waitFor("the action to close the screen", entry::isFinishing);
    }
}
