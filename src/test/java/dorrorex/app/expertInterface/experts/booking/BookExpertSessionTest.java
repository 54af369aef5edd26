/*
 * Robolectric tests that drive booking an expert's session through its screens. Each test first
 * creates an expert and its free times with HTTP calls to a backend that is started once for the
 * class. It then signs up the booking user, opens BookExpertSessionActivity through the expert
 * navigator, picks tomorrow, and moves through the fragments tagged SCHEDULE, CONTACT_INFORMATION,
 * CHECKOUT, PAYMENT and COMPLETED by tapping views found with the recursive `all` search. Checks
 * read on-screen texts, the latest dialog from ShadowDialog, and the entities stored in the
 * backend. The last test builds BookingTableView on its own and checks its corner label.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.stripe.android.Stripe;

import dorrorex.app.TestSupport;
import dorrorex.app.expertInterface.view.ChargeSourceRow;
import dorrorex.app.expertInterface.view.CheckoutSheetView;
import dorrorex.app.expertInterface.view.CreditCardFormView;
import dorrorex.app.expertInterface.view.WaiverView;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.model.payment.ChargeSourceProvider;
import dorrorex.backend.BackendStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneOffset;

import java.util.ArrayList;
import java.util.List;

import static dorrorex.app.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a session from an expert's page, step by step. */
@RunWith(RobolectricTestRunner.class)
public class BookExpertSessionTest {
    /**
     * Shared by every test in the class; `count` and the entity checks read from it to see what
     * the app actually sent.
     */
    private static BackendStandIn backend;

    /**
     * Runs once for the whole class, so users, experts and bookings pile up across tests; the
     * helpers filter by the student's path instead of expecting an empty store.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Runs after every test, including a failing one, so a test that turned card acceptance on
     * cannot leave it on for later tests.
     */
    @After
    public void resetBilling() {
        Stripe.setTestCardsAccepted(false);
    }

    /**
     * Returns the user's path, e.g. "users/abc" for identifier "abc"; bookings store this path as
     * "student", and backend.entity takes it as a key.
     */
    private static String signUp(String name) {
        return "users/" + TestSupport.signUp(name).id.getIdentifier();
    }

    /** An expert (of a new user, set up as its owner would, with a picture, teaching at Pier Beach) free from 10:00 UTC tomorrow for the given time. */
    private static Id expertFreeTomorrow(int minutes, int sessionMinutes, boolean equipmentRequired, long... extraStarts) throws Exception {
        // The token is read right after signUp, so the calls below act as this new user, who then
        // owns the expert.
        String user = signUp("Carla Coach");
        String token = component().getUserService().getToken();
        // The POST answers with the created object's path in "object", e.g. "experts/xyz", and the
        // later calls use that path directly.
        String expert = TestSupport.http("POST", user + "/experts", token, null, "sports", "surfing").getString("object");
        String picture = TestSupport.http("POST", "images", token, TestSupport.PNG, "intent", "expertPicture").getString("object");
        // A price of 40.00 per session is what makes two sessions show as 80.00 in the card test.
        TestSupport.http("PATCH", expert, token, null, "price.amount", "40.00", "sessionSettings.duration", String.valueOf(sessionMinutes),
                "sessionSettings.equipmentRequired", String.valueOf(equipmentRequired), "designation", "Surf coach", "picture", picture);
        // The spot is created on its own and then linked to the expert by a second PATCH.
        String spot = TestSupport.http("POST", "spots", token, null, "name", "Pier Beach", "activity", "surf", "location", "38.7,-9.4").getString("object");
        TestSupport.http("PATCH", expert, token, null, "spot", spot);
        // Tomorrow at 10:00 UTC as epoch seconds; the first window ends minutes*60 later, so 180
        // minutes gives 10:00 to 13:00.
        long start = tomorrow().atTime(10, 0).toEpochSecond(ZoneOffset.UTC);
        TestSupport.http("POST", expert + "/availabilities", token, null, "available", "true", "start", String.valueOf(start), "end", String.valueOf(start + minutes * 60));
        // Each extra offset, in seconds from 10:00, adds a window one session long; e.g. 300 with
        // 15-minute sessions adds 10:05 to 10:20.
        for (long extra : extraStarts) {
            TestSupport.http("POST", expert + "/availabilities", token, null,
                    "available", "true", "start", String.valueOf(start + extra), "end", String.valueOf(start + extra + sessionMinutes * 60));
        }
        // Leaves no one signed in, so callers must sign up the booking user after this helper
        // returns.
        component().getUserService().logOut();
        // Drops the "experts/" prefix because Id takes the bare identifier along with its type.
        return new Id(expert.substring("experts/".length()), IdType.EXPERT);
    }

