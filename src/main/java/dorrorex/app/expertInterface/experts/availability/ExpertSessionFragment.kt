/*
 * Shows an expert's session settings and saves edits to them: duration, price, an
 * equipment-required flag and a confirmation text. onViewCreated loads the current user into the
 * view, then subscribes to the view's price-empty stream, which toggles the save menu item, and to
 * duration taps, which open the picker. saveExpert copies the view's values back into the user's
 * expert object, sends it through refreshSession and closes the activity on success. All streams
 * share one CompositeSubscription, which is cleared whenever the view is destroyed.
 */
package dorrorex.app.expertInterface.experts.availability

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.layout.invalidateMenu
import dorrorex.app.expertInterface.AppResourceIds
import dorrorex.app.interfaces.BaseFragment
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.datastructures.SessionSettings
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.observeOnMain
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.math.BigDecimal

class ExpertSessionFragment : BaseFragment() {
    /**
     * This is null before onCreateView and after the view is destroyed, which is why every method
     * returns early when it is null.
     */
    val expertView: ExpertSessionView? get() = view as ExpertSessionView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's options-menu callbacks are never invoked and no save
        // item appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ExpertSessionView(context!!)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(AppResourceIds.menu.save, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() unsubscribes any pending load or save, which fires doOnUnsubscribe and dismisses
        // its dialog. The composite stays usable, so a recreated view can add to it again.
        subscriptions.clear()
        // Paired with addHandler in onViewCreated, so each view lifecycle registers the handler
        // exactly once.
        getActivityModel().removeHandler(backHandler)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
            if (item.itemId == AppResourceIds.id.act_save) {
                saveExpert(); true
            } else super.onOptionsItemSelected(item)

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(AppResourceIds.id.act_save).isEnabled = !priceEmpty
    }

    /**
     * This is assigned in onViewCreated, which the fragment lifecycle runs before onStart and
     * onStop read it.
     */
    private lateinit var screenTracker: PreferenceStore

    override fun onStart() {
        super.onStart()
        screenTracker.clear()
    }
    
    override fun onStop() {
        super.onStop()
        screenTracker.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setNavigationUp(AppResourceIds.string.ttl_expertSessionDetails,
                AppResourceIds.drawable.ic_close_white_24)
        // prepare tracker
        screenTracker = toolbarHost.accountService.settings
        screenTracker.putPreference("Expert: Settings")
        loadExpert()
        // observe input
        val expertView = expertView ?: return
        subscriptions.add(expertView.priceEmpty
                .observeOnMain().subscribe {
                    priceEmpty = it
                    invalidateMenu()
                })
        subscriptions.add(expertView.durationTapped
                .observeOnMain().subscribe(DurationListener(expertView)))
        getActivityModel().addHandler(backHandler)
    }

    fun loadExpert() {
        val expertView = expertView ?: return
        // The dialog is indeterminate and cannot be cancelled. It is dismissed on completion, on
        // error and on unsubscribe, so destroying the view mid-load also closes it.
        val progress = ProgressDialog.show(activity, null,
                getString(AppResourceIds.string.msg_loading), true, false)
        // Emits the user held at call time exactly once, and delivers it on the main thread.
        subscriptions.add(Observable.just(toolbarHost.userService.user)
                .observeOnMain()
                .doOnTerminate { progress.dismiss() }
                .doOnUnsubscribe { progress.dismiss() }
                .subscribe({ user ->
                    val expert = user?.expert ?:
                            throw IllegalStateException("screen should never be accessable for non experts")
                    val duration = expert.sessionSettings?.duration ?:
                            throw IllegalStateException("duration should be available here")
                    val price = expert.price ?:
                            throw IllegalStateException("price should be available here")
                    val equipmentRequired = expert.sessionSettings?.equipmentRequired ?:
                            throw IllegalStateException("equipmentRequired should be available here")
                    expertView.contentView.setValues(duration, price.currency,
                            price.amount.toString(), equipmentRequired, expert.sessionSettings?.confirmationText ?: "")
                    expertView.navigateTo(ExpertSessionView.ExpertSessionStep.settings)
                    // The view stays hidden until every field has been filled.
                    expertView.hidden = false
                }, { context!!.errorHandler(onCancel = { activity!!.finish() }, onRetry = { loadExpert() }).call(it) }))
    }

    fun saveExpert() {
        val expertView = expertView ?: return
        expertView.clearEditFocus()
        val progress = ProgressDialog.show(activity, null,
                getString(AppResourceIds.string.msg_saving), true, false)
        // The edits are written into the user's own expert object before the request is sent, so
        // that object keeps them whether or not refreshSession succeeds.
        subscriptions.add(Observable.just(toolbarHost.userService.user).flatMap { user ->
                    val s = user?.expert ?:
                            throw IllegalStateException("screen should never be accessable for non experts")
                    // Non-numeric text makes BigDecimal throw NumberFormatException, which reaches
                    // the error handler; for example, "12.50" parses to 12.50. If price is null,
                    // it stays null.
                    s.price = s.price?.copy(BigDecimal(expertView.contentView.price))
                    // If there are no existing settings, nothing is copied and sessionSettings
                    // stays null.
                    s.sessionSettings = s.sessionSettings?.let { SessionSettings.copy(it, expertView.contentView.confirmationText,
                            expertView.contentView.duration, expertView.contentView.isEquipmentRequired) }
                    toolbarHost.expertService.refreshSession(s)
                }
                .observeOnMain()
                .doOnTerminate { progress.dismiss() }
                .doOnUnsubscribe { progress.dismiss() }
                .subscribe({ activity!!.finish() }, { context!!.errorHandler(onRetry = { saveExpert() }).call(it) }))
    }

    /**
     * Starts as true, so save stays disabled until the view reports a non-empty price.
     */
    private var priceEmpty = true

    private val subscriptions = CompositeSubscription()

    /**
     * Registered in onViewCreated and removed in onDestroyView; it only clears edit focus on the
     * view, if one exists.
     */
    private val backHandler = object : PermissionDialogHost.PermissionHandler {
        override fun handle(fragmentManager: FragmentManager,
                            fragmentNavigationManager: PermissionDialogHost): Boolean {
            expertView?.clearEditFocus()
            return false
        }
    }
}
