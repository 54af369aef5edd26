/*
 * Rx action that ignores each emitted value and only marks the owning subscriber's fragment as
 * needing synchronization.
 */
package dorrorex.app.interfaces.datascreen;

import rx.functions.Action1;

final class ChangeCallback<T> implements Action1<T> {
    final DataSourceSubscriber subscriber;

    ChangeCallback(DataSourceSubscriber dataSourceSubscriber) {
        this.subscriber = dataSourceSubscriber;
    }

    @Override
    public final void call(T t) {
        this.subscriber.fragment.setNeedsSynchronization();
    }
}
