/*
 * Extension-style helpers for list sections: one searches a section's header, item views and
 * footer for a view id, and the other uses that search to show or hide a progress spinner.
 */
package dorrorex.app.interfaces.datascreen;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DataScreenViewsKt {
    /** Looks for the view in the section's header, then its items, then its footer. */
    public static final View findViewInReceiver(eu.callevo.fleet.list.Section section, @IdRes int i) {
        Intrinsics.checkParameterIsNotNull(section, "$receiver");
        // Holds the latest lookup result; each step overwrites it, so a miss in the header leaves
        // null before the items are tried.
        Ref.ObjectRef<View> ref$ObjectRef = new Ref.ObjectRef<>();
        View view = section.getHeader();
        ref$ObjectRef.element = view != null ? view.findViewById(i) : null;
        View element;
        if (ref$ObjectRef.element != null) {
            element = ref$ObjectRef.element;
        } else {
            List items = section.getItems();
            if (items != null) {
                for (Object next : items) {
                    // Items that are not Views are skipped, and the first item holding a match
                    // returns at once, so the footer is not searched in that case.
                    if (next instanceof View) {
                        ref$ObjectRef.element = ((View) next).findViewById(i);
                        if (ref$ObjectRef.element != null) {
                            return ref$ObjectRef.element;
                        }
                    }
                }
            }
            View footer = section.getFooter();
            element = footer != null ? footer.findViewById(i) : null;
        }
        return element;
    }

    public static final void setProgressVisible(eu.callevo.fleet.list.Section section, boolean z) {
        Intrinsics.checkParameterIsNotNull(section, "$receiver");
        // The view with this id must be a ProgressBar, as the cast is unchecked; a null lookup
        // result passes through the cast as null.
        ProgressBar progressBar = (ProgressBar) findViewInReceiver(section, android.R.id.progress);
        if (progressBar != null) {
            // A hidden spinner takes no space. Nothing happens when
            // the section has no progress view.
            progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }
}
