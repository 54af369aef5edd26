/*
 * Keeps registered PermissionHandler objects in insertion order and, on up navigation, gives the
 * event only to the most recently added one, passing the activity's support FragmentManager and
 * this host; the result says whether it was handled, and is false when none is registered.
 */
package dorrorex.app.interfaces;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import dorrorex.app.platform.PermissionDialogHost;

public final class BackPressHandler
implements PermissionDialogHost {
    
    private final List<PermissionDialogHost.PermissionHandler> handlers;
    private final AppCompatActivity activity;

    public BackPressHandler(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
        this.handlers = new ArrayList<PermissionDialogHost.PermissionHandler>(10);
    }

    @Override
    public final void addHandler(PermissionDialogHost.PermissionHandler upNavigationListener) {
        this.handlers.add(upNavigationListener);
    }

    public final boolean handleUpNavigation() {
        // Earlier handlers are never consulted, even when the last one returns false.
        PermissionDialogHost.PermissionHandler handler = kotlin.collections.CollectionsKt.lastOrNull(this.handlers);
        if (handler == null) {
            return false;
        }
        AppCompatActivity activity = this.activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return handler.handle(fragmentManager, (PermissionDialogHost) BackPressHandler.this);
    }

    @Override
    public final void removeHandler(PermissionDialogHost.PermissionHandler upNavigationListener) {
        // List.remove drops only the first equal entry, so a handler added twice stays registered
        // once.
        this.handlers.remove(upNavigationListener);
    }
}
