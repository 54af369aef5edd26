/*
 * Navigable contract for showing help, legal, about, settings and notification screens, requesting
 * permissions, and opening a Uri with an optional callback. The nested Defaults class adds a
 * shorter open call.
 */
package dorrorex.app.interfaces;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LinkNavigator extends Navigable {

    void showHelp(Context context);

    void showTerms(Context context);

    void showPrivacy(Context context);

    void showSupport(Context context);

    void showFeedback(Context context);

    void showLicenses(Context context);

    void showAbout(Context context);

    void showSettings(Activity activity);

    void showNotifications(Context context);

    void requestPermissions(Set<String> permissions, int requestCode, Activity activity);

    void openLinkWithCallback(Uri uri, Activity activity, boolean useMenu,
                              Function0<Unit> callback);

    final class Defaults {

        /**
         * Delegates with false for useMenu and null for the callback.
         */
        public static void openLink(LinkNavigator linkNavigator, Uri uri, Activity activity) {
            linkNavigator.openLinkWithCallback(uri, activity, false, null);
        }

    }
}
