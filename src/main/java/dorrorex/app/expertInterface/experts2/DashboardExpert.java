/*
 * Shows an expert's session list in a widget list. onCreate reads the expert Id from the "expert"
 * argument and gives a ReloadableSource a provider that fetches that expert's session source from
 * the toolbar host's expert service. Each time the fragment becomes visible again, a list that has
 * already loaded is reloaded.
 */
package dorrorex.app.expertInterface.experts2;

import android.os.Bundle;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.profile.WidgetListFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DashboardExpert extends WidgetListFragment {
    @Override
    protected String getScreenName() { return "Expert: Dashboard"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Id expertId = getArguments().getParcelable("expert");

        // The provider captures the Id read once in onCreate. It reaches the toolbar host only
        // when invoked, not when it is built.
        class ExpertControllerProvider extends Lambda<WidgetListController> implements Function0<WidgetListController> {
            ExpertControllerProvider() {
                super(0);
            }

            @Override
            public WidgetListController invoke() {
                return FragmentToolbarsKt.getToolbarHost(DashboardExpert.this).getExpertService().getSessionSource(expertId);
            }
        }

        setWidgetList(new ReloadableSource(new ExpertControllerProvider()));
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        WidgetListController controller = getWidgetList();
        // A list that has not finished its first load is left alone; only a loaded list is
        // refreshed here.
        if (controller != null && controller.isLoaded())
            controller.reload();
    }

}
