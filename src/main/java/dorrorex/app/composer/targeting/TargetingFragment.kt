/*
 * Edits the subsection of one targeting item inside a post configuration. It rebuilds a sectioned
 * list from the subsection's categories and toggles item selection under single-item and
 * single-category rules. Items that have their own subsections are opened in nested instances of
 * this same fragment. The configuration travels as a parcelable through arguments, saved state and
 * activity results: a nested editor hands back its copy, which onActivityResult swaps in before
 * redrawing. Missing Facebook scopes lead to a permission request, after which the account link is
 * checked and the configuration is reloaded and merged.
 */
package dorrorex.app.composer.targeting

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.Section
import eu.callevo.fleet.list.SectionedListAdapter
import dorrorex.app.composer.R
import dorrorex.app.model.datastructures.PostConfiguration
import dorrorex.app.model.datastructures.PostTargetingCategory
import dorrorex.app.model.datastructures.PostTargetingItem
import dorrorex.app.model.enums.CategoryType
import dorrorex.app.model.enums.ItemsType
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.interfaces.BaseFragment
import dorrorex.app.interfaces.CategoryHeaderView
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.ListContentView
import dorrorex.app.interfaces.appComponent
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.setToolbarTitle
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.observeOnMain
import rx.subscriptions.CompositeSubscription

class TargetingFragment : BaseFragment() {

    /**
     * Replaced whole by a nested editor's result, or changed in place by selection changes and
     * merges; saved in onSaveInstanceState so it survives recreation.
     */
    private lateinit var postConfiguration: PostConfiguration

    /**
     * Header views cached per category object, so repeated updateCategories calls reuse them;
     * cleared in onDestroyView because they belong to the destroyed view hierarchy.
     */
    private val categoryViews = mutableMapOf<PostTargetingCategory, CategoryHeaderView>()
    /**
     * Registered in onViewCreated and removed in onDestroyView, so it is only active while the
     * view exists.
     */
    private val navigationListener = object : PermissionDialogHost.PermissionHandler {
        override fun handle(fragmentManager: FragmentManager, fragmentNavigationManager: PermissionDialogHost): Boolean {
            val item = selectedItem

            /*
            * if user didn't select any items in section -> select defaults
            * */

            if (item != null && item.subsection?.selectedItemIdsExcludingSubsections?.isEmpty() == true) {
                // Flattens items across all categories of the subsection and selects each one
                // flagged isDefaultInSection.
                item.subsection?.categories?.map { it.items }?.flatten()?.filter { it.isDefaultInSection }?.forEach { it.isSelected = true }
            }

            // The result carries the whole configuration, which the parent instance reads in
            // onActivityResult under requestCodeChange.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra(argPostConfiguration, postConfiguration))
            return false
        }
    }
    private lateinit var screenTracker: PreferenceStore
    /**
     * Id providers let the adapter tell rows apart for both row types it shows.
     */
    private val adapter = SectionedListAdapter().apply {
        registerIdProvider(TargetingItemCategoryMapping::class.java, TargetingMappingIdFunction())
        registerIdProvider(CategoryActionItem::class.java, CategoryActionIdFunction())
    }

    private val subscriptions = CompositeSubscription()

    private val recyclerView
        get() = view?.findViewById(android.R.id.list) as? RecyclerView

    /**
     * Looked up again on every access, so it follows a replaced postConfiguration; arguments must
     * be present or this throws.
     */
    private val selectedItem: PostTargetingItem?
        get() = postConfiguration.findItemById(arguments!!.getString(argItemId))

    /**
     * Runs the callback at once when an access token exists and a user is loaded; otherwise it
     * links the Facebook account first, and the error handler's retry calls this method again with
     * the same callback.
     */
    private fun ensureLoadedThen(callback: (() -> Unit)?) {
        val component = activity!!.appComponent
        val hasToLoadConfig = component.facebookManager.accessToken.isNullOrBlank() || component.userService.user == null
        if (!hasToLoadConfig) {
            callback?.invoke()
        } else {
            subscriptions.add(component.facebookManager.linkFacebookAccount().observeOnMain().subscribe({ callback?.invoke() }, context!!.errorHandler(onRetry = inner@ {
                ensureLoadedThen(callback)
            })::call))
        }
    }

