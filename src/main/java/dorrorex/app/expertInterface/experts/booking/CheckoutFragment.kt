/*
 * Builds the booking checkout screen as a CheckoutSheetView, sends its user events to the host's
 * uiDelegate and navigator, and fills it from the BookExpertSessionData argument. onViewCreated
 * subscribes to the sheet's events and then calls bindSession, which can be called again with new
 * data. bindSession creates each action row only the first time its precondition holds, refreshes
 * the row values on every call, then loads the expert and its bookings and passes them to
 * bindLocation on the main thread. showWaiver fetches a URI and opens it as a PDF. Both
 * subscription sets are cleared in onDestroyView, so no handler outlives the view.
 */
package dorrorex.app.expertInterface.experts.booking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.MapView
import dorrorex.app.expertInterface.R
import dorrorex.app.expertInterface.view.ChargeSourceRow
import dorrorex.app.expertInterface.view.CheckoutSheetView
import dorrorex.app.expertInterface.view.CouponEntryRow
import dorrorex.app.expertInterface.view.EquipmentCheckListener
import dorrorex.app.expertInterface.view.LocationInfoView
import dorrorex.app.expertInterface.view.WaiverView
import eu.callevo.fleet.layout.ExtendedTouchSwitch
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.entities.ExpertSessionTimeSlot
import dorrorex.app.model.entities.Expert
import dorrorex.app.model.enums.PictureSize
import dorrorex.app.model.payment.BookExpertSessionData
import dorrorex.app.platform.observeOnMain
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import rx.subscriptions.CompositeSubscription

/**
 * Checkout step: the expert and the chosen time slots with their location, the equipment switch,
 * the card, coupon and waiver rows and the "Book for" bar, all in a [CheckoutSheetView].
 */
class CheckoutFragment : BookExpertBaseFragment() {
  /**
   * Holds the event handlers for the view's lifetime, including the WaiverView handlers added in
   * bindSession. It is cleared rather than unsubscribed, so it can still be used if the view is
   * created again.
   */
  private val subscriptions = CompositeSubscription()
  /**
   * Holds only the current expert-and-bookings load. bindSession clears it before starting a new
   * one, so a rebind cannot leave an older load that later writes the location view.
   */
  private val bindSubscriptions = CompositeSubscription()

  /**
   * Null before onCreateView, after the view is destroyed, and whenever the view is not a
   * CheckoutSheetView.
   */
  val binding: CheckoutSheetView?
    get() = view as? CheckoutSheetView

  /**
   * context!! throws if the fragment is not attached when the view is created.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      CheckoutSheetView(context!!, 0)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val sheet = view as CheckoutSheetView
    // In this handler, the book event only asks the delegate to show progress.
    subscriptions.add(sheet.getBook().subscribe { uiDelegate?.showProgress() })
    // The card row opens the payment step.
    subscriptions.add(sheet.crediCardClicked.subscribe { uiDelegate?.navigateBack() })
    // A redeemed coupon comes back to the activity as request 1, which reloads the preconditions.
    subscriptions.add(sheet.enterCouponCode.subscribe {
      // activity!! throws if the fragment is detached when the coupon event arrives.
      toolbarHost.expertNavigator.openCouponForBookingResult(activity!!)
    })
    subscriptions.add(sheet.acceptWaiver.subscribe { uiDelegate?.setWaiverAccepted(it) })
    subscriptions.add(sheet.bringsOwnEquipmentChanged.subscribe { uiDelegate?.setBringsOwnEquipment(it) })
    subscriptions.add(sheet.showWaiver.subscribe { showWaiver() })
    // The arguments must hold a BookExpertSessionData under Extras.DATA; if the bundle or the
    // value is missing, this line throws.
    bindSession(sheet, arguments!!.getParcelable(Extras.DATA)!!)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing unsubscribes every handler, including those on rows created in bindSession, so a
    // destroyed view gets no more callbacks.
    subscriptions.clear()
    bindSubscriptions.clear()
  }

  /**
   * Shows the session data on the sheet; called again by the activity whenever the data changes.
   */
  fun bindSession(sheet: CheckoutSheetView, data: BookExpertSessionData) {
    // Without preconditions nothing is bound, and the expert load at the end is skipped as well.
    val preconditions = data.preconditions ?: return
    val content = sheet.contentView
    val context = sheet.context

    sheet.book.setExpertSession(preconditions)

    with(content.bringsOwnEquipmentView) {
      // the request sends the user's choice only where equipment is not required
      if (!preconditions.equipmentRequired && data.canChangeBringsOwnEquipment) {
        // The switch is created on the first bind that allows a choice and is reused on later
        // binds.
        val switch = equipmentView ?: ExtendedTouchSwitch(context).also {
          equipmentView = it
          addView(it)
        }
        // The listener is removed before isChecked is restored, so setting the saved value does
        // not fire EquipmentCheckListener as if the user had changed it.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = data.bringsOwnEquipment
        switch.setOnCheckedChangeListener(EquipmentCheckListener(this, data))
        label.setText(R.string.txt_bringsOwnEquipment)
      } else {
        label.setText(if (preconditions.equipmentRequired) R.string.txt_youMustBringOwnEquipment else R.string.txt_noEquipment)
      }
      requestLayout()
    }

    // Rows that the preconditions do not ask for stay null, and the actions view skips them.
    val actions = content.checkoutActionsView
    // The null check means the waiver row is built and subscribed only once; later binds only
    // update its accepted state.
    if (preconditions.waiverAcceptanceRequired && actions.header == null) {
      actions.header = WaiverView(context, 0).also {
        actions.addView(it)
        subscriptions.add(it.acceptWaiver.subscribe(actions.AcceptWaiverCallback<Boolean>()))
        subscriptions.add(it.showWaiver.subscribe(actions.ShowWaiverCallback<Void>()))
      }
    }
    // A null waiverAccepted is shown as not accepted.
    actions.header?.setWaiverAccepted(data.waiverAccepted == true)
    if (preconditions.chargeSourceRequired && actions.creditCardView == null) {
      actions.creditCardView = ChargeSourceRow(context, 0).also {
        it.setOnClickListener(actions.CreditCardClickListener())
        actions.addView(it)
      }
      // A divider view is stored in couponButton and placed after the card row.
      actions.couponButton = divider(sheet).also { actions.addView(it) }
    }
    actions.creditCardView?.setChargeSource(data.chargeSource)
    // The CouponEntryRow is stored in the waiverView slot, and the divider that follows it is
    // stored in waiverLink.
    if (preconditions.relatedInformation.acceptsCoupons && actions.waiverView == null) {
      actions.waiverView = CouponEntryRow(context, 0).also {
        it.setOnClickListener(actions.CouponClickListener())
        actions.addView(it)
      }
      actions.waiverLink = divider(sheet).also { actions.addView(it) }
    }
    actions.requestLayout()

    // With no expert id in the arguments, the rows stay bound but the location view is not filled.
    val expertId = arguments?.getParcelable<dorrorex.app.model.ids.Id>(Extras.EXPERT) ?: return
    bindSubscriptions.clear()
    // The expert is paired with its loaded bookings so that both reach bindLocation together. On
    // error, the retry calls bindSession again with the same data; the null checks above stop the
    // rows from being added twice.
    bindSubscriptions.add(toolbarHost.entityLoader.getEntity<Expert>(expertId, false)
        .flatMap { expert ->
          toolbarHost.expertService.loadBookings(expert, data.expertSessionIds.toSet(), false)
              .map { expert to it }
        }
        .observeOnMain()
        .subscribe({ (expert, sessions) -> bindLocation(content.locationInfoView, expert, sessions) },
                   { uiDelegate?.showError(it) { bindSession(sheet, data) } }))
  }

