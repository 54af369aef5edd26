/*
 * Base fragment for the booking screens that returns the hosting context as a
 * BookExpertSessionUiDelegate. A context that exists but does not implement the interface throws
 * IllegalStateException. A fragment with no context gets null, so callers must null-check the
 * result.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BookExpertBaseFragment extends Fragment {

    protected final BookExpertSessionUiDelegate getUiDelegate() {
        if (getContext() != null && !(getContext() instanceof BookExpertSessionUiDelegate)) {
            throw new IllegalStateException("context must implement BookExpertSessionUiDelegate");
        }
        Context context = getContext();
        if (!(context instanceof BookExpertSessionUiDelegate)) {
            context = null;
        }
        return (BookExpertSessionUiDelegate) context;
    }

}
