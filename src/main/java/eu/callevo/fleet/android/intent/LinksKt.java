/*
 * Opens a URL through an implicit VIEW intent, either in one named app or in whatever activity the
 * system picks. openUrlInApp asks the PackageManager which activities can handle the URL. If one
 * of them belongs to the requested package, it pins the intent to that package; otherwise it hands
 * off to openUrl, which rejects blank URLs and starts the intent. Both paths swallow
 * ActivityNotFoundException, so a URL that nothing can handle is silently ignored.
 */
package eu.callevo.fleet.android.intent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import kotlin.text.StringsKt;

import java.util.Iterator;

public final class LinksKt {
   public static final void openUrlInApp(Context context, String url, String appPackage) {
      // Sets the same flag that openUrl adds when addNewFlag is true.
      Intent intent = (new Intent("android.intent.action.VIEW", Uri.parse(url))).addFlags(268435456);
      PackageManager packageManager = context.getPackageManager();
      Iterable<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 65536);
      Iterator<ResolveInfo> iterator = activities.iterator();

      // Find the first activity whose package name matches the requested app package
      ResolveInfo resolved = null;
      // Stops at the first match, in the order the PackageManager returned the activities. A null
      // appPackage never matches, so it always falls through to openUrl.
      while (iterator.hasNext()) {
         ResolveInfo resolveInfo = iterator.next();
         ActivityInfo activityInfo = resolveInfo.activityInfo;
         if (activityInfo == null) {
            continue;
         }

         String packageName = activityInfo.packageName;
         if (packageName != null && packageName.equals(appPackage)) {
            resolved = resolveInfo;
            break;
         }
      }

      if (resolved != null) {
         ActivityInfo activityInfo = resolved.activityInfo;
         // Restricting the intent to the matched package makes only that app's activities eligible
         // to handle it.
         intent.setPackage(activityInfo != null ? activityInfo.packageName : null);

         try {
            context.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // No activity can handle the URL
         }
      } else {
         // The fallback uses the two-argument openUrl, which adds the flag and throws
         // IllegalArgumentException for a blank URL.
         openUrl(context, url);
      }

   }

   public static final void openUrl(Context context, String url, boolean addNewFlag) {
      if (StringsKt.isBlank((CharSequence) url)) {
         throw new IllegalArgumentException("url must not be empty or blank");
      } else {
         try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            if (addNewFlag) {
               intent.addFlags(268435456);
            }

            context.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // No activity can handle the URL
         }

      }
   }

   /**
    * Convenience overload that always adds the flag.
    */
   public static void openUrl(Context context, String url) {
      openUrl(context, url, true);
   }
}
