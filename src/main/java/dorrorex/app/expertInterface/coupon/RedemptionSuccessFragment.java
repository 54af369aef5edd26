/*
 * Success screen shown after a coupon is redeemed, filled entirely from the arguments that
 * CouponDataHandler writes. onViewCreated sets the title, body and button text, then links the
 * button to an action subject. ActionClickListener emits a Uri or null, and the subscriber opens
 * the link when allowed and then finishes the activity. In booking mode the button shows the done
 * string and only closes the screen.
 */
package dorrorex.app.expertInterface.coupon;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.LinkNavigator;
import dorrorex.app.platform.RetryKt;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class RedemptionSuccessFragment extends Fragment {
    private final CompositeSubscription subscriptions;
    /**
     * Tag that CouponDataHandler passes when it replaces the container with this fragment.
     */
    private static String TAG;

    public static final Companion Companion;

    public static final String getTAG() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.getActivity().getWindow().setSoftInputMode(16);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (View)(new RedemptionSuccessView(this.getContext(), (byte) 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RedemptionSuccessView contentView = (RedemptionSuccessView)super.getView();
        if(contentView != null) {
            Bundle arguments = this.getArguments();
            // This flag, with a fallback for null arguments, drives the subscriber; forBookings
            // below is read from the same key for the button.
            final boolean forBooking = arguments != null && arguments.getBoolean("for_booking", false);
            final PublishSubject actionSubject = PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(actionSubject, "PublishSubject.create()");
            // Same steps as ActionUriHandler: open a non-null Uri unless in booking mode, set
            // RESULT_OK if a caller waits for a result, then finish.
            this.subscriptions.add(RetryKt.observeOnMain((Observable)actionSubject).subscribe((Action1)(new Action1() {
                @Override
                public void call(Object value) {
                    Uri uri = (Uri)value;
                    if(!forBooking && uri != null) {
                        LinkNavigator navigator = FragmentToolbarsKt.getToolbarHost(RedemptionSuccessFragment.this).getLinkNavigator();
                        FragmentActivity activity = RedemptionSuccessFragment.this.getActivity();
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                        LinkNavigator.Defaults.openLink(navigator, uri, (Activity)activity);
                    }

                    FragmentActivity currentActivity = RedemptionSuccessFragment.this.getActivity();
                    if(currentActivity.getCallingActivity() != null) {
                        currentActivity.setResult(Activity.RESULT_OK);
                    }

                    currentActivity.finish();
                }
            })));
            final Bundle extras = this.getArguments();
            // From here on the arguments must be present; the Kotlin null check throws an
            // IllegalStateException if they are missing.
            Intrinsics.checkExpressionValueIsNotNull(extras, "arguments");
            Intrinsics.checkParameterIsNotNull(extras, "extras");
            Intrinsics.checkParameterIsNotNull(actionSubject, "actionClickedSubject");
            String titleString = extras.getString("coupon_title");
            String bodyString = extras.getString("coupon_body");
            String actionButtonTitle = extras.getString("coupon_action_button_title");
            boolean forBookings = extras.getBoolean("for_booking");
            // CouponDataHandler stores a null action as the text "null", so the parse always
            // receives a non-null string.
            Uri actionUri = Uri.parse(extras.getString("coupon_action"));
            contentView.titleView.setText((CharSequence)titleString);
            contentView.bodyView.setText((CharSequence)bodyString);
            InterstateButton actionButton = contentView.actionButton;
            // The done string replaces the given title in booking mode or when no button title was
            // sent. For example, forBookings false with a title present shows that title.
            CharSequence buttonTitle = forBookings || actionButtonTitle == null?(CharSequence)contentView.getResources().getString(R.string.btn_done):(CharSequence)actionButtonTitle;
            actionButton.setText(buttonTitle);
            // The listener receives forBookings and the parsed Uri, so in booking mode it emits
            // null and the subscriber only finishes the activity.
            contentView.actionButton.setOnClickListener((View.OnClickListener)(new ActionClickListener(actionSubject, forBookings, actionUri)));
            contentView.requestLayout();

        }
    }

    public RedemptionSuccessFragment() {
        super();
        this.subscriptions = new CompositeSubscription();
    }

    static {
        TAG = "RedemptionSuccessFragment";
        Companion = new Companion((byte) 0);
        TAG = "RedemptionSuccessFragment";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
