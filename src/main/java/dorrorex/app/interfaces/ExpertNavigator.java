/*
 * Declares the expert-side navigation actions: most open a screen for an Id through a Context,
 * while createDashboardTab and createTab build tab content instead of opening anything. Because it
 * extends Navigable, every implementation also supplies refresh. NavigatorDefaults gives a shared
 * body for openWithoutSharing that routes to openSharingRequest.
 */
package dorrorex.app.interfaces;

import android.app.Activity;
import android.content.Context;

import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.ids.Id;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ExpertNavigator
extends Navigable {
    public void openReview(Id id, Integer position, Context context);

    public void openWidgetGroup(String url, Context context);

    public FragmentScreen createDashboardTab();

    public void openExpertSettings(Context context);

    public HomeTab createTab(TabContext tabContext);

    public void openExpertRatings(Id id, Integer position, Context context);

    public void openSharingRequest(Id id, ExpertSharingRequest request, Context context);

    /**
     * Unlike the other open methods, this one takes an Activity, not a Context.
     */
    public void openCouponForBookingResult(Activity activity);

    public void openWithoutSharing(Id id, Context context);

    public void openAboutExpert(Id id, Context context);

    public void redeemCoupon(String url, Context context);

    /**
     * The result comes back through the callback as a Boolean instead of as a return value.
     */
    public void sendVerificationEmail(Id id, Context context, Function1<? super Boolean, Unit> callback);

    public void openExpertEdit(Id id, Context context);

    public void openLocationSettings(Id id, Context context);

    public void openPhotoSettings(Id id, Context context);

    public void openCouponScreen(Context context);

    public void openProfileSettings(Id id, Context context);

    public void openExpertDetails(Id id, Context context);

    public void openExpertOverview(Id id, Context context);

    public void openBookingSession(Id id, Context context);

    public void openAvailabilityCalendar(Id id, Context context);

    public void openCalendarSettings(Id id, Context context);

    public void openPricingSettings(Id id, Context context);

    public void openScheduleSettings(Id id, Context context);

    public void openBroadcastSettings(Id id, Context context);

    public void openAvailabilitySettings(Id id, Context context);

    public static final class NavigatorDefaults {
        /**
         * Calls openSharingRequest with a null request, so that implementation must accept null
         * there when implementations delegate to this default.
         */
        public static void openWithoutSharing(ExpertNavigator expertNavigator, Id id, Context context) {
            expertNavigator.openSharingRequest(id, null, context);
        }
    }

}
