/*
 * Shows an expert's booking history in a widget list. onCreate reads the expert Id from the
 * "expert" argument once, and the local provider captures it. ReloadableSource calls the provider
 * to get the toolbar host's booking history source for that Id. Unlike the dashboard screen, it
 * adds no reload when it becomes visible.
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

public final class SharingExpert extends WidgetListFragment {
    @Override
    protected String getScreenName() { return "Expert: Sharing"; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Id expertId = getArguments().getParcelable("expert");

        class ExpertControllerProvider extends Lambda<WidgetListController> implements Function0<WidgetListController> {
            ExpertControllerProvider() {
                super(0);
            }

            @Override
            public WidgetListController invoke() {
                return FragmentToolbarsKt.getToolbarHost(SharingExpert.this).getExpertService().getBookingHistorySource(expertId);
            }
        }

        setWidgetList(new ReloadableSource(new ExpertControllerProvider()));
    }
}
