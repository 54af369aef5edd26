/*
 * Turns a collapsible search menu action into a stream of paging events. initMenu must run first
 * to inflate the menu and install the expand listener. Expanding emits START with the current
 * query and attaches a text listener, typing emits SEARCH for each changed trimmed query, and
 * collapsing detaches the listener and emits END. debouncedEvents passes an event only after 500
 * ms without a newer one and drops events under backpressure.
 */
package dorrorex.app.interfaces.paging

import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import dorrorex.app.interfaces.R
import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchHandler {
    private var searchMenuItem: MenuItem? = null
    var searchView: SearchView? = null
    var searchActive = false
    var query = ""
    val queryEvents: PublishSubject<Pair<PagingPosition, String>> = PublishSubject.create()
    val debouncedEvents: Observable<Pair<PagingPosition, String>> = queryEvents.debounce(500L, TimeUnit.MILLISECONDS).onBackpressureDrop()
    var queryHint = ""

    fun initMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search, menu)
        searchMenuItem = menu.findItem(R.id.menu_search)
        searchView = searchMenuItem!!.actionView as SearchView
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, ExpandListener(this))
        searchView!!.queryHint = queryHint
        searchActive = false
    }

    private class ExpandListener(private val handler: SearchHandler) : MenuItemCompat.OnActionExpandListener {
        override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
            // A repeat expand while search is active is refused, so no second START is sent; if
            // searchView is missing, expansion proceeds but emits nothing.
            return if (handler.searchActive) {
                false
            } else {
                val searchView = handler.searchView
                if (searchView != null) {
                    handler.searchActive = true
                    searchView.setOnQueryTextListener(QueryListener(handler, searchView))
                    handler.queryEvents.onNext(PagingPosition.START to handler.query)
                }
                true
            }
        }

        override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
            handler.searchActive = false
            handler.searchView?.setOnQueryTextListener(null)
            handler.queryEvents.onNext(PagingPosition.END to handler.query)
            return true
        }
    }

    private class QueryListener(private val handler: SearchHandler, private val searchView: SearchView) : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            // Queries are compared after trimming, so typing "cat " after "cat" emits nothing.
            val trimmed = query.trim()
            if (trimmed != handler.query) {
                handler.query = trimmed
                handler.queryEvents.onNext(PagingPosition.SEARCH to handler.query)
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // A submit clears focus and is then handled like a text change, so resubmitting an
            // unchanged query emits nothing.
            if (searchView.hasFocus()) {
                searchView.clearFocus()
            }
            return onQueryTextChange(query)
        }
    }
}