    /**
     * Uses UTC, like the availability times, so "tomorrow" is the same day on both sides.
     */
    private static LocalDate tomorrow() {
        return LocalDate.now(ZoneOffset.UTC).plusDays(1);
    }

    /** Opens the booking from the expert's page as its book button does, and shows tomorrow's times. */
    private static BookExpertSessionActivity openBooking(Id expert) {
        // A plain activity plays the expert page; the navigator starts the booking from it, and
        // Robolectric records the intent instead of launching it.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        component().getExpertNavigator().openBookingSession(expert, page);
        Intent next = shadowOf(page).getNextStartedActivity();
        // The recorded intent is passed to a real build of the booking activity, so that activity
        // gets exactly the extras the navigator put in.
        BookExpertSessionActivity activity = Robolectric.buildActivity(BookExpertSessionActivity.class, next).setup().get();
        // Waits until the schedule fragment has a view and its date picker is visible, because the
        // dates load after setup.
        TestSupport.waitFor("the time slots", () -> picker(activity) != null
                && picker(activity).getDatePickerViewGroup().getVisibility() == View.VISIBLE);
        // Day cells are matched by their day-of-month text, e.g. "17". Only cells with a click
        // listener are tapped, and the loop stops at the first match.
        String day = String.valueOf(tomorrow().getDayOfMonth());
        for (BookingSessionPicker.DayCircleView cell : all(picker(activity), BookingSessionPicker.DayCircleView.class)) {
            if (cell.hasOnClickListeners() && day.equals(String.valueOf(cell.getText()))) {
                cell.performClick();
                break;
            }
        }
        // Choosing the day loads its times, so this waits until at least one time row is bound.
        TestSupport.waitFor("tomorrow's times", () -> slots(activity).size() > 0);
        return activity;
    }

    private static BookingSessionPicker picker(BookExpertSessionActivity activity) {
        // The schedule step is the fragment tagged "SCHEDULE", and its root view is the picker.
        // This returns null until the fragment exists, which the wait in openBooking relies on.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("SCHEDULE");
        return f == null ? null : (BookingSessionPicker) f.getView();
    }

    private static List<TextView> slots(BookExpertSessionActivity activity) {
        // Collects the TextViews of the currently bound rows only, not the adapter's full count;
        // the overlap test reads the adapter when it needs the total.
        return all(all(picker(activity).getTimePickerViewGroup(), RecyclerView.class).get(0), TextView.class);
    }

