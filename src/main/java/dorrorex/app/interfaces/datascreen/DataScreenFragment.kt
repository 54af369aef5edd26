package dorrorex.app.interfaces.datascreen

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import eu.callevo.fleet.convert.collect.UniqueArrayList
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.Section
import eu.callevo.fleet.list.SectionedListAdapter
import eu.callevo.fleet.util.CollectionUtils
import dorrorex.app.interfaces.ActionButtonLayout
import dorrorex.app.interfaces.BaseFragment
import dorrorex.app.interfaces.R
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.exceptions.ApiFailureException
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.model.exceptions.LocationPermissionException
import dorrorex.app.model.enums.ErrorCode
import dorrorex.app.o.extensions.ContextKt.hasPermission
import dorrorex.app.ui.extensions.openAppSettings
import dorrorex.app.paging.LoadMoreScrollListener
import dorrorex.app.platform.observeOnMain
import dorrorex.app.ui.Timestamp
import dorrorex.app.interfaces.datascreen.DataScreenViewsKt.findViewInReceiver
import dorrorex.app.interfaces.datascreen.DataScreenViewsKt.setProgressVisible
import timber.log.Timber
import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * This abstract class provides a common solution to support interface elements
 * for plain lists of data with succinct overrides that provide details about
 * data source to show.
 */
abstract class DataScreenFragment : BaseFragment() {
    companion object Holder {
        /**
         * The maximum age of cached data before it is fetched again.
         */
        private val STALE_AFTER_MILLIS = TimeUnit.MINUTES.toMillis(5)

        /**
         * Minimum interval between list updates; more frequent updates are
         * postponed until this interval has passed.
         */
        private var UPDATE_DELAY_MS = 500L

        /**
         * Called whenever the list is scrolled.
         */
        protected fun onListScrolled() {

        }
    }

    internal var listDirty = false
    lateinit var recyclerView: RecyclerView
    private var lastFetchTime: Timestamp? = null

    private var checkingLocation: Boolean = false

    private var lastListUpdateMillis = 0L
    private val handler = Handler(Looper.getMainLooper())
    private var pendingUpdate: Runnable? = null
    protected lateinit var listAdapter: SectionedListAdapter
    private val emptySections = HashMap<ObjectDataSource<*>, Section>()
    private val contentSections = HashMap<ObjectDataSource<*>, Section>()
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var synchronizationNeeded = false
    private var loading = false
    private var lastSourceHasMore = false
    private var failure: FailureException? = null
    private var autoFetchEnabled = true
    internal var autoLoadOnScroll = true
    private var refetchNeeded = false
    internal var fetchMode = FetchMode.NONE
    lateinit var errorSectionCache: SectionCache
    private lateinit var layoutInflater: LayoutInflater

    private val loadingSubject = PublishSubject.create<Boolean>()
    internal val loadingEvents: Observable<Boolean> = loadingSubject.onBackpressureDrop()
    internal val log get() = Timber.tag("DataScreenFragment")

    private val refreshSubject = PublishSubject.create<Boolean>()
    val refreshEvents: Observable<Boolean> = refreshSubject

    private val sectionRangeSubject = PublishSubject.create<Pair<Int, Int>>()
    private val sectionRangeEvents: Observable<Pair<Int, Int>> = sectionRangeSubject

    @JvmField val subscriptions = SectionState()
    val dataSources: MutableList<ObjectDataSource<*>> = UniqueArrayList<ObjectDataSource<*>>()
    private val listBinder = DataSourceSubscriber(this)

    /**
     * This property should be set by sub classes to change the data source
     * that will be loaded and displayed in this fragment's list.
     */
    fun setDataSources(value: List<ObjectDataSource<*>>) {
        // Setting an equal list does nothing and keeps existing subscriptions.
        if (value == dataSources) return
        // Cached sections of sources that are dropped are discarded, so they are rebuilt if those
        // sources come back.
        val removeSources = ArrayList<ObjectDataSource<*>>()
        for (existing in dataSources) {
            if (!value.contains(existing)) {
                emptySections.remove(existing)
                contentSections.remove(existing)
                removeSources += existing
            }
        }
        dataSources.removeAll(removeSources)
        dataSources.addAll(value)
        // All sources are resubscribed, including ones that were kept, and the list is forced to
        // redraw.
        listBinder.unsubscribeAll()
        listBinder.subscribe(dataSources)
        listDirty = true
        setNeedsSynchronization()
    }

