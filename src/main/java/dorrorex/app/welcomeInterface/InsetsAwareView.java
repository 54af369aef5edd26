/*
 * Base view that keeps the latest window insets and calls the onWindowInsetsChanged hook only when
 * the new value differs. Setting the same insets again, null included, has no effect.
 */
package dorrorex.app.welcomeInterface;

import android.content.Context;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.layout.TouchAreaViewGroup;

public abstract class InsetsAwareView
  extends TouchAreaViewGroup
{
  private WindowInsets windowInsets;
  
  public InsetsAwareView(Context paramContext)
  {
    super(paramContext);
  }
  
  public final WindowInsets getWindowInsets()
  {
    return this.windowInsets;
  }
  
  public void onWindowInsetsChanged() {}
  
  public final void setWindowInsets(WindowInsets paramWindowInsets)
  {
    if (!Intrinsics.areEqual(paramWindowInsets, this.windowInsets))
    {
      this.windowInsets = paramWindowInsets;
      onWindowInsetsChanged();
    }
  }
}
