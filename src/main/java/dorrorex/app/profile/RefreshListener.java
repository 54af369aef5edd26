package dorrorex.app.profile;

import android.support.v4.widget.SwipeRefreshLayout;

import e.f.a.a_2;
import e.f.b.j_2;

/**
 * Adapts a no-argument function to SwipeRefreshLayout refresh callbacks.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final a_2 refreshAction;

    public void onRefresh() {
        // The check rejects a null result from the action.
        j_2.a(this.refreshAction.invoke(), "invoke(...)");
    }

    RefreshListener(a_2 refreshAction) {
        this.refreshAction = refreshAction;
    }
}
