/*
 * Shows the widgets of a WidgetListController in a RecyclerView, together with a top bar, an
 * optional pinned header, a primary action bar and pull-to-refresh. When the controller reports a
 * change, onStateChanged posts updateAdapter. updateAdapter turns the controller's WidgetList into
 * an immutable Data snapshot: one renderer wrapper per widget class, items with pixel insets, item
 * groups and a top bar mode. rebuildData then hands the snapshot to the adapter, and
 * applyViewState pushes it into the ContentView and runs any pending scroll. Scroll events drive
 * the top bar appearance, moving the pinnable item between its row and the header, and prefetching
 * through loadMore. All of this runs only while the fragment is resumed and not hidden.
 */
package dorrorex.app.profile

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import dorrorex.app.interfaces.AppComponent
import dorrorex.app.interfaces.ConditionProvider
import dorrorex.app.interfaces.InterstateButton
import dorrorex.app.interfaces.LinkNavigator
import dorrorex.app.interfaces.StyledTextView
import dorrorex.app.ui.extensions.setAlphaFraction
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.platform.LocationPermission
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.style.WidgetGroup
import dorrorex.app.model.style.WidgetIntent
import dorrorex.app.model.style.WidgetList
import dorrorex.app.model.style.WidgetList.PrimaryAction
import dorrorex.app.model.style.WidgetListController
import dorrorex.app.media2.ItemActions
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.HalfOpenIntRange
import dorrorex.app.ui.TypedViewHolder
import dorrorex.app.ui.RangesKt.intRange as halfOpenRange
import dorrorex.app.ui.extensions.getColorRes as color
import dorrorex.app.ui.extensions.dpToPx
import dorrorex.app.ui.extensions.getThemeDrawable
import dorrorex.app.ui.extensions.openAppSettings

import eu.callevo.fleet.layout.ColorUtils
import eu.callevo.fleet.layout.ExtendedTouchImageView
import eu.callevo.fleet.layout.ExtendedTouchView
import eu.callevo.fleet.layout.TouchAreaViewGroup
import eu.callevo.fleet.layout.applyExtendedTouchArea
import eu.callevo.fleet.layout.centerX
import eu.callevo.fleet.layout.centerY
import eu.callevo.fleet.layout.height
import eu.callevo.fleet.layout.heightFromBottom
import eu.callevo.fleet.layout.layoutInFrame
import eu.callevo.fleet.layout.measureAtMost
import eu.callevo.fleet.layout.measureExactly
import eu.callevo.fleet.layout.measureHeightForWidth
import eu.callevo.fleet.layout.moveLeftTo
import eu.callevo.fleet.layout.moveRightTo
import eu.callevo.fleet.layout.width
import eu.callevo.fleet.layout.widthFromRight

import org.threeten.bp.Duration
import org.threeten.bp.Instant

import kotlin.math.abs
import kotlin.math.ceil

/**
 * Subclasses supply screenName and may override onDataApplied and onBecameVisible. The fragment
 * receives controller callbacks because the widgetList setter registers it as the controller's
 * listener.
 */
abstract class WidgetListFragment : Fragment(), WidgetListController.Listener
{
    companion object
    {
        private val LOG = TaggedTree("WidgetListFragment")
        // Distance from the end of the list, in items, at which isNearBottom asks for more. With
        // 20 items and the last visible at index 15, 20 - 15 - 1 = 4 <= 4, so loadMore is called.
        private var prefetchThreshold = 4
        // When the fragment becomes visible, the list is reloaded if the controller's
        // widgetList.date is at least this old.
        private val reloadInterval: Duration = Duration.ofMinutes(10)

        /**
         * Called when the home tab that shows the fragment is selected again: scrolls its list to
         * the top.
         */
        @JvmStatic
        fun selectTab(fragment: WidgetListFragment) = fragment.scrollToTop()
    }

    // dependsOnScroll tells the scroll listener whether the top bar appearance must be recomputed
    // on every scroll. It does for Visible and VisibleIfScrolledToPosition, but not for the two
    // fixed modes.
    internal sealed class TopBarVisibility(val dependsOnScroll: Boolean)
    {
        /**
         * position is an index into Data.items. progress is the fraction of that item covered by
         * the top bar, as measured by offsetForItemVisibility, at which the bar turns fully
         * visible.
         */
        data class VisibleIfScrolledToPosition(val position: Int, val progress: Float): TopBarVisibility(true)
        object Visible: TopBarVisibility(true)
        object Hidden: TopBarVisibility(false)
        /**
         * The list is laid out below the bar, so the bar is always fully visible and adds no
         * padding in topBarPaddingForScroll.
         */
        object StartsContentBelow: TopBarVisibility(false)
    }

    // Immutable snapshot built by updateAdapter. The same instance becomes the adapter's content
    // in rebuildData, so positions in items match adapter positions. The default, empty instance
    // is used when there is no controller.
    internal data class Data(
            val controllerByWidgetClass: Map<Class<out Labeled>, ControllerWrapper> = mapOf(),
            val isLoading: Boolean = false,
            private val isReloading: Boolean = false,
            val itemGroups: List<ItemGroup> = listOf(),
            val items: List<Item> = listOf(),
            val manualReloadAllowed: Boolean = false,
            val pinnableItem: Item? = null,
            val primaryAction: PrimaryAction? = null,
            val scrollObservingControllers: List<WidgetRenderer.RecyclableRenderer<*, *>> = listOf(),
            val title: String = "",
            val topBarVisibility: TopBarVisibility = TopBarVisibility.Hidden)
    {
        /**
         * Indexes the wrappers by viewType. If two wrappers share a viewType, the later one
         * overwrites the earlier.
         */
        private val controllersByViewType = SparseArray<ControllerWrapper>().apply {
            controllerByWidgetClass.values.forEach { put(it.viewType, it) }
        }
    }

    // id stays the same across rebuilds for the same widget label, through itemIds. insets are
    // pixels applied by ItemOffsetDecoration, and position equals the item's index in Data.items.
    internal data class Item(
            val controller: ControllerWrapper,
            val group: WidgetGroup,
            val id: Long,
            val insets: Rect,
            val position: Int,
            val widget: Labeled)

    // firstItemPosition and lastItemPosition are inclusive indices into Data.items. A group is
    // recorded only if at least one of its widgets has a renderer.
    internal data class ItemGroup(val group: WidgetGroup, val firstItemPosition: Int, private val lastItemPosition: Int)

    // Each row is an ItemContainer hosting a view made by the item's renderer. The pinnable item's
    // view is cached in pinnedView, so the same instance can move between its row and the
    // ContentView header.
    private class WidgetAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        /**
         * Tells whether pinnedView has been bound to the current content. rebuildData resets it,
         * so the next obtainPinnedView or onBindViewHolder binds the pinned view once with the new
         * widget.
         */
        var pinnedViewBound = false
        var pinnedView: View? = null
        /**
         * True while the pinned view sits in the header. During that time its row keeps it as
         * hostedView but leaves it detached.
         */
        var isPinned = false
        var content = Data()

        init {
            // Stable ids come from itemIds, which lets RecyclerView match rows across the
            // notifyDataSetChanged in rebuildData.
            setHasStableIds(true)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val container = (holder as TypedViewHolder<*>).view as ItemContainer
            val f = item(i)

            // A recycled container's existing view is reused. Holders are pooled per view type,
            // and each controller has its own viewType, so a reused view always belongs to the
            // same renderer. A new container gets the shared pinned view for the pinnable row, and
            // a fresh view otherwise.
            val view = container.hostedView
                    ?: (if (f === content.pinnableItem)
                            obtainPinnedView(container.context, true) ?: error("internal inconsistency")
                        else
                            f.controller.createView(container.context))

            var attach = true
            // While the item is pinned, the row records the shared view as hosted but does not
            // attach it, because the header currently owns it.
            if (f === content.pinnableItem)
            {
                pinnedViewBound = true
                if (isPinned)
                    attach = false
            }

            container.host(view, attach)

            // Binding runs on every onBindViewHolder call, also for reused views, so the view
            // always shows the widget at position i.
            f.controller.bind(view, f.widget)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return TypedViewHolder(ItemContainer(parent.context))
        }