    /**
     * Sub classes may override this to provide a custom layout manager to be
     * configured in this fragment's recycler view.
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
        // The manager is created once and reused for later calls.
        return layoutManager ?: throw AssertionError("Set to null by another thread")
    }

    /**
     * Marks the data as needing a refetch and calls [refetchIfNeeded].
     */
    fun setNeedsRefetch() {
        log.d("${javaClass.simpleName} setNeedsRefetch")
        refetchNeeded = true
        refetchIfNeeded()
    }

    /**
     * Marks this fragment as needing synchronization with its data sources
     * and synchronizes right away if it isn't marked already.
     */
    fun setNeedsSynchronization() {
        // While a sync is already pending, further calls only log nothing and return.
        if (!synchronizationNeeded) {
            log.d("${javaClass.simpleName} setNeedsSynchronizationWithDataSources")
            synchronizationNeeded = true
            log.d("${javaClass.simpleName} synchronizeWithDataSourcesIfNeeded")
            synchronizeWithDataSources(true)
        }
    }

    /**
     * This method syncs the data source states with this fragment if it has
     * been marked for sync and it is currently visible to the user.
     */
    private fun synchronizeWithDataSources(updateList: Boolean) {
        // Sync runs only while a sync is pending. Callers set synchronizationNeeded first, so a
        // call that is skipped here leaves the flag set and a later call can pick it up.
        if (!synchronizationNeeded) return
        // While the fragment is not visible the flag stays set, so onResume or refetchIfNeeded can
        // synchronize once it is shown.
        if (!userVisibleHint) return

        log.d("${javaClass.simpleName} synchronizeWithDataSources")

        var mode = FetchMode.NONE
        var isLoading = false
        var shouldStayLoading = false
        var groupError: FailureException? = null
        var activeError: FailureException? = null
        var date: Timestamp? = null
        var canFetch = true // optimistically
        var dSourceHasMore = false
        var anyFirst = false

        for (dataSource in dataSources) {
            // An error from a source that is not refreshing goes into groupError and takes
            // priority over an error from a refreshing source. Within each group, the first source
            // in list order wins.
            if (dataSource.error != null) {
                if (dataSource.refreshing) {
                    if (activeError == null) activeError = dataSource.error
                } else {
                    if (groupError == null) groupError = dataSource.error
                }
            }

            // Note: this is a summation of multiple booleans.
            shouldStayLoading = shouldStayLoading || dataSource.locationRequested

            if (dataSource.refreshing) isLoading = true

            // date ends up as the newest geoSource across all sources. For example, timestamps of
            // 1000 and 4000 give 4000. If any source has no geoSource, date becomes null and stays
            // null for the rest of the loop, so lastFetchTime is non-null only when every source
            // has one.
            if (canFetch) {
                if (dataSource.geoSource != null) {
                    if (date == null) {
                        date = dataSource.geoSource?.copy()
                    } else if (date.millis < dataSource.geoSource!!.millis) {
                        date = dataSource.geoSource?.copy()
                    }
                } else {
                    date = null
                    canFetch = false
                }
            }

            // This is overwritten on each pass, so only the last source's value reaches
            // lastSourceHasMore.
            dSourceHasMore = dataSource.isIteratorEmpty()

            // The last source's fetchState also wins and becomes fetchMode for the whole list.
            mode = dataSource.fetchState

            if (dataSource.first) {
                anyFirst = true
            }
        }

        lastSourceHasMore = dSourceHasMore
        // Once this is false it stays false, because the AND can never turn it back on.
        autoFetchEnabled = anyFirst && autoFetchEnabled

        // A settled error ends the loading state even if some source is still refreshing or
        // waiting for a location.
        if (groupError != null) {
            shouldStayLoading = false
            isLoading = false
        }

        lastFetchTime = date
        checkingLocation = shouldStayLoading
        fetchMode = mode
        loading = isLoading
        failure = groupError ?: activeError
        loadingSubject.onNext(loading)
        // The flag is cleared only after all fields and the loading event are published, so a
        // re-entrant setNeedsSynchronization during the emit is ignored.
        synchronizationNeeded = false

        if (updateList) updateListAdapter()
    }

