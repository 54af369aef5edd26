/*
 * Subscriber for the success screen's action subject. A non-null Uri outside booking mode is
 * opened through the toolbar host's link navigator, and in every case the hosting activity then
 * finishes.
 */
package dorrorex.app.expertInterface.coupon;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.LinkNavigator;

import rx.functions.Action1;

final class ActionUriHandler<T> implements Action1 {
    final CouponDataHandler dataHandler;
    final boolean forBooking;

    @Override
    public void call(Object value) {
        Uri uri = (Uri)value;
        // A null value, which ActionClickListener sends in booking mode, skips navigation and only
        // closes the screen.
        if(!this.forBooking && uri != null) {
            LinkNavigator navigator = FragmentToolbarsKt.getToolbarHost(this.dataHandler.fragment).getLinkNavigator();
            FragmentActivity activity = this.dataHandler.fragment.getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            LinkNavigator.Defaults.openLink(navigator, uri, (Activity)activity);
        }

        FragmentActivity currentActivity = this.dataHandler.fragment.getActivity();
        // RESULT_OK is set only when the activity was started for a result, so a caller waiting on
        // it receives that code before finish.
        if(currentActivity.getCallingActivity() != null) {
            currentActivity.setResult(Activity.RESULT_OK);
        }

        currentActivity.finish();
    }

    ActionUriHandler(CouponDataHandler dataHandler, boolean forBooking) {
        this.dataHandler = dataHandler;
        this.forBooking = forBooking;
    }
}
