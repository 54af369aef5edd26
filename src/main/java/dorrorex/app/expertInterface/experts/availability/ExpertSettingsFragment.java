/*
 * Lists an expert's settings widgets, fed by a reloadable source built from the expert service's
 * booking source for the expert id passed in the arguments under "expert". onCreate wraps a
 * LoadSource function in that source. The service is looked up only when the function is invoked,
 * not when the fragment is created.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.os.Bundle;
import android.view.View;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.platform.ExpertService;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExpertSettingsFragment extends WidgetListFragment {
	
	@Override
	protected final String getScreenName() {
		return "Expert: Settings";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id does not fail here. LoadSource throws IllegalStateException when it is
		// invoked with a null id.
		final Id expertId = (Id) getArguments().getParcelable("expert");
		setWidgetList((WidgetListController) new ReloadableSource((Function0) new LoadSource(expertId)));
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.ttl_expertSettings);
	}

	private final class LoadSource extends Lambda<WidgetListController>  implements Function0<WidgetListController>  {

		private final Id expertId;

		@Override
		public final WidgetListController invoke() {
			// The service is looked up on every invocation, so each call asks the toolbar host
			// again.
			ExpertService expertService = FragmentToolbarsKt.getToolbarHost(ExpertSettingsFragment.this).getExpertService();
			Id id = this.expertId;
			Intrinsics.checkExpressionValueIsNotNull((Object) id, "expertId");
			return expertService.getBookingSource(id);
		}

		LoadSource(Id id) {
			super(0);
			this.expertId = id;
		}
	}
}
