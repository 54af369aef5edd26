/*
 * Runs a multi-step flow for booking a session with an expert inside one activity, swapping in one
 * fragment per BookingStep. The booking lives in an immutable BookExpertSessionData that is
 * replaced through copy, mostly via applySessionData, which also rebinds a visible
 * CheckoutFragment. moveToStep writes that data and the expert Id from the intent into each new
 * fragment's arguments. Network work runs as Rx chains on appComponent services, observed on the
 * main thread, usually behind a non-cancelable progress dialog, and each subscription goes into
 * one CompositeSubscription cleared in onDestroy. Failures reach showError or errorHandler with a
 * lambda that retries the same method, and saved instance state lets restoreState resume where the
 * user left off.
 */
package dorrorex.app.expertInterface.experts.booking

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import dorrorex.app.expertInterface.R
import dorrorex.app.interfaces.BackPressHandler
import dorrorex.app.interfaces.FragmentContainer
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.appComponent
import dorrorex.app.model.datastructures.ProfileUpdate
import dorrorex.app.model.entities.ExpertSessionTimeSlot
import dorrorex.app.model.entities.Expert
import dorrorex.app.model.ids.Id
import dorrorex.app.model.payment.BookExpertSessionData
import dorrorex.app.model.payment.CardData
import dorrorex.app.model.payment.ChargeSource
import dorrorex.app.model.payment.SavedCardData
import dorrorex.app.model.payment.preferredChargeSource
import dorrorex.app.platform.ExpertSessionFailureException
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.platform.observeOnMain
import dorrorex.app.platform.retryWithBackoff
import org.threeten.bp.Duration
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * Guides the user through booking a session with an expert, showing one fragment per [BookingStep].
 */
class BookExpertSessionActivity : AppCompatActivity(), BookExpertSessionUiDelegate {

  /**
   * Current step, null until the first moveToStep. It is saved as a Serializable and read back
   * with a safe cast, and onBackPressed uses it to pick the previous step.
   */
  private var bookingStep: BookingStep? = null
  /**
   * Card details keyed by charge source: submitPayment fills it and resolveCardData reads it. It
   * is kept across recreation as a Parcelable.
   */
  private var savedCardData: SavedCardData = SavedCardData()
  /**
   * Replaced with copies, never changed in place, so any code holding an older instance sees stale
   * values.
   */
  private var sessionData: BookExpertSessionData = BookExpertSessionData()
  /**
   * clear() unsubscribes every added subscription. That also dismisses their progress dialogs
   * through doOnUnsubscribe.
   */
  private val subscriptions = CompositeSubscription()
  /**
   * Only the dialog owned by setLoading; the other operations create and dismiss their own local
   * dialogs.
   */
  private var loadingDialog: ProgressDialog? = null
  private val logger = TaggedTree("BookExpertSessionActivity")

  val backPressHandler = BackPressHandler(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(FragmentContainer(this))
    // A null bundle means a fresh start; otherwise the booking resumes from the saved values.
    restoreState(savedInstanceState)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unsubscribing here stops pending callbacks from navigating on a destroyed activity.
    subscriptions.clear()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Toolbar Up is routed through onBackPressed, so it walks back through the steps like the back
    // key.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  override fun selectPaymentSource(chargeSource: ChargeSource) {
    // preconditions are set by showScheduleOptions, submitContactInfo or
    // loadSessionsAndPreconditions; calling this before one of them has succeeded throws.
    val preconditions = sessionData.preconditions ?:
        throw IllegalStateException("preconditions must not be null at this point")

    /* replace any charge source of the same provider with the selected one */
    val result = preconditions.run {
      // Every source sharing the chosen source's provider is dropped, then the chosen one is
      // added. Example: sources {A from p, B from q} and chosen C from p gives {B, C}.
      copy(
          relatedInformation = relatedInformation.run {
            copy(
                availableChargeSources = availableChargeSources
                    .filter { it.provider != chargeSource.provider }
                    .toMutableSet().apply { add(chargeSource) }
            )
          }
      )
    }

    applySessionData(sessionData.copy(chargeSource = chargeSource, preconditions = result))
    moveToStep(BookingStep.CHECKOUT)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState?.run {
      logger.d("saving instance state")
      // Keys here must match those read in restoreState.
      putSerializable("current_booking_step", bookingStep)
      putParcelable("saved_card_data", savedCardData)
      putParcelable(Extras.DATA, sessionData)
    }
  }

