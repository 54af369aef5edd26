/*
 * Reloads the fragment's list on every call, whatever value is passed.
 */
package dorrorex.app.profile

import rx.functions.Action1

internal class ReloadOnCallAction(val fragment: WidgetListFragment) : Action1<Any?> {
    override fun call(t: Any?) {
        fragment.loadMoreFromRefresh()
    }

}
