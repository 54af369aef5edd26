/*
 * A widget-list screen whose content comes from the host's expert service. onCreate hands the base
 * class a ReloadableSource, and on each reload that source asks the toolbar host for the expert
 * source as a WidgetListController. getScreenName returns a fixed label.
 */
package dorrorex.app.expertInterface.experts;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.profile.WidgetListFragment;

public final class ExpertsFragment extends WidgetListFragment {

    @Override protected String getScreenName() {
        return "Experts";
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list controller is looked up lazily each time the source reloads.
        setWidgetList(new ReloadableSource(new Function0<WidgetListController>() {
            @Override public WidgetListController invoke() {
                // ExpertsFragment.this is the enclosing fragment, not the anonymous Function0, so
                // the host is resolved from the fragment at the time invoke runs.
                return FragmentToolbarsKt.getToolbarHost(ExpertsFragment.this).getExpertService().getExpertSource();
            }
        }));
    }
}
