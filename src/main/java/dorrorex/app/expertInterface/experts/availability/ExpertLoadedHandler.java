/*
 * Handles the user fetched after an expert is created: the expert's first sport, if any, is pushed
 * as a sport event onto the host's refresh events, and then the hosting activity is finished.
 */
package dorrorex.app.expertInterface.experts.availability;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.Sport;
import dorrorex.app.platform.TrackingEvents;

import kotlin.collections.CollectionsKt;

import rx.functions.Action1;

import java.util.List;

final class ExpertLoadedHandler<T> implements Action1 {
	final ExpertManagementFragment fragment;

	public final void call(Object it) {
		User user = (User)it;
		Expert expertEntity = user.expert;
		List tags;
		Sport sport = null;
		// A missing expert, a missing list or an empty list leaves sport null, and no event is
		// sent.
		if (expertEntity != null && (tags = expertEntity.sports) != null) {
			sport = (Sport) CollectionsKt.firstOrNull(tags);
		}

		if (sport != null) {
			FragmentToolbarsKt.getToolbarHost(fragment)
					.getRefreshEvents().onNext(new TrackingEvents.SportEvent(sport));
		}

		fragment.getActivity().finish();
	}

	ExpertLoadedHandler(ExpertManagementFragment fragment) {
		this.fragment = fragment;
	}
}
