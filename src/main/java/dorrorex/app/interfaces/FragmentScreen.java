/*
 * Contract for a screen that exposes its Fragment and can refresh itself.
 */
package dorrorex.app.interfaces;

import android.support.v4.app.Fragment;

public interface FragmentScreen {
 Fragment getFragment();
 void refresh();
}
