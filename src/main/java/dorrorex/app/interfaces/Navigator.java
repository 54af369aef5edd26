/*
 * Declares a navigation object that exposes its router and fragment, binds to a Context, opens ids
 * and can be disposed.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;

import dorrorex.app.model.ids.Id;

public interface Navigator extends Navigable {

    public FragmentScreen getRouter();

    Fragment getFragment();

    void dispose();

    void bind(Context context);

    void open(Id id, Context context);

}
