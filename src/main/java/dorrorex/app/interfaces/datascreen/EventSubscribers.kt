/*
 * Two Rx actions react to tracking events. One marks the data screen as needing synchronization
 * when an entity screen event arrives. The other removes an entity event's entity from a data
 * source and then notifies observers.
 */
package dorrorex.app.interfaces.datascreen

import dorrorex.app.platform.TrackingEvents
import rx.functions.Action1

class EventSubscribers {
    class RefreshSubscriber(private val fragment: DataScreenFragment) : Action1<Any?> {
        override fun call(any: Any?) {
            if (any is TrackingEvents.EntityScreenEvent) {
                fragment.setNeedsSynchronization()
            }
        }
    }

    class RemoveSubscriber<T>(private val dataSource: ObjectDataSource<T>) : Action1<Any?> {
        override fun call(any: Any?) {
            if (any is TrackingEvents.EntityEvent<*>) {
                dataSource.items.remove(any.entity as T)
                dataSource.notifyChanged()
            }
        }
    }
}
