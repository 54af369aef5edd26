/*
 * Handles the refresh events that MeTabFragment subscribes to while visible. On a
 * TrackingEvents.UserEvent it rebuilds the fragment's tabs and then its title, and it ignores
 * other events.
 */
package dorrorex.app.userInterface.tabs;

import dorrorex.app.platform.TrackingEvents;

import rx.functions.Action1;

final class VisibilityObserver<T> implements Action1<Object> {
    final MeTabFragment fragment;

    VisibilityObserver(MeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object obj) {
        if (obj instanceof TrackingEvents.UserEvent) {
            MeTabFragment.refreshSectionsOf(this.fragment);
            MeTabFragment.refreshTitleOf(this.fragment);
        }
    }
}