  override fun submitPayment(chargeSource: ChargeSource, cardData: CardData) {
    // Only records card data; it neither changes sessionData nor moves to another step.
    savedCardData.set(chargeSource, cardData)
  }

  override fun submitContactInfo(profileUpdate: ProfileUpdate) {
    val dialog = ProgressDialog.show(
        this, null,
        getString(R.string.msg_updatingProfile), true, false
    )
    fun fetchSessionIds() = fetchExpertSessions(true)

    // Registers the user with the form fields, then re-fetches sessions with forceUpdate true and
    // re-checks preconditions, pairing both for the subscriber. fetchExpertSessions needs
    // non-empty expertSessionIds, so this assumes a schedule was already picked. The dialog closes
    // on success, on error or on unsubscribe.
    val s = appComponent.dataService
        .registerUser(null, null, null, profileUpdate.password,
            profileUpdate.email, null, profileUpdate.mobilePhoneNumber,
            profileUpdate.name, null)
        .flatMap { fetchSessionIds() }
        .flatMap { sessions ->
          appComponent.expertService
              .checkBookingPreconditions(sessions)
              .map { sessions to it }
        }
        .observeOnMain()
        .doOnTerminate { dialog.dismiss() }
        .doOnUnsubscribe { dialog.dismiss() }
        .subscribe({ (sessions, preconditions) ->
                     applySessionData(sessionData.copy(
                         preconditions = preconditions,
                         expertSessionIds = sessions.map { it.id })
                     )
                     // Contact details are now stored, so the flow continues to checkout with the
                     // fresh preconditions.
                     moveToStep(BookingStep.CHECKOUT)
                   }, { showError(it) { submitContactInfo(profileUpdate) } })

    subscriptions.add(s)
  }

  override fun setSubmitEnabled(enabled: Boolean) {
    // Going through applySessionData lets a visible CheckoutFragment rebind with the new flag.
    applySessionData(sessionData.copy(submitEnabled = enabled))
  }

  override fun setLoading(loading: Boolean) {
    // One dialog at a time: a new loading state replaces the previous dialog.
    loadingDialog?.dismiss()
    // Example: setLoading(true) twice still leaves one dialog, and setLoading(false) dismisses it
    // and clears the field.
    loadingDialog = if (loading) ProgressDialog.show(this, null, getString(R.string.msg_loading), true, false) else null
  }

  override fun setWaiverAccepted(waiverAccepted: Boolean) {
    // showProgress reads this as the waiver state.
    applySessionData(sessionData.copy(waiverAccepted = waiverAccepted))
  }

  override fun setBringsOwnEquipment(bringsOwnEquipment: Boolean) {
    applySessionData(sessionData.copy(bringsOwnEquipment = bringsOwnEquipment))
  }