  /**
   * Resources.getColor with a theme argument needs API level 23 or later.
   */
  private fun divider(sheet: View) = View(sheet.context).apply {
    setBackgroundColor(resources.getColor(R.color.divider, null))
  }

  private fun bindLocation(view: LocationInfoView, expert: Expert, sessions: Set<ExpertSessionTimeSlot>) {
    view.headlineView.text = expert.name
    view.subtitleView.text = expert.designation
    // The first rendition found wins: 160x160, then 240x240, then the master. With no picture or
    // none of these sizes, a null URL is passed to loadImage.
    val picture = expert.picture?.renditions?.let {
      it[PictureSize.EXPERT_PICTURE_160x160] ?: it[PictureSize.EXPERT_PICTURE_240x240] ?: it[PictureSize.MASTER]
    }
    view.thumbnail.loadImage(picture?.url, view.thumbnailSize, view.thumbnailSize, toolbarHost.requestManager)
    // Times are shown in the expert's time zone rather than the device's, as a medium date with a
    // short time.
    val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        .withZone(DateTimeUtils.toZoneId(expert.timeZone))
    // Gives one line per booked session, in the order set by LocationInfoView.ValueComparator.
    view.titleView.text = sessions.sortedWith(LocationInfoView.ValueComparator())
        .joinToString("\n") { formatter.format(it.start) }
    view.addressText.text = expert.location?.name
    // The map card and its MapView are created once per location view. onCreate and onResume are
    // called right away because a MapView needs these lifecycle calls before it can draw.
    val mapContainer = view.mapContainer ?: LocationInfoView.MapCardView(view.context, 0).also {
      view.mapContainer = it
      view.addView(it)
      it.setMapView(MapView(view.context).apply { onCreate(null); onResume() })
    }
    // The map is requested on every bind, so the callback gets the expert of the latest load.
    mapContainer.mapView?.getMapAsync(LocationInfoView.LocationMapCallback(view, expert))
    view.requestLayout()
  }

  private fun showWaiver() {
    // The expert id and the booking data must both be present; if either is missing, nothing is
    // requested.
    val expertId = arguments?.getParcelable<dorrorex.app.model.ids.Id>(Extras.EXPERT) ?: return
    val data = arguments?.getParcelable<BookExpertSessionData>(Extras.DATA) ?: return
    // The chain runs expert, then the session URI for data.sport, then opens that URI as a PDF and
    // grants the viewer read access to it. On error, the retry runs showWaiver again.
    subscriptions.add(toolbarHost.entityLoader.getEntity<Expert>(expertId, false)
        .flatMap { toolbarHost.expertService.getSessionUri(it, data.sport) }
        .observeOnMain()
        .subscribe({ uri ->
                     startActivity(Intent(Intent.ACTION_VIEW)
                                       .setDataAndType(uri, "application/pdf")
                                       .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                   },
                   { uiDelegate?.showError(it) { showWaiver() } }))
  }
}
