/*
 * Hosts the contact-information step of booking in a BookingProfileView and keeps its email, phone
 * and name fields across recreation. onViewCreated fetches the user, fills the view, then
 * reapplies any saved field values. Each save tap fetches the user again and passes the result to
 * SaveProfileAction, which decides whether a password is needed before submitting to the host.
 * Tapping the phone button opens the country-code picker with request code 1, and onActivityResult
 * writes the chosen code back into the phone input. All subscriptions share one
 * CompositeSubscription that is cleared in onDestroyView.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.expertInterface.AppResourceIds.DrawableResources;
import dorrorex.app.expertInterface.AppResourceIds.StringResources;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.PhoneNumberPrefixFragment;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class BookingContactFragment extends BookExpertBaseFragment {

    private final CompositeSubscription subscriptions;
    private PreferenceStore screenTracker;

    public static final Companion companion;

    static {
        companion = new Companion((byte) 0);
    }

    /**
     * Package-private so SaveProfileAction can log its save tap through the same store.
     */
    final PreferenceStore getScreenTracker() {
        return screenTracker;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 that carries a countryCode extra is applied.
        // Any other result, or a view that is already gone, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null && data.hasExtra("countryCode")) {
            final String countryCode = data.getStringExtra("countryCode");
            final BookingProfileView bookingProfileView = (BookingProfileView) super.getView();
            if (bookingProfileView != null) {
                Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
                bookingProfileView.getContentView().getPhoneInputView().setCountryCode(countryCode);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PreferenceStore preferenceStore = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
        preferenceStore.putPreference("Expert Booking: Contact Information");
        screenTracker = preferenceStore;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new BookingProfileView(context, (byte) 0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the fetch, save and phone streams tied to the destroyed view. Unlike
        // unsubscribe, it leaves the CompositeSubscription usable, so the next onViewCreated can
        // add new subscriptions.
        subscriptions.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Only the toolbar up/close item is logged, and the event still goes to super for default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            screenTracker.trackScreen("Cancel tapped");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values are written under the same keys that onViewCreated and restoreFields read
        // back.
        if (outState != null) {
            final BookingProfileView bookingProfileView = (BookingProfileView) super.getView();
            if (bookingProfileView != null) {
                outState.putString("email", bookingProfileView.getEmail());
                outState.putString("mobile_phone_number", bookingProfileView.getMobilePhoneNumber());
                outState.putString("name", bookingProfileView.getName());
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        screenTracker.clear();
    }

    @Override
    public final void onStop() {
        super.onStop();
        screenTracker.remove();
    }

    @Override
    public final void onViewCreated(View view, final Bundle savedInstanceState) {
        final BookingProfileView bookingProfileView = (BookingProfileView) super.getView();
        if (bookingProfileView != null) {
            FragmentToolbarsKt.setNavigationUp(this, StringResources.ttl_contactInformation, DrawableResources.ic_close_white_24);
            // This load action is also handed to SaveProfileAction as its loadAction.
            final Action1 loadAction = (Action1) new ProfileLoadAction<User>(bookingProfileView);
            CompositeSubscription compositeSubscription = subscriptions;
            compositeSubscription.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(this).getDataService().fetchUser(false)).subscribe((Action1) new Action1() {
                @Override
                public final void call(Object user) {
                    loadAction.call(user);
                    // Runs after setUser so that saved field values take precedence over whatever
                    // the fetched user fills in.
                    restoreFields(bookingProfileView, savedInstanceState);
                }
            }));
            // Each save tap becomes a fresh fetchUser(false) call, so SaveProfileAction compares
            // against the latest user rather than the one loaded at start.
            compositeSubscription.add(RetryKt.observeOnMain(bookingProfileView.getSaveProfile().flatMap((Func1) new Func1() {
                @Override
                public final Object call(Object it) {
                    return FragmentToolbarsKt.getToolbarHost(BookingContactFragment.this).getDataService().fetchUser(false);
                }
            })).subscribe((Action1) new SaveProfileAction<>(this, loadAction, bookingProfileView)));
            // The emitted value is the current prefix, passed to the picker as its countryCode
            // argument. The fragment_class extra tells GenericFragmentActivity which fragment to
            // host.
            compositeSubscription.add(RetryKt.observeOnMain(bookingProfileView.getPhoneButtonTapped()).subscribe((Action1) new Action1() {
                public final void call(Object it) {
                    String prefix = (String) it;

                    Intent intent = new Intent(getContext(), GenericFragmentActivity.class)
                            .putExtra("fragment_class", (Serializable) PhoneNumberPrefixFragment.class);
                    Bundle arguments = new Bundle();
                    arguments.putString("countryCode", prefix);
                    // Request code 1 must match the check in onActivityResult, or the chosen code
                    // is never applied.
                    startActivityForResult(intent.putExtra("arguments", arguments), 1);
                }
            }));
            // These assignments run at once, before the user fetch completes. restoreFields
            // applies the same values again after the fetch.
            if (savedInstanceState != null) {
                final String it3 = savedInstanceState.getString("email");
                if (it3 != null) {
                    bookingProfileView.setEmail(it3);
                }
            }
            if (savedInstanceState != null) {
                final String it2 = savedInstanceState.getString("mobile_phone_number");
                if (it2 != null) {
                    bookingProfileView.setMobilePhoneNumber(it2);
                }
            }
            if (savedInstanceState != null) {
                final String it = savedInstanceState.getString("name");
                if (it != null) {
                    bookingProfileView.setName(it);
                }
            }
        }
    }

    /**
     * Does nothing when there is no saved state, as on a first launch. Each key is applied only if
     * it is present.
     */
    private static void restoreFields(BookingProfileView view, Bundle state) {
        if (state == null) {
            return;
        }
        final String email = state.getString("email");
        if (email != null) {
            view.setEmail(email);
        }
        final String phone = state.getString("mobile_phone_number");
        if (phone != null) {
            view.setMobilePhoneNumber(phone);
        }
        final String name = state.getString("name");
        if (name != null) {
            view.setName(name);
        }
    }

    public BookingContactFragment() {
        subscriptions = new CompositeSubscription();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte convenienceOverload) {
            this();
        }

    }

}
