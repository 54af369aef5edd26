package dorrorex.app.expertInterface.experts.availability;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import dorrorex.app.TestSupport;
import dorrorex.app.expertInterface.experts.booking.BankDetailsView;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.backend.BackendStandIn;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 26: managing one's own expert profile. */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** A new user signed up through the app's UserService, with an expert profile made as the management page makes it. */
    private static String expert() throws Exception {
        TestSupport.signUp("Coach");
        Request request = new Request.Builder().url(backend.baseUrl() + "users/" + component().getBlobStore().getUser().id + "/experts")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "sports=surf"))
                .header("Authorization", "Bearer " + component().getBlobStore().getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Matcher m = Pattern.compile("\"object\":\"(experts/[^\"]+)\"").matcher(response.body().string());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    private static Activity follow() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
    }

    private static String screen(Activity activity) {
        return String.join(" | ", TestSupport.texts(activity.getWindow().getDecorView()));
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, into);
        return into;
    }

    private static void tap(Activity activity, String text) {
        for (TextView t : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (!text.contentEquals(t.getText())) continue;
            for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) { v.performClick(); return; }
            }
        }
        throw new AssertionError("nothing to tap: " + text + " in " + screen(activity));
    }

    private static MenuItem menuItem(Activity activity, CharSequence title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) if (title.equals(menu.getItem(i).getTitle())) return menu.getItem(i);
        return menu.size() == 1 ? menu.getItem(0) : null;
    }

    @Test
    public void managementPageBankDetailsPublishAndEmail() throws Exception {
        String expert = expert();
        Id expertId = new Id(expert.substring("experts/".length()), IdType.EXPERT);

        // the management web page at the web base URL, signed in; the page tells the app the expert exists
        Activity presenter = Robolectric.buildActivity(Activity.class).setup().get();
        component().getExpertNavigator().openExpertSettings(presenter);
        Activity management = follow();
        WebView web = all(management.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(backend.baseUrl()));
        assertTrue(page.getLastLoadedUrl().contains(component().getBlobStore().getToken()));
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        Object bridge = page.getJavascriptInterface("androidNativeHandler");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.invoke(bridge, "{\"command\":\"didCreateExpert\"}");
        TestSupport.waitFor("the expert to load", () -> component().getBlobStore().getUser().picture != null);
        assertEquals(expertId, component().getBlobStore().getUser().picture.id);

        // the page's navigation button calls back into the page
        post.invoke(bridge, "{\"command\":\"setNavigationBarButton\",\"parameters\":{\"side\":\"right\",\"title\":\"Save\",\"callback\":\"save\"}}");
        TestSupport.waitFor("the bridge's message", () -> true);
        MenuItem save = menuItem(management, "Save");
        assertNotNull(save);
        management.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
        TestSupport.waitFor("the callback", () -> page.getLastEvaluatedJavascript() != null);
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("save()"));

        // payout bank details
        component().getExpertNavigator().openAvailabilityCalendar(expertId, management);
        Activity bank = follow();
        TestSupport.waitFor("the bank form", () -> !all(bank.getWindow().getDecorView(), BankDetailsView.class, new ArrayList<>()).get(0).getHidden());
        BankDetailsView form = all(bank.getWindow().getDecorView(), BankDetailsView.class, new ArrayList<>()).get(0);
        form.getContentView().getEditTextCardContainer().getAccountHolderNameEditText().setText("Coach Name");
        form.getContentView().getEditTextCardContainer().getBankNameEditText().setText("Surf Bank");
        form.getContentView().getEditTextCardContainer().getAgencyNumberEditText().setText("0001");
        form.getContentView().getEditTextCardContainer().getAccountNumberEditText().setText("123456");
        form.getContentView().getEditTextCardContainer().getTaxNumberEditText().setText("12345678909");
        bank.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(bank, "Save"));
        TestSupport.waitFor("the bank details to be saved", bank::isFinishing);

        // publish from the expert settings list (the stand-in refuses it without payout details)
        component().getExpertNavigator().openPricingSettings(expertId, management);
        Activity settings = follow();
        TestSupport.waitFor("the settings list", () -> screen(settings).contains("Publish profile"));
        tap(settings, "Publish profile");
        TestSupport.waitFor("the profile to be published", () -> screen(settings).contains("Unpublish profile"));
        assertEquals(true, backend.entity(expert).get("published"));

        // email verification: progress, then the check-your-inbox alert
        tap(settings, "Verify email address");
        TestSupport.waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, backend.entity(expert).get("emailAddressVerified"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // close from the page
        post.invoke(bridge, "{\"command\":\"close\"}");
        TestSupport.waitFor("the page to close", management::isFinishing);
    }
}
