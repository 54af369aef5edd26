/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's callback, so each pull-to-refresh
 * invokes it once.
 */
package dorrorex.app.profile;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0 refreshAction;

    public void onRefresh() {
        // The function's result must be non-null, or this check throws.
        Intrinsics.checkExpressionValueIsNotNull(this.refreshAction.invoke(), "invoke(...)");
    }

    RefreshListener(Function0 refreshAction) {
        this.refreshAction = refreshAction;
    }
}
