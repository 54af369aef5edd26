/*
 * Supplies the notifications tab for the signed-in user and starts GenericFragmentActivity screens
 * for notification settings or for a given user's notifications, passing the fragment class under
 * "fragment_class". getFragment goes through getRouter, so each call builds a new
 * NotificationsFragment for whoever is signed in at that moment.
 */
package dorrorex.app.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.Navigator;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.profile.WidgetListFragment;

import java.io.Serializable;

public final class NotificationsTab implements Navigator {
    private final AppComponent context;

    @Override
    public final FragmentScreen getRouter() {
        Entity activeUser = context.getUserService().getUser();
        Id currentUserId = activeUser != null ? activeUser.id : null;
        // Throws IllegalStateException when no user is signed in or the signed-in user has no Id.
        if (currentUserId == null) {
            throw new IllegalStateException("A user must be signed in in order to create their notifications tab.".toString());
        }

        return new FragmentScreen() {
            private final NotificationsFragment fragment;

            @Override
            public final NotificationsFragment getFragment() {
                return fragment;
            }

            @Override
            public final void refresh() {
                // Refreshing the screen delegates to WidgetListFragment.selectTab with this
                // screen's fragment.
                WidgetListFragment.selectTab(fragment);
            }

            {
                // Runs once when the screen object is built; the "user" key must match the one
                // NotificationsFragment reads in onCreate.
                NotificationsFragment notifications = new NotificationsFragment();
                Bundle fragmentArguments = new Bundle();
                fragmentArguments.putParcelable("user", currentUserId);
                notifications.setArguments(fragmentArguments);
                this.fragment = notifications;
            }
        };
    }

    @Override
    public final void bind(Context presenter) {
        presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)NotificationSettingsFragment.class));
    }

    @Override
    public final Fragment getFragment() {
        return getRouter().getFragment();
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void refresh() {
        // Nothing is cached between calls, so there is nothing to refresh.
    }

    @Override
    public final void open(Id userId, Context presenter) {
        Intent finalIntent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)NotificationsFragment.class);
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putParcelable("user", userId);
        // The Id goes into a nested Bundle under "user", the key NotificationsFragment reads, and
        // that Bundle is sent as the "arguments" extra.
        finalIntent.putExtra("arguments", fragmentArguments);
        presenter.startActivity(finalIntent);
    }

    public NotificationsTab(AppComponent context) {
        this.context = context;
    }
}
