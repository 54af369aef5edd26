/*
 * Wires a fragment's swipe-to-refresh layout to its list and to its loading state.
 * setupScrollListener enables the pull gesture only while the list is scrolled to its top.
 * setupSwipeRefresh turns a pull into a refetch request and mirrors loading and refresh events
 * onto the layout's enabled and spinner states.
 */
package dorrorex.app.interfaces.datascreen

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import dorrorex.app.interfaces.R
import dorrorex.app.interfaces.ScrollVisibilityListener
import dorrorex.app.platform.observeOnMain

fun setupScrollListener(fragment: Fragment) {
    // The list must exist, because the non-null cast throws otherwise, while the refresh layout
    // may be absent.
    val list = fragment.view?.findViewById<View>(android.R.id.list) as RecyclerView
    val refresh = fragment.view?.findViewById<View>(R.id.swipeToRefreshLayout) as SwipeRefreshLayout?
    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var wasAtTop = false
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A ScrollVisibilityListener is attached once and kept in the view's tag, so every
            // scroll callback reads one shared offset; the layout is toggled only when the at-top
            // state flips.
            val previousWasAtTop = wasAtTop
            val scrollVisibilityListener = recyclerView.getTag(R.id.tag_scrolledTopHandler) as ScrollVisibilityListener?
            val atTop = (scrollVisibilityListener ?: run {
                val l = ScrollVisibilityListener()
                recyclerView.setTag(R.id.tag_scrolledTopHandler, l)
                recyclerView.addOnScrollListener(l)
                l
            }).scrollOffset <= 0

            if (previousWasAtTop != atTop) {
                wasAtTop = !wasAtTop
                refresh?.isEnabled = wasAtTop
            }
        }
    })
}

fun setupSwipeRefresh(fragment: DataScreenFragment) {
    val refresh = fragment.view?.findViewById<View>(R.id.swipeToRefreshLayout) as? SwipeRefreshLayout
    if (refresh != null) {
        refresh.setColorSchemeResources(R.color.rating_awesome_strong, R.color.rating_fun_strong, R.color.rating_average_strong, R.color.rating_dontBother_strong)
        refresh.setOnRefreshListener {
            fragment.listDirty = true
            refresh.isEnabled = false
            fragment.setNeedsRefetch()
        }
        refresh.isEnabled = true
        fragment.subscriptions.errorSubject.let {
            // While loading, the gesture is disabled. When loading ends, the gesture is re-enabled
            // and any running spinner is stopped.
            it.add(fragment.loadingEvents.observeOnMain().subscribe {
                refresh.isEnabled = !it
                if (!it) {
                    refresh.isRefreshing = false
                }
            })
            it.add(fragment.refreshEvents.observeOnMain().subscribe {
                refresh.isRefreshing = it
            })
        }
    }
}
