/*
 * Coupon entry screen that redeems a code, either one passed in the "coupon" argument or one typed
 * into a CouponCodeView. Redemption calls the expert service's loadSessionInfo with the code while
 * a blocking progress dialog is shown. Success goes to CouponDataHandler, which replaces this
 * screen with the success screen, and failure goes to an error dialog that can retry with the same
 * code. All subscriptions, including those CouponDataHandler adds, live in one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package dorrorex.app.expertInterface.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import eu.callevo.fleet.android.KeyboardUtils;

import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.platform.RetryKt;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public final class CouponEntryFragment extends Fragment {
    /**
     * Shared by this fragment and CouponDataHandler; clearing it in onDestroyView unsubscribes
     * every pending request and subject listener.
     */
    private final CompositeSubscription subscriptions;

    /**
     * Static accessor so CouponDataHandler, a separate class, can add to the private
     * subscriptions.
     */
    public static final CompositeSubscription access$getSubscriptions$p(CouponEntryFragment fragment) {
        return fragment.subscriptions;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (View)(new CouponCodeView(this.getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes an in-flight redemption, which also dismisses its progress dialog
        // through doOnUnsubscribe.
        this.subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String couponCode = null;
        CouponCodeView contentView = (CouponCodeView)super.getView();
        if(contentView != null) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                couponCode = arguments.getString("coupon");
            }

            // A preset code skips the input UI entirely. Otherwise the view reports entered codes
            // through couponSubject, and the keyboard is raised on its edit text.
            if (couponCode != null) {
                this.redeemCoupon(couponCode);
            } else {
                PublishSubject<String> couponSubject = PublishSubject.create();
                Intrinsics.checkExpressionValueIsNotNull(couponSubject, "PublishSubject.create()");
                this.subscriptions.add(RetryKt.observeOnMain((Observable)couponSubject).subscribe((Action1)(new Action1() {
                    @Override
                    public void call(Object value) {
                        String it = (String)value;
                        CouponEntryFragment.this.redeemCoupon(it);
                    }
                })));
                contentView.setForEnterCouponCode(couponSubject);
                EditText editText = contentView.getEditText();
                this.getActivity().getWindow().setSoftInputMode(5);
                KeyboardUtils.INSTANCE.toggleKeyboard((View)editText);
            }
        }

    }

    private final void redeemCoupon(final String couponCode) {
        // The dialog is indeterminate and not cancelable, so the user waits until the request ends
        // or the view is torn down.
        ProgressDialog dialog = ProgressDialog.show(this.getContext(), null, (CharSequence)this.getString(R.string.msg_loading), true, false);

        // Retries the redemption with the same code when the error dialog asks for it
        final class RetryRedeem extends Lambda implements Function0 {
            final String $couponCode;

            @Override
            public final Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                redeemCoupon($couponCode);
            }

            RetryRedeem(String code) {
                super(0);
                $couponCode = code;
            }
        }

        CompositeSubscription subscriptions = this.subscriptions;
        Observable redemption = RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(this).getExpertService().loadSessionInfo(couponCode));
        Action0 dismissAction = (Action0)(new DismissDialogAction(dialog));
        Action1 dataHandler = (Action1)(new CouponDataHandler(this));
        RetryRedeem retry = new RetryRedeem(couponCode);
        // The dismiss action runs on both terminate and unsubscribe, so the dialog closes after
        // success, after an error, or when subscriptions are cleared. Each retry calls
        // redeemCoupon again, which shows a new dialog and adds another subscription.
        subscriptions.add(redemption.doOnTerminate(dismissAction).doOnUnsubscribe(dismissAction).subscribe(dataHandler, DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)retry)));
    }

    public CouponEntryFragment() {
        super();
        this.subscriptions = new CompositeSubscription();
    }

}
