/*
 * Runs a payment step where the user picks one of two charge source providers, views or edits a
 * card, and saves it. onViewCreated builds one state triple per provider (charge source, card
 * data, form mode) in chargeSourceStates and then calls selectChargeSourceProvider, which fills
 * the CreditCardFormView from the current provider's triple. Events from the view go to small
 * action classes that rewrite the triples and redraw the form through selectChargeSourceProvider.
 * Saving tokenizes the card with the provider's PaymentService, builds a provider-specific
 * ChargeSource, adds it through dataService, and passes the result or error to uiDelegate. All
 * subscriptions sit in disposables and end in onDestroyView.
 */
package dorrorex.app.expertInterface.experts.booking

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.android.KeyboardUtils
import dorrorex.app.expertInterface.AppResourceIds.DrawableResources
import dorrorex.app.expertInterface.AppResourceIds.StringResources
import dorrorex.app.expertInterface.view.CreditCardFormView
import dorrorex.app.expertInterface.view.CreditCardFormView.EditClickListener
import dorrorex.app.expertInterface.view.CreditCardFormView.SaveClickListener
import dorrorex.app.expertInterface.view.CreditCardFormView.SwitchCheckListener
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.datastructures.BrazilianAddress
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.model.payment.BookExpertSessionData
import dorrorex.app.model.payment.CardData
import dorrorex.app.model.payment.ChargeSource
import dorrorex.app.model.payment.ChargeSourceProvider
import dorrorex.app.model.payment.CreditCardParts
import dorrorex.app.model.payment.EbanxChargeSource
import dorrorex.app.model.payment.EbanxCreditCardParts
import dorrorex.app.model.payment.StripeChargeSource
import dorrorex.app.platform.PaymentService
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.platform.observeOnMain
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

/**
 * Needs a BookExpertSessionActivity host, because onViewCreated and onDestroyView cast the
 * activity to that type without checking.
 */
class PaymentExpertFragment : BookExpertBaseFragment() {
  /**
   * Is null before onCreateView and after the view is destroyed; in between it is the
   * CreditCardFormView built in onCreateView.
   */
  private val creditCardFormView: CreditCardFormView?
    get() = view as? CreditCardFormView

  /**
   * Consumes the back press only when the current provider has a source and its form is in
   * EDIT_CHARGE_SOURCE mode, reselecting that source; in every other case it returns false so the
   * press is handled elsewhere.
   */
  private val navigationListener = object : PermissionDialogHost.PermissionHandler {
    override fun handle(fragmentManager: FragmentManager, fragmentNavigationManager: PermissionDialogHost): Boolean {
      screenTracker.trackScreen("Cancel tapped")
      chargeSourceStates[chargeSourceProvider]?.let {
        it.first?.let { selectedSource ->
          if (it.third == FormMode.EDIT_CHARGE_SOURCE) {
            uiDelegate?.selectPaymentSource(selectedSource)
            return true
          }
        }
      }
      return false
    }
  }

  /**
   * Assigned in onCreate, so any use before onCreate throws UninitializedPropertyAccessException.
   */
  private lateinit var screenTracker: PreferenceStore

  /**
   * Defaults to STRIPE until onViewCreated selects a provider; saveCard,
   * CreateChargeSourceFunction and the action classes all read it when they run.
   */
  private var chargeSourceProvider = ChargeSourceProvider.STRIPE

  /**
   * Holds one entry per provider: the existing source or null, the card data shown in the form,
   * and the form mode. onViewCreated fills both EBANX and STRIPE, so the lookups that throw on a
   * missing entry only fail if called before that.
   */
  private val chargeSourceStates: MutableMap<ChargeSourceProvider, Triple<ChargeSource?, CardData, FormMode>> = LinkedHashMap()

