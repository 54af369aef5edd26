/*
 * Opens the welcome screen from a calling activity and passes an optional URI along as the "url"
 * extra; refresh does nothing.
 */
package dorrorex.app.welcomeInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.interfaces.UriOpener;

public final class WelcomeLauncher
  implements UriOpener
{
  @Override
  public final void refresh() {}
  
  @Override
  public final void openUri(Uri paramUri, Activity paramActivity)
  {
    Intrinsics.checkParameterIsNotNull(paramActivity, "presenter");
    Intent localIntent = new Intent((Context)paramActivity, WelcomeActivity.class);
    if (paramUri != null) {
      localIntent.putExtra("url", (Parcelable)paramUri);
    }
    // Extra launch flags are added only when the caller is not the root of its task; a task root
    // starts the screen with a plain intent.
    if (!paramActivity.isTaskRoot()) {
      localIntent.addFlags(268533760).addFlags(65536);
    }
    paramActivity.startActivity(localIntent);
  }
}
