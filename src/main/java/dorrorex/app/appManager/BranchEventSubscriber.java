package dorrorex.app.appManager;

import dorrorex.app.platform.TrackingEvents;

import i.c.b_2;

final class BranchEventSubscriber<T> implements b_2<Object> {
	final BranchLinkResolver resolver;

	@Override
	public final void call(Object t) {
		// Auth and screen-open events only resync the session identity; a profile event also
		// records a registration event first.
		if ((t instanceof TrackingEvents.UserAuthEvent) || (t instanceof TrackingEvents.ScreenOpenedEvent)) {
			BranchLinkResolver.checkSessionFor(resolver);
		} else if (t instanceof TrackingEvents.UserProfileEvent) {
			BranchLinkResolver.getBranch(resolver).b("registration");
			BranchLinkResolver.checkSessionFor(resolver);
		} else if (t instanceof TrackingEvents.ExpertViewed) {
			// Each of these events maps to a fixed event name sent through the branch instance.
			BranchLinkResolver.getBranch(resolver).b("expert_booked");
		} else if (t instanceof TrackingEvents.PostTargetingEvent) {
			BranchLinkResolver.getBranch(resolver).b("post_created");
		}
	}

	BranchEventSubscriber(BranchLinkResolver resolver) {
		this.resolver = resolver;
	}
}