    private fun startItemEditor(item: PostTargetingItem) {
        // Items without an id cannot be edited and are ignored.
        item.id?.let {
            // The editor is another TargetingFragment hosted in GenericFragmentActivity, given the
            // full configuration plus the item's id.
            startActivityForResult(Intent(context, GenericFragmentActivity::class.java)
                    .putExtra("fragment_class", TargetingFragment::class.java)
                    .putExtra("arguments", Bundle().apply {
                        putParcelable(argPostConfiguration, postConfiguration)
                        putString(argItemId, it)
                    }), requestCodeChange)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodeChange -> {
                    // When the data or the extra is missing, the current configuration is kept.
                    this.postConfiguration = data?.getParcelableExtra(argPostConfiguration) ?: postConfiguration
                    updateCategories()
                }
                requestCodeRefresh -> {
                    // Returning from a permission request: the account link is checked before the
                    // configuration is reloaded.
                    ensureLoadedThen({ reloadConfiguration() })
                }
            }
        }
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        screenTracker = activity!!.appComponent.accountService.getPreferences("Composer: Facebook")
        // Saved state takes precedence over arguments so edits made since creation survive
        // recreation; without saved state the argument is required.
        postConfiguration = inState?.getParcelable(argPostConfiguration) ?: arguments!!.getParcelable(argPostConfiguration)!!
    }

    override fun onStart() {
        super.onStart()
        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()
        screenTracker.remove()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, inState: Bundle?): View {
        return ListContentView(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addHandler in onViewCreated so a recreated view does not register the handler
        // twice.
        getActivityModel().removeHandler(navigationListener)
        categoryViews.clear()
        // clear keeps the composite usable for the next onViewCreated; unsubscribing a pending
        // reload also dismisses its progress dialog through doOnUnsubscribe.
        subscriptions.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(argPostConfiguration, postConfiguration)
    }

    override fun onViewCreated(view: View, inState: Bundle?) {
        getActivityModel().addHandler(navigationListener)
        setToolbarTitle(getString(R.string.txt_privacy))

        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TargetingFragment.adapter
        }

        /*
        * register view adapters responsible for inner section views
        * */
        val categoryIdAdapter = CategoryActionAdapter()
        // Taps on a category's message row are routed to the scope check in onCategoryChanged.
        subscriptions.add(categoryIdAdapter.selectEvents.observeOnMain().subscribe({ e ->
            onCategoryChanged(e as PostTargetingCategory)
        }))
        adapter.registerViewAdapter(CategoryActionItem::class.java, categoryIdAdapter)

        val itemsAdapter = TargetingMappingAdapter(this, activity!!.appComponent.requestManager)
        subscriptions.add(itemsAdapter.itemSelectEvents.observeOnMain().subscribe({ e ->
            onItemStateChanged(e as TargetingItemCategoryMapping)
        }))
        subscriptions.add(itemsAdapter.editEvents.observeOnMain().subscribe({ e ->
            startItemEditor((e as TargetingItemCategoryMapping).item)
        }))
        // Item taps toggle selection, while edit taps open the nested editor for that item.
        adapter.registerViewAdapter(TargetingItemCategoryMapping::class.java, itemsAdapter)

        updateCategories()
    }

    private fun updateCategories() {
        // view can be destroyed while the configuration is loading
        if (view == null) {
            return
        }

        val item = selectedItem ?: return
        val subsection = item.subsection ?: return
        activity?.title = subsection.title

        // Each category becomes one section: a header when its title is non-empty, a message row
        // when its message is non-blank, then one row per item. A titled category with a message
        // and three items gives a header plus four rows.
        val sections = mutableListOf<Section>()
        val categories = subsection.categories

        for (category in categories) {

            val categoryHeader: CategoryHeaderView? = category.title?.emptyToNull()?.let {
                // cache header view per category
                if (!categoryViews.containsKey(category)) {
                    categoryViews[category] = CategoryHeaderView(context)
                }

                categoryViews[category]!!.apply { text = it }
            }

            val items = mutableListOf<Any>()

            if (!category.message.isNullOrBlank()) {
                items += CategoryActionItem(category, category.message!!)
            }

            val mappings = category.items.map { TargetingItemCategoryMapping(category, it) }
            items.addAll(mappings)
            sections.add(Section.Builder().setHeader(categoryHeader).setItems(items).build())
        }

        // The recycler view must exist here; the view check above is what allows the non-null
        // assertion.
        this.adapter.setSections(sections, recyclerView!!)
    }

    private fun onCategoryChanged(category: PostTargetingCategory) {
        if (category.missingFacebookScopes.isNotEmpty()) {
            showMissingScopes(category.missingFacebookScopes)
        }
    }

    private fun showMissingScopes(scopes: List<String>) {
        // The permission result comes back under requestCodeRefresh, which triggers
        // ensureLoadedThen and a reload in onActivityResult.
        activity!!.appComponent.linkNavigator.requestPermissions(scopes.toSet(), requestCodeRefresh, activity)
    }

    private fun onItemStateChanged(mapping: TargetingItemCategoryMapping) {

        val item = selectedItem ?: return
        val inSubsection = item.subsection ?: return

        // in order to select custom subsection user has to grant required scopes
        val missingScopes = mapping.item.missingFacebookScopes
        // Selection is blocked until the item's scopes are granted; nothing is changed.
        if (missingScopes.isNotEmpty()) {
            showMissingScopes(missingScopes)
            return
        }

        // In single-item categories a tap always selects and never deselects; otherwise it
        // toggles. A selected item in a multi-item category becomes false.
        val newItemState = mapping.category.selectionMode == ItemsType.SINGLE_ITEM || !mapping.item.isSelected
        val subsection = mapping.item.subsection
        // Only relevant when the tap would select an item that has its own subsection.
        if (newItemState && subsection != null) {
            if (subsection.selectedItemIdsExcludingSubsections.isEmpty()) {
                // nothing chosen in the item's subsection yet -> open its editor
                startItemEditor(mapping.item)
                return
            } else if (mapping.category.selectionMode == ItemsType.SINGLE_ITEM && mapping.item.isSelected) {
                // already selected single item -> open its editor
                startItemEditor(mapping.item)
                return
            }
        }

        // first clear when needed
        if (inSubsection.selectionMode == CategoryType.SINGLE_CATEGORY) {
            for (category in inSubsection.categories.filter { it != mapping.category }) {
                for (item in category.items) {
                    item.isSelected = false
                }
            }
        }
        // Within a single-item category, all siblings of the tapped item are cleared so at most
        // one stays selected.
        if (mapping.category.selectionMode == ItemsType.SINGLE_ITEM) {
            for (item in mapping.category.items.filter { it != mapping.item }) {
                item.isSelected = false
            }
        }

        // The state is set after clearing so the loops above never unselect the tapped item.
        mapping.item.isSelected = newItemState
        updateCategories()
    }

    private fun reloadConfiguration() {

        // The dialog cannot be cancelled by the user; it is dismissed on success or error through
        // doOnTerminate, or when the subscription is dropped through doOnUnsubscribe.
        val d = ProgressDialog.show(context, null, getString(R.string.msg_waitReloadPostConfig), true, false)
        // Fetches with the current access token and merges the result into the existing
        // configuration in place; a retry calls this method again, which shows a new dialog.
        subscriptions.add(activity!!.appComponent.dataService.getPostConfiguration(activity!!.appComponent.facebookManager.accessToken).observeOnMain().doOnTerminate { d.dismiss() }.doOnUnsubscribe { d.dismiss() }.subscribe({ newPostConfiguration: PostConfiguration ->
            postConfiguration.mergeWithConfiguration(newPostConfiguration)
            updateCategories()

        }, context!!.errorHandler(onRetry = {
            reloadConfiguration()
        })::call))
    }

    companion object {
        private const val argPostConfiguration = "postconfiguration"
        private const val argItemId = "privacy"
        /**
         * Distinct request codes separate permission results, which reload, from nested editor
         * results, which replace the configuration.
         */
        private const val requestCodeRefresh = 1
        private const val requestCodeChange = 2
    }
}