  override fun showProgress() {
    // Throws if preconditions were never loaded.
    val preconditions = checkNotNull(sessionData.preconditions) { "preconditions must be loaded at this point" }

    // Contact information takes priority: the waiver and payment checks below run only when it
    // isn't required.
    if (preconditions.contactInformationRequired) {
      // just navigate the user and move on
      moveToStep(BookingStep.CONTACT_INFORMATION)
    } else {

      // The fetched user is not used; only success gates the checks, and a failure offers to retry
      // showProgress.
      val s = appComponent
          .dataService
          .fetchUser(false)
          .observeOnMain()
          .subscribe({
                       // A null waiverAccepted counts as not accepted, since only true passes.
                       val waiverError = sessionData.waiverAccepted != true

                       // Example: chargeSourceRequired true, no chargeSource and waiver accepted
                       // gives msg_pleaseSelectPayment.
                       val paymentSourceError = preconditions.chargeSourceRequired &&
                           sessionData.chargeSource == null

                       val messageId = when {
                         waiverError && paymentSourceError -> R.string.msg_pleaseAcceptWaiverAndSelectpayment
                         waiverError -> R.string.msg_pleaseAcceptWaiver
                         paymentSourceError -> R.string.msg_pleaseSelectPayment
                         else -> null
                       }

                       // Booking starts only when both checks pass; otherwise the user stays on
                       // the current step behind an OK dialog.
                       when (messageId) {
                         null -> bookSession()
                         else -> AlertDialog
                             .Builder(this)
                             .setMessage(messageId)
                             .setPositiveButton(android.R.string.ok) { d, _ -> d.dismiss() }
                             .show()
                       }
                     }, { showError(it) { showProgress() } })

      subscriptions.add(s)
    }
  }

  private fun bookSession() {
    // Throws if the activity was started without Extras.EXPERT.
    val expertId = intent.getParcelableExtra<Id>(Extras.EXPERT)!!

    val dialog = ProgressDialog.show(this, null,
        getString(R.string.msg_booking_your_session), true, false)

    // The expert is loaded only to feed the tracking event; bookExpertSession receives the whole
    // current sessionData.
    val s = appComponent.entityLoader.getEntity<Expert>(expertId, false)
        .flatMap { expert ->
          appComponent
              .expertService
              .bookExpertSession(sessionData)
              .map { expert }
        }
        .observeOnMain()
        .doOnTerminate { dialog.dismiss() }
        .doOnUnsubscribe { dialog.dismiss() }
        .subscribe({ expert ->
                     appComponent.refreshEvents.onNext(
                         TrackingEvents.ExpertViewed(expert, sessionData.sport))
                     // The tracking event is sent before the confirmation step is shown.
                     moveToStep(BookingStep.COMPLETED)
                   }, { showError(it) { bookSession() } })

    subscriptions.add(s)
  }

  override fun navigateBack() {
    // Back from a fragment always goes to payment, unlike onBackPressed, which goes from payment
    // to checkout.
    moveToStep(BookingStep.PAYMENT)
  }

  override fun navigateToSchedule() {
    moveToStep(BookingStep.SCHEDULE)
  }

  override fun finishBooking() {
    finish()
  }

  override fun showError(throwable: Throwable, action: () -> Unit) {
    // For this exception type, a non-cancelable dialog closes the activity on OK. errorHandler
    // below still runs for every throwable, including this one.
    if (throwable is ExpertSessionFailureException) {
      appComponent.refreshEvents.onNext(
          TrackingEvents.ErrorEvent("Book Expert", throwable))
      AlertDialog
          .Builder(this)
          .setCancelable(false)
          .setMessage(throwable.getUserMessage())
          .setNeutralButton(android.R.string.ok, { d, _ ->
            d.dismiss()
            finish()
          })
          .show()
    }
    errorHandler(onRetry = action).call(throwable)
  }

  /**
   * No lookup happens for a null source.
   */
  override fun resolveCardData(chargeSource: ChargeSource?) =
      if (chargeSource == null) null else savedCardData.get(chargeSource)