    /** Taps the time at this place in the day's list, scrolling to it first. */
    private static void tapTime(BookExpertSessionActivity activity, int position) {
        RecyclerView times = all(picker(activity).getTimePickerViewGroup(), RecyclerView.class).get(0);
        // A RecyclerView only binds holders near the visible area, and
        // findViewHolderForAdapterPosition returns null for others, so the list scrolls and waits
        // before the tap.
        times.scrollToPosition(position);
        TestSupport.waitFor("time " + position, () -> times.findViewHolderForAdapterPosition(position) != null);
        times.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps these times, then "Book": the contact step, with the user's data loaded. */
    private static BookingProfileView contactStep(BookExpertSessionActivity activity, int... positions) {
        // With no positions given, only times tapped earlier count, as in the card test.
        for (int position : positions) tapTime(activity, position);
        // The first Button in the button container is taken as "Book".
        all(picker(activity).getButtonContainer(), Button.class).get(0).performClick();
        BookingProfileView contact = (BookingProfileView) step(activity, "CONTACT_INFORMATION");
        // A non-empty name field shows that the user's data has reached the form.
        TestSupport.waitFor("the user's data", () -> contact.getName().length() > 0);
        return contact;
    }

    private static View step(BookExpertSessionActivity activity, String step) {
        // The tag is also the step name. Both the fragment and its view are awaited, because the
        // view is created after the fragment is added.
        TestSupport.waitFor(step, () -> activity.getSupportFragmentManager().findFragmentByTag(step) != null
                && activity.getSupportFragmentManager().findFragmentByTag(step).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(step).getView();
    }

    private static String dialogMessage() {
        // Progress dialogs are skipped, so a spinner shown while a request runs is not taken for
        // the answer.
        TestSupport.waitFor("a message", () -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Clearing here makes the next call wait for a new dialog instead of returning this one
        // again.
        ShadowDialog.reset();
        // Joins every text in the dialog, message and buttons, e.g. "Not found: nobody | OK".
        return String.join(" | ", TestSupport.texts(d.getWindow().getDecorView()));
    }

    /**
     * Depth-first, with each view before its children and children in index order, so get(0) is
     * the first match in that order; a non-ViewGroup ends the recursion.
     */
    static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Drawn as the screen draws it, the button is a solid shape in the primary colour, darker when pressed, with its white label on it. */
    private static void assertShows(Button button) {
        // Width and height are zero before layout, and Bitmap.createBitmap rejects a zero size.
        TestSupport.waitFor("the button laid out", () -> button.getWidth() > 0 && button.getHeight() > 0);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(drawn));
        // The middle of the width at y=1, just inside the top edge, is read so that the background
        // is sampled and not the label.
        assertEquals(button.getText() + ": background", 0xFFFF7A00, drawn.getPixel(button.getWidth() / 2, 1));
        int white = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            // Masking with 0xFFFFFF ignores alpha, so any fully white pixel counts toward the
            // label.
            for (int y = 0; y < drawn.getHeight(); y++) if ((drawn.getPixel(x, y) & 0xFFFFFF) == 0xFFFFFF) white++;
        }
        assertTrue(button.getText() + ": the label", button.getText().length() > 0 && white > 0);
        // Pressed is set only for one redraw into the same bitmap and then cleared, so the button
        // is left as it was found.
        button.setPressed(true);
        button.draw(new android.graphics.Canvas(drawn));
        button.setPressed(false);
        assertEquals(button.getText() + ": pressed", 0xFFC75B00, drawn.getPixel(button.getWidth() / 2, 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bookTwoSessionsPayingByCard() throws Exception {
        // A 180-minute window of 60-minute sessions gives three times; tapping two gives 2 × 40.00
        // = 80.00 at checkout.
        Id expert = expertFreeTomorrow(180, 60, false);
        String student = signUp("Student");
        BookExpertSessionActivity activity = openBooking(expert);

        // two of tomorrow's three times, then "Book"; a new user gives a phone number first
        tapTime(activity, 0);
        tapTime(activity, 1);
        // Checked after two times are selected, once the Book button is showing.
        assertShows(all(picker(activity).getButtonContainer(), Button.class).get(0));
        BookingProfileView contact = contactStep(activity);
        contact.getContentView().getPhoneInputView().getPhoneNumberEditText().setText("+49 151 23456789");
        assertShows(contact.getContentView().getSaveProfileButton());
        contact.getContentView().getSaveProfileButton().performClick();

        // checkout: no card yet, so the card row leads to the card form
        CheckoutSheetView checkout = (CheckoutSheetView) step(activity, "CHECKOUT");
        // The checkout content arrives after its view exists, so the charge-source row is awaited
        // before any text checks.
        TestSupport.waitFor("the checkout", () -> !all(checkout, ChargeSourceRow.class).isEmpty());
        assertTrue(String.join("|", TestSupport.texts(checkout)), String.join("|", TestSupport.texts(checkout)).contains("80.00"));
        // the sheet names the expert, with the picture, which shows once loaded
        TestSupport.waitFor("the expert", () -> TestSupport.texts(checkout).containsAll(java.util.Arrays.asList("Carla Coach", "Surf coach")));
        // The first ImageView inside the first ExpertImageView holds the expert's picture.
        android.widget.ImageView picture = all(all(checkout, dorrorex.app.expertInterface.ExpertImageView.class).get(0), android.widget.ImageView.class).get(0);
        TestSupport.waitOnClock("the picture", () -> picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
        // and the place it teaches at, named and mapped
        assertTrue(TestSupport.texts(checkout).contains("Pier Beach"));
        all(checkout, com.google.android.gms.maps.MapView.class).get(0).getMapAsync(map ->
                assertEquals("38.7,-9.4", map.getCameraTarget().latitude + "," + map.getCameraTarget().longitude));
        all(checkout, ChargeSourceRow.class).get(0).performClick();

        CreditCardFormView form = (CreditCardFormView) step(activity, "PAYMENT");
        // After the switch changes, the form's provider flips to Stripe asynchronously, hence the
        // wait on the next line.
        all(form, android.widget.Switch.class).get(0).setChecked(false); // not a resident of Brazil: Stripe
        TestSupport.waitFor("the Stripe form", () -> form.getContentView().getCreditCardService().getChargeSourceProvider() == ChargeSourceProvider.STRIPE);
        // The fields are used by index in tree order: name on card, number, expiry, CVC.
        List<EditText> card = all(form.getContentView().getCreditCardInformationContainer(), EditText.class);
        card.get(0).setText("Stu Dent");
        card.get(1).setText("4242424242424242");
        card.get(2).setText("12/30");
        card.get(3).setText("123");

        // the billing stand-in declines unless told otherwise
        ShadowDialog.reset();
        form.getContentView().getAddEditCardButton().performClick();
        String declined = dialogMessage();
        assertTrue(declined, declined.contains("technical difficulties"));
        // No booking for this student proves that the declined card created none.
        assertEquals(0, count("expert-bookings", student));

        // The same filled form is sent again, and success returns to the CHECKOUT step.
        Stripe.setTestCardsAccepted(true);
        assertShows(form.getContentView().getAddEditCardButton());
        form.getContentView().getAddEditCardButton().performClick();
        CheckoutSheetView paid = (CheckoutSheetView) step(activity, "CHECKOUT");
        TestSupport.waitFor("the waiver row", () -> !all(paid, WaiverView.class).isEmpty());

        // the waiver opens as a PDF through the app's file provider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        all(paid, WaiverView.class).get(0).performClick();
        TestSupport.waitFor("the waiver", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertEquals("dorrorex.app.fileprovider", pdf.getData().getAuthority());
        // The file is found under files/waivers by the URI's last segment. ISO-8859-1 maps each
        // byte to one char, so the "%PDF" header can be compared as text.
        java.io.File waiver = new java.io.File(new java.io.File(activity.getFilesDir(), "waivers"), pdf.getData().getLastPathSegment());
        assertTrue(new String(java.nio.file.Files.readAllBytes(waiver.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // the booking, which the app's Mixpanel tracker records as it hands it on
        List<String> tracked = new java.util.concurrent.CopyOnWriteArrayList<>();
        timber.log.Timber.Tree recorder = new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                tracked.add(message);
            }
        };
        // Planted before the booking is sent, so the tracker's "Expert booked" message is caught.
        timber.log.Timber.plant(recorder);
        // equipment is not required, so the user's choice is offered and sent
        paid.getContentView().bringsOwnEquipmentView.equipmentView.setChecked(true);

        // a coupon redeemed from the sheet lowers the price to book for
        backend.addCoupon("TEN-" + student.hashCode(), "Ten off", "Ten percent off this booking", 10);
        all(paid, dorrorex.app.expertInterface.view.CouponEntryRow.class).get(0).performClick();
        // The coupon row starts its screen for a result. The test builds that screen itself from
        // the recorded intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        android.app.Activity coupon = Robolectric.buildActivity(dorrorex.app.interfaces.GenericFragmentActivity.class, asked.intent).setup().get();
        // Sets the calling activity so the coupon screen can hand back a result.
        shadowOf(coupon).setCallingActivity(activity.getComponentName());
        EditText code = all(coupon.getWindow().getDecorView(), EditText.class).get(0);
        // Typed in lower case while stored as "TEN-…"; the test expects it to be accepted, so the
        // lookup is matched regardless of case.
        code.setText("ten-" + student.hashCode());
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor("the coupon's answer", () -> TestSupport.texts(coupon.getWindow().getDecorView()).contains("Ten percent off this booking"));
        all(coupon.getWindow().getDecorView(), dorrorex.app.interfaces.InterstateButton.class).get(0).performClick();
        TestSupport.waitOnClock("the coupon screen closed", coupon::isFinishing);
        // Robolectric does not route the result between separately built activities, so it is
        // passed back by hand with the coupon screen's result code and no data.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(coupon).getResultCode(), null);
        TestSupport.waitFor("the sale price", () -> String.join("|", TestSupport.texts(paid.book)).contains("72.00"));

        // Ticks the waiver's first CompoundButton, accepting it before Book is pressed.
        all(all(paid, WaiverView.class).get(0), CompoundButton.class).get(0).setChecked(true);
        assertShows(all(paid.book, Button.class).get(0));
        all(paid.book, Button.class).get(0).performClick();

        View done = step(activity, "COMPLETED");
        TestSupport.waitFor("the confirmation", () -> !TestSupport.texts(done).isEmpty());
        assertEquals(1, count("expert-bookings", student));
        java.util.Map<String, Object> booking = null;
        // Keeps the last booking by this student; the count above proves there is exactly one.
        for (String id : backend.ids("expert-bookings")) if (student.equals(backend.entity(id).get("student"))) booking = backend.entity(id);
        assertEquals(Boolean.TRUE, booking.get("bringsOwnEquipment"));
        assertTrue(String.valueOf(booking.get("salePrice")), String.valueOf(booking.get("salePrice")).contains("72.00"));
        TestSupport.waitFor("the booking tracked", () -> tracked.stream().anyMatch(m -> m.startsWith("track event: ") && m.contains("Expert booked")));
        timber.log.Timber.uproot(recorder);
        // Spaces are removed before the digits are compared, so the stored format's spacing does
        // not matter.
        assertTrue(String.valueOf(backend.entity(student).get("mobilePhoneNumber")).replace(" ", "").contains("4915123456789"));
    }

    @Test
    public void atMostTenTimesThatNeverOverlap() throws Exception {
        // twelve quarter-hours from 10:00, and one more from 10:05 that overlaps the first
        Id expert = expertFreeTomorrow(180, 15, false, 300);
        signUp("Busy");
        BookExpertSessionActivity activity = openBooking(expert);
        // The adapter counts all 13 times, including rows not bound on screen.
        RecyclerView times = all(picker(activity).getTimePickerViewGroup(), RecyclerView.class).get(0);
        assertEquals(13, times.getAdapter().getItemCount());
        // in time order: 10:05 comes second
        assertTrue(slots(activity).get(1).getText().toString(), slots(activity).get(1).getText().toString().contains(":05"));

        // Position 0 is 10:00–10:15 and position 1 is 10:05–10:20; the second tap overlaps the
        // first and is refused with a dialog.
        tapTime(activity, 0);
        tapTime(activity, 1);
        assertTrue(dialogMessage().contains("overlaps"));
        // For i ≥ 2, position i starts at 10:00 + (i−1)×15 minutes, so 2..10 are 10:15 to 12:15;
        // with 10:00 that makes ten chosen.
        for (int i = 2; i < 11; i++) tapTime(activity, i);
        // Position 11 (12:30) would be the eleventh time, so it is refused and the list stays at
        // 10 items.
        tapTime(activity, 11);
        assertTrue(dialogMessage().contains("at most 10"));
        assertEquals(10, all(picker(activity).getButtonContainer(), RecyclerView.class).get(0).getAdapter().getItemCount());
    }

    @Test
    public void anExpertTheServerDoesNotKnowShowsItsError() {
        // A signed-in user is needed to open the booking; no expert "nobody" is ever created.
        signUp("Lost");
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        component().getExpertNavigator().openBookingSession(new Id("nobody", IdType.EXPERT), page);
        Robolectric.buildActivity(BookExpertSessionActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // the server's answer is final, so it is shown, with no retry, rather than retried in silence
        assertEquals("Not found: nobody | OK", dialogMessage());
    }

    @Test
    public void cardFormChecksNumberExpiryCvcAndCpf() throws Exception {
        // A 60-minute window of 60-minute sessions gives exactly one time, with equipment
        // required.
        Id expert = expertFreeTomorrow(60, 60, true);
        signUp("Careful");
        BookExpertSessionActivity activity = openBooking(expert);
        BookingProfileView contact = contactStep(activity, 0);
        contact.getContentView().getPhoneInputView().getPhoneNumberEditText().setText("+49 151 23456780");
        contact.getContentView().getSaveProfileButton().performClick();
        CheckoutSheetView checkout = (CheckoutSheetView) step(activity, "CHECKOUT");
        TestSupport.waitFor("the card row", () -> !all(checkout, ChargeSourceRow.class).isEmpty());
        // equipment is required: the request sends that, so the sheet says it and offers no switch
        assertTrue(TestSupport.texts(checkout).toString(), TestSupport.texts(checkout).contains("You must bring own equipment"));
        // When equipment is required, the sheet builds no switch, so the field stays null.
        assertEquals(null, checkout.getContentView().bringsOwnEquipmentView.equipmentView);
        all(checkout, ChargeSourceRow.class).get(0).performClick();
        CreditCardFormView form = (CreditCardFormView) step(activity, "PAYMENT");

        // a resident of Brazil pays through EBANX, which also needs a well-formed CPF
        List<EditText> card = all(form.getContentView().getCreditCardInformationContainer(), EditText.class);
        card.get(0).setText("Stu Dent");
        // With the switch left on, the form uses EBANX. The number, the expiry 01/20 and the CPF
        // "123" are each expected to be rejected.
        card.get(1).setText("4242424242424241");
        card.get(2).setText("01/20");
        card.get(3).setText("12");
        // A Kotlin internal member reached from Java carries its module suffix in the name.
        form.getContentView().getAdditionalInformationContainer().getTaxNumberEditText$expert_interface_release().setText("123");
        form.getContentView().getAddEditCardButton().performClick();
        List<String> errors = errors(form);
        assertTrue(errors.toString(), errors.contains("Invalid card number.") && errors.contains("The card has expired.")
                && errors.contains("Invalid CPF number."));

        // elsewhere Stripe's rules hold: the CVC has three digits
        all(form, android.widget.Switch.class).get(0).setChecked(false);
        TestSupport.waitFor("the Stripe form", () -> form.getContentView().getCreditCardService().getChargeSourceProvider() == ChargeSourceProvider.STRIPE);
        card.get(1).setText("4242424242424242");
        card.get(2).setText("12/30");
        card.get(3).setText("12");
        form.getContentView().getAddEditCardButton().performClick();
        // After the switch to Stripe, only the two-digit CVC is wrong, so the list holds exactly
        // one message.
        assertEquals("[Invalid CVC number.]", errors(form).toString());
        // The form is still showing, so a failed check does not move on to another step.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PAYMENT").isVisible());
    }

    @Test
    public void contactStepPicksPhonePrefixAndAsksPasswordForNewEmail() throws Exception {
        Id expert = expertFreeTomorrow(60, 60, false);
        String student = signUp("Traveller");
        BookExpertSessionActivity activity = openBooking(expert);
        BookingProfileView contact = contactStep(activity, 0);
        dorrorex.app.interfaces.PhoneInputView phone = contact.getContentView().getPhoneInputView();
        // The number is typed without a prefix; the prefix comes from the picker below.
        phone.getPhoneNumberEditText().setText("664 1234567");

        // the flag opens the prefix picker, whose choice comes back as the prefix shown and sent
        for (View v : all(phone, View.class)) if (v.getClass() == View.class && v.isClickable()) v.performClick();
        TestSupport.waitFor("the prefix picker", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        android.app.Activity prefixes = Robolectric.buildActivity(dorrorex.app.interfaces.GenericFragmentActivity.class, asked.intent).setup().get();
        RecyclerView countries = (RecyclerView) prefixes.findViewById(android.R.id.list);
        // Starts at row 4 and moves down one row at a time until clicking the "Austria", "+43" row
        // finishes the picker.
        for (int i = 4; !prefixes.isFinishing(); i++) {
            // A final copy of the index, so the lambda below can capture it.
            int position = i;
            countries.scrollToPosition(position);
            TestSupport.waitFor("country " + position, () -> countries.findViewHolderForAdapterPosition(position) != null);
            View row = countries.findViewHolderForAdapterPosition(position).itemView;
            if (TestSupport.texts(row).equals(java.util.Arrays.asList("Austria", "+43"))) row.performClick();
        }
        // The result intent carries the chosen prefix back to the phone view.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(prefixes).getResultCode(), shadowOf(prefixes).getResultIntent());
        assertTrue(TestSupport.texts(phone).toString(), TestSupport.texts(phone).contains("+43"));

        // the form's own check: "Done" names a malformed address, and nothing is saved
        contact.setEmail("not-an-address");
        ShadowDialog.reset();
        contact.getContentView().getPhoneEditTextView().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor("the check", () -> true);
        assertEquals("Please enter a valid email address.", String.valueOf(contact.getContentView().getEmailTextInputLayout().getError()));
        // A disabled save button and no dialog mean nothing was sent for the bad address.
        assertTrue(!contact.getContentView().getSaveProfileButton().isEnabled() && ShadowDialog.getLatestDialog() == null);

        // a new email address of a user with a password asks for it; the server refuses a wrong one
        String email = java.util.UUID.randomUUID() + "@example.org";
        contact.setEmail(email);
        android.app.Dialog ask = passwordPrompt(contact);
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("Please enter your password to change your email address."));
        all(ask.getWindow().getDecorView(), EditText.class).get(0).setText("wrong1");
        // Cleared after the prompt is shown, so dialogMessage waits for the server's refusal.
        ShadowDialog.reset();
        ((android.support.v7.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String refused = dialogMessage();
        assertTrue(refused, refused.contains("The current password is not correct."));
        // After the refusal the stored email is unchanged.
        assertTrue(!email.equals(backend.entity(student).get("email")));

        android.app.Dialog again = passwordPrompt(contact);
        all(again.getWindow().getDecorView(), EditText.class).get(0).setText("secret1");
        ((android.support.v7.app.AlertDialog) again).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Reaching CHECKOUT shows that the save with the correct password went through.
        step(activity, "CHECKOUT");
        assertEquals(email, backend.entity(student).get("email"));
        String sent = String.valueOf(backend.entity(student).get("mobilePhoneNumber"));
        // Stored as "+43 " followed by the number; its digits are 43 plus 6641234567.
        assertTrue(sent, sent.startsWith("+43 ") && sent.replaceAll("\\D", "").equals("436641234567"));
    }

    private static android.app.Dialog passwordPrompt(BookingProfileView contact) {
        // Cleared first, so the wait below sees a newly opened AlertDialog.
        ShadowDialog.reset();
        contact.getContentView().getSaveProfileButton().performClick();
        TestSupport.waitFor("the password prompt", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Collects the error text of each TextInputLayout that shows one, in tree order, so tests can
     * compare exact lists.
     */
    private static List<String> errors(View form) {
        List<String> errors = new ArrayList<>();
        for (android.support.design.widget.TextInputLayout field : all(form, android.support.design.widget.TextInputLayout.class)) {
            if (field.getError() != null) errors.add(field.getError().toString());
        }
        return errors;
    }

    /**
     * Counts the entities in the namespace whose "student" is this user's path, which keeps counts
     * per user in the shared backend.
     */
    private static int count(String namespace, String student) {
        int n = 0;
        for (String id : backend.ids(namespace)) if (student.equals(backend.entity(id).get("student"))) n++;
        return n;
    }

    /** The availability grid's corner names the month of the column in view, wherever the hours are scrolled. */
    @Test
    public void theGridsCornerTitleFollowsTheColumnsNotTheHours() {
        List<BookingTableView.Content.Column> days = new ArrayList<>();
        // Fourteen columns labelled "1" to "14": the first seven in June, the rest in July.
        for (int i = 0; i < 14; i++) days.add(new BookingTableView.Content.Column(null, null, "day", i < 7 ? "June" : "July", 0, String.valueOf(i + 1), new ArrayList<>()));
        List<BookingTableView.Content.Row> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) hours.add(new BookingTableView.Content.Row(i + ":00"));
        BookingTableView table = new BookingTableView(RuntimeEnvironment.getApplication(), (byte) 0);
        table.setContent$expert_interface_release(new BookingTableView.Content(days, hours));
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 1200);
        // Child 3 of the laid-out table is taken as the corner label.
        BookingLabelView corner = (BookingLabelView) table.getChildAt(3);
        assertEquals("June", corner.text);

        // the late hours, scrolled to, and the table laid out again, as a changed slot does
        ((ViewGroup) table.columnScroll.getChildAt(0)).setScrollY(2500);
        table.requestLayout();
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 1200);
        assertEquals("June", corner.text);
    }
}