    /**
     * Rebuilds the list sections from the data sources and hands them to the
     * list adapter. Updates that follow the previous one too closely are
     * postponed unless the list is dirty.
     */
    internal fun updateListAdapter() {
        val now = System.currentTimeMillis()
        // Update right away if the list is dirty or the last update is older
        // than the debounce period. Otherwise the update is postponed.
        if (listDirty || (now - lastListUpdateMillis) >= UPDATE_DELAY_MS) {
            lastListUpdateMillis = now
            listDirty = false
            val sections = UniqueArrayList<Section?>()
            sections.addAll(emptyList())
            // Outside FETCH_MORE, the error or loading section goes above the content. The loading
            // section appears only when nothing has been fetched yet.
            if (fetchMode != FetchMode.FETCH_MORE) {
                if (failure != null) sections.add(errorSectionFor(failure!!))
                else if (loading && lastFetchTime == null) sections.add(loadingSection())
            }

            // Content sections are shown only once every source has a fetch time.
            if (lastFetchTime != null) {
                val dataItems = UniqueArrayList<Section?>()
                for (dataSource in dataSources) {
                    dataItems.add(sectionFor(dataSource))
                }
                CollectionUtils.addNonNull(sections, dataItems)
                if (autoFetchEnabled) {
                    if (failure == null || fetchMode != FetchMode.REFETCH) {
                        // The refresh indicator is on only while a REFETCH is loading, there is no
                        // error, and auto fetch is still enabled. Every other path emits false so
                        // the indicator is cleared.
                        if (loading && fetchMode == FetchMode.REFETCH) refreshSubject.onNext(true)
                        else refreshSubject.onNext(false)
                    } else {
                        refreshSubject.onNext(false)
                    }
                } else {
                    refreshSubject.onNext(false)
                }
            } else {
                refreshSubject.onNext(false)
            }

            // While fetching more, the error or loading section goes below the content, where the
            // scroll reached.
            if (fetchMode == FetchMode.FETCH_MORE) {
                if (failure != null) sections.add(errorSectionFor(failure!!))
                else if (loading) sections.add(loadingSection())
            }

            sections.addAll(emptyList())
            // This emits the old and new item counts of the adapter. A failed section update is
            // logged and the adapter keeps its previous sections.
            if (!sections.isEmpty()) {
                try {
                    val oldSize = listAdapter.itemCount
                    listAdapter.setSectionsWithChanges(sections, recyclerView, SectionedListAdapter.ChangeList())
                    sectionRangeSubject.onNext(oldSize to listAdapter.itemCount)
                } catch (ex: IllegalStateException) {
                    log.e(ex, "error updating list sections")
                }
            }
        } else {
            // This list is being updated too frequently, so delay the update until later.
            // Regardless of whether there is a pending update runnable we're
            // going to get rid of it and delay the update to that runnable.
            pendingUpdate?.let { handler.removeCallbacks(it) }
            // At most one deferred update is queued. The previous one was removed above, so rapid
            // calls collapse into a single run UPDATE_DELAY_MS after the latest call.
            val pendingUpdate = object : Runnable {
                override fun run() {
                    // Once the view is gone the deferred update does nothing. pendingUpdate is
                    // then left as is, and onDestroyView clears it.
                    if (view == null) log.w("not updating list when fragment has no view!")
                    else {
                        this@DataScreenFragment.pendingUpdate = null
                        log.d("${this@DataScreenFragment.javaClass.simpleName} updateListAdapter")
                        // Marking the list dirty makes the deferred call skip the debounce check,
                        // so it cannot defer itself again.
                        listDirty = true
                        updateListAdapter()
                    }
                }
            }
            this@DataScreenFragment.pendingUpdate = pendingUpdate
            handler.postDelayed(pendingUpdate, UPDATE_DELAY_MS)
        }
    }

    /**
     * The default implementation performs some cheap optimized checking of
     * data source information and refetches them all if it detects that the
     * freshness of cached data may have expired. Location permissions are
     * requested first if neither of them has been granted or asked for.
     */
    protected fun refetchIfNeeded() {
        if (userVisibleHint) {
            val toolbarHost = getToolbarHost()
            val shareService = toolbarHost.shareService

            val missingCoarse = !hasPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION)
            val missingFine = !hasPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)

