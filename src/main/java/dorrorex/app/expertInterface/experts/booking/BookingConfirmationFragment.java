/*
 * Shows the booking confirmation screen and passes the done tap on to the host. onCreate hands the
 * screen label to the account settings store and keeps that store for logging. onCreateView builds
 * a BookingConfirmationView. onViewCreated subscribes to the view's done-click stream on the main
 * thread. Each tap logs through trackScreen and then calls finishBooking on the delegate if one is
 * attached. The subscription is held in a CompositeSubscription created in the constructor.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import kotlin.jvm.internal.Intrinsics;

public final class BookingConfirmationFragment extends BookExpertBaseFragment {

    private final CompositeSubscription subscriptions;
    private PreferenceStore screenTracker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PreferenceStore preferenceStore = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
        preferenceStore.putPreference("Expert Booking: Confirmation");
        screenTracker = preferenceStore;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach so the host activity is set, and asks its window to resize
        // when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getContext();
        // The Kotlin intrinsic throws if the fragment has no context, so the view is never built
        // with a null context.
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new BookingConfirmationView(context, (byte) 0);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() returns the view made in onCreateView; the null check skips wiring when no
        // view was created.
        final BookingConfirmationView bookingConfirmationView = (BookingConfirmationView) super.getView();
        if (bookingConfirmationView != null) {
            subscriptions.add(RetryKt.observeOnMain(bookingConfirmationView.getDoneClicked()).subscribe(new Action1() {

                @Override
                public final void call(Object it) {
                    screenTracker.trackScreen("Done tapped");
                    // The delegate is looked up on every tap, so a tap after detaching only logs
                    // and does not finish the booking.
                    final BookExpertSessionUiDelegate uiDelegate = getUiDelegate();
                    if (uiDelegate != null) {
                        uiDelegate.finishBooking();
                    }
                }
            }));
        }
    }

    public BookingConfirmationFragment() {
        subscriptions = new CompositeSubscription();
    }

}
