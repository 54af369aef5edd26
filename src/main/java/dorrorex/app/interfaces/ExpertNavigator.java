package dorrorex.app.interfaces;

import android.app.Activity;
import android.content.Context;

import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.ids.Id;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Navigation entry points for expert screens. Every method takes the Context to launch from.
 */
public interface ExpertNavigator
extends Navigable {
    /**
     * position is a boxed Integer, so callers may pass null.
     */
    public void openExperience(Id id, Integer position, Context context);

    public void openUrl(String url, Context context);

    public FragmentScreen getScreenState();

    public void openSettings(Context context);

    public HomeTab createFragment(TabContext tabContext);

    public void openExperienceAt(Id id, Integer position, Context context);

    public void shareExpert(Id id, ExpertSharingRequest request, Context context);

    public void openActivity(Activity activity);

    public void openWithoutSharing(Id id, Context context);

    public void openChat(Id id, Context context);

    public void openLink(String url, Context context);

    /**
     * callback receives a Boolean result after the profile flow.
     */
    public void openProfileWithCallback(Id id, Context context, Function1<? super Boolean, Unit> callback);

    public void openPlace(Id id, Context context);

    public void openGroup(Id id, Context context);

    public void openMessage(Id id, Context context);

    public void openMain(Context context);

    public void openMedia(Id id, Context context);

    public void openSearch(Id id, Context context);

    public void openUser(Id id, Context context);

    public void openProfile(Id id, Context context);

    public void openReview(Id id, Context context);

    public void openCompany(Id id, Context context);

    public void openTrip(Id id, Context context);

    public void openBooking(Id id, Context context);

    public void openEvent(Id id, Context context);

    public static final class NavigatorDefaults {
        /**
         * Default body: opening without sharing is shareExpert with a null request, so
         * implementations must accept null there.
         */
        public static void openWithoutSharing(ExpertNavigator expertNavigator, Id id, Context context) {
            expertNavigator.shareExpert(id, null, context);
        }
    }

}
