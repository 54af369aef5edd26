/*
 * Asks the fragment's host activity to rebuild its options menu, doing nothing while detached.
 */
package eu.callevo.fleet.layout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class FragmentUtilsKt {
  public static final void invalidateMenu(Fragment fragment) {
    FragmentActivity it = fragment.getActivity();
    if (it != null) {
      it.invalidateOptionsMenu();
    }
  }
}
