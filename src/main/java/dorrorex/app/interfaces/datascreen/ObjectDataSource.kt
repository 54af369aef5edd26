/*
 * Pages the results of one API request into a de-duplicating item list and pushes each state
 * change through the changes subject. fetchMore, or a direct fetch, sets refreshing and adds the
 * limit, the iterator and, for cacheable requests, a location. It then subscribes to the API
 * client on the main thread, and onFetchResult stores the next iterator and appends the response.
 * A cacheable request with no pending location first requests a fix and returns, and
 * LocationHandler re-enters fetch once an accurate fix arrives. fetchState and previousState
 * decide whether the error is cleared and whether a refetch replaces the list.
 */
package dorrorex.app.interfaces.datascreen

import android.location.Location
import com.google.android.gms.location.LocationRequest
import eu.callevo.fleet.android.geo.GeoCoordinates
import eu.callevo.fleet.convert.collect.UniqueArrayList
import dorrorex.app.interfaces.R
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.platform.AppComponent
import dorrorex.app.api2.ApiRequest
import dorrorex.app.api2.ApiResult
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.observeOnMain
import dorrorex.app.ui.Timestamp
import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject
import timber.log.Timber

/**
 * fetch uses dataCall when it is non-null and otherwise requires listCall, throwing if both are
 * null; onFetchResult adds a single response in the dataCall case and a collection otherwise.
 */
class ObjectDataSource<T>(private val context: AppComponent, private val dataCall: ApiRequest<T>?, private val listCall: ApiRequest<List<T>>?, @JvmField var items: UniqueArrayList<T>) {
    internal var first = true
    private val logger: Timber.Tree = TaggedTree("ObjectDataSource")
    @JvmField
    val changes: PublishSubject<ObjectDataSource<*>> = PublishSubject.create()
    var fetchState = FetchMode.NONE
    var limit = 10
    var refreshing = false
    var error: FailureException? = null
    private var iterator: String? = null
    internal var previousState = FetchMode.NONE
    private var subscription: Subscription? = null
    var lastLocation: Location? = null
    var geoSource: Timestamp? = null
    private var locationSubscription: Subscription? = null
    var locationRequested = false
    var pendingLocation: Location? = null
    private var notifying = false

    /**
     * A source created with items already present gets a geoSource timestamp at construction.
     */
    init {
        if (items.isNotEmpty()) {
            geoSource = Timestamp()
        }
    }

    /**
     * Returns true when the stored iterator is non-blank, so fetchMore proceeds only while the
     * last result supplied a next-page iterator.
     */
    fun isIteratorEmpty() = !iterator.isNullOrBlank()

    fun cancelFetch() {
        subscription?.unsubscribe()
    }

    private fun clearLocationRequest() {
        if (locationRequested) {
            locationRequested = false
            notifyChanged()
        }
    }

    /**
     * Saves the current mode so that fetch can restore it when no iterator is left, and carries
     * lastLocation forward so a cacheable request reuses the previous fix instead of asking for a
     * new one.
     */
    fun fetchMore() {
        if (isIteratorEmpty() && !refreshing) {
            previousState = fetchState
            pendingLocation = lastLocation
            fetchState = FetchMode.FETCH_MORE
            fetch()
        }
    }

