/*
 * Success step of a coupon redemption. It takes the CouponActionData returned by the service, sets
 * the toolbar title and icon, and swaps RedemptionSuccessFragment into fragmentContainer with that
 * data packed into its arguments. The for_booking flag is read from the entry fragment's arguments
 * and passed on, so both screens agree on booking mode. An action subject wired to
 * ActionUriHandler is registered on the entry fragment's subscriptions, so it is cleared with that
 * fragment's view.
 */
package dorrorex.app.expertInterface.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.AppResources;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.platform.RetryKt;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class CouponDataHandler<T> implements Action1 {
    final CouponEntryFragment fragment;

    @Override
    public void call(Object value) {
        CouponActionData couponActionData = (CouponActionData)value;
        Bundle arguments = this.fragment.getArguments();
        // Missing arguments or a missing key count as not booking.
        final boolean forBooking = arguments != null && arguments.getBoolean("for_booking", false);
        PublishSubject actionSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(actionSubject, "PublishSubject.create()");
        CouponEntryFragment.access$getSubscriptions$p(this.fragment).add(RetryKt.observeOnMain((Observable)actionSubject).subscribe((Action1)(new ActionUriHandler(this, forBooking))));
        // A close icon is shown only when the data has a close button title and this is not a
        // booking flow; otherwise the standard back icon is used.
        if (couponActionData.closeButtonTitle != null && !forBooking) {
            FragmentToolbarsKt.setToolbarTitle(this.fragment, couponActionData.title, R.drawable.ic_close_white_24);
        } else {
            FragmentToolbarsKt.setToolbarTitle(this.fragment, couponActionData.title, AppResources.Dimens.abc_ic_ab_back_material, false);
        }
        Intrinsics.checkExpressionValueIsNotNull(couponActionData, "couponActionData");
        Intrinsics.checkParameterIsNotNull(couponActionData, "couponActionData");
        RedemptionSuccessFragment successFragment = new RedemptionSuccessFragment();
        Bundle bundle = new Bundle();
        // String.valueOf turns a null action into the text "null", which the success screen then
        // parses as a Uri.
        bundle.putString("coupon_action", String.valueOf(couponActionData.action));
        bundle.putString("coupon_title", couponActionData.title);
        bundle.putString("coupon_body", couponActionData.body);
        bundle.putString("coupon_action_button_title", couponActionData.actionButtonTitle);
        bundle.putBoolean("for_booking", forBooking);
        successFragment.setArguments(bundle);
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, (Fragment)successFragment, RedemptionSuccessFragment.getTAG()).commit();
    }

    CouponDataHandler(CouponEntryFragment fragment) {
        this.fragment = fragment;
    }
}
