/*
 * Maps app tracking events to Branch. Auth and screen-open events re-sync the Branch identity. A
 * profile event records a "registration" action and then re-syncs. Expert-view and post-targeting
 * events record their own named actions, and any other event is ignored.
 */
package dorrorex.app.appManager;

import dorrorex.app.platform.TrackingEvents;

import rx.functions.Action1;

final class BranchEventSubscriber<T> implements Action1<Object> {
	final BranchLinkResolver resolver;

	@Override
	public final void call(Object t) {
		if ((t instanceof TrackingEvents.UserAuthEvent) || (t instanceof TrackingEvents.ScreenOpenedEvent)) {
			BranchLinkResolver.checkSessionFor(resolver);
		} else if (t instanceof TrackingEvents.UserProfileEvent) {
			BranchLinkResolver.getBranch(resolver).userCompletedAction("registration");
			BranchLinkResolver.checkSessionFor(resolver);
		} else if (t instanceof TrackingEvents.ExpertViewed) {
			BranchLinkResolver.getBranch(resolver).userCompletedAction("expert_booked");
		} else if (t instanceof TrackingEvents.PostTargetingEvent) {
			BranchLinkResolver.getBranch(resolver).userCompletedAction("post_created");
		}
	}

	BranchEventSubscriber(BranchLinkResolver resolver) {
		this.resolver = resolver;
	}
}