  override fun showScheduleOptions(sessionTimeSlots: Set<ExpertSessionTimeSlot>) {

    val dialog = ProgressDialog.show(this, null,
        getString(R.string.msg_loading), true, false)

    // Checks preconditions for the picked slots and seeds the session data from the result.
    subscriptions.add(appComponent
                        .expertService
                        .checkBookingPreconditions(sessionTimeSlots)
                        .observeOnMain()
                        .doOnTerminate { dialog.dismiss() }
                        .doOnUnsubscribe { dialog.dismiss() }
                        .subscribe(
                            {
                              // Keeps an existing sport; otherwise it takes the first sport of the
                              // expert found in entityRegistry. It throws if the extra or the
                              // entity is missing, and first() throws if the expert lists no
                              // sports.
                              val sport = sessionData.sport ?: (intent.getParcelableExtra<Id>(Extras.EXPERT)?.let {
                                            appComponent.entityRegistry.findEntity<Expert>(
                                                it, false
                                            )
                                          } ?: error("rework this horrible booking flow"))
                                  .sports
                                  .first()

                              // Pre-selects a charge source from the preconditions.
                              val source = it.preferredChargeSource()

                              val ids = sessionTimeSlots.map { it.id }

                              // waiverAccepted starts true when no waiver is required, so
                              // showProgress's waiver check passes without user action.
                              applySessionData(sessionData.copy(
                                  chargeSource = source,
                                  preconditions = it,
                                  expertSessionIds = ids,
                                  waiverAccepted = !it.waiverAcceptanceRequired,
                                  sport = sport))

                              if (it.contactInformationRequired) {
                                moveToStep(BookingStep.CONTACT_INFORMATION)
                              } else {
                                moveToStep(BookingStep.CHECKOUT)
                              }
                            },
                            { errorHandler(onRetry = { showScheduleOptions(sessionTimeSlots) }).call(it) }
                        ))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only request code 1 with RESULT_OK triggers a reload; other results are ignored.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      loadSessionsAndPreconditions()
    }
  }

  /**
   * Refreshes sessions and preconditions with forceUpdate true and updates sessionData without
   * changing the step.
   */
  private fun loadSessionsAndPreconditions() {

    fun load() =
        fetchExpertSessions(true)
            .flatMap { sessions ->
              appComponent
                  .expertService
                  .checkBookingPreconditions(sessions)
                  .map {
                    sessions to it
                  }
            }

    val dialog = ProgressDialog.show(this, null,
        getString(R.string.msg_loading), true, false)

    // observeOnMain delivers the callbacks on the main thread.
    val s = load()
        .observeOnMain()
        .doOnTerminate { dialog.dismiss() }
        .doOnUnsubscribe { dialog.dismiss() }
        .subscribe({ (sessions, preconditions) ->
                     val ids = sessions.map { it.id }
                     applySessionData(sessionData.copy(
                         preconditions = preconditions,
                         expertSessionIds = ids)
                     )
                   }, { showError(it) { loadSessionsAndPreconditions() } })

    subscriptions.add(s)
  }

  override fun onBackPressed() {
    // The handler gets the first chance; if it doesn't consume the event, checkout goes back to
    // schedule, payment goes back to checkout and any other step uses the default back behaviour.
    if (!backPressHandler.handleUpNavigation()) {

      if (bookingStep == BookingStep.CHECKOUT) {
        moveToStep(BookingStep.SCHEDULE)
        return
      }

      if (bookingStep == BookingStep.PAYMENT) {
        moveToStep(BookingStep.CHECKOUT)
        return
      }

      super.onBackPressed()
    }
  }

  private fun restoreState(state: Bundle?) {
    if (state == null) loadExpertAndSchedule() else {
      logger.d("restoring from saved instance state")
      bookingStep = state.getSerializable("current_booking_step") as? BookingStep
      savedCardData = state.getParcelable("saved_card_data") ?: savedCardData
      // Expected to be present because onSaveInstanceState always writes it.
      sessionData = state.getParcelable<BookExpertSessionData>(Extras.DATA)!!

      // sanity check
      if (sessionData.expertSessionIds.isEmpty())
        loadExpertAndSchedule() else {
        // Re-fetches the stored sessions without forcing an update. A final failure retries
        // restoreState with the same bundle, which re-reads every saved value.
        val s = fetchExpertSessions(false).observeOnMain().retryWithBackoff(
            Duration.ofSeconds(2), Duration.ofSeconds(30), 2)
            .subscribe(
                {
                  if (sessionData.expertSessionIds.isEmpty()) loadExpertAndSchedule()
                }, { showError(it) { restoreState(state) } })
        subscriptions.add(s)
      }
    }
  }

  /**
   * Order of navigation:
   *
   * 1. Select schedule
   * 2. ContactData Information
   * 3. Checkout (select/change payment/waivers)
   * 4. Finalize (confirmation)
   *
   * Navigate the user to schedule selection.
   */
  private fun loadExpertAndSchedule() {
    // Fails fast when the required extra is missing.
    val expertId = intent.getParcelableExtra<Id>(Extras.EXPERT) ?:
        throw IllegalStateException("activity must be passed Extras.EXPERT in intent")

    val data = sessionData.copy(
        sport = sessionData.sport)

    sessionData = data

    // The loaded expert is not used; loading it only gates the move to schedule and gives the user
    // a retry path on failure.
    val s = appComponent.entityLoader.getEntity<Expert>(expertId, false).observeOnMain().retryWithBackoff(
        Duration.ofSeconds(2), Duration.ofSeconds(30), 2)
        .subscribe(
            { moveToStep(BookingStep.SCHEDULE) },
            { showError(it) { loadExpertAndSchedule() } })

    subscriptions.add(s)
  }

  /**
   * Loads the expert, then its bookings for the stored ids, passing forceUpdate through to
   * loadBookings.
   */
  private fun fetchExpertSessions(forceUpdate: Boolean): Observable<Set<ExpertSessionTimeSlot>> {

    val expertId = intent.getParcelableExtra<Id>(Extras.EXPERT) ?:
        throw IllegalStateException("Extras.EXPERT must be provided top activity")

    val ids = sessionData.expertSessionIds

    // Throws IllegalStateException when this method is called, not on subscribe, so callers must
    // have ids set first.
    check(ids.isNotEmpty()) { "expertSessionId must be present at this point" }

    return appComponent.entityLoader.getEntity<Expert>(expertId, false)
        .flatMap {
          appComponent
              .expertService.loadBookings(it, ids.toSet(), forceUpdate)
        }
  }

  private fun moveToStep(step: BookingStep) {

    // The step is recorded before the fragment is committed, so saved state and back handling
    // already see the new step.
    bookingStep = step

    fun addToArguments(fragment: BookExpertBaseFragment): BookExpertBaseFragment {
      val expertId = intent.getParcelableExtra<Id>(Extras.EXPERT) ?:
          throw IllegalStateException("activity must be passed Extras.EXPERT in intent")
      // Reuses an existing arguments bundle so its other entries are kept.
      val arguments = fragment.arguments ?: Bundle()
      arguments.putParcelable(Extras.EXPERT, expertId)
      // The fragment gets a snapshot of sessionData. Later changes reach only a CheckoutFragment,
      // through applySessionData.
      arguments.putParcelable(Extras.DATA, sessionData)
      fragment.arguments = arguments
      return fragment
    }

    val fragment = when (step) {
      BookingStep.SCHEDULE -> ExpertBookingFragment()
      BookingStep.PAYMENT -> PaymentExpertFragment()
      BookingStep.CHECKOUT -> CheckoutFragment()
      BookingStep.COMPLETED -> BookingConfirmationFragment()
      BookingStep.CONTACT_INFORMATION -> BookingContactFragment()
    }

    // The step name is the fragment tag. Nothing is added to the back stack, so onBackPressed
    // alone handles step-wise back navigation.
    supportFragmentManager.beginTransaction()
        .replace(R.id.fragmentContainer,
                 addToArguments(fragment),
                 step.name)
        .commit()
  }

  private fun applySessionData(data: BookExpertSessionData) {
    sessionData = data
    val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    val checkouts = fragment as? CheckoutFragment
    // Only a CheckoutFragment with a non-null binding is rebound; other fragments keep the data
    // from their arguments.
    checkouts?.binding?.run { checkouts.bindSession(this, data) }
  }

  companion object
}