    internal fun fetch() {
        val query = dataCall ?: listCall!!
        val builder = query.builder
        if (limit > 0) {
            builder.withParam("limit", limit)
        }
        if (fetchState != previousState) {
            // a repeated fetch of the same kind keeps its previous error
            error = null
        }

        refreshing = true

        val location = pendingLocation
        // A cacheable request with no pending location starts a single location request, since
        // locationRequested blocks repeats, and returns with refreshing still true;
        // LocationHandler later resumes the fetch.
        if (query.isCacheable) {
            if (location == null) {
                if (!locationRequested) {
                    locationRequested = true
                    // Only fixes with a reported accuracy of 500 m or better pass; the request
                    // waits at most 15 s and expires after 2 min.
                    locationSubscription = context.locationProvider.requestLocation(LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                            .setMaxWaitTime(15000L)
                            .setExpirationDuration(120000L)).filter { it.hasAccuracy() && it.accuracy <= 500.0f }.observeOnMain().subscribe(LocationHandler(this), ErrorHandler(this))
                    notifyChanged()
                }
                return
            }
            builder.withLocation(GeoCoordinates(location.latitude, location.longitude))
        }

        if (fetchState == FetchMode.FETCH_MORE) {
            val iterator = iterator
            if (iterator == null || iterator.isBlank()) {
                // no more pages
                logger.w("missing iterator when looking for more!")
                clearLocationRequest()
                cancelFetch()
                fetchState = previousState
                refreshing = false
                notifyChanged()
                return
            }
            builder.withParam("iterator", iterator)
        }

        // The subscription is kept so cancelFetch can drop an in-flight call. A throwable that is
        // not a FailureException sets error to null before onFetchResult(null) clears refreshing.
        val call = context.apiClient.observe(builder.build())
        subscription = call.observeOnMain().subscribe({ result ->
            @Suppress("UNCHECKED_CAST")
            onFetchResult(result as ApiResult<T>)
        }, { e ->
            error = e as? FailureException
            onFetchResult(null)
        })
        notifyChanged()
    }

    /**
     * A null result, which comes from a failed call, only clears refreshing and notifies.
     */
    private fun onFetchResult(result: ApiResult<T>?) {
        refreshing = false

        result?.let {
            // On refetch, every paging field is reset and observers see the emptied state. The
            // mode and saved location are then restored, so the lines below replace the list and
            // record that location as lastLocation.
            if (fetchState == FetchMode.REFETCH) {
                val savedLocation = pendingLocation
                clearLocationRequest()
                previousState = FetchMode.NONE
                fetchState = previousState
                refreshing = false
                error = null
                iterator = null
                lastLocation = null
                pendingLocation = null
                geoSource = null
                notifyChanged()
                geoSource = Timestamp()
                fetchState = FetchMode.REFETCH
                pendingLocation = savedLocation
            }

            iterator = it.iterator
            if (fetchState == FetchMode.REFETCH) {
                // The refetch replaces items with a new instance, so anyone still holding the old
                // list reference keeps the old contents.
                items = UniqueArrayList()
            }
            if (dataCall != null) {
                items.add(it.response as T)
            } else {
                items.addAll(it.response as Collection<T>)
            }
            error = null
            lastLocation = pendingLocation
            pendingLocation = null
        }
        notifyChanged()
    }

    /**
     * Each fix ends the location subscription. The fetch resumes only while refreshing is still
     * set, and ErrorHandler clears that flag on failure.
     */
    private class LocationHandler<T>(private val outer: ObjectDataSource<T>) : Action1<Location> {
        override fun call(location: Location) {
            outer.locationSubscription?.unsubscribe()
            if (outer.refreshing) {
                outer.pendingLocation = location
                outer.clearLocationRequest()
                outer.fetch()
            }
        }
    }

    /**
     * A location failure becomes the source's error, with other throwables wrapped in a
     * FailureException carrying the localized technical-difficulties message, and ends the pending
     * fetch.
     */
    private class ErrorHandler<T>(private val outer: ObjectDataSource<T>) : Action1<Throwable> {
        override fun call(e: Throwable) {
            outer.error = if (e is FailureException) {
                e
            } else {
                FailureException(e, outer.context.resources.getString(R.string.err_technicalDifficulties), "unexpected exception", false)
            }
            outer.locationRequested = false
            outer.refreshing = false
            outer.notifyChanged()
        }
    }

    /**
     * Pushes this source to subscribers of changes synchronously, on the calling thread.
     */
    fun notifyChanged() {
        if (!notifying) {
            notifying = false
            changes.onNext(this)
        }
    }

    companion object Factory {
        /**
         * Builds a list-backed source with an empty list, so fetch uses listCall and each response
         * is added as a collection.
         */
        fun <T> create(context: AppComponent, listCall: ApiRequest<List<T>>): ObjectDataSource<T> {
            return ObjectDataSource(context, null, listCall, UniqueArrayList())
        }
    }
}
