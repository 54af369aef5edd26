/*
 * Ties a fragment to a set of data sources. Each source's change stream is subscribed with a
 * ChangeCallback that flags the fragment for synchronization, and the resulting subscriptions are
 * kept so that unsubscribeAll can cancel them together.
 */
package dorrorex.app.interfaces.datascreen;

import dorrorex.app.platform.RetryKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.Subscription;

public final class DataSourceSubscriber {
    /**
     * Keyed by source, so subscribing the same source again keeps only the newer Subscription.
     */
    private final Map<ObjectDataSource<?>, Subscription> subscriptions = new HashMap<>(10);

    final DataScreenFragment fragment;

    public DataSourceSubscriber(DataScreenFragment dataScreenFragment) {
        Intrinsics.checkParameterIsNotNull(dataScreenFragment, "dataScreenFragment");
        this.fragment = dataScreenFragment;
    }

    public final void subscribe(List<? extends ObjectDataSource<?>> list) {
        Intrinsics.checkParameterIsNotNull(list, "objectDataSources");
        for (ObjectDataSource<?> objectDataSource : list) {
            Intrinsics.checkParameterIsNotNull(objectDataSource, "objectDataSource");
            Map<ObjectDataSource<?>, Subscription> map = this.subscriptions;
            // Change events arriving faster than they are consumed are dropped, which costs
            // nothing because each event only sets the same flag.
            Observable dataChanged = objectDataSource.changes.onBackpressureDrop();
            Intrinsics.checkExpressionValueIsNotNull(dataChanged, "_dataChanged\n\t\t\t// just …\n\t\t\t.onBackpressureDrop()");
            Subscription subscription = RetryKt.observeOnMain(dataChanged).subscribe(new ChangeCallback(this));
            Intrinsics.checkExpressionValueIsNotNull(subscription, "objectDataSource.dataCha…zationWithDataSources() }");
            map.put(objectDataSource, subscription);
        }
    }

    public final void unsubscribeAll() {
        for (Subscription unsubscribe : this.subscriptions.values()) {
            unsubscribe.unsubscribe();
        }
        // Clearing after cancelling leaves the map empty for a later subscribe call.
        this.subscriptions.clear();
    }
}