  /**
   * clear() in onDestroyView unsubscribes the view streams and any running save; the composite
   * stays usable for a recreated view.
   */
  private val disposables = CompositeSubscription()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Kept in a local first so the settings object gets putPreference before it is stored in the
    // property.
    val screenTracker = toolbarHost.accountService.settings
    screenTracker.putPreference("Expert Booking: Payment")
    this@PaymentExpertFragment.screenTracker = screenTracker
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // context!! throws if the fragment is not attached; the returned view is what
    // creditCardFormView casts back.
    return CreditCardFormView(context!!)
  }

  override fun onStart() {
    super.onStart()
    screenTracker.clear()
  }

  override fun onStop() {
    super.onStop()

    // The keyboard stays hidden once the screen stops.
    KeyboardUtils.applySoftInputFlags(activity!!)

    screenTracker.remove()
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Unsubscribing here also fires doOnUnsubscribe on a running save, which dismisses its
    // progress dialog.
    disposables.clear()

    (activity as BookExpertSessionActivity).backPressHandler.removeHandler(navigationListener)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setNavigationUp(
      StringResources.ttl_payment, DrawableResources.ic_close_white_24
    )

    (activity as BookExpertSessionActivity).backPressHandler.addHandler(navigationListener)

    // Arguments must carry a parcelable under "data"; without it the !! throws
    // NullPointerException.
    val data: BookExpertSessionData = arguments!!.getParcelable("data")!!

    val preconditions = data.preconditions ?: throw IllegalStateException("preconditions must be present at this point")
    val relatedInformation = preconditions.relatedInformation

    // The provider switch is hidden unless EBANX is among the available providers, so only STRIPE
    // can be shown then.
    val showEbanxOption = relatedInformation.availableChargeSourceProviders.contains(ChargeSourceProvider.EBANX)

    with(creditCardFormView!!) {
      if (!showEbanxOption) {
        contentView.iconTextSwitchContainer.visibility = View.GONE
      }

      // Each view stream is observed on the main thread and tracked in disposables, so the actions
      // can touch views and state directly.
      disposables.add(question.observeOnMain().subscribe(ShowSecurityCodeHintAction(this@PaymentExpertFragment)))

      disposables.add(editCard.observeOnMain().subscribe(EditCardAction(this@PaymentExpertFragment)))

      disposables.add(addCard.observeOnMain().subscribe(SaveCardAction(this@PaymentExpertFragment)))

      disposables.add(brazilianResidentChanges.observeOnMain().subscribe(CountryChangedAction(this@PaymentExpertFragment)))

      // Only the first available source of each provider is used; null means that provider starts
      // blank.
      val ebanxSource = relatedInformation.availableChargeSources.firstOrNull { it.provider == ChargeSourceProvider.EBANX }
      val stripeSource = relatedInformation.availableChargeSources.firstOrNull { it.provider == ChargeSourceProvider.STRIPE }

      listOf(
        ChargeSourceProvider.EBANX to ebanxSource,
        ChargeSourceProvider.STRIPE to stripeSource
      ).forEach { (chargeSourceProvider, chargeSource) ->
        val cardData = uiDelegate?.resolveCardData(chargeSource)

        // A source restored from data gets editable known card data; any other source is
        // previewed. For example, a source whose lastFourDigits is 1234 previews as "•••• ••••
        // •••• 1234" with "•••" as code. If uiDelegate is null, cardData is null and even the
        // restored source is only previewed.
        val chargeSourceState = if (chargeSource != null && chargeSource == data.chargeSource && cardData != null) {
          // the charge source to restore, its card data is known
          Triple(chargeSource, cardData, FormMode.EDIT_CHARGE_SOURCE)
        } else if (chargeSource != null) {
          // a saved charge source is previewed with obscured card data
          val mockSavedCardData = CardData(
            dueDate = EXPIRY_FORMATTER.format(chargeSource.expirationDate),
            number = "•••• •••• •••• ${chargeSource.lastFourDigits}",
            securityCode = "•••",
            isObscured = true,
            id = chargeSource.id
          )

          Triple(
            chargeSource, when (chargeSource) {
              is EbanxChargeSource -> {
                // EBANX previews also carry address, holder and birth date; parsing with the
                // yyyy-MM-dd pattern throws if the stored birth date has another form.
                mockSavedCardData.copy(
                  birthDate = LocalDate.parse(chargeSource.birthDate, DATE_FORMATTER),
                  taxpayerId = chargeSource.taxpayerId,
                  postalCode = chargeSource.address.postalCode,
                  buildingNumber = chargeSource.address.buildingNumber,
                  cardHolderName = chargeSource.cardHolderName,
                  cityName = chargeSource.address.cityName,
                  streetName = chargeSource.address.streetName
                )
              }
              else -> mockSavedCardData
            },
            FormMode.PREVIEW_CHARGE_SOURCE
          )
        } else {
          // no charge source for this provider, start with a blank form
          Triple(null, CardData(), FormMode.EDIT_BLANK_CHARGE_SOURCE)
        }
        this@PaymentExpertFragment.chargeSourceStates[chargeSourceProvider] = chargeSourceState
      }

      // A restored source decides the first provider; otherwise EBANX is shown when offered, else
      // STRIPE.
      data.chargeSource?.let { selectChargeSourceProvider(it.provider) } ?: selectChargeSourceProvider(
        if (showEbanxOption) ChargeSourceProvider.EBANX else ChargeSourceProvider.STRIPE
      )
    }
  }

  /**
   * Makes the given provider current, picks its PaymentService, and rewrites every form field from
   * that provider's stored state, so it must run after onViewCreated has filled
   * chargeSourceStates.
   */
  fun selectChargeSourceProvider(chargeSourceProvider: ChargeSourceProvider) {
    this.chargeSourceProvider = chargeSourceProvider
    val creditCardService: PaymentService = if (chargeSourceProvider == ChargeSourceProvider.EBANX) {
      toolbarHost.expertService.expertDirectory
    } else {
      toolbarHost.expertService.expertCategories
    }

    val (_, cardData, mode) = chargeSourceStates[chargeSourceProvider] ?: throw IllegalStateException("mode must not be null at thos point")

    // Only the preview mode locks the form; this when covers every FormMode, so a new mode must be
    // added here.
    val enableFormFields = when (mode) {
      FormMode.PREVIEW_CHARGE_SOURCE -> false
      FormMode.EDIT_BLANK_CHARGE_SOURCE, FormMode.EDIT_CHARGE_SOURCE -> true
    }

    creditCardFormView?.apply {
      this.card = cardData
      with(contentView) {
        this.creditCardService = creditCardService
        creditCardInformationContainer.apply {
          cardHolderNameEditText.setText(cardData.cardHolderName)
          cardNumberEditText.setText(cardData.number)
          dueDateEditText.setText(cardData.dueDate)
          securityCodeEditText.setText(cardData.securityCode)
        }
        additionalInformationContainer.apply {
          taxNumberEditText.setText(cardData.taxpayerId)
          // A null birth date clears the text; otherwise the date goes through the dateOfBirth
          // property instead of setText.
          if (cardData.birthDate == null) {
            birthDateEditText.setText(null)
          } else {
            dateOfBirth = cardData.birthDate!!
          }
          streetNameEditText.setText(cardData.streetName)
          streetNumberEditText.setText(cardData.buildingNumber)
          zipEditText.setText(cardData.postalCode)
          cityEditText.setText(cardData.cityName)
        }
        // The extra fields are shown only for EBANX.
        setDetailsVisible(creditCardService.chargeSourceProvider == ChargeSourceProvider.EBANX)
        // The old listener is removed first so setting isChecked below does not invoke it; a new
        // one is then attached with the current card data.
        iconTextSwitchContainer.switch.setOnCheckedChangeListener(null)
        iconTextSwitchContainer.switch.isChecked =
          creditCardService.chargeSourceProvider == ChargeSourceProvider.EBANX
        iconTextSwitchContainer.switch.setOnCheckedChangeListener(SwitchCheckListener(this, this@apply, creditCardService, cardData, enableFormFields))
      }
      // In editable modes the button saves the card; in preview mode it becomes an edit button and
      // the fields stay disabled.
      if (enableFormFields) {
        contentView.addEditCardButton.setOnClickListener(SaveClickListener(contentView, this, creditCardService, cardData))
        contentView.addEditCardButton.setText(StringResources.btn_addCard)
        contentView.setFieldsEnabled(true)
      } else {
        contentView.addEditCardButton.setOnClickListener(EditClickListener(this, creditCardService, cardData))
        contentView.addEditCardButton.setText(StringResources.btn_editCard)
        contentView.setFieldsEnabled(false)
      }
    }
  }

  /**
   * Runs inside saveCard's flatMap with the token from tokenize, builds a source for the provider
   * that is current when it runs, and returns the addChargeSource stream.
   */
  private class CreateChargeSourceFunction(
    val fragment: PaymentExpertFragment,
    val data: CardData,
    val parts: CreditCardParts
  ) : Func1<String, Observable<ChargeSource>> {
    override fun call(cardToken: String): Observable<ChargeSource> {
      val source = when (fragment.chargeSourceProvider) {
        ChargeSourceProvider.EBANX -> {
          // EBANX needs every card, address and identity field plus a card type; the exception
          // thrown here inside flatMap reaches BookingErrorHandler as an error.
          if (data.buildingNumber == null
            || data.cityName == null
            || data.postalCode == null
            || data.streetName == null
            || data.cardHolderName == null
            || data.dueDate == null
            || data.number == null
            || data.securityCode == null
            || data.birthDate == null
            || data.taxpayerId == null
            || (parts as EbanxCreditCardParts).type == null
          ) {
            throw IllegalStateException("all fields should be filled up until now")
          }
          // create new source
          EbanxChargeSource(
            address = BrazilianAddress(
              buildingNumber = data.buildingNumber!!,
              cityName = data.cityName!!,
              postalCode = data.postalCode!!,
              streetName = data.streetName!!
            ),
            birthDate = DATE_FORMATTER.format(data.birthDate),
            cardHolderName = data.cardHolderName!!,
            cardToken = cardToken,
            cardType = (parts as EbanxCreditCardParts).type!!.name,
            expirationDate = YearMonth.of(parts.expiresYear!!, parts.expiresMonth!!),
            lastFourDigits = data.number!!.substring(data.number!!.length - 4, data.number!!.length),
            taxpayerId = data.taxpayerId!!
          )
        }
        // STRIPE only checks the number; expiry month and year still come from parts and throw if
        // they are null.
        ChargeSourceProvider.STRIPE -> {
          if (data.number == null) {
            throw IllegalStateException("number should be filled up until now")
          }
          // Keeps the last four characters: a number of "12345678" has length 8, so substring(4,
          // 8) gives "5678"; a number shorter than four characters throws.
          StripeChargeSource(
            cardToken = cardToken,
            expirationDate = YearMonth.of(parts.expiresYear!!, parts.expiresMonth!!),
            lastFourDigits = data.number!!.substring(data.number!!.length - 4, data.number!!.length)
          )
        }
        else -> throw IllegalStateException("currently doesn't support other ChargeSourceProvider ${fragment.chargeSourceProvider::class.java.name}")
      }
      // The returned stream's emitted source is what ChargeSourceConsumer receives.
      return fragment.toolbarHost.dataService.addChargeSource(source)
    }
  }

  /**
   * Blank mode means no existing source and an editable form, edit mode means editable data that
   * may belong to a source, and preview mode shows a saved source obscured and read-only.
   */
  private enum class FormMode {
    EDIT_BLANK_CHARGE_SOURCE,
    EDIT_CHARGE_SOURCE,
    PREVIEW_CHARGE_SOURCE
  }

  /**
   * Used both on terminate and on unsubscribe in saveCard, so dismiss can be called twice for one
   * dialog.
   */
  private class DismissProgressAction(private val dialog: ProgressDialog) : Action0 {
    override fun call() {
      dialog.dismiss()
    }
  }

  /**
   * Submits the payment with the new source and the entered data, then selects that source;
   * nothing happens if uiDelegate is null.
   */
  private class ChargeSourceConsumer(val fragment: PaymentExpertFragment, val data: CardData) : Action1<ChargeSource> {
    override fun call(chargeSource: ChargeSource) {
      fragment.uiDelegate?.let { uiDelegate ->
        uiDelegate.submitPayment(chargeSource, data)
        uiDelegate.selectPaymentSource(chargeSource)
      }
    }
  }

  /**
   * Wraps any error that is not a FailureException with the technical-difficulties text, posts an
   * ErrorEvent, and shows the original throwable with a retry that calls saveCard with the same
   * data.
   */
  private class BookingErrorHandler(
    private val fragment: PaymentExpertFragment,
    private val data: CardData
  ) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
      val failureException = if (throwable is FailureException) {
        throwable
      } else {
        val logMessage = "booking did fail with unexpected error: ${throwable.message}"
        val userMessage = fragment.getString(StringResources.err_technicalDifficulties)
        FailureException(throwable, userMessage, logMessage, false)
      }

      fragment.toolbarHost.refreshEvents.onNext(TrackingEvents.ErrorEvent(fragment.screenTracker.getPreference(), failureException))

      fragment.uiDelegate?.showError(throwable) {
        fragment.saveCard(data)
      }
    }
  }

  /**
   * Shows the security-code hint in a plain dialog each time the view's question stream emits.
   */
  private class ShowSecurityCodeHintAction(val fragment: PaymentExpertFragment) : Action1<Any?> {
    override fun call(t1: Any?) {
      AlertDialog.Builder(fragment.context!!)
        .setMessage(StringResources.msg_security_code)
        .setPositiveButton(android.R.string.ok) { dialog, which -> dialog.dismiss() }
        .show()
    }
  }

  /**
   * Makes the current provider editable. If its data was obscured, the card number, due date and
   * code come from the other provider unless that one is previewed, in which case they become
   * null. For example, a previewed EBANX card next to a blank STRIPE form with a typed number gets
   * that number and keeps its own holder and address fields.
   */
  private class EditCardAction(val fragment: PaymentExpertFragment) : Action1<Any?> {
    override fun call(t1: Any?) {
      fragment.screenTracker.trackScreen("Edit Card tapped")

      // load current card data
      val mutex = fragment.chargeSourceStates[fragment.chargeSourceProvider]
      if (mutex == null) {
        throw IllegalStateException("state must not be null here")
      }
      val (currentSource, currentData, _) = mutex

      // Only two providers exist here, so the other one is whichever is not current.
      val otherProvider =  if (fragment.chargeSourceProvider == ChargeSourceProvider.EBANX) ChargeSourceProvider.STRIPE else ChargeSourceProvider.EBANX

      // load opposite state data to merge if they are interchangeable
      val other = fragment.chargeSourceStates[otherProvider] ?: throw IllegalStateException("other state must not be null here")
      val (_, otherData, otherMode) = other

      val (dueDate, number, securityCode) = if (otherMode == FormMode.PREVIEW_CHARGE_SOURCE) {
        Triple(null, null, null)
      } else {
        // reuse non exclusive values
        Triple(otherData.dueDate, otherData.number, otherData.securityCode)
      }

      // The id is cleared in both cases, so a later save adds a new source.
      fragment.chargeSourceStates[fragment.chargeSourceProvider] = Triple(
        currentSource,
        when {
          currentData.isObscured -> { // enable editing by revealing writable fields
            currentData.copy(
              dueDate = dueDate,
              number = number,
              securityCode = securityCode,
              isObscured = false,
              id = null
            )
          }
          else -> {
            currentData.copy(
              isObscured = false,
              id = null
            )
          }
        },
        FormMode.EDIT_CHARGE_SOURCE
      )

      // recreate ui with updated values for the current charge source provider
      fragment.selectChargeSourceProvider(fragment.chargeSourceProvider)
    }
  }

  /**
   * The addCard stream must emit CardData; anything else throws ClassCastException here.
   */
  private class SaveCardAction(val fragment: PaymentExpertFragment) : Action1<Any?> {
    override fun call(any: Any?) {
      fragment.screenTracker.trackScreen("Save Card tapped")
      fragment.saveCard(any as CardData)
    }
  }

  /**
   * Requires non-null due date, number and security code, which the !! calls enforce; the holder
   * name may be null.
   */
  private fun saveCard(data: CardData) {
    val creditCardService: PaymentService = if (chargeSourceProvider == ChargeSourceProvider.EBANX) {
      toolbarHost.expertService.expertDirectory
    } else {
      toolbarHost.expertService.expertCategories
    }

    val parts = creditCardService.createCreditCard(
      data.dueDate!!,
      data.cardHolderName,
      data.number!!,
      data.securityCode!!
    )

    // Shows an indeterminate dialog that the user cannot cancel; only DismissProgressAction closes
    // it.
    val dialog = ProgressDialog.show(
      context, null, getString(StringResources.msg_settingUpPayment), true,
      false
    )

    // doOnTerminate sits before flatMap, so the dialog closes when tokenization ends, which can be
    // before addChargeSource finishes; doOnUnsubscribe also covers disposables being cleared.
    disposables.add(
      creditCardService.tokenize(parts)
        .observeOnMain()
        .doOnTerminate {
          DismissProgressAction(dialog).call()
        }
        .doOnUnsubscribe(DismissProgressAction(dialog))
        .flatMap(
          CreateChargeSourceFunction(
            this,
            data,
            parts
          )
        )
        .subscribe(
          ChargeSourceConsumer(
            this,
            data
          ),
          BookingErrorHandler(
            this,
            data
          )
        )
    )
  }

  /**
   * Expects a Pair of the resident flag and the entered data, stores that data for the current
   * provider, then moves to EBANX for residents or STRIPE otherwise.
   */
  private class CountryChangedAction(val fragment: PaymentExpertFragment) : Action1<Any?> {
    override fun call(any: Any?) {
      val (isBrazilianResident, data) = any as Pair<Boolean, CardData>
      fragment.screenTracker.trackScreen("Country changed")

      // load current card data
      val origin = fragment.chargeSourceStates[fragment.chargeSourceProvider]
          ?: throw IllegalStateException("current state must not be null at this point")

      val (originSource, _, originMode) = origin

      // keep the entered data for the current provider
      fragment.chargeSourceStates[fragment.chargeSourceProvider] = Triple(originSource, data, originMode)

      val targetProvider = if(isBrazilianResident) ChargeSourceProvider.EBANX else ChargeSourceProvider.STRIPE

      val mutex = fragment.chargeSourceStates[targetProvider]
          ?: throw IllegalStateException("new state  must not be null at this point")
      val (targetSource, targetData, targetMode) = mutex

      fragment.chargeSourceStates[targetProvider] = when {
        // A blank, untouched target takes all entered data; obscured card values from a saved card
        // are dropped first.
        targetMode == FormMode.EDIT_BLANK_CHARGE_SOURCE && targetData.isEmpty() -> {
          Triple(
              targetSource,
              // obscured values of a saved card are not carried over
              (if (data.isObscured) data.copy(dueDate = null, number = null, securityCode = null, id = null) else data)
                  .copy(isObscured = false), // enable editing by revealing writable fields
              targetMode
          )
        }
        (originMode == FormMode.EDIT_CHARGE_SOURCE || originMode == FormMode.EDIT_BLANK_CHARGE_SOURCE)
            && (targetMode == FormMode.EDIT_CHARGE_SOURCE || targetMode == FormMode.EDIT_BLANK_CHARGE_SOURCE)-> {
          // When both forms are editable, the target keeps its own fields and takes only the due
          // date, number and code that were entered, each where non-null. For example, an entered
          // number replaces the target's, while a null entered code leaves the target's code.
          Triple(targetSource,
              targetData.copy(
                  dueDate = data.dueDate ?: targetData.dueDate,
                  number = data.number ?: targetData.number,
                  securityCode = data.securityCode ?: targetData.securityCode
              ),
              targetMode
          )
        }
        else -> Triple(
            targetSource,
            targetData,
            targetMode
        )
      }

      // recreate ui with updated values for the current charge source provider
      fragment.selectChargeSourceProvider(targetProvider)
    }
  }

  companion object {
    /**
     * Used both to parse stored EBANX birth dates and to format entered ones.
     */
    private val DATE_FORMATTER: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /**
     * Formats preview expiry dates as two-digit month and year separated by a slash.
     */
    private val EXPIRY_FORMATTER: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM/yy")
  }
}