        fun item(i: Int) = content.items[i]

        override fun getItemCount() = content.items.size

        override fun getItemId(i: Int) = item(i).id

        /**
         * The pinnable row's view type gets an extra bit ORed in, so its holder is never recycled
         * into an ordinary row of the same renderer. For example, viewType 3 becomes 0x10000003.
         */
        override fun getItemViewType(i: Int): Int = item(i).let { f ->
            item(i).controller.viewType.let { if(f === content.pinnableItem) it or 0x10000000 else it }
        }

        /**
         * Returns null when there is no pinnable item, or when no view is cached and z is false.
         * With z true, a missing view is created and cached. The view is bound at most once per
         * rebuild, guarded by pinnedViewBound.
         */
        fun obtainPinnedView(context: Context, z: Boolean): View?
        {
            val item = content.pinnableItem ?: return null
            val view = pinnedView ?: if(z) item.controller.createView(context).apply { pinnedView = this } else return null

            if(!pinnedViewBound)
            {
                pinnedViewBound = true
                item.controller.bind(view, item.widget)
            }

            return view
        }
    }

    private class ItemOffsetDecoration(private val adapter: WidgetAdapter): RecyclerView.ItemDecoration()
    {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
        {
            // Uses the insets precomputed in updateAdapter, looked up by the child's layout
            // position. This relies on the adapter content matching the laid-out positions.
            outRect.set(adapter.item(parent.getChildLayoutPosition(view)).insets)
        }
    }

    // Row wrapper that can hold a view without attaching it. When the pinned view moves to the
    // header, the row still measures it, so the row keeps its height and the rows below do not
    // shift.
    private class ItemContainer(context: Context): TouchAreaViewGroup(context)
    {
        var hostedView: View? = null

        init
        {
            clipChildren = false
        }

        /**
         * Width is taken from the spec. A hosted view with MATCH_PARENT height is measured to the
         * spec's height exactly, and any other view gets its height for that width. With no hosted
         * view, the row is 0 high.
         */
        override fun onMeasure(i: Int, i2: Int)
        {
            val width = MeasureSpec.getSize(i)
            val height = hostedView?.let {
                if(it.layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    val height = MeasureSpec.getSize(i2)
                    it.measureExactly(width, height)
                    height
                }
                else
                    it.measureHeightForWidth(width)
            } ?: 0
            setMeasuredDimension(width, height)
        }

        override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int)
        {
            val child = hostedView ?: return
            // The hosted view is not laid out while it is detached, for example while it sits in
            // the header, since another parent then positions it.
            if(child.parent != this) return

            child.layout(0, 0, i3 - i, i4 - i2)
        }

        /**
         * Each read of the container's params copies the hosted view's height mode, such as
         * MATCH_PARENT, so RecyclerView measures the row the same way as its content.
         */
        override fun getLayoutParams(): ViewGroup.LayoutParams? = super.getLayoutParams()?.also { layoutParams ->
            hostedView?.layoutParams?.let {
                layoutParams.height = it.height
            }
        }

        /**
         * Applies the same height copy when RecyclerView assigns new params, so the two never
         * disagree.
         */
        override fun setLayoutParams(params: ViewGroup.LayoutParams?)
        {
            if(params != null)
                hostedView?.layoutParams?.let {
                    params.height = it.height
                }

            super.setLayoutParams(params)
        }

        override fun onViewRemoved(child: View)
        {
            super.onViewRemoved(child)

            // Keeps hostedView from pointing at a view that was removed, whether by host() or by a
            // direct removeView.
            if(child == hostedView) hostedView = null
        }

        /** [view] becomes the hosted view; it is only added to and laid out in this container when [attach] is true. */
        fun host(view: View?, attach: Boolean)
        {
            // Nothing to do when the view is the same and already attached or detached as
            // requested.
            if(view == this.hostedView && attach == (view?.parent == this))
                return

            this.hostedView?.let {
                // The old view is removed unless the same view is being kept attached. When
                // detaching for the header, the same view is removed too, so it has no parent
                // before ContentView adds it.
                if(!(attach && it == view)) removeView(it)
            }

            // Assigned after removeView, because removeView triggers onViewRemoved, which clears
            // hostedView.
            this.hostedView = view

            view?.let{
                if(attach && it.parent != this)
                {
                    ((it.parent as? ViewGroup)?.removeView(it))
                    addView(it)
                }
            }

            // Copies the new view's height mode into the params so the coming layout pass sizes
            // the row correctly.
            layoutParams?.let { layoutParams ->
                view?.layoutParams?.let {
                    layoutParams.height = it.height
                }
            }

            requestLayout()
        }
    }

    // Smooth scroller that adds offset to the target's edges, so the target settles offset pixels
    // away from its snap point. With snap to start, the view's top ends at paddingTop - offset,
    // the same place that scrollToPositionWithOffset(i, -offset) gives.
    internal class ScrollToPositionScroller(
            context: Context,
            targetPosition: Int,
            private val snapPreference: Int?,
            private val offset: Int)
        : LinearSmoothScroller(context)
    {
        /**
         * Scroll time per pixel scales with density. At 480 dpi this is 25 / 480, about 0.052 ms
         * per pixel, so 1000 px takes ceil(52.08) = 53 ms.
         */
        private val millisPerPixel = 25.0 / context.resources.displayMetrics.densityDpi

        init
        {
            this.targetPosition = targetPosition
        }

        /**
         * Returns 0 when the layout manager cannot scroll vertically or is not attached. Margins
         * are included, so the whole decorated child is fitted.
         */
        override fun calculateDyToMakeVisible(view: View, i: Int): Int = layoutManager?.let{ layoutManager ->
            if (!layoutManager.canScrollVertically()) return 0
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams

            calculateDtToFit(view.top - layoutParams.topMargin + offset,
                    view.bottom + layoutParams.bottomMargin + offset,
                    layoutManager.paddingTop,
                    layoutManager.height - layoutManager.paddingBottom, i)
        } ?: 0

        override fun calculateTimeForScrolling(i: Int) = ceil(abs(i) * millisPerPixel).toInt()

        /**
         * A null preference keeps LinearSmoothScroller's default. scrollToPosition passes -1, the
         * library's snap-to-start value.
         */
        override fun getVerticalSnapPreference() = snapPreference ?: super.getVerticalSnapPreference()
    }

    private lateinit var tracker: PreferenceStore
    internal lateinit var contentView: ContentView
    internal lateinit var layoutManager: LinearLayoutManager
    // True only while the fragment is resumed and not hidden. It gates updateAdapter, prefetching
    // and the overlay flag.
    private var visible = false
    // Lets scheduleVisibilityCheck post at most one check per message loop turn.
    private var reloadPosted = false
    // Makes the next consumed initial scroll animate. It is set only when a scroll request had to
    // wait for data, so scrolls taken from the fragment arguments jump without animation.
    private var pendingTopBarScroll = false
    // Set when applyViewState had to wait for a RecyclerView layout. ContentView.onLayout replays
    // the call through applyPendingLayout.
    private var layoutRequested = false
    // Pending ids are scroll requests whose target was missing while the list was still loading.
    // updateAdapter promotes them to the initial ids, and applyViewState consumes those. Only one
    // of group or widget is kept at a time.
    private var pendingGroupId: String? = null
    private var pendingWidgetId: String? = null
    private var initialGroupId: String? = null
    private var initialWidgetId: String? = null
    // Reported to the controller through isListening and recomputed by updateInfoBarOverlay.
    private var overlayEnabled = false
    private lateinit var adapter: WidgetAdapter
    // Replacing the controller unregisters from the old one, registers with the new one and
    // rebuilds. Assigning the same instance again is ignored.
    var widgetList: WidgetListController? = null
        set(value)
        {
            if(value === field) return

            field?.removeListener(this)
            field = value
            value?.setListener(this)
            updateInfoBarOverlay()
            updateAdapter()
        }
    private lateinit var controllerContext: ControllerContext
    internal var data = Data()
    // Created with no looper argument, so it posts to the looper of the thread that constructs the
    // fragment.
    private val handler = Handler()
    // Survives rebuilds, so each widget class keeps one wrapper and one viewType. The viewType is
    // the cache size plus one at insertion: the first class gets 1 and the second gets 2.
    private val controllerCache = hashMapOf<Class<out Labeled>, ControllerWrapper>()
    // Maps widget labels to adapter ids, and nextItemId counts up from 1. A label seen before gets
    // its old id back after a reload, which keeps RecyclerView rows stable.
    private val itemIds = hashMapOf<String, Long>()
    private var nextItemId = 1L
    // True from a refresh gesture that started or joined a reload, until updateAdapter sees the
    // controller no longer reloading. applyViewState shows it as the spinner state.
    private var refreshing = false

    // Only a fully visible first item counts, so a partly scrolled first row is not the top.
    private fun isScrolledToTop() = (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)

    // Posting delays the check until the current scroll or layout is done, and reloadPosted merges
    // repeated calls into one.
    private fun scheduleVisibilityCheck()
    {
        if(reloadPosted)
            return

        reloadPosted = true
        handler.post {
            reloadPosted = false

            if (isNearBottom)
                widgetList?.loadMore()
        }
    }

    // The two argument keys give the initial scroll target. The first applyViewState consumes it
    // without animation.
    override fun onCreate(bundle: Bundle?)
    {
        super.onCreate(bundle)

        adapter = WidgetAdapter()
        controllerContext = ControllerContext(this)
        initialGroupId = this.arguments?.getString("widgetGroupIdForInitialScroll")
        initialWidgetId = this.arguments?.getString("widgetIdForInitialScroll")
        tracker = getToolbarHost().accountService.settings
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        activity!!.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View
    {
        // Back finishes the activity and intents go to handleIntent. A refresh gesture marks
        // refreshing when a reload started or is already running; otherwise the spinner is stopped
        // at once.
        return object: ContentView(context!!,
                { activity?.finish() },
                this::handleIntent,
                {
                    if(loadMoreFromRefresh())
                        refreshing = true
                    else
                        this.contentView.setRefreshing(false)
                })
        {
            override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int)
            {
                super.onLayout(z, i, i2, i3, i4)

                // Replays an applyViewState that was deferred while the RecyclerView still needed
                // layout, now that positions and child views are current.
                applyPendingLayout()
            }
        }
    }

    final override fun onHiddenChanged(hidden: Boolean)
    {
        super.onHiddenChanged(hidden)

        // Each of the three lifecycle hooks goes through updateVisibility, which acts only when
        // the combined visible state changes.
        updateVisibility()
    }

    final override fun onPause()
    {
        super.onPause()

        updateVisibility()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode)
        {
            // LOCATION
            1 -> {
                // Request code 1 matches the location request made in updateVisibility. The
                // overlay flag is checked again because it waits for the permission to leave the
                // unknown state.
                getToolbarHost().locationProvider.reload()
                updateInfoBarOverlay()
            }
        }
    }

    final override fun onResume()
    {
        super.onResume()

        updateVisibility()
    }

    override fun onViewCreated(view: View, bundle: Bundle?)
    {
        // The cast holds because onCreateView always returns a ContentView.
        contentView = view as ContentView
        layoutManager = LinearLayoutManager(context)
        contentView.recyclerView.let {
            it.adapter = adapter
            it.layoutManager = layoutManager
            it.addItemDecoration(ItemOffsetDecoration(adapter))
            it.addOnScrollListener(object: RecyclerView.OnScrollListener()
            {
                override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int)
                {
                    // RecyclerView also reports scrolls during layout passes, such as after data
                    // changes. These are skipped here, because applyViewState already updates the
                    // bar and header after each data change.
                    if(recyclerView.isInLayout)
                        return

                    if(data.topBarVisibility.dependsOnScroll)
                        updateTopBarAppearance(true)

                    scheduleVisibilityCheck()
                    updateHeader()

                    // Renderers that can recycle are notified on every real scroll through
                    // onRecycle.
                    data.scrollObservingControllers.forEach {
                        it.onRecycle(controllerContext)
                    }
                }
            })
        }
    }

    // False while hidden, while a load is running, without a controller or when it cannot load
    // more. It is also false when nothing is laid out; otherwise it checks the prefetchThreshold
    // distance.
    private val isNearBottom
        get() = widgetList.let { w ->
            visible && !data.isLoading && w != null && w.canLoadMore()
                    && layoutManager.findLastVisibleItemPosition().let { p ->
                        p != RecyclerView.NO_POSITION && layoutManager.itemCount - p - 1 <= prefetchThreshold
                    }
        }

    // A tracking title, if present, is recorded before the action runs. Action types with no
    // branch throw IllegalStateException from error().
    fun handleIntent(intent: WidgetIntent)
    {
        intent.titleForTracking?.let { tracker.trackScreen(it) }

        val component = getToolbarHost()
        val action = intent.action

        when(action)
        {
            is WidgetIntent.Action.Execute -> action.handler.invoke()
            is WidgetIntent.Action.OpenNativeSharing -> component.sharingNavigator.updateFlag(action.sharingId, action.excludesImageOnlyDestinations, context!!)
            is WidgetIntent.Action.Back -> context!!.openAppSettings()
            is WidgetIntent.Action.OpenUrl -> LinkNavigator.Defaults.openLink(component.linkNavigator, action.url, activity!!)
            is WidgetIntent.Action.Done, is WidgetIntent.Action.SignOut -> {
                // Done and SignOut both log out and close the activity.
                component.userService.logOut()
                activity?.finish()
            }
            is WidgetIntent.Action.ScrollToWidgetGroup -> scrollToGroup(action.groupId, true)
            // the Stripe screen loads the authorization URL itself and recognises the redirect
            is WidgetIntent.Action.ConnectStripeExpertBillingService ->
                component.userService.user?.expert?.let { expert ->
                    component.expertNavigator.openScheduleSettings(expert.id, context!!)
                }
            is WidgetIntent.Action.PublishExpertProfile, is WidgetIntent.Action.UnpublishExpertProfile -> {
                // A non-cancelable progress dialog covers the request and is dismissed however the
                // request ends. Success triggers a reload, and the error handler's retry runs the
                // same intent again.
                val dialog = ProgressDialog.show(context, null, getString(AppResources.StringIds.msg_loading), true, false)
                (if(action is WidgetIntent.Action.PublishExpertProfile) component.expertService.currentSession else component.expertService.nextSession)
                        .doAfterTerminate { dialog.dismiss() }
                        .subscribe({ loadMoreFromRefresh() }, context!!.errorHandler(onRetry = { handleIntent(intent) })::call)
            }
            is WidgetIntent.Action.VerifyExpertEmailAddress ->
                component.userService.user?.expert?.let { expert ->
                    component.expertNavigator.sendVerificationEmail(expert.id, context!!) { loadMoreFromRefresh() }
                }
            else -> error("action type ${action.javaClass.simpleName} is not yet supported")
        }
    }

    // Returns true when a reload is already running or was just started, and false with no
    // controller or when reloading is not allowed. The refresh gesture uses the result to decide
    // whether to keep the spinner.
    internal fun loadMoreFromRefresh(): Boolean = widgetList?.let {
        when
        {
            it.loadState == WidgetListController.LoadState.reloading -> true
            it.canReload() ->
            {
                it.reload()
                true
            }
            else -> false
        }
    } ?: false

    private fun scrollToTop()
    {
        if(layoutManager.itemCount != 0)
            // Does nothing on an empty list. The offset -insets.top puts the first item's own top
            // just below its decoration inset, so the list is fully at its start.
            scrollToPosition(0, -data.items[0].insets.top, true)
    }

    // y is where the item's top should land, measured from the list's top; a negative y moves it
    // down. The top bar and pinned header padding for position i is subtracted first. With a 48 px
    // group inset and 144 px of padding, y = -48 - 144 = -192, and the item settles 192 px below
    // the top.
    private fun scrollToPosition(i: Int, y: Int, z: Boolean) {
        val y = y - topBarPaddingForScroll(i, 0.0f, i == 0)

        if (z)
            layoutManager.startSmoothScroll(ScrollToPositionScroller(context!!, i, -1, y))
        else
            layoutManager.scrollToPositionWithOffset(i, -y)
    }

    // A missing widget is remembered only while the list is not fully loaded, and updateAdapter
    // retries it after the next change. Once the list is loaded, a missing id is dropped.
    fun scrollToWidget(widgetId: String, z: Boolean) {
        data.items.indexOfFirst { it.widget.label == widgetId }.let {
            if (it < 0) {
                if (widgetList?.loadState != WidgetListController.LoadState.loaded) {
                    pendingWidgetId = widgetId
                    pendingGroupId = null
                }
            } else
                scrollToPosition(it, 0, z)
        }
    }

    // Scrolls to the group's first item, keeping the group's raw top inset above it. A missing
    // group is handled like scrollToWidget: it is kept pending only while the list is still
    // loading.
    fun scrollToGroup(widgetGroupId: String, z: Boolean) {
        data.itemGroups.firstOrNull { it.group.groupId == widgetGroupId }?.let {
            scrollToPosition(it.firstItemPosition, -(context!!.dpToPx(it.group.insets.top)), z)
        } ?: run {
            if (widgetList?.loadState != WidgetListController.LoadState.loaded) {
                pendingGroupId = widgetGroupId
                pendingWidgetId = null
            }
        }
    }

    fun setTitleView(value: View?)
    {
        contentView.titleView = value
    }

    // Fraction of item i hidden under the top padding. It is 1 for items above the visible range
    // or for the pinned item while pinned, and 0 below the range or when nothing is laid out. With
    // 144 px of padding, an item top at 72 and a height of 288, (144 - 72) / 288 = 0.25.
    private fun offsetForItemVisibility(i: Int): Float
    {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val range = firstVisible..lastVisible

        return when
        {
            range.first == RecyclerView.NO_POSITION -> 0.0f
            else ->
            {
                if (adapter.isPinned && data.pinnableItem?.position == i)
                    return 1.0f

                return when {
                    range.contains(i) -> layoutManager.findViewByPosition(i)?.let {
                        // Passing 1.0 as progress makes Visible always count the bar height. For
                        // VisibleIfScrolledToPosition it counts the bar at or beyond the threshold
                        // position, and not before it.
                        val f = topBarPaddingForScroll(i, 1.0f, isScrolledToTop())
                        val height = it.height

                        if (height <= 0) 0.0f else ((f - it.top).coerceAtLeast(0).toFloat() / height).coerceIn(0.0f..1.0f)
                    } ?: 0.0f

                    i < firstVisible -> 1.0f
                    else -> 0.0f
                }
            }
        }
    }

    // Pixels hidden at the top when position i is scrolled into place: the bar height when the bar
    // overlaps content, plus the pinned view's height when i lies past the pinnable item. With a
    // 144 px bar and a 120 px pinned view, this gives 264. f overrides the measured visibility of
    // the threshold item, and z tells whether the list is at the top.
    private fun topBarPaddingForScroll(i: Int, f: Float?, z: Boolean): Int
    {
        val (overlapsContent, startsBelow) = data.topBarVisibility.let {
            when(it)
            {
                is TopBarVisibility.Hidden -> false to false
                is TopBarVisibility.StartsContentBelow -> true to true
                is TopBarVisibility.Visible -> !(i <= 0 && z && (f == null || !(f > 0.0f))) to false
                is TopBarVisibility.VisibleIfScrolledToPosition -> !(i <= it.position && (i != it.position || !((f ?: offsetForItemVisibility(it.position)) >= it.progress))) to false
            }
        }

        var y = 0

        if(overlapsContent && !startsBelow)
            y += contentView.topBarHeight

        data.pinnableItem?.let{
            // This may create and cache the pinned view, so its height is known even before it has
            // ever been shown.
            if(i > it.position) y += (adapter.obtainPinnedView(context!!, true) ?: error("internal inconsistency")).height
        }

        return y
    }

    // The flag is on only while visible with a controller, and only when no location is required
    // or the permission is no longer unknown. addListener is called on every change of the flag.
    private fun updateInfoBarOverlay()
    {
        widgetList.let{ widgetList ->
            (visible && widgetList != null && (!widgetList.requiresLocation() || getToolbarHost().locationProvider.permission != LocationPermission.unknown)).let{
                if(it == overlayEnabled)
                    return

                overlayEnabled = it
                widgetList?.addListener(this)
            }
        }
    }

    // The cached pinned view is kept only when the new pinnable item has the same renderer
    // viewType as the old one. Otherwise it is dropped and unpinned, so the next updateHeader
    // builds a fresh one. pinnedViewBound is reset so the kept view is bound again with the new
    // widget.
    private fun rebuildData()
    {
        adapter.apply {
            val samePinnable = content.pinnableItem?.let { old ->
                data.pinnableItem?.let { it.controller.viewType == old.controller.viewType }
            } ?: false

            if(!samePinnable)
            {
                isPinned = false
                pinnedView = null
            }
            content = data
            pinnedViewBound = false
            notifyDataSetChanged()
        }
    }

    // Acts only on a change of the resumed-and-not-hidden state. Becoming visible records
    // tracking, reloads stale data, rebuilds, checks prefetch and the overlay, asks for location
    // if needed and then calls onBecameVisible. Becoming hidden records tracking and turns the
    // overlay off.
    private fun updateVisibility()
    {
        (isResumed && !isHidden).let { v ->
            if(v == visible) return
            visible = v

            if(v)
            {
                tracker.putPreference(screenName)
                tracker.clear()

                // Reloads when the data is at least reloadInterval old. A missing controller
                // counts as not stale.
                if(widgetList?.let{ widgetList ->
                    Duration.between(widgetList.widgetList.date, Instant.now()) >= reloadInterval
                } == true)
                {
                    loadMoreFromRefresh()
                }

                // Rebuilding here picks up changes that arrived while hidden, since updateAdapter
                // returns early unless visible.
                updateAdapter()
                scheduleVisibilityCheck()
                updateInfoBarOverlay()

                if(widgetList?.requiresLocation() == true && getToolbarHost().locationProvider.permission == LocationPermission.unknown)
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 1)

                onBecameVisible()
            }
            else
            {
                tracker.putPreference(screenName)
                tracker.remove()
                updateInfoBarOverlay()
            }
        }
    }

    // Does nothing while hidden. First it resolves one renderer wrapper per widget class. Then it
    // lays out items and groups with pixel insets, picks the pinnable item and top bar mode, and
    // stores Data. Last it promotes pending scrolls and pushes everything to the adapter and
    // views, in that order.
    private fun updateAdapter()
    {
        if(!visible) return

        val widgetList = widgetList

        if(widgetList != null)
        {
            val list = widgetList.widgetList
            val oldLookup = controllerCache
            val lookup = hashMapOf<Class<out Labeled>, ControllerWrapper>()

            // First pass: one wrapper per widget class, taken from the cache or made by the
            // registered factory. Classes without a factory are logged, and their widgets are
            // skipped in the second pass.
            for(group in list.groups)
            {
                for(widget in group.widgets)
                {
                    val widgetClass = widget.javaClass
                    if(lookup.containsKey(widgetClass))
                        continue

                    val controller = oldLookup[widgetClass]
                            ?: (RendererRegistry.getRenderers()[widgetClass] as WidgetRenderer.RendererFactory<*>?)?.createRenderer(controllerContext)
                                    ?.let { ControllerWrapper(it, oldLookup.size + 1) }
                                    ?.also { oldLookup[widgetClass] = it }

                    if(controller == null)
                    {
                        LOG.e("No controller factory registered for widget of $widgetClass")
                        continue
                    }

                    lookup[widgetClass] = controller
                }
            }

            var f: Item? = null
            val groups = arrayListOf<ItemGroup>()
            val items = arrayListOf<Item>()

            // Second pass. Each side inset is the larger of the group's own value and its
            // neighbour's or the list's, so two groups share one gap instead of adding two. For
            // example, a bottom of 16 next to a top of 24 gives 24 for both.
            list.groups.forEachIndexed { index, b ->
                val z = index == 0
                val context = context!!
                val layout = list.groups[index].insets
                val left = layout.left.coerceAtLeast(list.insets.left)
                val right = layout.right.coerceAtLeast(list.insets.right)
                val top = if (index > 0) layout.top.coerceAtLeast(list.groups[index - 1].insets.bottom) else layout.top.coerceAtLeast(list.insets.top)
                val bottom = if (index < list.groups.size - 1) layout.bottom.coerceAtLeast(list.groups[index + 1].insets.top) else layout.bottom.coerceAtLeast(list.insets.bottom)
                val frameOffsets = Rect(context.dpToPx(left), context.dpToPx(top), context.dpToPx(right), context.dpToPx(bottom))
                val spacing = context.dpToPx(b.widgetSpacing)
                val startIndex = items.size

                b.widgets.forEachIndexed { index2, g ->
                    val first = index2 == 0
                    val last = index2 == b.widgets.size - 1

                    lookup[g.javaClass]?.let { controller ->
                        val id = itemIds[g.label] ?: nextItemId.also {
                            nextItemId += 1
                            itemIds[g.label] = it
                        }

                        // Only the first item of the first group gets a top inset. A later group's
                        // gap already comes from the previous group's bottom, which holds the
                        // larger of the two values.
                        val topPadding = if (z && first) frameOffsets.top else 0
                        // Items inside a group are separated by widgetSpacing, and the group's
                        // last item gets the group's bottom inset instead.
                        val bottomPadding = if (last) frameOffsets.bottom else spacing
                        val item = Item(controller, b, id, Rect(frameOffsets.left, topPadding, frameOffsets.right, bottomPadding), items.size, g)

                        items.add(item)

                        // Only the first item whose renderer can be attached becomes pinnable, and
                        // later ones stay ordinary rows.
                        if (f == null && controller.renderer is WidgetRenderer.AttachableRenderer<*, *>)
                            f = item
                    }
                }

                val lastIndex = items.size - 1

                // Groups whose widgets all lacked renderers add no items and are left out, which
                // keeps item positions contiguous.
                if (lastIndex >= startIndex)
                    groups += ItemGroup(b, startIndex, lastIndex)
            }

            // An active parent ConditionProvider hides the bar whatever the list prefers.
            // Automatic hides it only at the task root. The list's Hidden preference maps to
            // StartsContentBelow, and scroll-driven visibility is used only at the task root when
            // the named widget is present.
            val topBarVisibility = if((parentFragment as? ConditionProvider)?.isActive == true)
                TopBarVisibility.Hidden
            else
            {
                val isTaskRoot = activity?.isTaskRoot ?: false
                val visibility = list.preferredTopBarVisibility

                when(visibility)
                {
                    is WidgetList.TopBarVisibility.Automatic -> if(isTaskRoot) TopBarVisibility.Hidden else TopBarVisibility.Visible
                    is WidgetList.TopBarVisibility.Hidden -> TopBarVisibility.StartsContentBelow
                    is WidgetList.TopBarVisibility.Shown -> TopBarVisibility.Visible
                    is WidgetList.TopBarVisibility.VisibleIfScrolledToWidget ->
                        if(isTaskRoot)
                            items.indexOfFirst{ it.widget.label == visibility.id }.let {
                                if(it >= 0)
                                    TopBarVisibility.VisibleIfScrolledToPosition(it, visibility.progress)
                                else
                                    TopBarVisibility.Visible
                            }
                        else
                            TopBarVisibility.Visible
                    else -> TopBarVisibility.Visible
                }
            }

            // isLoading is true while loading more or reloading, which stops isNearBottom from
            // asking again.
            data = Data(lookup,
                    widgetList.loadState == WidgetListController.LoadState.loadingMore || widgetList.loadState == WidgetListController.LoadState.reloading,
                    widgetList.loadState == WidgetListController.LoadState.reloading,
                    groups, items, list.allowsManualReload, f, list.primaryAction,
                    lookup.values.map{ it.renderer }.filterIsInstance<WidgetRenderer.RecyclableRenderer<*, *>>(),
                    list.screenTitle ?: "", topBarVisibility)

            // The refresh spinner state ends once the controller is no longer reloading.
            if (widgetList.loadState != WidgetListController.LoadState.reloading)
                refreshing = false
        }
        else
        {
            data = Data()
            refreshing = false
        }

        // A deferred request becomes the initial target and animates. Both pending ids are
        // cleared, so only one target is consumed per update.
        pendingWidgetId?.let {
            pendingGroupId = null
            pendingWidgetId = null
            initialWidgetId = it
            pendingTopBarScroll = true
        }
        pendingGroupId?.let {
            pendingGroupId = null
            pendingWidgetId = null
            initialGroupId = it
            pendingTopBarScroll = true
        }

        // The adapter must hold the new data before applyViewState, because the header, scroll and
        // padding code read positions through it.
        rebuildData()
        applyViewState(false)
    }

    // When the RecyclerView still has a layout pending, positions and child views are stale. The
    // call is then deferred: ContentView is asked for layout and replays it through
    // applyPendingLayout. z animates the top bar change.
    private fun applyViewState(z: Boolean)
    {
        if(contentView.recyclerView.isLayoutRequested)
        {
            contentView.requestLayout()
            layoutRequested = true
            return
        }

        // The gesture stays enabled during a running reload even when canReload is false, so the
        // spinner can keep showing.
        val reloadEnabled = data.manualReloadAllowed && widgetList?.canReload().let{ (it == true) || (widgetList?.loadState == WidgetListController.LoadState.reloading) }

        contentView.let{
            it.setRefreshGestureEnabled(reloadEnabled)
            it.setRefreshing(refreshing)
            it.primaryAction = data.primaryAction
            it.startsContentBelowTopBar = data.topBarVisibility is TopBarVisibility.StartsContentBelow
            it.showsBackButton = !activity!!.isTaskRoot
            it.title = data.title
        }

        updateTopBarAppearance(z)
        updateHeader()

        // Read before the initial ids are consumed, because consuming them resets the flag.
        val animate = pendingTopBarScroll

        // The ids are cleared before scrolling. If the target is still missing while loading,
        // scrollToWidget or scrollToGroup stores it as pending again, and the next updateAdapter
        // retries it.
        initialWidgetId?.let {
            pendingTopBarScroll = false
            initialGroupId = null
            initialWidgetId = null

            scrollToWidget(it, animate)
        }

        initialGroupId?.let {
            pendingTopBarScroll = false
            initialGroupId = null
            initialWidgetId = null

            scrollToGroup(it, animate)
        }

        // Every wrapper is given the host again on each apply.
        data.controllerByWidgetClass.values.forEach { it.attachHost(controllerContext) }

        onDataApplied()
    }

    open fun onDataApplied()
    {

    }

    open fun onBecameVisible()
    {

    }

    // The pinnable item is pinned when the first visible position is past it, or is that item with
    // its top at or above 0. Pinning detaches the view from its row into the header and calls
    // onAttach. Unpinning clears the header, reattaches the view to its row if the row is
    // currently laid out, and calls onDetach.
    private fun updateHeader()
    {
        data.pinnableItem.let{
            if(it == null)
            {
                contentView.headerView = null
                adapter.isPinned = false
            }
            else
            {
                @Suppress("UNCHECKED_CAST")
                val c = it.controller.renderer as WidgetRenderer.AttachableRenderer<Labeled, View>
                val shouldPin = data.pinnableItem?.let { pinnable ->
                    layoutManager.findFirstVisibleItemPosition().let { first ->
                        if(first < pinnable.position)
                            false
                        else if(first > pinnable.position)
                            true
                        else
                            layoutManager.findViewByPosition(pinnable.position)?.let { view -> view.top <= 0 } ?: false
                    }
                } ?: false

                if(shouldPin)
                {
                    if (!adapter.isPinned) {
                        val headerView = adapter.obtainPinnedView(context!!, true) ?: error("internal inconsistency")

                        (headerView.parent as? ItemContainer)?.host(headerView, false)

                        contentView.headerView = headerView
                        adapter.isPinned = true

                        c.onAttach(controllerContext, it.widget, headerView)
                    }
                }
                else
                {
                    if(adapter.isPinned) {
                        contentView.headerView = null
                        adapter.isPinned = false

                        val view = adapter.obtainPinnedView(context!!, false)

                        if (view != null) {
                            // If the row is not laid out now, the view stays detached until
                            // onBindViewHolder hosts it again.
                            val holder = contentView.recyclerView.findViewHolderForAdapterPosition(it.position) as? TypedViewHolder<*>
                            (holder?.view as ItemContainer?)?.host(view, true)

                            c.onDetach(controllerContext, it.widget, view)
                        }
                    } else
                        contentView.headerView = null
                }
            }
        }
    }

    // Visible shows the full bar once the list leaves the top, and only the buttons at the top.
    // VisibleIfScrolledToPosition shows the full bar once the threshold item is covered by at
    // least progress. z animates the change.
    private fun updateTopBarAppearance(z: Boolean)
    {
        val (hasTopBar, fullyVisible) = data.topBarVisibility.let {
            when(it)
            {
                is TopBarVisibility.Hidden -> false to false
                is TopBarVisibility.StartsContentBelow -> true to true
                is TopBarVisibility.Visible -> true to !isScrolledToTop()
                is TopBarVisibility.VisibleIfScrolledToPosition -> true to (offsetForItemVisibility(it.position) >= it.progress)
            }
        }

        val appearance = if(hasTopBar)
        {
            if(fullyVisible) ContentView.TopBarAppearance.visible else ContentView.TopBarAppearance.visibleButtonsOnly
        }
        else
        {
            ContentView.TopBarAppearance.invisible
        }

        contentView.setTopBarAppearance(appearance, z)
    }

    // Used for tracking and as the host name given to renderers.
    protected abstract val screenName: String

    final override fun onStateChanged(source: WidgetListController, z: Boolean, z2: Boolean)
    {
        // Callbacks from a controller that has since been replaced are ignored. The rebuild is
        // posted so it runs after the callback returns, on the handler's looper.
        if(source !== widgetList) return

        handler.post {
            updateAdapter()
        }
    }

    private fun applyPendingLayout()
    {
        if(layoutRequested)
        {
            layoutRequested = false

            applyViewState(false)
        }
    }

    // Tells the controller whether this fragment currently wants its updates, using the overlay
    // flag.
    final override fun isListening() = overlayEnabled

    // Window-relative vertical range of the list not covered by the top bar. Example: list top at
    // window y 200, bar 144, list height 1600 gives [344, 1800).
    private val visibleBounds: HalfOpenIntRange
        get() = IntArray(2).let {
            contentView.recyclerView.getLocationInWindow(it)
            halfOpenRange(it[1] + contentView.topBarHeight, it[1] + contentView.recyclerView.height)
        }

    // Lists the pinned header item first when it is pinned and its row is outside the visible
    // range. Then it adds each laid-out row whose bottom is below the padding cutoff. Rows without
    // a hosted view are skipped, and an empty list is returned when nothing is laid out.
    private val visibleItems: List<WidgetRenderer.VisibleItem>
        get() = layoutManager.run {
            val first = findFirstVisibleItemPosition()
            val last = findLastVisibleItemPosition()

            if (first == -1 || last == -1)
                listOf<WidgetRenderer.VisibleItem>()
            else
            {
                (first..last).let{ range ->
                    arrayListOf<WidgetRenderer.VisibleItem>().also{
                        data.pinnableItem?.let { f ->
                            if(adapter.isPinned && !range.contains(f.position))
                            {
                                adapter.obtainPinnedView(context!!, false)?.let{ a ->
                                    it += WidgetRenderer.VisibleItem(f.group, f.widget, a)
                                }
                            }
                        }

                        val cutoff = topBarPaddingForScroll(first, null, isScrolledToTop())

                        for(i in first..last)
                        {
                            (findViewByPosition(i) as? ItemContainer)?.let{ c ->
                                if(c.bottom > cutoff)
                                {
                                    c.hostedView?.let { view ->
                                        data.items[i].let { item ->
                                            it += WidgetRenderer.VisibleItem(item.group, item.widget, view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    // Root view. The top bar is added after the refresh layout, so it draws over the list. The
    // primary action bar sits at the bottom above an optional footer, and the header sits just
    // below the bar. Rectangles computed in onMeasure are reused in onLayout.
    internal open class ContentView(
            context: Context,
            backButtonTapped: () -> Unit,
            intentTriggered: (WidgetIntent) -> Unit,
            private val refreshGestureRecognized: () -> Unit)
        : TouchAreaViewGroup(context)
    {
        var footerView: View? = null
            set(value)
            {
                // The header and footer setters swap the child view and request layout. Setting
                // the same view again does nothing.
                if(value == field) return
                field?.let{ removeView(it) }
                field = value
                value?.let { addView(it) }
                requestLayout()
            }

        var headerView: View? = null
            set(value)
            {
                if(value == field) return
                field?.let{ removeView(it) }
                field = value
                value?.let { addView(it) }
                requestLayout()
            }

        var primaryAction: PrimaryAction? = null
            set(value)
            {
                // When null, the bar is hidden and loses its click listener. Layout is requested
                // only when the bar's visibility flips.
                if(value == field) return

                field = value

                val oldVisibility = topBarPrimary.visibility

                if(value == null)
                {
                    topBarPrimary.visibility = View.GONE
                    topBarPrimary.setOnClickListener(null)
                }
                else
                {
                    topBarPrimary.visibility = View.VISIBLE
                    topBarPrimary.bind(value)
                }

                if(topBarPrimary.visibility != oldVisibility)
                    requestLayout()
            }

        val topBarAppearance: TopBarAppearance
            get() = topBar.appearance

        /**
         * Taken from the last measure pass, so it is 0 before the first measure.
         */
        val topBarHeight: Int
            get() = topBarRect.height()

        var rightButtonView: ExtendedTouchImageView?
            get() = topBar.rightButton
            set(value)
            {
                topBar.rightButton = value
            }

        var showsBackButton: Boolean
            get() = topBar.showsBackButton
            set(value)
            {
                topBar.showsBackButton = value
            }

        var startsContentBelowTopBar = false
            set(value)
            {
                if(field == value) return
                field = value
                requestLayout()
            }

        var title: String
            get() = topBar.title
            set(value)
            {
                topBar.title = value
            }

        var titleView: View?
            get() = topBar.titleView
            set(value)
            {
                topBar.titleView = value
            }

        private val topBarRect = Rect()
        private val primaryActionRect = Rect()
        private val footerRect = Rect()
        private val topBar = TopBarView(context, backButtonTapped)
        private val topBarPrimary = PrimaryActionView(context, intentTriggered).apply {
            visibility = View.GONE
        }

        private var headerRect = Rect()
        private val refreshLayout = SwipeRefreshLayout(context).also{
            it.setColorSchemeResources(AppResources.Colors.sand)
            it.setOnRefreshListener {
                this.refreshGestureRecognized()
            }
        }
        private val refreshRect = Rect()
        /**
         * The list never shows overscroll, and blocking descendant focus keeps children from
         * taking focus.
         */
        val recyclerView = RecyclerView(context).apply {
            clipChildren = false
            overScrollMode = View.OVER_SCROLL_NEVER
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            isFocusable = false
        }

        init{
            clipChildren = false
            // The refresh layout is added first, so the primary action bar and top bar are drawn
            // over it.
            setBackgroundColor(context.color(AppResources.Colors.snow))

            addView(refreshLayout)
            addView(topBarPrimary)
            addView(topBar)
            refreshLayout.addView(recyclerView)
        }

        fun setRefreshGestureEnabled(z: Boolean)
        {
            refreshLayout.isEnabled = z
        }

        fun setRefreshing(z: Boolean)
        {
            refreshLayout.isRefreshing = z
        }

        /**
         * The header's top depends on whether the bar is invisible, so a header needs a new layout
         * whenever the appearance changes.
         */
        fun setTopBarAppearance(topBarAppearance: TopBarAppearance, animated: Boolean)
        {
            if(topBarAppearance == this.topBarAppearance) return

            topBar.setAppearance(topBarAppearance, animated)

            if(headerView != null)
                requestLayout()
        }

        /**
         * The bar is six grid increments tall; an increment of 24 px would make it 144 px. The
         * list starts at 0, or below the bar when startsContentBelowTopBar. Its bottom is raised
         * by the footer and then by the primary action bar: height 2000, footer 100 and action 200
         * give a list from 0 to 1700.
         */
        override fun onMeasure(i: Int, i2: Int)
        {
            val space = context.resources.getDimensionPixelSize(AppResources.Dimens.grid_increment)
            val width = MeasureSpec.getSize(i)
            val height = MeasureSpec.getSize(i2)

            topBarRect.top = 0
            topBarRect.width(width)
            topBarRect.height(space*6)

            topBar.measureExactly(topBarRect)

            // An invisible bar takes no space, so the header then starts at the very top.
            val topBarBottom = if(topBar.appearance != TopBarAppearance.invisible) topBarRect.bottom else 0

            headerView?.let {
                headerRect.top = topBarBottom
                headerRect.width(width)
                // The header is not measured here. Its current measuredHeight is used as it
                // stands.
                headerRect.height(it.measuredHeight)
            }

            val refreshTop = if(startsContentBelowTopBar) topBarBottom else 0

            val footer = footerView
            var bottom = if(footer != null) {
                footerRect.bottom = height
                footerRect.width(width)
                footerRect.heightFromBottom(footer.measureHeightForWidth(footerRect.width()))
                footerRect.top
            } else
                height

            if(topBarPrimary.visibility != View.GONE)
            {
                primaryActionRect.bottom = bottom
                primaryActionRect.width(width)
                primaryActionRect.heightFromBottom(topBarPrimary.measureHeightForWidth(primaryActionRect.width()))

                bottom = primaryActionRect.top
            }

            refreshRect.top = refreshTop
            refreshRect.width(width)
            refreshRect.height(bottom - refreshTop)
            refreshLayout.measureExactly(refreshRect)

            setMeasuredDimension(width, height)
        }

        override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int)
        {
            // Children are placed in the rectangles from the last onMeasure. The primary action
            // bar is placed only when it is not GONE.
            footerView?.layoutInFrame(footerRect)
            headerView?.layoutInFrame(headerRect)
            refreshLayout.layoutInFrame(refreshRect)
            topBar.layoutInFrame(topBarRect)

            if(topBarPrimary.visibility != View.GONE)
                topBarPrimary.layoutInFrame(primaryActionRect)
        }

        enum class TopBarAppearance {
            invisible, visible, visibleButtonsOnly
        }

        /**
         * Back button on the left, optional right button, and a title centred and clamped between
         * them. The 1 dp accent line is placed just under the bar's own bounds and still shows
         * because clipping is off.
         */
        private class TopBarView(context: Context, backButtonTapped: () -> Unit): TouchAreaViewGroup(context)
        {
            var rightButton: ExtendedTouchImageView? = null
                set(value) {
                    if(value == field) return
                    field?.let { removeView(it) }
                    field = value
                    value?.let { addView(it) }
                    // Reapplies the current appearance without animation, so a new right button
                    // gets the current tint at once.
                    setAppearance(false)
                    requestLayout()
                }

            var showsBackButton = false
                set(value) {
                    if(value == field) return

                    field = value
                    backButton.visibility = if(field) View.VISIBLE else View.GONE
                    requestLayout()
                }

            private val backButton = ExtendedTouchImageView(context).apply {
                visibility = View.GONE
                setImageDrawable(context.getThemeDrawable(AppResources.DrawableIds.ic_back))
                setOnClickListener { backButtonTapped() }
            }

            private val titleViewRect = Rect()
            private val titleLabelRect = Rect()
            private val titleRectForView = Rect()
            private val rightRect = Rect()
            private val backRect = Rect()

            var titleView: View? = null
                set(value) {
                    if(value == field) return
                    field?.let { removeView(it) }
                    field = value
                    value?.let { addView(it) }
                    // A custom title view replaces the text label and hides it while present.
                    titleLabel.visibility = if(value == null) View.VISIBLE else View.GONE

                    setAppearance(false)
                    requestLayout()
                }

            var title = ""
                set(value) {
                    if(value == field) return
                    field = value
                    titleLabel.text = value
                    requestLayout()
                }

            var appearance = TopBarAppearance.visible
                private set

            private val accentView = ExtendedTouchView(context).apply {
                setBackgroundColor(ColorUtils.withAlpha(context.color(AppResources.Colors.asphalt), 0.16f))
            }

            private val accentRect = Rect()

            private lateinit var titleLabel: StyledTextView

            /**
             * Current tint of the buttons, used as the start colour of the HSV animation. The
             * starting value is replaced in init, because setAppearance(false) always takes the
             * non-animated branch.
             */
            private var color = 0xFFFF0000.toInt()

            init {
                clipChildren = false
                extendsTouchAreaForChildren = true
                setBackgroundColor(context.color(AppResources.Colors.snow))

                addView(backButton)
                addView(accentView)

                titleLabel = StyledTextView(context).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setStyle(StyledTextView.TextStyle.BODY_4)
                    setTextColor(context.color(AppResources.Colors.asphalt))
                }

                addView(titleLabel)

                setAppearance(false)
            }

            /**
             * Ignores a repeat of the current appearance. Otherwise it stores the new one and
             * applies it, animated when z is true.
             */
            fun setAppearance(appearance: TopBarAppearance, z: Boolean)
            {
                if(appearance == this.appearance) return

                this.appearance = appearance
                setAppearance(z)
            }

            override fun onMeasure(i: Int, i2: Int)
            {
                val space = context.resources.getDimensionPixelSize(AppResources.Dimens.grid_increment)
                val width = MeasureSpec.getSize(i)
                val height = MeasureSpec.getSize(i2)
                // tl and maxX bound the title. Example: width 1080 and space 24 give maxX 1056. A
                // 72 px back button at 24 ends at 96, so tl = 144, and a 900 px title centred at
                // left 90 is moved to left 144.
                var maxX = width - space

                accentRect.top = height
                accentRect.width(width)
                accentRect.height(context.dpToPx(1.0f))
                accentView.measureExactly(accentRect)

                val tl = if(backButton.visibility != View.GONE)
                {
                    backButton.measureAtMost()
                    backRect.left = space
                    backRect.width(backButton.measuredWidth)
                    backRect.height(backButton.measuredHeight)
                    backRect.centerY(height/2)

                    backRect.right + space*2
                }
                else
                {
                    space
                }

                rightButton?.let {
                    it.measureAtMost()
                    rightRect.right = maxX
                    rightRect.widthFromRight(it.measuredWidth)
                    rightRect.height(it.measuredHeight)
                    rightRect.centerY(height/2)

                    // Leaves two increments of space between the title and the right button.
                    maxX = rightRect.left - space*2
                }

                titleLabel.measureAtMost(maxX - tl, height)
                titleLabelRect.width(titleLabel.measuredWidth)
                titleLabelRect.height(titleLabel.measuredHeight)
                titleLabelRect.centerX(width/2)
                titleLabelRect.centerY(height/2)

                if(titleLabelRect.left < tl)
                    titleLabelRect.moveLeftTo(tl)
                else if(titleLabelRect.right > maxX)
                    titleLabelRect.moveRightTo(maxX)

                titleView?.let {
                    it.measureAtMost(maxX - tl, height)
                    titleRectForView.width(it.measuredWidth)
                    titleRectForView.height(it.measuredHeight)
                    titleRectForView.centerX(width/2)
                    titleRectForView.centerY(height/2)

                    if(titleRectForView.left < tl)
                        titleRectForView.moveLeftTo(tl)
                    else if(titleRectForView.right > maxX)
                        titleRectForView.moveRightTo(maxX)
                }

                setMeasuredDimension(width, height)
            }

            override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int)
            {
                val space = context.resources.getDimensionPixelSize(AppResources.Dimens.grid_increment)
                val height = (i4 - i2)

                titleView?.layoutInFrame(titleRectForView)
                accentView.layoutInFrame(accentRect)
                titleLabel.layoutInFrame(titleLabelRect)

                if(backButton.visibility != View.GONE)
                {
                    backButton.layoutInFrame(backRect)
                    // Both buttons get a touch area larger than their frame, computed from grid
                    // increments and the space left above and below them.
                    backButton.applyExtendedTouchArea(space + backRect.top, space*3, (height - backRect.bottom) + space*2, space)
                }

                rightButton?.let {
                    it.layoutInFrame(rightRect)
                    it.applyExtendedTouchArea(space + rightRect.top, space, (height - rightRect.bottom) + space*2, space*3)
                }
            }

            /**
             * Invisible fades out or drops alpha to 0 and disables the bar. visibleButtonsOnly
             * uses snow buttons with a transparent background, title and accent, while visible
             * uses asphalt buttons with everything opaque.
             */
            private fun setAppearance(z: Boolean)
            {
                val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

                when(appearance)
                {
                    TopBarAppearance.invisible -> {
                        if(z)
                            animate().alpha(0.0f).setDuration(duration).start()
                        else
                            alpha = 0.0f

                        isEnabled = false
                    }
                    TopBarAppearance.visibleButtonsOnly,
                    TopBarAppearance.visible -> {
                        val (fg, bg) = if(appearance == TopBarAppearance.visibleButtonsOnly) context.color(AppResources.Colors.snow) to 0.0f else context.color(AppResources.Colors.asphalt) to 1.0f

                        // If it's invisible we need to bring it back to full alpha no matter what
                        if(alpha < 1.0f || !z)
                        {
                            if(z)
                                animate().alpha(1.0f).setDuration(duration).start()
                            else
                                alpha = 1.0f

                            color = fg

                            backButton.setColorFilter(fg)
                            rightButton?.setColorFilter(fg)

                            background.setAlphaFraction(bg)
                            titleView?.alpha = bg
                            accentView.alpha = bg
                            titleLabel.alpha = bg
                        }
                        else if(z)
                        {
                            // Interpolates each HSV component in a straight line, hue included,
                            // with no wrap-around, and updates the stored tint on each frame.
                            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                                val ca = floatArrayOf(0.0f, 0.0f, 0.0f)
                                Color.colorToHSV(color, ca)
                                val cb = floatArrayOf(0.0f, 0.0f, 0.0f)
                                Color.colorToHSV(fg, cb)

                                this.duration = duration

                                addUpdateListener {
                                    val c = Color.HSVToColor(floatArrayOf(
                                            ca[0] + (cb[0] - ca[0]) * animatedFraction,
                                            ca[1] + (cb[1] - ca[1]) * animatedFraction,
                                            ca[2] + (cb[2] - ca[2]) * animatedFraction))

                                    color = c
                                    backButton.setColorFilter(c)
                                    rightButton?.setColorFilter(c)
                                }

                                start()
                            }

                            // The background's alpha is animated on the 0 to 255 scale, bg * 255
                            // rounded.
                            ObjectAnimator.ofPropertyValuesHolder(background, PropertyValuesHolder.ofInt("alpha", background.alpha, Math.round(bg*255))).
                                    setDuration(duration).start()

                            titleView?.let {
                                it.animate()?.alpha(bg)?.setDuration(duration)?.start()
                            }

                            accentView.animate()?.alpha(bg)?.setDuration(duration)?.start()
                            titleLabel.animate()?.alpha(bg)?.setDuration(duration)?.start()
                        }

                        isEnabled = true
                    }
                }
            }
        }

        /**
         * Full-width button inset by one grid increment on each side and at the top. The height is
         * the button's bottom plus one increment. The 1 dp accent line has its bottom at 0, so it
         * draws just above the bar; the parent's clipChildren = false keeps it visible.
         */
        private class PrimaryActionView(context: Context, private val intentTriggered: (WidgetIntent) -> Unit): TouchAreaViewGroup(context)
        {
            private val buttonRect = Rect()
            private val accentRect = Rect()
            private val accentView = ExtendedTouchView(context).apply {
                alpha = 0.16f
                setBackgroundColor(context.color(AppResources.Colors.asphalt))
            }

            val button = InterstateButton(context).apply {
                applyStyle(InterstateButton.Size.large, InterstateButton.Fill.solid, context.color(AppResources.Colors.clementine))
            }

            init
            {
                clipChildren = false
                setBackgroundColor(context.color(AppResources.Colors.snow))

                addView(button)
                addView(accentView)
            }

            fun bind(primaryAction: PrimaryAction)
            {
                button.text = primaryAction.title
                // Clicks go through ItemClickListener with the action, and on to the intent
                // callback from ContentView.
                button.setOnClickListener(ItemClickListener(intentTriggered, primaryAction))
            }

            override fun onMeasure(i: Int, i2: Int)
            {
                val space = context.resources.getDimensionPixelSize(AppResources.Dimens.grid_increment)
                val width = MeasureSpec.getSize(i)

                buttonRect.left = space
                buttonRect.top = space
                buttonRect.width(width - space - buttonRect.left)
                buttonRect.height(button.measureHeightForWidth(buttonRect.width()))

                val height = space + buttonRect.bottom

                accentRect.bottom = 0
                accentRect.width(width)
                accentRect.heightFromBottom(context.dpToPx(1.0f))
                accentView.measureExactly(accentRect)

                setMeasuredDimension(width, height)
            }

            override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int)
            {
                button.layoutInFrame(buttonRect)
                accentView.layoutInFrame(accentRect)
            }
        }
    }

    // Pairs a renderer with the adapter viewType of its widget class. It casts the renderer to the
    // Labeled and View types for the adapter. renderer is exposed so callers can check for
    // attachable or recyclable renderers.
    internal class ControllerWrapper(private val parent: WidgetRenderer<*, *>, val viewType: Int): WidgetRenderer<Labeled, View>
    {
        val renderer = parent

        @Suppress("UNCHECKED_CAST")
        override fun createView(viewContext: Context): View = (parent as WidgetRenderer<Labeled, View>).createView(viewContext)

        @Suppress("UNCHECKED_CAST")
        override fun bind(view: View, widget: Labeled) {
            (parent as WidgetRenderer<Labeled, View>).bind(view, widget)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attachHost(context: ScreenHost) {
            (parent as WidgetRenderer<Labeled, View>).attachHost(context)
        }
    }

    // Host given to renderers. AppComponent calls are delegated to the toolbar host, and the other
    // methods read the fragment's current state live.
    class ControllerContext(private val parent: WidgetListFragment): AppComponent by parent.getToolbarHost(), ScreenHost
    {
        private val itemActions: ItemActions = FollowActions(this)

        override fun getHostMenuInflater() = parent.activity!!.menuInflater
        override fun getFragmentManager() = parent.childFragmentManager

        override fun getController() = itemActions
        override fun getHostName() = parent.screenName
        override fun getHostContext() = parent.context!!
        // Returns the widget of the current pinnable item, or null when there is none.
        override fun getWidget() = parent.data.pinnableItem?.widget
        override fun getSettings() = parent.visibleBounds
        override fun getVisibleItems() = parent.visibleItems
        // Pushes the current Data again without rebuilding it from the controller, and animates
        // any top bar change.
        override fun refresh()
        {
            parent.rebuildData()
            parent.applyViewState(true)
        }

        override fun handleIntent(intent: WidgetIntent)
        {
            parent.handleIntent(intent)
        }

        override fun openUrl(url: Uri) = LinkNavigator.Defaults.openLink(linkNavigator, url, parent.activity!!)
    }
}