            // The fetch proceeds when either location permission is granted or was already
            // requested. Otherwise permissions are requested instead of fetching.
            if (!missingCoarse || !missingFine || shareService.wasPermissionRequested(Manifest.permission.ACCESS_COARSE_LOCATION) || shareService.wasPermissionRequested(Manifest.permission.ACCESS_FINE_LOCATION)) {
                log.d("${javaClass.simpleName} refetchIfNeeded")
                val synchronize = synchronizationNeeded
                // The flags are synced first so that the failure, fetch time and loading state
                // checked below are current. The list update is left to the branches below.
                if (synchronize) synchronizeWithDataSources(false)
                val date = lastFetchTime
                // Without a forced refetch, error or missing time, a fetch is made only once the
                // data is at least five minutes old. For example, an age of 4 minutes skips the
                // fetch and an age of 5 minutes triggers it.
                val performFetch = if (refetchNeeded || failure != null || date == null) true
                else System.currentTimeMillis() - date.millis >= STALE_AFTER_MILLIS

                if (performFetch) {
                    // No new refetch is started while one is already loading.
                    if (!loading || fetchMode != FetchMode.REFETCH) {
                        // Refetch each data source marked as first unless it
                        // is already refetching.
                        dataSources.forEach { dSource ->
                            if (dSource.first && !(dSource.refreshing && dSource.fetchState == FetchMode.REFETCH)) {

                                // The state is saved before it is reset to REFETCH.
                                dSource.previousState = dSource.fetchState

                                // Per-source location and refresh state is reset so the new fetch
                                // starts clean.
                                dSource.locationRequested = false
                                dSource.fetchState = FetchMode.REFETCH
                                dSource.refreshing = false
                                dSource.pendingLocation = null
                                dSource.fetch()
                            }
                        }
                    } else {
                        if (synchronize) updateListAdapter()
                    }
                } else {
                    if (synchronize) updateListAdapter()
                }
                // This is cleared whether or not a fetch ran.
                refetchNeeded = false
            } else {
                // A rationale flag means the user denied before, so the explanation dialog is
                // shown before asking again.
                val didAsk = shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION)
                    || shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)
                // Both permissions are requested together with request code 1. The result leads
                // back to refetchIfNeeded.
                val askPermissions = { requestPermissions(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), 1) }

                shareService.markPermissionRequested(ACCESS_COARSE_LOCATION)
                shareService.markPermissionRequested(ACCESS_FINE_LOCATION)

                if (didAsk) {
                    AlertDialog.Builder(context!!)
                        .setMessage(R.string.err_noLocationPermission)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            askPermissions()
                        }
                        .show()
                } else {
                    askPermissions()
                }
            }
        }
    }

    /**
     * This method returns a [Section] view that can be presented to the user
     * containing one or more items that describe the empty state for a
     * particular [source]. The default implementation returns a single,
     * fixed [Section] for each data source and displays an empty message.
     */
    protected open fun sectionFor(source: ObjectDataSource<*>): Section {
        val items = source.items
        return if (items.isEmpty()) {
            // One empty section is created per source and reused. Only its title text is refreshed
            // on each call.
            emptySections.getOrPut(source) {
                val section = Section()
                val view = LocationSettingsView(context)
                view.layoutParams = RecyclerView.LayoutParams(-1, -2)
                section.items = listOf(view)
                section
            }.apply {
                findViewInReceiver(this, android.R.id.title)
                    ?.let { (it as TextView).text = emptyMessage(source) }
            }
        } else contentSectionFor(source)
    }

    /**
     * This method determines the appropriate error section that should be
     * shown while the fragment is in an error state. It binds click actions
     * and such per error types.
     */
    private fun errorSectionFor(failure: FailureException): Section {
        return if (failure is ApiFailureException && failure.kind == ErrorCode.LOCATION_NOT_FOUND) {
            errorSectionCache.getSection("locationFailure", R.layout.section_location_failure).apply {
                findViewInReceiver(this, R.id.btn_retry)?.setOnClickListener { tryAgainAfterError() }
                findViewInReceiver(this, R.id.btn_locationSettings)?.setOnClickListener {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                setProgressVisible(this, loading)
            }
        } else if (failure is LocationPermissionException) {
            errorSectionCache.getSection("locationPermissionFailure", R.layout.section_location_permission_failure).apply {
                findViewInReceiver(this, R.id.btn_retry)?.setOnClickListener { tryAgainAfterError() }

                val button = findViewInReceiver(this, R.id.btn_grant_permissions)
                if (button is Button) {
                    // When neither rationale is shown, the button opens the app settings instead
                    // of requesting the permissions.
                    val userMarkedDisabled = !(shouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION) || shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION))
                    button.setText(if (userMarkedDisabled) R.string.btn_settings else R.string.btn_grant_permission)
                    button.setOnClickListener {
                        if (!userMarkedDisabled) {
                            requestPermissions(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), 1)
                        } else {
                            it.context.openAppSettings()
                        }
                    }
                }

                setProgressVisible(this, loading)
            }
        } else {
            errorSectionCache.getSection("failure", R.layout.section_failure).apply {
                // For an invalid access token, the button leads to settings and closes this
                // activity instead of retrying.
                val areOfferingDeepLink = failure is ApiFailureException && failure.kind == ErrorCode.INVALID_ACCESS_TOKEN
                val button = findViewInReceiver(this, R.id.btn_retry) as TextView
                findViewInReceiver(this, android.R.id.message).let {
                    (it as TextView).text = failure.userMessage
                }
                button.setText(if (areOfferingDeepLink) R.string.btn_logIn else R.string.btn_tryAgain)
                button.setOnClickListener {
                    if (areOfferingDeepLink) {
                        this@DataScreenFragment.getToolbarHost()
                            .linkNavigator
                            .showSettings(activity!!)
                        activity!!.finish()
                    } else {
                        tryAgainAfterError()
                    }
                }
                setProgressVisible(this, loading)
            }
        }
    }

    /**
     * This method should be implemented if your [Section] for an empty data
     * source state contains a title label that should include a call to action
     * or a description of the data that is empty.  The default implementation
     * returns a generic empty message string.
     */
    open fun emptyMessage(source: ObjectDataSource<*>): String {
        val msg = getString(R.string.msg_nothingToSee)
        return msg
    }

    /**
     * This method returns a [Section] that can be presented to the user
     * containing one or more items that describe the content of a particular
     * [source]. The default implementation will return a [Section] for
     * each data source with the [Section.items] set to the items of [source].
     */
    open fun contentSectionFor(source: ObjectDataSource<*>): Section {
        // The content section is reused per source, and its items are replaced on every call.
        return contentSections.getOrPut(source) {
            val s = Section()
            s
        }.apply {
            items = source.items
        }
    }

    /**
     * Returns the section shown while data is loading.
     */
    private fun loadingSection(): Section {
        return errorSectionCache.getSection("loading", R.layout.section_loading).apply {
            (findViewInReceiver(this, android.R.id.title) as TextView).let {
                val msg = if (checkingLocation) getString(R.string.msg_checkingWhereYouAre)
                else getString(R.string.msg_loading)
                it.text = msg
            }
        }
    }

    /**
     * This method registers a collection of `Pair<Class<*>,ItemAdapter<*,*>>`
     * mappings into the list recycler view's adapter, which establishes which
     * [ItemAdapter] will present a given [Class] when it appears in a list.
     */
    protected fun registerItemBinders(value: List<Pair<Class<*>, ItemAdapter<*, *>>>) {
        for (binding in value) listAdapter.registerViewAdapter(binding.first, binding.second)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater = activity!!.layoutInflater
        errorSectionCache = SectionCache(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ActionButtonLayout(context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listBinder.unsubscribeAll()
        recyclerView.setLayoutManager(null)
        recyclerView.adapter = null
        subscriptions.errorSubject.clear()
        // A pending deferred update is removed so that it cannot run against a destroyed view.
        pendingUpdate?.let { handler.removeCallbacks(it) }
        pendingUpdate = null
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            refetchIfNeeded()
            // This runs after refetchIfNeeded. If that call already synced, this call returns
            // early because the flag is cleared.
            synchronizeWithDataSources(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is either the RecyclerView itself or contains one with id android.R.id.list.
        recyclerView = view as? RecyclerView ?: view.findViewById<View>(android.R.id.list) as RecyclerView
        recyclerView.setLayoutManager(getLayoutManager())
        listAdapter = SectionedListAdapter().apply {
            setListener(SectionSpacingDecoration(this@DataScreenFragment))
        }
        recyclerView.adapter = listAdapter

        val loadMoreScrollListener = object: LoadMoreScrollListener(listAdapter) {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onListScrolled()
            }
        }

        recyclerView.addOnScrollListener(loadMoreScrollListener)
        subscriptions.errorSubject.add(loadMoreScrollListener.loadMore
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOnMain()
            .subscribe {
                if (autoLoadOnScroll) {
                    // Only the last source fetches more. After a FETCH_MORE failure it waits for
                    // the retry button instead of retrying on scroll.
                    val dataSource = dataSources.lastOrNull()
                    if (dataSource != null) {
                        if (userVisibleHint && dataSource.isIteratorEmpty() && !loading) {
                            if (fetchMode == FetchMode.FETCH_MORE) {
                                if (failure == null) {
                                    dataSource.fetchMore()
                                }
                            } else {
                                dataSource.fetchMore()
                            }
                        }
                    }
                }
            })
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refetchIfNeeded()
    }

    /**
     * Retries after an error: a data source that failed while fetching more
     * fetches more again, otherwise a refetch is requested.
     */
    fun tryAgainAfterError() {
        log.d("${javaClass.simpleName} tryAgainAfterError")
        listDirty = true
        // A retry acts on the last source, which matches the source that fetches more on scroll.
        val ds = dataSources.lastOrNull()
        if (ds != null) {
            when (ds.fetchState) {
                FetchMode.FETCH_MORE -> {
                    ds.fetchMore()
                    // Sync immediately so the loading section replaces the error.
                    setNeedsSynchronization()
                }
                else -> {
                    setNeedsRefetch()
                }
            }
        }
    }
}
