/*
 * Shows the user's notification settings as a list in which each group header is followed by that
 * group's categories, loaded from a data source built for the current user. onCreate reads the
 * user and registers a handler with the activity model; if there is no user, it opens settings and
 * finishes the activity instead. onViewCreated builds the adapter, whose listener records each
 * chosen preference and refreshes the list, then sets up the data source. When the handler fires,
 * an unchanged screen simply closes, and a changed one goes through loadingSection, which uploads
 * categoryStates and finishes on success.
 */
package dorrorex.app.notifications

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import eu.callevo.fleet.convert.collect.UniqueArrayList
import eu.callevo.fleet.list.Section
import dorrorex.app.api.requests.UserRequests.getNotificationSettings
import dorrorex.app.responses.NotificationConfigurationResponse
import dorrorex.app.interfaces.ListContentView
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.interfaces.datascreen.DataScreenFragment
import dorrorex.app.interfaces.datascreen.ObjectDataSource
import dorrorex.app.model.datastructures.NotificationGroup.NotificationCategory
import dorrorex.app.model.entities.User
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.PreferenceStore
import rx.functions.Action0

class NotificationSettingsFragment : DataScreenFragment()
{
    /**
     * Header views are cached by group title, so rebuilding the section reuses each inflated
     * TextView instead of inflating a new one every time.
     */
    private val headerViews : MutableMap<String, View> = mutableMapOf()
    // Leaving the screen saves the changed categories, or just closes if nothing changed
    private val permissionHandler = object : PermissionDialogHost.PermissionHandler
    {
        override fun handle(fragmentManager : FragmentManager,
                            fragmentNavigationManager : PermissionDialogHost) : Boolean
        {
            if (!notificationConfigurationViewAdapter.categoryStates.any())
                activity!!.finish()
            else
                loadingSection()
            return true
        }
    }
    private lateinit var notificationConfigurationViewAdapter : NotificationCategoryAdapter
    private lateinit var configurationDataSource : ObjectDataSource<NotificationConfigurationResponse>
    private lateinit var user : User
    private lateinit var screenTracker : PreferenceStore

    /**
     * Only the first loaded response is used, and the section is empty before any response
     * arrives. For example, groups A[c1, c2] and B[c3] give the items [header A, c1, c2, header B,
     * c3].
     */
    override fun contentSectionFor(source : ObjectDataSource<*>) =
            Section().apply {
                setItems(run {
                    val items = mutableListOf<Any>()

                    configurationDataSource.items.firstOrNull()?.groups?.forEach { group ->
                        if (!headerViews.containsKey(group.title))
                        {
                            val textView = activity!!.layoutInflater
                                    .inflate(R.layout.section_header, recyclerView, false) as TextView
                            textView.text = group.title
                            headerViews[group.title] = textView
                        }

                        items += headerViews[group.title]!!
                        items.addAll(group.categories)
                    }
                    items
                })
            }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        getActivityModel().addHandler(permissionHandler)

        // When there is no user, user stays uninitialized, and onViewCreated checks for that
        // before building the data source.
        toolbarHost.userService.user?.let { user = it } ?: run {
            toolbarHost.linkNavigator.showSettings(activity!!)
            activity!!.finish()
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View =
            ListContentView(context)

    override fun onDestroy()
    {
        super.onDestroy()
        // This matches the addHandler call in onCreate, so the activity model stops calling this
        // fragment once it is destroyed.
        getActivityModel().removeHandler(permissionHandler)
    }

    override fun onStart()
    {
        super.onStart()
        // screenTracker is assigned in onViewCreated, which runs before onStart, so the lateinit
        // property is set by this point.
        screenTracker.clear()
    }

    override fun onStop()
    {
        super.onStop()
        screenTracker.remove()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        subscriptions.setErrorMessage("Settings: Notifications")
        screenTracker = toolbarHost.accountService.getPreferences("Settings: Notifications")
        setNavigationUp(R.string.ttl_notificationSettings)
        notificationConfigurationViewAdapter = NotificationCategoryAdapter(this).apply {
            // The choice is stored by id, and notifying listAdapter makes the rows rebind so they
            // read the new state from categoryStates.
            listener = { category, ncs ->
                categoryStates[category.id] = ncs
                listAdapter.notifyDataSetChanged()
            }
        }
        registerItemBinders(
                listOf(NotificationCategory::class.java to notificationConfigurationViewAdapter))
        // This needs user, which onCreate set. If onCreate finished the screen for lack of a
        // user, no data source is set up.
        if (!::user.isInitialized) return
        configurationDataSource = ObjectDataSource((toolbarHost as AppComponent), getNotificationSettings(user)
                .build(), null, UniqueArrayList())
        setDataSources(listOf(configurationDataSource))
    }

    fun loadingSection()
    {
        // The dialog is indeterminate and not cancelable, so the user waits until the update ends.
        val dialog = ProgressDialog.show(context, null, getString(R.string.msg_saving), true, false)
        // doAfterTerminate closes the dialog after both success and error. The activity finishes
        // only on success. On error, the retry calls loadingSection again, which opens a new
        // dialog and sends all stored states once more.
        subscriptions.errorSubject.add(toolbarHost.dataService
                .updateFields(notificationConfigurationViewAdapter.categoryStates)
                .doAfterTerminate(DismissDialogAction(dialog))
                .subscribe({
                    activity!!.finish()
                }, context!!.errorHandler(onRetry =
                { loadingSection() })::call))
    }

    /**
     * Wraps the dialog's dismiss in an Action0 so that doAfterTerminate can run it.
     */
    private class DismissDialogAction(private val dialog : ProgressDialog) : Action0
    {
        override fun call()
        {
            dialog.dismiss()
        }
    }
}
