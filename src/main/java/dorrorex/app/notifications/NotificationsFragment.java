/*
 * Shows the notification widget list for the user whose Id arrives in the "user" argument, and
 * reloads it when shown again while that user has unread notifications.
 */
package dorrorex.app.notifications;

import android.os.Bundle;
import android.os.Parcelable;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.profile.WidgetListFragment;

public final class NotificationsFragment extends WidgetListFragment {
    private Id userId;

    @Override
    public final void onBecameVisible() {
        super.onBecameVisible();
        WidgetListController widgetSource = this.getWidgetList();
        Id userId = this.userId;
        User user = userId != null ? (User) FragmentToolbarsKt.getToolbarHost(this).getEntityRegistry().findEntity(userId, false) : null;
        // Reloads only a list that has already loaded, and only when the cached user entity
        // reports at least one unread notification; a missing Id, list or entity skips the reload.
        if (widgetSource != null && widgetSource.isLoaded() && user != null && user.unreadNotificationCount > 0) {
            widgetSource.reload();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "user" argument must be set before onCreate, as NotificationsTab does, and the list
        // source is looked up by that Id.
        Parcelable parcelable = this.getArguments().getParcelable("user");
        this.userId = (Id) parcelable;
        this.setWidgetList(FragmentToolbarsKt.getToolbarHost(this).getSessionStore().getSource(userId));
    }

    @Override
    protected final String getScreenName() {
        return "Notifications";
    }
}
